/*
 * Result of checking a bank card: a primitive boolean code, false until set, and the bank name.
 */
package com.jalmerel.entity;

public class BankCardCheckEntity {
	private boolean code;
	private String bankName;

	public boolean getCode() {
		return code;
	}

	public void setCode(boolean code) {
		this.code = code;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
