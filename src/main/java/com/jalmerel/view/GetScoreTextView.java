/*
 * Shows a centred 14sp "+N" label that is placed by margins inside a RelativeLayout and then
 * animated. setPosition turns a screen y into a layout offset by subtracting the status bar
 * height, and setAnim relays the animation's start and end to the OnAnimationChangeListener.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;

public class GetScoreTextView extends TextView {

    private OnAnimationChangeListener onAnimationChangeListener;
    private int statusBarHeight1 = -1;

    public GetScoreTextView(Context context) {
        super(context);

        // Looks up the system status_bar_height dimension; if it isn't found, statusBarHeight1
        // stays -1 and setPosition places the view one pixel lower.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }

        setTextColor(getResources().getColor(R.color.score_detail_zheng));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
    }

    public void setStr(String str) {
        setText("+" + str);
    }

    public void setPosition(int x, int y, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is y minus the status bar minus half the height, e.g. y 500, status bar
        // 72 and height 40 give 408. The width is fixed and the height wraps the text.
        layoutParams.setMargins(x, y - statusBarHeight1 - height / 2, 0, 0);
        setLayoutParams(layoutParams);
    }

    public void setAnim(Animation anim) {
        // This replaces any listener already on anim. setOnAnimationChangeListener must be called
        // first, because start and end are forwarded without a null check.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                onAnimationChangeListener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onAnimationChangeListener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }


    public void setOnAnimationChangeListener(OnAnimationChangeListener onAnimationChangeListener) {
        this.onAnimationChangeListener = onAnimationChangeListener;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnAnimationChangeListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
