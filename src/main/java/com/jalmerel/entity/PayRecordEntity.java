/*
 * Holds one social security payment record, filled either by parseJson from a JSON object or field
 * by field through setters. parseJson writes ten fields. totailPrice, paymentDate, profession,
 * price and members are set only through their setters, and parseJson leaves whatever they held.
 * totailPrice, paymentDate, profession and members have no getters.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class PayRecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int status;
	/**
	 * amount comes from "payprice" through optInt, so a number such as 12.5 is cut to 12 and a
	 * missing key gives 0.
	 */
	private int amount;
	private int accountType;
	/**
	 * fiveIn is read from the "type" key, not from a key of its own name.
	 */
	private int fiveIn;
	private int totailPrice;
	private String name;
	private String idCard;
	/**
	 * address is read from the "city" key.
	 */
	private String address;
	private String date;
	private String createTime;
	private String paymentDate;
	private String profession;
	private String price;
	private List<MembersEntity> members;

	/**
	 * Fills this entity from the "socialsecurity" object of a cash log detail, with the keys of
	 * the social security detail.
	 */
	public PayRecordEntity parseJson(JSONObject json) {
		// The opt readers don't throw on missing keys: absent int keys give 0 and absent string
		// keys give "". For example, {"id":7} leaves name as "", status as 0 and date as "". The
		// method returns this so calls can be chained.
		setId(json.optInt("id"));
		setDate(json.optString("time"));
		setAmount(json.optInt("payprice"));
		setCreateTime(json.optString("createTime"));
		setStatus(json.optInt("status"));
		setName(json.optString("name"));
		setAccountType(json.optInt("accountType"));
		setIdCard(json.optString("idcard"));
		setFiveIn(json.optInt("type"));
		setAddress(json.optString("city"));
		return this;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getFiveIn() {
		return fiveIn;
	}

	public void setFiveIn(int fiveIn) {
		this.fiveIn = fiveIn;
	}

	public void setTotailPrice(int totailPrice) {
		this.totailPrice = totailPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMembers(List<MembersEntity> members) {
		this.members = members;
	}
}
