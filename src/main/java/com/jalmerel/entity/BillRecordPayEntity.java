/*
 * Income and pay for one date, with the date kept as text and both amounts as ints, each field
 * having a getter and a setter.
 */
package com.jalmerel.entity;

public class BillRecordPayEntity {
	private String date;
	private int income;
	private int pay;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}
}
