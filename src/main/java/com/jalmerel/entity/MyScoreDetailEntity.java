/*
 * Holds one score entry: a date string, a remark and an integral amount, plus a showTitle flag.
 */
package com.jalmerel.entity;

public class MyScoreDetailEntity {
	private String date;
	private String remark;
	private int integral;
	/**
	 * showTitle is false by default and changes only through setShowTitle; nothing here derives it
	 * from date.
	 */
	private boolean showTitle;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
}
