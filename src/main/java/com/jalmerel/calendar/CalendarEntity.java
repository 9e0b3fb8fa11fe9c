/*
 * Holds the text for one calendar cell. Every field, even year, month and day, is a String, so
 * numbers must be turned into text to be stored and parsed back before any arithmetic.
 */
package com.jalmerel.calendar;

/**
 * 日历上的一格：公历年、月、日，农历日和当天记录
 */
public class CalendarEntity {
    private String year;
    private String month;
    private String dayNum;
    private String yinDayNum;
    /**
     * Null until set, since nothing here gives any field a default.
     */
    private String record;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getYinDayNum() {
        return yinDayNum;
    }

    public void setYinDayNum(String yinDayNum) {
        this.yinDayNum = yinDayNum;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
