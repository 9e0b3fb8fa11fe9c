/*
 * Names a lunar year: the zodiac animal and the stem-branch pair come from modulo arithmetic on
 * the year, while the leap month is found by sampling dates through ICU's ChineseCalendar.
 * animalsYear returns the animal and leaves the leap month in the public field, so leapMonth must
 * be read after that call and before the next one.
 */
package com.jalmerel.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 农历年的生肖、干支和闰月
 */
public class LunarCalendar {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    // 最近一次 animalsYear 所查年份的闰月（1-12），没有闰月为0
    public int leapMonth = 0;

    /**
     * 生肖，如1984年为 "鼠"；同时算出该年的闰月
     */
    public String animalsYear(int year) {
        // Reset so that a year with no leap month reads 0 rather than the previous call's value.
        leapMonth = 0;
        // 农历年约从公历1月下旬到次年2月中旬，每15天取一天即可经过其中每个农历月；YEAR 为六十甲子中的序号
        ChineseCalendar lunar = new ChineseCalendar();
        for (int offset = 0; offset < 400; offset += 15) {
            GregorianCalendar day = new GregorianCalendar(year, Calendar.JANUARY, 15);
            day.add(Calendar.DATE, offset);
            lunar.setTime(day.getTime());
            // Samples taken in January before the new year, and in the following winter, fall in
            // the neighbouring lunar years; the cycle-number check keeps only months of the
            // requested year.
            if (lunar.get(Calendar.YEAR) == (year - 4) % 60 + 1 && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                // A leap month repeats the number of the month before it, so the leap second month
                // of 2023 reads 1 and is stored as 2.
                leapMonth = lunar.get(Calendar.MONTH) + 1;
            }
        }
        return ANIMALS[(year - 4) % 12];
    }

    /**
     * 干支纪年，如1984年为 "甲子"
     */
    public String cyclical(int year) {
        // For 2024, 2020 % 10 = 0 gives 甲 and 2020 % 12 = 4 gives 辰, so the result is 甲辰.
        return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12];
    }
}
