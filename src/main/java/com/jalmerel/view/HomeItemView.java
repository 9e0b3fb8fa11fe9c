/*
 * A row view built from layout_home_item_view. The two-argument constructor, which the inflater
 * uses for XML, reads custom attributes for two texts with their colors and sizes, a divider's
 * visibility and side margins, and an image, then applies them to the inflated children. The other
 * constructors skip all of this, so the setters, which use the child fields, need a view created
 * from XML.
 */
package com.jalmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;

public class HomeItemView extends RelativeLayout {


    private int str1Color;
    private float str1Size;
    private int str2Color;
    private float str2Size;
    private float fengexianPaddingLeft;
    private float fengexianPaddingRight;
    private boolean fengexianVisibile;
    private Drawable imgDrawable;
    private RelativeLayout item;
    private TextView tv1;
    private TextView tv2;
    private View fengexian;
    private ImageView img;
    private ImageView point;
    private String str1;
    private String str2;

    public HomeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeItemView);
        // Indexes are positions within R.styleable.HomeItemView.
        str1 = typedArray.getString(R.styleable.HomeItemView_str1_text);
        // A missing text attribute gives null, which the TextView shows as empty.
        str2 = typedArray.getString(R.styleable.HomeItemView_str2_text);
        str1Color = typedArray.getColor(R.styleable.HomeItemView_str1_color, Color.parseColor("#000000"));
        // getDimension returns pixels; the defaults, used only when the attribute is absent, are
        // 16sp and 14sp converted to pixels.
        str1Size = typedArray.getDimension(R.styleable.HomeItemView_str1_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        str2Color = typedArray.getColor(R.styleable.HomeItemView_str2_color, Color.parseColor("#929292"));
        str2Size = typedArray.getDimension(R.styleable.HomeItemView_str2_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // The divider is shown unless the attribute sets it to false; its margins default to 0.
        fengexianVisibile = typedArray.getBoolean(R.styleable.HomeItemView_fengexian_visible, true);
        fengexianPaddingLeft = typedArray.getDimension(R.styleable.HomeItemView_fengexian_padding_left,0);
        fengexianPaddingRight = typedArray.getDimension(R.styleable.HomeItemView_fengexian_padding_right,0);
        imgDrawable = typedArray.getDrawable(R.styleable.HomeItemView_img_src);
        typedArray.recycle();
        // Inflated with attachToRoot false so the layout's root keeps its own parameters, then
        // added as a child of this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_home_item_view, this, false);
        this.addView(v);
        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
        fengexian = v.findViewById(R.id.fengexian);
        img = (ImageView) v.findViewById(R.id.img);
        item = v.findViewById(R.id.item_view);
        point = v.findViewById(R.id.point);

        tv1.setText(str1);
        tv1.setTextColor(str1Color);
        // getDimension already returned pixels, so PX avoids scaling them a second time; 16sp at a
        // scale of 3.0 is 48px and is shown as 48px.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, str1Size);
        tv2.setText(str2);
        tv2.setTextColor(str2Color);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, str2Size);
        fengexian.setVisibility(fengexianVisibile ? View.VISIBLE : View.GONE);
        // Edits the divider's existing params in place; the float margins are truncated, so 12.7px
        // becomes 12.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)fengexian.getLayoutParams();
        lp.setMargins((int)fengexianPaddingLeft,0,(int)fengexianPaddingRight,0);
        // When img_src is absent the drawable is null and the image is left empty.
        img.setImageDrawable(imgDrawable);

    }

    public HomeItemView(Context context) {
        super(context);
    }

    public void setTv1(String str){
        tv1.setText(str);
    }

    public void setTv2(String str){
        tv2.setText(str);
    }

    /**
     * Shows or removes the point view; GONE also frees its space in the layout.
     */
    public void pointVisibility(boolean boo){
        if(boo){
            point.setVisibility(View.VISIBLE);
        }else {
            point.setVisibility(View.GONE);
        }
    }

    /**
     * Changes at runtime what the fengexian_visible attribute set at construction.
     */
    public void setFengexianVisibile(boolean is) {
        fengexian.setVisibility(is ? View.VISIBLE : View.GONE);
    }
}
