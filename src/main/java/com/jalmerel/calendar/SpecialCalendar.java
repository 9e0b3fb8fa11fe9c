/*
 * Month arithmetic for a calendar grid: a leap-year test, the day count of a month and the weekday
 * its first day falls on.
 */
package com.jalmerel.calendar;

import java.util.Calendar;

public class SpecialCalendar {

	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	
	public boolean isLeapYear(int year) {

		// Century years are leap only when divisible by 400, so 1900 is not and 2000 is.
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * A month outside 1 to 12 matches no case and returns the count left by the previous call.
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}

		}
		return daysOfMonth;
	}
	
	
	public int getWeekdayOfMonth(int years, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(years, month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so the result is 0 for Sunday through 6 for
		// Saturday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}
	
	


}
