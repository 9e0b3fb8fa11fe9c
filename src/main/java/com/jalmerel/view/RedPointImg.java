/*
 * A RelativeLayout that shows an image taken from the red_point_src attribute, with a dot image
 * over it that pointVisibility shows or removes. Only the (Context, AttributeSet) constructor,
 * used when inflating from XML, builds the child views. A view made through the other constructors
 * has no dot view, and pointVisibility must not be called on it.
 */
package com.jalmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmerel.R;

public class RedPointImg extends RelativeLayout {

    private Paint paint = new Paint();
    private Context context;
    private Drawable imgDrawable;
    private ImageView point;
    private ImageView img;

    public RedPointImg(Context context) {
        super(context);
    }

    public RedPointImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointImg);
        imgDrawable = typedArray.getDrawable(R.styleable.RedPointImg_red_point_src);
        // The typed array is recycled once the drawable is read; the drawable stays usable after
        // that.
        typedArray.recycle();

        // Inflating with attachToRoot false and then calling addView adds the layout's root as a
        // child of this view.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_red_point, this, false);
        addView(mView);

        point = (ImageView) mView.findViewById(R.id.point);
        img = (ImageView) mView.findViewById(R.id.img);

        img.setImageDrawable(imgDrawable);
    }

    public RedPointImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pointVisibility(boolean flag){
        if(flag){
            point.setVisibility(VISIBLE);
        }else{
            // GONE takes the dot out of layout as well as out of sight.
            point.setVisibility(GONE);
        }
    }
}
