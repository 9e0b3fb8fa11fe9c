package com.jalmerel.entity;

import java.util.List;

public class WeatherEntity {
	private String date;
	private String day;
	private String dateTraditional;
	private String temperature;
	private String status;
	private String icon;
	private List<String> dayInfo;
	private List<String> nightInfo;

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setDateTraditional(String dateTraditional) {
		this.dateTraditional = dateTraditional;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDayInfo(List<String> dayInfo) {
		this.dayInfo = dayInfo;
	}

	public void setNightInfo(List<String> nightInfo) {
		this.nightInfo = nightInfo;
	}
}
