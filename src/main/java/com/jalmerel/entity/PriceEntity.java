package com.jalmerel.entity;

public class PriceEntity {
	private int id;
	private int insProductId;
	private double amount;
	private double price;
	private int validityData;
	private String validityName;
	private String createTime;
	private String beginTime;
	private String endTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInsProductId() {
		return insProductId;
	}

	public void setInsProductId(int insProductId) {
		this.insProductId = insProductId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getValidityData() {
		return validityData;
	}

	public void setValidityData(int validityData) {
		this.validityData = validityData;
	}

	public String getValidityName() {
		return validityName;
	}

	public void setValidityName(String validityName) {
		this.validityName = validityName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
