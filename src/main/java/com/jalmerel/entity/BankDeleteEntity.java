/*
 * Carries a code and a message; both can be set, but nothing here reads them back.
 */
package com.jalmerel.entity;

public class BankDeleteEntity {
	private int code;
	private String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
