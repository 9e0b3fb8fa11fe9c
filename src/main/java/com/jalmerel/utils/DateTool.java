/*
 * Static helpers that convert between date strings, Date objects and epoch milliseconds, read
 * calendar fields, shift dates, and count or compare days. They work through SimpleDateFormat and
 * Calendar in the default time zone and locale. Methods build a fresh formatter or Calendar on
 * each call, so calls share no state. Day-level comparisons format both times as yyyy-MM-dd and
 * compare the strings, while getDayCountBetweenDate adds up year lengths read from a Calendar.
 * Several methods turn a null date, or zero or negative millis, into a sentinel result (null, -1,
 * 0 or true) instead of throwing.
 */
package com.jalmerel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTool {


    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String YY_MM_DD_HH_MM = "yy-MM-dd HH:mm";
    public static final String HH_MM = "HH:mm";

    public static final String YYYY_MM_DD_CHINA = "yyyy年MM月dd日";
    public static final String YYYYMMDD = "yyyyMMdd";
    public static final long SECOND_MILLIS = 1000;

    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;

    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    /**
     * MONTH_MILLIS and YEAR_MILLIS use fixed 30- and 365-day lengths, so they do not follow real
     * month lengths or leap days.
     */
    public static final long MONTH_MILLIS = 30 * DAY_MILLIS;

    public static final long YEAR_MILLIS = 365 * DAY_MILLIS;

    /**
     * Two days of milliseconds, 172,800,000.
     */
    public static final long YESTERDAY_MILLIS = 2 * DAY_MILLIS;

    /**
     *  将字符串的 日期 时间转化为 时间对象
     * 
     * @param value 字符串的时间 默认格式为 yyyyMMdd
     * @return java.util.Date
     */
    public static Date parseDate(String value) {
        // Passes a null pattern, which the two-argument overload replaces with yyyyMMdd.
        return parseDate(value, null);
    }
    
    /**
     *  将字符串的 日期 时间转化为 时间对象 
     * 
     * @param value 字符串的时间
     * @param dateFormat 字符串时间的 格式
     * @return
     */
    public static Date parseDate(String value ,String dateFormat) {
        Date date = null;
        // Any exception from parsing is swallowed and leaves date null, so callers must check the
        // result for null.
        try {
            String pattern = (null == dateFormat) ? YYYYMMDD : dateFormat;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            date = sdf.parse(value);
        } catch (Exception e) {
        }
        return date;
    }

    public static String formatDate(Date time, String pattern) {

        // A null time gives null instead of an exception.
        if (null == time) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());

        return formatter.format(time);

    }

    public static String formatDateTimeMillis(Long time , String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        // The Long is unboxed to call the long overload, so a null time throws
        // NullPointerException.
        return formatter.format(formatDateTimeMillis(time));
    }


    public static String timeIntervalByHourAndMinute(Long startTime , Long endTime ) {
        String strStartTime = "";

        // The difference start minus end is split into whole hours and leftover minutes by integer
        // division. For example, a difference of 5,400,000 ms gives hour 1 and minute 30, which
        // produces "1小时 30分钟".
        int hour = (int) Math.floor((startTime - endTime) / DateTool.HOUR_MILLIS);
        int minute = (int) Math.floor((startTime - endTime - (hour * 1000L * 60 *60))
                / DateTool.MINUTE_MILLIS);

        // The hour part is left out when it is zero, so a 600,000 ms difference yields only
        // "10分钟".
        if (hour > 0) {
            strStartTime += hour  + "小时 ";
        }

        return strStartTime += minute  + "分钟";
    }

    public static Date formatDateTimeMillis(long time ) {

        // Builds a Date from epoch millis through a Calendar in the default time zone.
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(time);
        return c.getTime();

    }


    /**
     * 获取当前时间 毫秒
     * @return
     */
    public static long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    public static String getCurrentDateTime(String pattern) {

        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        return simpleDateFormat.format(now);
    }


    public static int getYear(Date date) {
        if (null == date) {
            // -1 marks a null date. The long overloads have no such check.
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    public static int getYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR);
    }



    public static int getMonth(Date date) {
        if (null == date) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1; // 月份起始值是 0 转化为人类理解的时间时 需要 +1
    }

    public static int getMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.MONTH) + 1; //  月份起始值是0
    }


    public static int getDay(Date date) {
        if (null == date) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfYear(Date date) {
        if (null == date) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取给定年份的最小天数
     * @param year 年份
     * @return
     */
    public static int getMinDayOfYear(int year){
        Calendar c = Calendar.getInstance();
        // Only the year is set on the current moment, so the other fields keep their values from
        // now.
        c.set(Calendar.YEAR,year);
        return c.getActualMinimum(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取给定年份的最大天数
     * @param year
     * @return
     */
    public static int getMaxDayOfYear(int year){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        // Gives the length of that year, for example 366 in a leap year.
        return c.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取当前年
     * @return
     */
    public static int getCurrentYear(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    public static int getDayOfYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取两个时间之间的间隔天数
     * @param start 起始时间
     * @param end   结束时间
     * @return
     */
    public static int getDayCountBetweenDate(Date start , Date end) {
        if((null == start) || ((null == end))){
            return 0;
        }

        // Zero-padded yyyy-MM-dd strings sort in calendar order, and time of day drops out, so two
        // times on the same day compare equal.
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD, Locale.getDefault());

        int data = format.format(start).compareTo(format.format(end));
        // 1. 如果开始时间大于等于 结束时间 直接返回0天
        if (data >= 0) {
            return 0;
        }

        // 2. 分别获取开始时间，结束时间的相关信息，小于结束时间

        // 2.1 获取结束时间的相关属性
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        int endDayOfYear = c.get(Calendar.DAY_OF_YEAR);
        int endYear = c.get(Calendar.YEAR);

        // 2.2 获取开始时间的相关属性

        c.setTime(start);

        int startYear = c.get(Calendar.YEAR);
        int startDayOfYear = c.get(Calendar.DAY_OF_YEAR);



        // 3. 循环判断 开始年份和结束年份之间的其他年份 天数之和

        int otherYearDayCount = 0;

        // Each year strictly between the two adds its full length. c still holds the start time,
        // so only its year field changes.
        for (int index = 1; index < (endYear - startYear); index++) {
            c.set(Calendar.YEAR, startYear + index);
            otherYearDayCount += c.getActualMaximum(Calendar.DAY_OF_YEAR); // 加上间隔年份的 天数
        }

        // 4. 计算开始时间和结束时间的天数之和

        int startAndEndYearDayCount = 0;
        // Across years, the count is the days left in the start year plus the end's day of year.
        // For example, starting on day 364 of a 365-day year and ending on day 2 of the next gives
        // 1 + 2 = 3.
        if(endYear > startYear){ //  结束时间 年份 超出 开始时间的年份
            // 4.1 先获取 startMillis所在年的天数
            c.setTime(start);
            startAndEndYearDayCount += c.getActualMaximum(Calendar.DAY_OF_YEAR)
                    - c.get(Calendar.DAY_OF_YEAR);
            // 4. 再获取 endMillis 和 所在年的天数
            c.setTime(end);
            startAndEndYearDayCount += c.get(Calendar.DAY_OF_YEAR);
        }else{
            // Within one year, the count is the plain difference of day-of-year values, so day 40
            // to day 45 gives 5.
            startAndEndYearDayCount += (endDayOfYear - startDayOfYear);
        }


        // 4. 计算结束
        return startAndEndYearDayCount + otherYearDayCount;
    }

    /**
     * 获取两个时间之间的间隔天数
     * @param startMillis
     * @param endMillis
     * @return
     */
    public static int getDayCountBetweenDate(long startMillis , long endMillis) {

        // Exactly 0 millis counts as unset and yields 0. Negative values pass through to the Date
        // overload.
        if ((0 == startMillis) || (0 == endMillis)) {
            return 0;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        Date startTime = c.getTime();
        c.setTimeInMillis(endMillis);
        Date endTime = c.getTime();
        return getDayCountBetweenDate(startTime, endTime);
    }

    /**
     * 判断两个时间的大小
     * false 前面的时间 小于 后面的时间
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean compareDate(long startTime , long endTime) {
        // True when either value is zero or negative, or when startTime is at or after endTime.
        // False only when both are positive and startTime is earlier.
        if ((0 >= startTime) || (0 >= endTime)) {
            return true;
        } else {
            if ((startTime-endTime)<0) {
                return false;
            }else {
                return true;
            }
        }
    }

    public static boolean compareDate(Date startTime, Date endTime) {
        if (null == startTime || null == endTime) {
            return true;
        } else {
            // This overload tests end minus start. It returns true when endTime is at or after
            // startTime or either value is null, and false when endTime is earlier.
            long compareTime = (endTime.getTime() - startTime.getTime());
            if (compareTime < 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 判断两个时间 之间的关系（大于 等于 小于）
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static int compareDateByDays(Date startTime, Date endTime) {

        // A null input also returns 0, so 0 does not by itself mean the same day.
        if ((null == startTime) || (null == endTime)) {
            return 0;
        }else{
            String startTimeString = formatDate(startTime , YYYY_MM_DD);
            String endTimeString = formatDate(endTime , YYYY_MM_DD);
            // String compareTo returns a signed difference rather than only -1, 0 or 1, so callers
            // should test only the sign.
            return startTimeString.compareTo(endTimeString);
        }
    }

    /**
     * 判断两个时间 之间的关系（大于 等于 小于）
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static int compareDateByDays(long startTime , long endTime) {

        // Non-positive millis count as unset and give 0, the same result as equal days.
        if ((startTime <= 0) || (endTime <= 0)) {
            return 0;
        }else{
            String startTimeString = formatDateTimeMillis(startTime , YYYY_MM_DD);
            String endTimeString = formatDateTimeMillis(endTime , YYYY_MM_DD);
            return startTimeString.compareTo(endTimeString);
        }
    }


    public static void main(String[] args) {
        // Demo output: it prints a Date for a fixed millis value, then the day count for two times
        // five seconds apart. That count is 0 unless the two times fall on different days.
        System.out.println(formatDateTimeMillis(1304931476392L));
        System.out.println(getDayCountBetweenDate(System.currentTimeMillis(), System.currentTimeMillis() + 5 * 1000));
    }

    /**
     * 日期 增加 n天 n可负数
     *
     * @return
     */
    public static Date getDateBeforeOrAfterDays(Date date, int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so an out-of-range day rolls into the next or previous
        // month. For example, day 30 plus 5 in a 31-day month gives day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar.getTime();
    }
    
    /**
     * 月 增加 n个月 n可负数
     * 
     * @param date
     * @param month
     * @return
     */
    public static Date getDateBeforeOrAfterMonthes(Date date, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month values past 11 or below 0 roll into the next or previous year, so month 11 plus 1
        // becomes month 0 of the following year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + month);
        return calendar.getTime();
    }
    
    public static Date getDateBeforeOrAfterYears(Date date, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year);
        return calendar.getTime();
    }
    

    /**
     * 获取某月的第一天
     * @param date
     * @return
     */
    public static Date getFirstDateOfMonth(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time of day is kept from the input; only the day field moves to the month's first
        // day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }
    
    /**
     * 获取某月的最后一天
     * @param date
     * @return
     */
    public static Date getLastDateOfMonth(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Milliseconds are not set, so the result keeps the input's millisecond value.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }
    
    /**
     * 获取一天的最小时间
     * @param date
     * @return
     */
    public static Date begin(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Hour, minute and second are zeroed, but milliseconds keep the input's value.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTime();
    }
    
    /**
     * 获取一天的最大时间
     * @param date
     * @return
     */
    public static Date end(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        return calendar.getTime();
    }
    
    public static String getToday(String pattern) {
        // A null pattern falls back to yyyy-MM-dd. getTodayStartTime and getTodayEndTime rely on
        // this to build yyyy-MM-dd HH:mm:ss text.
        String DEFAULT_DATE_FORMAT = YYYY_MM_DD;
        if (pattern != null) {
            DEFAULT_DATE_FORMAT = pattern;
        }
        return formatDate(new Date(), DEFAULT_DATE_FORMAT);
    }
    
    public static String getTodayStartTime() {
        return getToday(null) + " 00:00:00";
    }
    
    public static String getTodayEndTime() {
        return getToday(null) + " 23:59:59";
    }
}
