/*
 * Pages through months and keeps the selected date in three fields that every MonthView reads when
 * it draws. Taps on a page, paging and showDate all go through select, which stores the date,
 * redraws the live pages and tells the click listener. A drag is followed from its first DRAGGING
 * state to IDLE, to tell the pager listener whether the month changed. Marks, hours and insured
 * days live in sets and a map keyed by date strings, and each day cell looks itself up while
 * drawing.
 */
package com.jalmerel.view.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.view.calendar.OnCalendarClickListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Month calendar paged by month (1970 to 2099), six weeks of seven days a page, Sunday first.
 * A tap on a day of the shown month selects it; paging to another month selects the same day
 * there (or its last day). Days can be marked as having data, with hours, and as insured (保).
 * Months are 0-based and dates are "yyyy-MM-dd" strings.
 */
public class MonthCalendarView extends ViewPager {

    /**
     * Fired once per tracked drag, when the pager comes to rest.
     */
    public interface OnPagerFinishListener {
        /** Called when paging comes to rest: 1 if another month is now shown, else 0. */
        void onPagerFinish(int changed);
    }

    private static final int FIRST_YEAR = 1970;
    /**
     * 130 years of 12 months, 1560 pages; page p shows month p % 12 of year FIRST_YEAR + p / 12.
     */
    private static final int MONTH_COUNT = (2100 - FIRST_YEAR) * 12;
    /**
     * Six rows of this height give the view its fixed height in onMeasure.
     */
    private static final int ROW_HEIGHT_DP = 48;

    /**
     * The selected date with a 0-based month, read by every MonthView in onDraw.
     */
    private int mSelectYear, mSelectMonth, mSelectDay;
    /**
     * Page shown when a drag began, or -1 while no drag is tracked.
     */
    private int mDragStartItem = -1;
    private boolean mRecordMarks;
    private boolean mShowHours;
    private final Set<String> mHasData = new HashSet<String>();
    /**
     * Hours text per date, already joined with its unit.
     */
    private final Map<String, String> mHours = new HashMap<String, String>();
    private final Set<String> mZaiBao = new HashSet<String>();
    private OnCalendarClickListener mOnCalendarClickListener;
    private OnPagerFinishListener mOnPagerFinishListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        mSelectYear = today.get(Calendar.YEAR);
        mSelectMonth = today.get(Calendar.MONTH);
        mSelectDay = today.get(Calendar.DAY_OF_MONTH);
        // The adapter is set and today's page shown before the page listener is added, so this
        // first page change selects nothing and calls no one.
        setAdapter(new MonthAdapter());
        setCurrentItem(positionOf(mSelectYear, mSelectMonth), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: position 25 gives year FIRST_YEAR + 2 and month 1, February.
                int year = FIRST_YEAR + position / 12;
                int month = position % 12;
                // showDate has already set the fields to the new month, so this skips a second
                // select. A real page change selects and clamps the day: day 31 moved to a 30-day
                // month becomes 30.
                if (year != mSelectYear || month != mSelectMonth) {
                    select(year, month, Math.min(mSelectDay, daysOf(year, month)), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the first DRAGGING state records a start. A drag caught again while
                // settling still counts from the page where it began, and a page change with no
                // drag never reaches the pager listener.
                if (state == SCROLL_STATE_DRAGGING && mDragStartItem < 0) {
                    mDragStartItem = getCurrentItem();
                } else if (state == SCROLL_STATE_IDLE && mDragStartItem >= 0) {
                    // 1 when the drag came to rest on another month than it started on, else 0.
                    int changed = getCurrentItem() != mDragStartItem ? 1 : 0;
                    mDragStartItem = -1;
                    if (mOnPagerFinishListener != null) {
                        mOnPagerFinishListener.onPagerFinish(changed);
                    }
                }
            }
        });
    }

    public void setOnPagerFinishLinstener(OnPagerFinishListener listener) {
        mOnPagerFinishListener = listener;
    }

    /** Sets the listener and tells it the date selected now, so that its screen loads that day. */
    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
        if (listener != null) {
            // Told at once of the current selection, with no onPageChange.
            listener.onClickDate(mSelectYear, mSelectMonth, mSelectDay);
        }
    }

    public int getSelectYear() {
        return mSelectYear;
    }

    public int getSelectMonth() {
        return mSelectMonth;
    }

    /** Shows the month of the date and selects the date, telling the listener. */
    public void showDate(int year, int month, int day) {
        // The fields are set before the page changes, so onPageSelected sees the same month and
        // does not select again. select then reports the date without onPageChange.
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        setCurrentItem(positionOf(year, month), false);
        select(year, month, day, false);
    }

    /** Marks the dates as having data; record marks are drawn in another colour than sign marks. */
    public void setHasData(List<String> dates, boolean record) {
        // Each call replaces the previous marks; null clears them.
        mHasData.clear();
        if (dates != null) {
            mHasData.addAll(dates);
        }
        mRecordMarks = record;
        refresh();
    }

    /** Hours of each date, in tenths, written under the day with the unit when show is true. */
    public void setHours(List<BillDailyEntity> days, String unit, boolean show) {
        mHours.clear();
        if (days != null) {
            for (BillDailyEntity day : days) {
                // Keys must match the "yyyy-MM-dd" strings built in onDraw. A bill of 75 with unit
                // "h" becomes "7.5h".
                mHours.put(day.getDate(), day.getBill() / 10f + (unit == null ? "" : unit));
            }
        }
        mShowHours = show;
        refresh();
    }

    /** Marks the dates covered by insurance. */
    public void setZaiBao(List<String> dates) {
        mZaiBao.clear();
        if (dates != null) {
            mZaiBao.addAll(dates);
        }
        refresh();
    }

    /**
     * paged adds an onPageChange call before onClickDate.
     */
    private void select(int year, int month, int day, boolean paged) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        refresh();
        if (mOnCalendarClickListener != null) {
            if (paged) {
                mOnCalendarClickListener.onPageChange(year, month, day);
            }
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    private void refresh() {
        // Only the pages the pager holds as children are redrawn; pages created later draw the
        // current state when they first draw.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    private static int positionOf(int year, int month) {
        return (year - FIRST_YEAR) * 12 + month;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only year, month and day 1 are set; month 1 of a
        // leap year gives 29.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at six rows, 288dp (864px at density 3), whatever the parent allows.
        int height = (int) (ROW_HEIGHT_DP * 6 * mDensity);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view is built for each position and removed again in destroyItem.
            MonthView view = new MonthView(container.getContext(), FIRST_YEAR + position / 12, position % 12);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** One month: 42 day cells starting at the Sunday on or before the 1st. */
    private class MonthView extends View {
        private final int mYear, mMonth;
        private final GestureDetector mDetector;

        MonthView(Context context, int year, int month) {
            super(context);
            mYear = year;
            mMonth = month;
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down lets the detector get the rest of the gesture and
                    // report the tap.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Example: a 700px wide page has 100px columns, so x = 350 gives column 3. On
                    // a 288px high page, y = 100 gives row 2, which makes cell 17.
                    int column = (int) (e.getX() / (getWidth() / 7f));
                    int row = (int) (e.getY() / (getHeight() / 6f));
                    Calendar day = cellDate(row * 7 + column);
                    // Taps on the grey days of the previous or next month are ignored.
                    if (day.get(Calendar.MONTH) == mMonth) {
                        select(mYear, mMonth, day.get(Calendar.DAY_OF_MONTH), false);
                    }
                    return true;
                }
            });
        }

        private Calendar cellDate(int cell) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYear, mMonth, 1);
            // Steps back by the weekday of the 1st counted from Sunday. If the 1st is a Wednesday
            // (DAY_OF_WEEK 4), cell 0 is three days before it and cell 3 is the 1st. add rolls
            // over into the neighbouring months.
            calendar.add(Calendar.DAY_OF_MONTH, cell - (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            return calendar;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / 6f;
            Calendar today = Calendar.getInstance();
            // Built in the same format as the keys, so a plain string compare finds today's cell.
            String todayText = String.format("%04d-%02d-%02d", today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            for (int cell = 0; cell < 42; cell++) {
                Calendar day = cellDate(cell);
                int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
                boolean inMonth = day.get(Calendar.MONTH) == mMonth;
                String date = String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, dayOfMonth);
                float centreX = cellWidth * (cell % 7) + cellWidth / 2;
                float centreY = cellHeight * (cell / 7) + cellHeight / 2;
                // Only cells of this page's own month can be selected, so the same day shown grey
                // on a neighbouring page is not.
                boolean selected = inMonth && mYear == mSelectYear && mMonth == mSelectMonth && dayOfMonth == mSelectDay;
                if (selected) {
                    mMarkPaint.setColor(Color.parseColor("#FF9C00"));
                    canvas.drawCircle(centreX, centreY, Math.min(cellWidth, cellHeight) * 0.42f, mMarkPaint);
                }
                // The size is set for every cell, because the hours line below shrinks the same
                // paint.
                mTextPaint.setTextSize(15 * mDensity);
                // Colour precedence: selected white, then other months grey, then today, then
                // plain.
                mTextPaint.setColor(selected ? Color.WHITE : !inMonth ? Color.parseColor("#CCCCCC")
                        : date.equals(todayText) ? Color.parseColor("#FF9C00") : Color.parseColor("#333333"));
                canvas.drawText(String.valueOf(dayOfMonth), centreX, centreY, mTextPaint);
                // Hours, when shown and present, take the place of the data dot under the day.
                String hours = mShowHours ? mHours.get(date) : null;
                if (hours != null) {
                    mTextPaint.setTextSize(9 * mDensity);
                    canvas.drawText(hours, centreX, centreY + 12 * mDensity, mTextPaint);
                } else if (mHasData.contains(date)) {
                    // The dot is white on the selected circle; otherwise record marks and sign
                    // marks get different colours.
                    mMarkPaint.setColor(selected ? Color.WHITE : Color.parseColor(mRecordMarks ? "#53C308" : "#179AC1"));
                    canvas.drawCircle(centreX, centreY + 8 * mDensity, 2 * mDensity, mMarkPaint);
                }
                // The 保 mark sits at the upper right of the cell and is drawn whatever else the
                // cell shows.
                if (mZaiBao.contains(date)) {
                    mMarkPaint.setColor(Color.parseColor("#FF9C00"));
                    mMarkPaint.setTextSize(9 * mDensity);
                    canvas.drawText("保", centreX + cellWidth * 0.3f, centreY - cellHeight * 0.2f, mMarkPaint);
                }
            }
        }
    }
}
