/*
 * Stand-in for the modified fork of android-times-square's CalendarCellView
 * (com.squareup.timessquare) that the code calls: a square day cell showing the day number over a
 * smaller sub text (the day's hours). Its drawable state carries the cell's state for the
 * selectors: state_selected = selected, state_enabled = selectable (a day of the month shown),
 * state_activated = today.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarCellView extends LinearLayout {
    private final TextView mDayView;
    private final TextView mSubView;
    private boolean mSelectable;

    public CalendarCellView(Context context, ColorStateList textColor) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mDayView = text(16, textColor);
        mSubView = text(10, textColor);
    }

    private TextView text(int sp, ColorStateList color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setDuplicateParentStateEnabled(true);
        if (color != null) {
            view.setTextColor(color);
        }
        addView(view);
        return view;
    }

    TextView getDayOfMonthTextView() {
        return mDayView;
    }

    public void setText(CharSequence text) {
        mDayView.setText(text);
    }

    public String getSubText() {
        return mSubView.getText().toString();
    }

    public void setSubText(String subText) {
        mSubView.setText(subText);
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    void setSelectable(boolean selectable) {
        mSelectable = selectable;
        setEnabled(selectable);
    }

    /** Marks the cell selected or not and, when hours is not negative, shows them (tenths of an hour). */
    public void setSelected(boolean selected, int hours) {
        setSelected(selected);
        if (hours >= 0) {
            setSubText(String.valueOf(hours / 10f));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // as tall as it is wide
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthMeasureSpec : heightMeasureSpec);
    }
}
