/*
 * Shows a bottom popup of wheel pickers and reports the picked year, month and day, or a picked
 * entry of a caller's string list, to a listener. A caller gets a new instance from getInstance,
 * sets the listeners, calls one of the init methods with a mode, then calls showPopWindow. init
 * inflates the views, builds the popup and fills each wheel from getYears, getMonths and getDays.
 * Those three clear and refill the shared yearData, monthData and dayData lists, whose entries end
 * in a one-character unit suffix. changeListener records each wheel's index and rebuilds the month
 * and day wheels; the confirm click strips the suffix from the entries at those indices and passes
 * the numbers on.
 */
package com.jalmerel.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.wheelview.OnWheelChangedListener;
import com.jalmerel.view.wheelview.WheelView;
import com.jalmerel.view.wheelviews.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述： 时间选择控制类
 */
public class TimeManager {
    private static TimeManager manager = null;
    /**
     * Fixed lower bound for getYears and getMonths in the list-based init; startDay is the first
     * day getDays lists outside mode 5's start-month case.
     */
    private int startYear = 2013;
    private int startMonth = 1;
    private int startDay = 1;
    /**
     * Start date given to the second init. getYears, getMonths and getDays read these fields in
     * mode 5, so they must be set before the wheels are filled.
     */
    private int startYearSx;
    private int startMonthSx;
    private int startDaySx;
    private Context mContext;

    /**
     * Shared lists rebuilt in place by getYears, getMonths and getDays; each holds the entries of
     * its last call, which the confirm click and the rebuild methods index by the stored wheel
     * positions.
     */
    private List<String> yearData = new ArrayList<String>();
    private List<String> monthData = new ArrayList<String>();
    private List<String> dayData = new ArrayList<String>();
    /**
     * Entries for the custom wheel; the first init replaces this list with its argument, which may
     * be null.
     */
    private List<String> zdyList = new ArrayList<>();
    private View parent;
    private View timeView;
    private WheelView wheelYear;
    private WheelView wheelZdy;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    private TextView tvSure;
    private TextView tvCancel;
    private PopupWindow popupWindow;
    private OnPopDissMissListener changedListener;
    private OnSelectTimeListener onSelectTimeListener;
    private OnSelectTimeListenerN onSelectTimeListenerN;
    /**
     * One of the TIMEMANAGER_MODE_ values. getYears, getMonths and getDays branch on it, so both
     * init methods set it before filling any wheel.
     */
    private int mode;
    public static int TIMEMANAGER_MODE_1 = 1;
    public static int TIMEMANAGER_MODE_2 = 2;
    public static int TIMEMANAGER_MODE_3 = 3;
    public static int TIMEMANAGER_MODE_4 = 4;
    public static int TIMEMANAGER_MODE_5 = 5;
    /**
     * Mode 4 year range of 21 years: with today's year 2024 it runs 2014 to 2034, so today's year
     * sits at index 10, the index init selects in mode 4.
     */
    private int startYearProAdd = TimeUtil.currentYear - 10;
    private int endYearProAdd = TimeUtil.currentYear + 10;

    /**
     * Wheel positions, written only by changeListener and by mode 5's init; the confirm click and
     * the rebuild methods use them as indices into the shared lists.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int zdyIndex = 0;

    /**
     * Cancel only closes the popup; confirm reports the selection in the form the mode needs and
     * then closes it.
     */
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.time_cancel:
                    dismissPopWindow();
                    break;
                case R.id.time_sure:
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        // Each entry ends in one unit character, dropped before parsing: "2024年"
                        // becomes 2024.
                        String year = yearData.get(yearIndex).substring(0, yearData.get(yearIndex).length() - 1);
                        String month = monthData.get(monthIndex).substring(0, monthData.get(monthIndex).length() - 1);
                        String day = dayData.get(dayIndex).substring(0, dayData.get(dayIndex).length() - 1);
                        onSelectTimeListener.OnSelect(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                    } else if (mode == TIMEMANAGER_MODE_1) {
                        String year = yearData.get(yearIndex).substring(0, yearData.get(yearIndex).length() - 1);
                        String month = monthData.get(monthIndex).substring(0, monthData.get(monthIndex).length() - 1);
                        // Mode 1 has no day wheel, so day is reported as 0.
                        onSelectTimeListener.OnSelect(Integer.valueOf(year), Integer.valueOf(month), 0);
                    } else {
                        // An entry is reported only for a non-empty zdyList; mode 3 only fills its
                        // wheel when the list has entries.
                        if (zdyList != null && !zdyList.isEmpty()) {
                            String zdy = zdyList.get(zdyIndex);
                            onSelectTimeListenerN.OnSelect(zdy);
                        }
                    }
                    // Closing after confirm also fires onPopDismiss through the popup's dismiss
                    // listener.
                    dismissPopWindow();
                    break;
            }
        }
    };

    /**
     * Receives the chosen custom-list entry when the mode is not 1, 2, 4 or 5.
     */
    public interface OnSelectTimeListenerN {
        void OnSelect(String zdy);
    }

    /**
     * Receives the numeric date from the confirm click; day is 0 in mode 1.
     */
    public interface OnSelectTimeListener {
        void OnSelect(int year, int month, int day);
    }

    /**
     * onPopShow is called by showPopWindow and onPopDismiss by the popup's dismiss listener, both
     * without a null check, so a listener must be set before the popup is shown.
     */
    public interface OnPopDissMissListener {
        void onPopDismiss();

        void onPopShow();
    }

    /**
     * Returns a new, unconfigured instance on every call; the static field is only cleared, so no
     * state is shared between callers.
     */
    public static TimeManager getInstance() {
        manager = null;
        return new TimeManager();
    }

    /**
     * Sets up modes 1 to 4 from the fixed startYear and today's date, with mode 3 using zdyList.
     * The listener fields l and changeListener are initialized at construction, so the buttons and
     * wheels get live listeners here.
     */
    public void init(Context context, int mode, List<String> zdyList) {
        this.mContext = context;
        this.mode = mode;
        this.zdyList = zdyList;
        parent = LayoutInflater.from(mContext).inflate(R.layout.activity_record, null);
        timeView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_time, null);

        wheelZdy = (WheelView) timeView.findViewById(R.id.zdy_list);
        wheelYear = (WheelView) timeView.findViewById(R.id.time_year);
        wheelMonth = (WheelView) timeView.findViewById(R.id.time_month);
        wheelDay = (WheelView) timeView.findViewById(R.id.time_day);
        tvCancel = (TextView) timeView.findViewById(R.id.time_cancel);
        tvSure = (TextView) timeView.findViewById(R.id.time_sure);
        tvCancel.setOnClickListener(l);
        tvSure.setOnClickListener(l);

        // Needs timeView, so it runs after inflation.
        initPopWindow();

        setWheelViewData(wheelYear, getYears(startYear));
        setWheelViewData(wheelMonth, getMonths(TimeUtil.currentYear));
        // In mode 4 index 10 is today's year and currentMonth - 1 is today's month in the
        // ascending 1 to 12 list; other modes select index 0, the newest entry of their descending
        // lists.
        if (mode == TIMEMANAGER_MODE_4) {
            wheelYear.setCurrentItem(10);
        } else {
            wheelYear.setCurrentItem(0);
        }
        if (mode == TIMEMANAGER_MODE_4) {
            wheelMonth.setCurrentItem(TimeUtil.currentMonth - 1);
        } else {
            wheelMonth.setCurrentItem(0);
        }
        if (mode == TIMEMANAGER_MODE_2) {
            wheelZdy.setVisibility(View.GONE);
            wheelDay.setVisibility(View.VISIBLE);
            setWheelViewData(wheelDay, getDays(TimeUtil.currentYear, TimeUtil.currentMonth));
            wheelDay.setCurrentItem(0);
        }

        // Mode 3 swaps the year and month wheels for the custom wheel only when the list has
        // entries.
        if (zdyList != null && zdyList.size() > 0 && mode == TIMEMANAGER_MODE_3) {
            wheelZdy.setVisibility(View.VISIBLE);
            wheelYear.setVisibility(View.GONE);
            wheelMonth.setVisibility(View.GONE);
            setZdyViewData(wheelZdy, zdyList);
            wheelZdy.setCurrentItem(0);
        }
        if (mode == TIMEMANAGER_MODE_4) {
            wheelZdy.setVisibility(View.GONE);
            wheelDay.setVisibility(View.VISIBLE);
            setWheelViewData(wheelDay, getDays(TimeUtil.currentYear, TimeUtil.currentMonth));
            // currentDay - 1 selects today in mode 4's ascending day list.
            wheelDay.setCurrentItem(TimeUtil.currentDay - 1);
        }
    }

    /**
     * Sets up mode 5 from a start date; the start fields are stored first because getYears,
     * getMonths and getDays read them.
     */
    public void init(Context context, int mode, int startYearSx, int startMonthSx, int startDaySx) {
        this.startYearSx = startYearSx;
        this.startMonthSx = startMonthSx;
        this.startDaySx = startDaySx;
        this.mContext = context;
        this.mode = mode;
        parent = LayoutInflater.from(mContext).inflate(R.layout.activity_record, null);
        timeView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_time, null);

        wheelZdy = (WheelView) timeView.findViewById(R.id.zdy_list);
        wheelYear = (WheelView) timeView.findViewById(R.id.time_year);
        wheelMonth = (WheelView) timeView.findViewById(R.id.time_month);
        wheelDay = (WheelView) timeView.findViewById(R.id.time_day);
        tvCancel = (TextView) timeView.findViewById(R.id.time_cancel);
        tvSure = (TextView) timeView.findViewById(R.id.time_sure);
        tvCancel.setOnClickListener(l);
        tvSure.setOnClickListener(l);

        initPopWindow();

        setWheelViewData(wheelYear, getYears(startYearSx));
        setWheelViewData(wheelMonth, getMonths(startYearSx));
        wheelYear.setCurrentItem(0);
        wheelMonth.setCurrentItem(0);
        if (mode == TIMEMANAGER_MODE_5) {
            wheelZdy.setVisibility(View.GONE);
            wheelDay.setVisibility(View.VISIBLE);
            // When the start day ends its month, the month wheel begins one month later, and
            // getDays lists that next month's days to match.
            setWheelViewData(wheelDay, getDays(startYearSx, startMonthSx));
            wheelZdy.setCurrentItem(0);
            // Indices are reset to the first entries just selected.
            yearIndex = 0;
            monthIndex = 0;
            dayIndex = 0;
            zdyIndex = 0;
        }
    }

    private void setZdyViewData(WheelView view, List<String> list) {
        String[] zdy = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            zdy[i] = list.get(i);
        }
        view.setViewAdapter(new ArrayWheelAdapter<String>(mContext, zdy));
        view.setCyclic(false);
        view.addChangingListener(changeListener);
        view.setVisibleItems(7);
    }

    /**
     * Copies the list into an array for ArrayWheelAdapter, so later clearing of the shared list
     * leaves the wheel's entries unchanged; each call also adds changeListener and shows 7 rows
     * without wrapping.
     */
    private void setWheelViewData(WheelView view, List<String> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        view.setViewAdapter(new ArrayWheelAdapter<String>(mContext, array));
        view.setCyclic(false);
        view.addChangingListener(changeListener);
        view.setVisibleItems(7);
    }

    /**
     * Rebuilds the day wheel for the year and month at the stored indices and selects its first
     * day. It reads monthData, so after a year change upDataMonthList must refill monthData first.
     */
    private void upDataDayList() {
        String year = yearData.get(yearIndex);
        String month = monthData.get(monthIndex);
        year = year.substring(0, year.length() - 1);
        month = month.substring(0, month.length() - 1);
        List<String> dayList = getDays(Integer.valueOf(year), Integer.valueOf(month));
        String[] array = new String[dayList.size()];
        for (int i = 0; i < dayList.size(); i++) {
            array[i] = dayList.get(i);
        }
        wheelDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, array));
        wheelDay.setCurrentItem(0);
    }

    /**
     * Parses the selected year, e.g. "2020年" to 2020, and rebuilds the month wheel from getMonths,
     * which also leaves monthData holding those entries.
     */
    private void upDataMonthList() {
        String year = yearData.get(yearIndex);
        year = year.substring(0, year.length() - 1);
        int yearTime = Integer.valueOf(year);
        String[] old = new String[getMonths(yearTime).size()];
        for (int i = 0; i < getMonths(yearTime).size(); i++) {
            old[i] = getMonths(yearTime).get(i);
        }
        wheelMonth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, old));
        wheelMonth.setCurrentItem(0);
    }

    /**
     * 监听
     */
    private OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Dispatches on the wheel's view id: a year change rebuilds months and, in modes 2, 4
            // and 5, days; a month change rebuilds only days; the day and custom wheels just
            // record their index.
            switch (wheel.getId()) {
                case R.id.time_year:
                    yearIndex = wheelYear.getCurrentItem();
                    upDataMonthList();
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        upDataDayList();
                    }
                    break;
                case R.id.time_month:
                    monthIndex = wheelMonth.getCurrentItem();
                    if (mode == TIMEMANAGER_MODE_2 || mode == TIMEMANAGER_MODE_4 || mode == TIMEMANAGER_MODE_5) {
                        upDataDayList();
                    }
                    break;
                case R.id.time_day:
                    dayIndex = wheelDay.getCurrentItem();
                    break;
                case R.id.zdy_list:
                    zdyIndex = wheelZdy.getCurrentItem();
                    break;
            }

        }
    };

    /**
     * 根据开始时间和具体时间 生成年份集合
     *
     * @param startTime 开始时间
     * @return 年份集合
     */
    private List<String> getYears(int startTime) {
        // Lists years newest first from today's year down to startTime + 1: startTime 2013 with
        // today's year 2024 gives 2024 to 2014, 11 entries. A startTime equal to today's year
        // gives one entry, a later one none.
        yearData.clear();
        if (startTime < TimeUtil.currentYear) {
            for (int i = 0; i < TimeUtil.currentYear - startTime; i++) {
                yearData.add((TimeUtil.currentYear - i) + "年");
            }
        } else if (startTime == TimeUtil.currentYear) {
            yearData.add(TimeUtil.currentYear + "年");
        }
        // Mode 4 replaces that list with startYearProAdd to endYearProAdd, ascending.
        if (mode == TIMEMANAGER_MODE_4) {
            yearData.clear();
            for (int i = startYearProAdd; i <= endYearProAdd; i++) {
                yearData.add((i) + "年");
            }
        }
        // Mode 5 lists 21 years ascending from the start year, or from the next year when the
        // start date is 31 December, since no later date remains in that year.
        if (mode == TIMEMANAGER_MODE_5) {
            yearData.clear();
            if (startMonthSx == 12 && startDaySx == 31) {
                for (int i = startYearSx + 1; i <= startYearSx + 21; i++) {
                    yearData.add((i) + "年");
                }
            } else {
                for (int i = startYearSx; i <= startYearSx + 20; i++) {
                    yearData.add((i) + "年");
                }
            }
        }
        return yearData;
    }

    /**
     * The parameters shadow the fields of the same name. Year index is year - startYear, e.g. 2024
     * - 2020 = 4; month index is month - startMonth when the start year is today's year, else 12 -
     * startMonth.
     */
    public void upDataSelect(int startYear, int startMonth) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M", Locale.getDefault());
        String time = sdf.format(date);
        // The "yyyy-M" pattern formats today as e.g. "2024-5", split into year 2024 and month 5.
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        wheelYear.setCurrentItem(year - startYear);
        if (startYear == year) {
            wheelMonth.setCurrentItem(month - startMonth);
        } else {
            wheelMonth.setCurrentItem(12 - startMonth);
        }
    }

    /**
     * 根据开始时间和具体时间 生成月份集合
     *
     * @param targetYear 目标年份
     * @return 月份集合
     */
    private List<String> getMonths(int targetYear) {
        // Outside modes 4 and 5 months are inserted at index 0, so lists run newest first: today's
        // year gives currentMonth down to 1; startYear gives startMonth up to 11 - startMonth
        // reversed, e.g. 10 down to 1 for startMonth 1; other years 12 down to 1.
        monthData.clear();
        if (targetYear == startYear) {
            for (int i = startMonth; i < 12 - startMonth; i++) {
                monthData.add(0, (i) + "月");
            }
        } else if (targetYear == TimeUtil.currentYear) {
            for (int i = 1; i <= TimeUtil.currentMonth; i++) {
                monthData.add(0, (i) + "月");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                monthData.add(0, (i) + "月");
            }
        }
        // Mode 4 uses all twelve months ascending, matching the currentMonth - 1 index set in
        // init.
        if (mode == TIMEMANAGER_MODE_4) {
            monthData.clear();
            for (int i = 1; i <= 12; i++) {
                monthData.add((i) + "月");
            }
        }
        if (mode == TIMEMANAGER_MODE_5) {
            monthData.clear();
            // In the start year mode 5 lists months from startMonthSx, or from the next month when
            // the start day equals the length of TimeUtil.getDayList for that month, with December
            // then giving all twelve months. Other years get 12 down to 1.
            if (targetYear == startYearSx) {
                if (TimeUtil.getDayList(startYearSx, startMonthSx).length == startDaySx) {
                    if (startMonthSx == 12) {
                        for (int i = 1; i <= 12; i++) {
                            monthData.add((i) + "月");
                        }
                    } else {
                        for (int i = startMonthSx + 1; i <= 12; i++) {
                            monthData.add((i) + "月");
                        }
                    }
                } else {
                    for (int i = startMonthSx; i <= 12; i++) {
                        monthData.add((i) + "月");
                    }
                }
            } else {
                for (int i = 1; i <= 12; i++) {
                    monthData.add(0, (i) + "月");
                }
            }
        }
        return monthData;
    }

    /**
     * 根据开始时间和具体时间 生成天数集合
     *
     * @param targetYear 目标年份
     * @param month      目标月份
     * @return 天数集合
     */
    private List<String> getDays(int targetYear, int month) {
        // The length of TimeUtil.getDayList is used as the month's day count. Outside modes 4 and
        // 5 days run newest first: today's month goes from currentDay down to startDay, e.g. 15 to
        // 1, other months from the last day down.
        dayData.clear();
        String[] lastDays = TimeUtil.getDayList(targetYear, month);
        if (targetYear == TimeUtil.currentYear && month == TimeUtil.currentMonth) {
            for (int i = startDay; i <= TimeUtil.currentDay; i++) {
                dayData.add(0, (i) + "日");
            }
        } else {
            for (int i = startDay; i < lastDays.length + 1; i++) {
                dayData.add(0, (i) + "日");
            }
        }
        // Mode 4 lists every day ascending, so currentDay - 1 selects today.
        if (mode == TIMEMANAGER_MODE_4) {
            dayData.clear();
            for (int i = 1; i < lastDays.length + 1; i++) {
                dayData.add((i) + "日");
            }
        }
        if (mode == TIMEMANAGER_MODE_5) {
            dayData.clear();
            // In the start month mode 5 lists only later days, ascending: start day 10 of a 30-day
            // month gives 11 to 30. When the start day is the month's last day it lists the next
            // month's days, taken with startYearSx and month 1 after December; other months run
            // from the last day down to startDay.
            if (targetYear == startYearSx && month == startMonthSx) {
                if (startDaySx == TimeUtil.getDayList(startYearSx, startMonthSx).length) {
                    int nextMonth = 0;
                    if (startMonthSx == 12) {
                        nextMonth = 1;
                    } else {
                        nextMonth = startMonthSx + 1;
                    }
                    for (int i = 1; i <= TimeUtil.getDayList(startYearSx, nextMonth).length; i++) {
                        dayData.add((i) + "日");
                    }
                } else {
                    for (int i = startDaySx + 1; i <= TimeUtil.getDayList(startYearSx, startMonthSx).length; i++) {
                        dayData.add((i) + "日");
                    }
                }
            } else {
                for (int i = startDay; i < lastDays.length + 1; i++) {
                    dayData.add(0, (i) + "日");
                }
            }
        }
        return dayData;
    }

    /**
     * 初始化popWindow
     */
    private void initPopWindow() {
        // The popup is created once per instance unless releasePopWindow cleared it, but every
        // call resets its content, animation, background and dismiss listener.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(timeView);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // changedListener is read only when the popup closes, so it must be set by then.
                changedListener.onPopDismiss();
            }
        });
        popupWindow.setFocusable(true);
    }

    public void showPopWindow() {
        // Shows full width at the bottom only when not already showing, so onPopShow fires once
        // per showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            changedListener.onPopShow();
        }
    }

    public void dismissPopWindow() {
        // Dismissing triggers the listener set in initPopWindow, which calls onPopDismiss.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void releasePopWindow() {
        // Only drops the reference; show and dismiss then do nothing until a later init creates a
        // new popup.
        if (popupWindow != null) {
            popupWindow = null;
        }
    }

    /**
     * 设置popWindow消失监听
     *
     * @param changedListener
     */
    public void setOnDissMissListener(OnPopDissMissListener changedListener) {
        // Must be set before showPopWindow, which calls onPopShow on it.
        this.changedListener = changedListener;
    }

    /**
     * 设置时间选择完成监听
     *
     * @param onSelectTimeListener
     */
    public void setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        // Used by the confirm click in modes 1, 2, 4 and 5.
        this.onSelectTimeListener = onSelectTimeListener;
    }

    /**
     * 设置自定义资源选择监听
     *
     * @param onSelectTimeListener
     */
    public void setOnSelectN(OnSelectTimeListenerN onSelectTimeListener) {
        // Used by the confirm click in every mode other than 1, 2, 4 and 5, and only when zdyList
        // has entries.
        this.onSelectTimeListenerN = onSelectTimeListener;
    }
}
