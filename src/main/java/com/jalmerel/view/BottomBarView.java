/*
 * A FrameLayout built entirely in code. It holds a centred label filling the frame and a round red
 * badge pinned to its top-right corner, drawn over the label because it is added second. The badge
 * starts hidden, and setMessageCount is what updates and shows it.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Message button of the find pages: "消息" with a red badge holding the unread count; the badge is
 * hidden at 0 and shows "99+" above 99.
 */
public class BottomBarView extends FrameLayout {

    private TextView mCountView;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are dp values scaled by density; for example, 10 dp of padding at density 3
        // is 30 px.
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(context);
        label.setText("消息");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.parseColor("#333333"));
        label.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCountView = new TextView(context);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mCountView.setTextColor(Color.WHITE);
        mCountView.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        mCountView.setBackgroundDrawable(badge);
        // A fixed 18 dp height with an 18 dp minimum width keeps a one-digit badge circular, while
        // wider text such as "99+" stretches the oval sideways.
        int size = (int) (18 * density);
        mCountView.setMinWidth(size);
        addView(mCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.RIGHT));
        setMessageCount(0);
    }

    public void setMessageCount(int count) {
        // Negative counts hide the badge, the same as 0.
        if (count <= 0) {
            mCountView.setVisibility(GONE);
        } else {
            mCountView.setText(count > 99 ? "99+" : String.valueOf(count));
            mCountView.setVisibility(VISIBLE);
        }
    }
}
