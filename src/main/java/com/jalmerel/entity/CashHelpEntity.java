/*
 * One entry holding a user name, an avatar and an int denomination, which reads 0 until it is set.
 */
package com.jalmerel.entity;

public class CashHelpEntity {
	private String userName;
	private String avatar;
	private int denomination;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getDenomination() {
		return denomination;
	}

	public void setDenomination(int denomination) {
		this.denomination = denomination;
	}
}
