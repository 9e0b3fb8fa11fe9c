package com.jalmerel.view.calendar;

/**
 * Told of the calendar's selected date; months are 0-based.
 */
public interface OnCalendarClickListener {
    /** A date was selected, by a tap or by paging to another month. */
    void onClickDate(int year, int month, int day);

    /** The calendar was paged to another month; the date is the one selected there. */
    void onPageChange(int year, int month, int day);
}
