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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDateTraditional() {
		return dateTraditional;
	}

	public void setDateTraditional(String dateTraditional) {
		this.dateTraditional = dateTraditional;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<String> getDayInfo() {
		return dayInfo;
	}

	public void setDayInfo(List<String> dayInfo) {
		this.dayInfo = dayInfo;
	}

	public List<String> getNightInfo() {
		return nightInfo;
	}

	public void setNightInfo(List<String> nightInfo) {
		this.nightInfo = nightInfo;
	}
}
