/*
 * Stand-in for the modified fork of android-times-square's MonthDescriptor
 * (com.squareup.timessquare) that the code calls: one month (month 0-11, year, a date in it, a
 * label) with the total of its days' work hours, which MonthView.init sums up from the cells.
 */
package com.squareup.timessquare;

import java.util.Date;

public class MonthDescriptor {
    private final int month;
    private final int year;
    private final Date date;
    private final String label;
    private int totalMonthHours;

    public MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    /** in tenths of an hour, as the cells' daily hours */
    public int getTotalMonthHours() {
        return totalMonthHours;
    }

    public void setTotalMonthHours(int totalMonthHours) {
        this.totalMonthHours = totalMonthHours;
    }
}
