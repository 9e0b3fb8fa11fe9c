/*
 * Stand-in for the modified fork of android-times-square's MonthCellDescriptor
 * (com.squareup.timessquare) that the code calls: one day of a month grid with its state and the
 * work hours recorded for it (in tenths of an hour; negative when there is no entry), which
 * setSubText(int) replaces.
 */
package com.squareup.timessquare;

import java.util.Date;

public class MonthCellDescriptor {
    /** Ranges are not drawn here; the callers pass NONE. */
    public enum RangeState {
        NONE
    }

    private final Date date;
    private final int value;
    private final boolean isCurrentMonth;
    private final boolean isSelectable;
    private final boolean isToday;
    private boolean isSelected;
    private int dailyHours;
    private String dailyDateString;

    /** highlighted and rangeState are taken for the call's sake: this grid draws neither */
    public MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
            boolean today, boolean highlighted, int value, RangeState rangeState, int dailyHours) {
        this.date = date;
        this.isCurrentMonth = currentMonth;
        this.isSelectable = selectable;
        this.isSelected = selected;
        this.isToday = today;
        this.value = value;
        this.dailyHours = dailyHours;
    }

    public Date getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDailyHours() {
        return dailyHours;
    }

    /** sets the day's hours, in tenths of an hour */
    public void setSubText(int dailyHours) {
        this.dailyHours = dailyHours;
    }

    /** the date string of the day's entry, kept with the cell */
    public void setDailyDateString(String dailyDateString) {
        this.dailyDateString = dailyDateString;
    }
}
