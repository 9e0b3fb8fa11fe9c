/*
 * One day's bill figures: a date string and two int amounts, where bill2 can be set but has no
 * getter.
 */
package com.jalmerel.entity;

public class BillDailyEntity {
	private String date;
	private int bill;
	private int bill2;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getBill() {
		return bill;
	}

	public void setBill(int bill) {
		this.bill = bill;
	}

	public void setBill2(int bill2) {
		this.bill2 = bill2;
	}
}
