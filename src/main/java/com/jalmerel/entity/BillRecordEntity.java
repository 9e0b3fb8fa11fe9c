/*
 * One bill record holding its type, the amounts bill, income and pay, the month it belongs to, a
 * date string, a name and a remark. It is Serializable with serialVersionUID fixed at 1.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class BillRecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * userId is a long while id and monthId are ints, so copying a value from userId into an int
	 * field needs a narrowing cast.
	 */
	private long userId;
	private int type;
	/**
	 * All amounts are ints; a sum over many records can pass 2147483647 and wrap unless it is
	 * added up in a long.
	 */
	private int bill;
	private int income;
	private int pay;
	private int monthId;
	private String date;
	private String realname;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBill() {
		return bill;
	}

	public void setBill(int bill) {
		this.bill = bill;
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

	public int getMonthId() {
		return monthId;
	}

	public void setMonthId(int monthId) {
		this.monthId = monthId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
