/*
 * Holds a weekremind number, a mobile and a realname, all fixed by the constructor. There are
 * getters but no setters, so the values can't change afterwards.
 */
package com.jalmerel.entity;

public class GridUser {
	private int weekremind;
	private String mobile;
	private String realname;

	public GridUser(int weekremind, String mobile, String realname) {
		this.weekremind = weekremind;
		this.mobile = mobile;
		this.realname = realname;
	}

	public int getWeekremind() {
		return weekremind;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRealname() {
		return realname;
	}
}
