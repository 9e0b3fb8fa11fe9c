/*
 * Carries the parameters of one order and derives several of them when they were not set directly.
 * getTargetIds, getAmounts, getProjectIds and getOrderTitle each return the explicitly set string
 * when it is non-empty. Otherwise the first three build a value from the member list, and
 * getOrderTitle builds one from the type. The object is Serializable, so the member list travels
 * with it.
 */
package com.jalmerel.entity;

import android.text.TextUtils;

import com.jalmerel.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单
 */
public class CreatOrderEntity implements Serializable {
	/**
	 * type 2转账 3充值 7手机充值 9社保缴纳
	 */
	private int userId;
	/**
	 * Only codes 2, 3, 7 and 9 get a fallback title in getOrderTitle; the codes are listed in the
	 * comment above userId.
	 */
	private int type;
	private int payType;
	private int amount;
	private int applyId;
	private int assId;
	private String remark;
	private int coupon;
	private String targetIds;
	private String amounts;
	private String projectIds;
	private int mobilAmount; // 充值哪一个手机，要充值的金钱
	private String mobileType ; //充值哪家手机的，比如移动，联通...
	private String mobile; //电话号码
	private String userName;
	private String orderTitle;
	private List<MembersEntity> member;

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -3288754861858926645L;

	public int getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	public int getPayType() {
		return payType;
	}

	public int getAmount(){
		return amount;
	}
	public int getApplyId(){
		return applyId;
	}

	public String getRemark() {
		return remark;
	}

	public String getTargetIds() {
		// TextUtils.isEmpty treats both null and "" as unset, so an empty string set here still
		// falls through to the member list.
		if(!TextUtils.isEmpty(targetIds)){
			return targetIds;
		}
		if (getMember()==null) {
			return null;
		}
		// Joins each member's user id with "_" and no trailing separator. User ids 5, 8 and 13
		// give "5_8_13", and an empty list gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getMember().size(); i++) {
			sb.append(getMember().get(i).getUserId());
			if (i!=getMember().size()-1) {
				sb.append("_");
			}
		}
		return sb.toString();
	}

	public String getAmounts() {
		if(!TextUtils.isEmpty(amounts)){
			return amounts;
		}
		if (getMember()==null) {
			return null;
		}
		// Same joining as getTargetIds but over each member's bill; bills 100 and 250 give
		// "100_250".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getMember().size(); i++) {
			sb.append(getMember().get(i).getBill());
			if (i!=getMember().size()-1) {
				sb.append("_");
			}
		}
		return sb.toString();
	}

	public String getProjectIds() {
		if(!TextUtils.isEmpty(projectIds)){
			return projectIds;
		}
		if (getMember()==null) {
			return null;
		}
		// Uses only the first member's project id; an empty member list makes get(0) throw
		// IndexOutOfBoundsException.
		return  getMember().get(0).getProjectId();
	}

	public List<MembersEntity> getMember() {
		return member;
	}

	public String getOrderTitle() {
		if (!TextUtils.isEmpty(orderTitle)){
			return orderTitle;
		}
		// Logs the type on every call that reaches this fallback.
		LogUtil.i("CreatOrderEntity", "getType():" + getType());
		if (getType() == 3) {
			return "充值";
		}else if( getType() == 2){
			return "转账";
		}else if( getType() == 7){
			return "手机充值";
		}else if( getType() == 9){
			return "社保缴纳";
		}
		// Any other type returns the stored orderTitle, which is null or "" at this point.
		return orderTitle;
	}

	public int getAssId() {
		return assId;
	}


	public String getMobile() {
		return mobile;
	}
	public String getMobileType() {
		return mobileType;
	}
	public String getUserName() {
		return userName;
	}

	public int getMobilAmount() {
		return mobilAmount;
	}
	
	public void setMobilAmount(int mobilAmount) {
		this.mobilAmount = mobilAmount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setAssId(int assId) {
		this.assId = assId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


	public void setType(int type) {
		this.type = type;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTargetIds(String targetIds) {
		this.targetIds = targetIds;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}
	public void setProjectIds(String projectIds) {
		this.projectIds = projectIds;
	}
	public void setMember(List<MembersEntity> member) {
		this.member = member;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public int getCoupon() {
		return coupon;
	}
	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}
}
