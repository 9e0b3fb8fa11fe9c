/*
 * A name and an avatar together with two flags, sign and state.
 */
package com.jalmerel.entity;

public class BuilderContract {
	private String name;
	private String avatar;
	/**
	 * Both flags are boxed Booleans, so each can be null as well as true or false; unboxing a null
	 * one, as in if (getSign()), throws NullPointerException.
	 */
	private Boolean sign;
	private Boolean state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Boolean getSign() {
		return sign;
	}

	public void setSign(Boolean sign) {
		this.sign = sign;
	}

	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}
}
