/*
 * Pairs a number of hours with a date string, which getCalendar parses with the yyyyMMdd pattern.
 */
package com.jalmerel.entity;

import com.solrinex.utils.TimeUtils;

import java.io.Serializable;
import java.util.Calendar;

public class WorkHourEntity implements Serializable{

	private int manhour;
	private String date;

	public WorkHourEntity() {
		super();
	}

	public WorkHourEntity(int manhour, String date) {
		super();
		this.manhour = manhour;
		this.date = date;
	}

	public void setManhour(int manhour) {
		this.manhour = manhour;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getManhour() {
		return manhour;
	}


	public String getDate() {
		return date;
	}


	
	/**
	 * Builds a new Calendar on each call from TimeUtils.getTime with the yyyyMMdd pattern, so
	 * changing the result never alters this entity.
	 */
	public Calendar getCalendar(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(TimeUtils.getTime(date, "yyyyMMdd"));
		return c;
	}
	

}
