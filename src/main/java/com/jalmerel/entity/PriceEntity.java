/*
 * Holds one price entry of a product, as kept in ProductEntity's child list: two ids, an amount
 * and a price, a validity number with its name, and three times kept as strings. There are only
 * setters, and none of them checks or converts its value.
 */
package com.jalmerel.entity;

public class PriceEntity {
	private int id;
	private int insProductId;
	/**
	 * These are doubles, so decimal amounts such as 0.1 are stored as binary approximations.
	 */
	private double amount;
	private double price;
	private int validityData;
	private String validityName;
	private String createTime;
	private String beginTime;
	private String endTime;

	public void setId(int id) {
		this.id = id;
	}

	public void setInsProductId(int insProductId) {
		this.insProductId = insProductId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setValidityData(int validityData) {
		this.validityData = validityData;
	}

	public void setValidityName(String validityName) {
		this.validityName = validityName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
