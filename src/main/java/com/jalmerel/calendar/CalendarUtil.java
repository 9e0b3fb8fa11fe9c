/*
 * Converts a Gregorian date to lunar labels: toLunar loads the date into a fresh ICU
 * ChineseCalendar, and each public method reads one field and maps it through the lookup tables,
 * so asking for both month and day converts the date twice.
 */
package com.jalmerel.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 公历日期转农历月、日的名称
 */
public class CalendarUtil {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private ChineseCalendar toLunar(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        // The month argument is 1-based, but GregorianCalendar takes 0-based months, so an
        // argument of 3 becomes 2, which is March.
        lunar.setTime(new GregorianCalendar(year, month - 1, day).getTime());
        return lunar;
    }

    /**
     * 农历日，如 "初一"、"十五"、"廿三"、"三十"
     */
    public String getChineseDay(int year, int month, int day) {
        int lunarDay = toLunar(year, month, day).get(Calendar.DAY_OF_MONTH);
        // Lunar days run from 1 to 30, and the table path would give 十十 for 10 and 廿十 for 20,
        // hence these two cases.
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        // For example, 23 gives TENS[2] 廿 plus NUMBERS[3] 三, and 30 gives 三 plus 十.
        return TENS[lunarDay / 10] + NUMBERS[lunarDay % 10];
    }

    /**
     * 农历月，如 "正月"、"闰四月"、"腊月"
     */
    public String getChineseMonth(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // MONTH is 0-based, so 0 maps to 正 and 11 to 腊.
        return leap + MONTHS[lunar.get(Calendar.MONTH)] + "月";
    }
}
