/*
 * Builds a calendar month as a flat list of grid cells and renders them in an adapter-backed grid.
 * The list holds trailing days of the previous month, then each day of the month with its lunar
 * label and any bill record, then leading days of the next month to fill the last week. The
 * constructor fills the list once through addMonthCells, and getView later reads it by position.
 * getView dims cells outside the month and highlights today. The record text depends on roleStatus
 * and mType.
 */
package com.jalmerel.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.BillDailyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {

    private Context                context;
    private boolean                isLeapyear          = false; // 是否为闰年
    private int                    daysOfMonth         = 0;     // 某月的天数
    private int                    dayOfWeek           = 0;     // 当月第一天前空出的格数
    private int                    lastDaysOfMonth     = 0;     // 上一个月的总天数

    /**
     * Grid cells in display order: leading previous-month days, the month's days, then trailing
     * next-month days, so a list index equals a grid position.
     */
    private List<CalendarEntity>   mEntities           = new ArrayList<CalendarEntity>();

    private SpecialCalendar        sc                  = null;
    private LunarCalendar          lc                  = null;

    private String                 currentYear         = "";
    private String                 currentMonth        = "";
    /**
     * The pattern "yyyy-M-d" has no zero padding, so today's month and day come out like "3" and
     * "7" and can be compared directly with the String.valueOf values stored in each entity.
     */
    private SimpleDateFormat       sdf                 = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    private int[]                  schDateTagFlag      = null;
    private String                 showYear            = "";
    private String                 showMonth           = "";
    private String                 animalsYear         = "";
    private String                 leapMonth           = "";                                                    // 闰哪一个月
    private String                 cyclical            = "";    // 天干地支
    private String                 sysDate             = "";
    private String                 sys_year            = "";
    private String                 sys_month           = "";
    private String                 sys_day             = "";
    private List<BillDailyEntity>  mDates;
    private int roleStatus;
    private int mType;

    /**
     * Splits today's formatted date into year, month and day strings so getView can find today's
     * cell.
     */
    public CalendarAdapter() {
        sysDate = sdf.format(new Date()); // 当前日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    /**
     * Month must be numbered the same way as the "M" pattern (1–12), or today's cell will never
     * match in getView.
     */
    public CalendarAdapter(Context context, int year, int month,List<BillDailyEntity> dates,int roleStatus,int type) {
        this();
        this.context = context;
        this.mDates=dates;
        this.roleStatus=roleStatus;
        this.mType=type;
        sc = new SpecialCalendar();
        lc = new LunarCalendar();
        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(month);

        addMonthCells(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the cell; use getCalendarItem to get the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
            holder = new HolderView(convertView);

            convertView.setTag(holder);
        }else{

            holder = (HolderView) convertView.getTag();
        }
        CalendarEntity entity =mEntities.get(position);
        String dayNum = entity.getDayNum();
        String yinDayNum = entity.getYinDayNum();
        String record = entity.getRecord();
        holder.tvDate.setText(dayNum);
        holder.tvYin.setText(yinDayNum);
        // Restores the layout's default lunar colour, which an earlier today highlight may have
        // changed on a recycled view.
        holder.tvYin.setTextColor(holder.yinColor);

        //设置记录数据 和标状
        if (!TextUtils.isEmpty(record)) {
            if (mType==1&&roleStatus==0){
                // Only type 1 with role 0 gets the currency sign; the value was already scaled in
                // addDayCells.
                holder.tvRecord.setText("¥"+record);
            }else {
                holder.tvRecord.setText(record);

            }
            holder.layoutBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_item_line_orange));
        }else {
            holder.tvRecord.setText("");
            holder.layoutBg.setBackgroundColor(context.getResources().getColor(R.color.color1));
        }

        //设置记数显示  上月和下月 显示
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvRecord.setVisibility(View.VISIBLE);
            holder.tvYin.setVisibility(View.VISIBLE);
        }else{
            holder.tvDate.setTextColor(holder.dateColor);
            holder.tvRecord.setVisibility(View.INVISIBLE);
            holder.tvYin.setVisibility(View.INVISIBLE);
        }

        //设置今日时间 颜色
        if (entity.getYear().equals(sys_year) && entity.getMonth().equals(sys_month) && entity.getDayNum().equals(sys_day)) {
            holder.tvDate.setTextColor(Color.parseColor("#FF6600"));
            holder.tvYin.setTextColor(Color.parseColor("#FF6600"));
            // If today falls in a hidden padding cell, its date is greyed instead of highlighted.
            if (holder.tvYin.getVisibility()==View.INVISIBLE){
                holder.tvDate.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }

        return convertView;
    }

    /**
     * Captures the layout's original colour lists so getView can restore them after highlighting.
     */
    class HolderView{
        private TextView tvRecord;
        private TextView tvDate;
        private TextView tvYin;
        private RelativeLayout layoutBg;
        private ColorStateList dateColor;
        private ColorStateList yinColor;
        public HolderView(View view){
            layoutBg = (RelativeLayout) view.findViewById(R.id.item_bg);
            tvRecord = (TextView) view.findViewById(R.id.tvrecord);
            tvDate = (TextView) view.findViewById(R.id.tvtext);
            tvYin = (TextView) view.findViewById(R.id.tvyin);
            dateColor = tvDate.getTextColors();
            yinColor = tvYin.getTextColors();
        }
    }

    /**
     * Appends to mEntities without clearing it, so each call adds another month's cells after the
     * existing ones.
     */
    public void addMonthCells(int year, int month) {
        isLeapyear = sc.isLeapYear(year);
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);
        // A weekday result of 0 gives -1 here, which becomes 6 leading cells.
        dayOfWeek = sc.getWeekdayOfMonth(year, month) - 1;
        //如果当前月第一天是星期天 则前面空出6格
        if (dayOfWeek<0)
            dayOfWeek = 6;
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);
        addDayCells(year, month);
    }

    /**
     * Bill entries are matched to days only by day of month. The year and month in each bill date
     * are ignored.
     */
    private void addDayCells(int year, int month) {
        List<String> dates = new ArrayList<String>();
        List<Integer> bills = new ArrayList<Integer>();

        if (mDates != null) {
            for (int k = 0; k < mDates.size(); k++) {
                // Dashes are stripped and the last two characters kept. For example, a date ending
                // "-07" yields "07", and its bill is stored at the same index in bills.
                String date = mDates.get(k).getDate().replaceAll("-", "");
                dates.add(date.substring(date.length()-2,date.length()));
                bills.add(mDates.get(k).getBill());
            }
        }

        for (int k = 0; k < dayOfWeek; k++) {
            // The first leading day is lastDaysOfMonth - dayOfWeek + 1. For example, 31 and 3 give
            // days 29, 30 and 31. These cells get no lunar label or record.
            int day = lastDaysOfMonth - dayOfWeek + 1;
            CalendarEntity entity = new CalendarEntity();
            entity.setYear(String.valueOf(year));
            entity.setMonth(String.valueOf(month - 1));
            entity.setDayNum(String.valueOf(day + k));
            mEntities.add(entity);
        }

        for (int k = 1; k < daysOfMonth + 1; k++) {
            String dayNum = String.valueOf(k);
            CalendarUtil calendarUtil = new CalendarUtil();
            // 农历初一显示为月份名
            String day = calendarUtil.getChineseDay(year, month, k).replace("初一", calendarUtil.getChineseMonth(year, month, k));

            CalendarEntity entity = new CalendarEntity();
            entity.setYear(String.valueOf(year));
            entity.setMonth(String.valueOf(month));
            entity.setDayNum(dayNum);
            entity.setYinDayNum(day);
            //roleStatus为1或2时显示已记 否则显示当天的相应的记录
            if (roleStatus==1||roleStatus==2){
                for (String sDate : dates) {
                    if (Integer.valueOf(sDate) == Integer.valueOf(dayNum)) {
                        // Roles 1 and 2 see only a fixed marker, never the amount.
                        entity.setRecord("已记");
                    }
                }
            }else{
                for (int l =0;l<dates.size();l++) {
                    String sDate=dates.get(l);
                    if (Integer.valueOf(sDate) == Integer.valueOf(dayNum)) {
                        // Amounts are scaled by 10 for type 2 and by 100 otherwise. For example, a
                        // bill of 1250 becomes "125.0" or "12.5". If several entries share a day,
                        // the last one wins.
                        if (mType==2){
                            entity.setRecord(String.valueOf(bills.get(l)/10f));
                        }else {
                            entity.setRecord(String.valueOf(bills.get(l)/100f));
                        }

                    }
                }
            }

            // Header values describe the displayed year and month. They are rewritten on every
            // loop pass with the same year and month.
            setShowYear(String.valueOf(year));
            setShowMonth(String.valueOf(month)) ;
            setAnimalsYear(lc.animalsYear(year));
            setLeapMonth(lc.leapMonth == 0 ? "" : String.valueOf(lc.leapMonth));
            setCyclical(lc.cyclical(year));

            mEntities.add(entity);
        }

        //如果当前月不能整除一周 补齐下月的几天
        if ((dayOfWeek + daysOfMonth) % 7 != 0) {
            // Pads the last week. For example, 3 leading cells + 30 days = 33, and 33 % 7 = 5, so
            // 2 next-month days (1 and 2) are added. No padding is added when the total is already
            // a multiple of 7.
            int day = 7 - (dayOfWeek + daysOfMonth) % 7;
            for (int k = 1; k < day + 1; k++) {
                CalendarEntity entity = new CalendarEntity();
                entity.setYear(String.valueOf(year));
                entity.setMonth(String.valueOf(month + 1));
                entity.setDayNum(String.valueOf(k));
                mEntities.add(entity);
            }
        }
        // Builds a debug string of every cell's day and lunar label. Padding cells have no lunar
        // label, so they contribute "null".
        String allDate="";
        for (int i=0;i<mEntities.size();i++){
            allDate=allDate+mEntities.get(i).getDayNum()+mEntities.get(i).getYinDayNum();
        }
        Log.d("DAYNUMBER",allDate);
    }

    /**
     * Returns the day number shown in the cell, including previous- or next-month padding cells.
     */
    public String getDateByClickItem(int position) {
        return mEntities.get(position).getDayNum();
    }

    public void matchScheduleDate(int year, int month, int day) {
    }

    public int getStartPositon() {
        // Offsets the first in-month position by one row of 7. For example, with 3 leading cells,
        // this returns 10, not the 3 that getView uses.
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        // Last in-month position, also shifted by 7. For example, with 3 leading cells and 30
        // days, this returns 39.
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    public String getAnimalsYear() {
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getCyclical() {
        return cyclical;
    }

    public void setCyclical(String cyclical) {
        this.cyclical = cyclical;
    }

    /**
     * Returns the cell entity at a grid position, unlike getItem. A position outside the list
     * throws from List.get.
     */
    public CalendarEntity getCalendarItem(int position){
        if (mEntities==null){
            return null;
        }else{
            return mEntities.get(position);
        }

    }
}
