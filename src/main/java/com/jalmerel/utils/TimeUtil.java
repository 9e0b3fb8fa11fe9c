/*
 * Date formatting helpers and a month's list of day labels. The current* fields are set once when
 * the class loads and never refreshed, so they do not change at midnight while the process lives.
 * currentMonth is 1-based, unlike Calendar.MONTH.
 */
package com.jalmerel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具，current* 为类加载时的当前日期
 */
public class TimeUtil {

    public static int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    public static int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    public static int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    public static String getStrTime(Date date, String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // callers.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getStrTime(long time, String pattern) {
        return getStrTime(new Date(time), pattern);
    }

    /**
     * 某年某月的天数组，如2月（28天）得到 "1".."28"
     */
    public static String[] getDayList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // month is 1-based here and converted for Calendar. Setting day 1 makes getActualMaximum
        // read the target month, so February of a leap year gives 29 labels.
        calendar.set(year, month - 1, 1);
        String[] days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }
}
