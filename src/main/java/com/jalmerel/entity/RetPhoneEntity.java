/*
 * Holds a phone top-up record. parseJson fills id, type, telString, amount and price from a JSON
 * object. businessType, mTitle, province, city, carr, postcode, areacode, errNum and errMsg come
 * only from their setters, and parseJson leaves them unchanged.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import org.json.JSONObject;

public class RetPhoneEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private int amount;
	private double price;
	private int businessType;
	private String mTitle;
	private String telString;
	private String province;
	private String city;
	private String carr;
	/**
	 * postcode and areacode are ints, so leading zeros are lost: a code written "010" is stored as
	 * 10.
	 */
	private int postcode;
	private int areacode;
	/**
	 * errNum and errMsg are not touched by parseJson, and only errNum has a getter.
	 */
	private int errNum;
	private String errMsg;

	/**
	 * Fills this entity from the "phone" object of a cash log detail: type 0 is a call credit and
	 * 1 a data top-up of amount for the number in "phone".
	 */
	public RetPhoneEntity parseJson(JSONObject json) {
		setId(json.optInt("id"));
		// A missing "type" gives 0 through optInt, the same value as an actual type 0.
		setType(json.optInt("type"));
		// The number comes from the "phone" key and becomes "" when absent.
		setTelString(json.optString("phone"));
		setAmount(json.optInt("amount"));
		// The explicit default means a missing or non-numeric "price" yields 0.0 rather than NaN,
		// which optDouble returns when no default is given.
		setPrice(json.optDouble("price", 0));
		return this;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getTelString() {
		return telString;
	}

	public void setTelString(String telString) {
		this.telString = telString;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCarr() {
		return carr;
	}

	public void setCarr(String carr) {
		this.carr = carr;
	}

	public int getPostcode() {
		return postcode;
	}

	public void setPostcode(int postcode) {
		this.postcode = postcode;
	}

	public void setAreacode(int areacode) {
		this.areacode = areacode;
	}

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
