/*
 * Holds one user's sign count: userId, realname, avatar and count, behind plain accessors.
 * SignCountEntity keeps lists of these, one list per titled section.
 */
package com.jalmerel.entity;

public class SignCount {
	private long userId;
	private String realname;
	private String avatar;
	/**
	 * count is an int set by the caller, and nothing here updates or limits it.
	 */
	private int count;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
