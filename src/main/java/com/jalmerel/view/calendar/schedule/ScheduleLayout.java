package com.jalmerel.view.calendar.schedule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.view.calendar.OnCalendarClickListener;
import com.jalmerel.view.calendar.month.MonthCalendarView;

import java.util.List;

/**
 * 日程布局: a row of week day names and the month calendar above the children given in the
 * layout. Months are 0-based; dates are "yyyy-MM-dd".
 */
public class ScheduleLayout extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthCalendarView mMonthCalendar;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (String name : WEEK_DAYS) {
            TextView day = new TextView(context);
            day.setText(name);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            day.setTextColor(Color.parseColor("#999999"));
            day.setPadding(0, padding, 0, padding);
            week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthCalendar = new MonthCalendarView(context);
        addView(mMonthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the month of the date with the date selected, and tells the click listener. */
    public void initData(int year, int month, int day) {
        mMonthCalendar.showDate(year, month, day);
    }

    public int getCurrentSelectYear() {
        return mMonthCalendar.getSelectYear();
    }

    public int getCurrentSelectMonth() {
        return mMonthCalendar.getSelectMonth();
    }

    public MonthCalendarView getMonthCalendar() {
        return mMonthCalendar;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mMonthCalendar.setOnCalendarClickListener(listener);
    }

    /** Marks the days that have data; record is true for work-hour records, false for sign-ins. */
    public void addHasData(List<String> dates, boolean record) {
        mMonthCalendar.setHasData(dates, record);
    }

    /** Writes each day's hours (bill in tenths) with the unit under it when show is true. */
    public void addHours(List<BillDailyEntity> days, String unit, boolean show) {
        mMonthCalendar.setHours(days, unit, show);
    }

    /** Marks the days covered by insurance. */
    public void addZaiBao(List<String> dates) {
        mMonthCalendar.setZaiBao(dates);
    }
}
