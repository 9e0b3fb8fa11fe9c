/*
 * One deposit record with an amount, status, type, bank type, order id and two time strings.
 * parseJson fills most fields in place from a JSON object, while icon and bankUrl are set only
 * through their setters and so keep any earlier value. It is Serializable with serialVersionUID 1.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import org.json.JSONObject;

public class DepositEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	private int amount;
	private int status;
	private int type;
	private int bankType;
	private String orderId;
	private String createTime;
	private String retTime;
	private String icon;
	private String bankUrl;

	/**
	 * Fills this entity from the "deposit" object of a cash log detail and returns it.
	 */
	public DepositEntity parseJson(JSONObject json) {
		// optInt and optString do not throw for a missing key: an absent int reads as 0 and an
		// absent string as empty, so a partial object still parses; for example, {"amount":500}
		// sets amount to 500 and leaves the other ints at 0.
		setId(json.optInt("id"));
		setUserId(json.optInt("userId"));
		setAmount(json.optInt("amount"));
		setStatus(json.optInt("status"));
		setType(json.optInt("type"));
		setBankType(json.optInt("bankType"));
		setOrderId(json.optString("orderId"));
		setCreateTime(json.optString("createTime"));
		setRetTime(json.optString("retTime"));
		// Returns this so calls can chain, as in new DepositEntity().parseJson(obj); a null json
		// throws NullPointerException at the first opt call.
		return this;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBankType() {
		return bankType;
	}

	public void setBankType(int bankType) {
		this.bankType = bankType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRetTime() {
		return retTime;
	}

	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBankUrl(String bankUrl) {
		this.bankUrl = bankUrl;
	}
}
