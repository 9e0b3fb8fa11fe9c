/*
 * Holds one withdrawal record with its amount, order id, card, status and times. parseJson fills
 * this instance from a response holding two nested objects. detail supplies the id, order id,
 * amount and remark, and withdraw supplies the name, times, status, card and avatar. idcard,
 * bankType, userId and mobile are set only through their setters.
 */
package com.jalmerel.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawEntity implements Serializable {
	private static final long serialVersionUID = -1469614848862148817L;
	/**
	 * Stored as an int, so optInt drops any fractional part of the server value; 12.5 becomes 12.
	 */
	private int amount;
	private int id;
	private String createTime;
	private int status;
	private int bankType;
	private int userId;
	private String idcard;
	private String card;
	private String realname;
	private String orderId;
	private String mobile;
	private String avatar;
	private String finishTime;
	private String remark;
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setBankType(int bankType) {
		this.bankType = bankType;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getAmount() {
		return amount;
	}
	public int getId() {
		return id;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getStatus() {
		return status;
	}
	public int getBankType() {
		return bankType;
	}
	public int getUserId() {
		return userId;
	}
	public String getIdcard() {
		return idcard;
	}
	public String getCard() {
		return card;
	}
	public String getRealname() {
		return realname;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getMobile() {
		return mobile;
	}
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Joins three fields with no separators, so amount 500, id 7 and a null card print as
	 * amount:500id:7card:null.
	 */
	@Override
	public String toString() {
		return "amount:"+amount+"id:"+id+"card:"+card;
	};

	/**
	 * Both detail and withdraw must be present: optJSONObject returns null for a missing key, and
	 * the next opt call on it then throws NullPointerException. Values are written into this
	 * instance, which is also the object returned.
	 */
	public WithdrawEntity parseJson(JSONObject jsonObject){
		WithdrawEntity entity = this;
		JSONObject detail = jsonObject.optJSONObject("detail");

		entity.setId(detail.optInt("id"));
		entity.setOrderId(detail.optString("orderId"));
		entity.setAmount(detail.optInt("amount"));
		entity.setRemark(detail.optString("remark"));
		
		JSONObject withdraw = jsonObject.optJSONObject("withdraw");
		entity.setRealname(withdraw.optString("bankName"));
		entity.setCreateTime(withdraw.optString("createTime"));
		entity.setFinishTime(withdraw.optString("finishTime"));
		entity.setStatus(withdraw.optInt("status"));
		entity.setCard(withdraw.optString("card"));
		entity.setAvatar(withdraw.optString("avatar"));
		return entity;
	}
}
