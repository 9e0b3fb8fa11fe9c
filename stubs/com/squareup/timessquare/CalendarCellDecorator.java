/*
 * Stand-in for the modified fork of android-times-square's CalendarCellDecorator
 * (com.squareup.timessquare) that the code calls; the served 1.6.5 differs from it. Restyles a
 * day cell after MonthView has filled it.
 */
package com.squareup.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
