/*
 * Holds one member's identity, pay figures, project data and selection flags, and can be passed
 * both as Serializable and as Parcelable. Parceling reuses Java serialization, so every non-static
 * field goes through the parcel together, including the isChecked and isFocus flags.
 * assmebleUserInfo copies a subset of the fields into a UserInfo, and a few static ints number the
 * item kinds.
 */
package com.jalmerel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 记工表用户信息
 */
public class MembersEntity implements Serializable, Parcelable {
	
	/**
	 * Also part of the form that writeToParcel writes; changing it makes older serialized members
	 * fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private boolean isFocus = false; // 是否请假/未上班

	private long otfpayAndincome;
	private long billpayAndincome;

	private int id;
	private int userId; // 用户Id
	private int manhour; // 工时
	private int pay; // 发工资
	private int amount; // 结算金额
	private int bill; // 本工时的进账
	private int bill2; // 其他+或者-信息
	private int days;   //发薪期
	private int weekremind;  // 周提醒
	private int type; // 支出为-1 收入为1

	private String projectId;
	private String note; // 备注
	
	
	/** 手机号; */
	private String mobile;
	private String name;
	/**表示用户主页面默认的昵称, 也称为实名*/
	private String realname;
	/**表示该名字, 仅在(实名制流程)后接有一个(昵称)*/
	private String remarkname;
	/**表示用户的头像*/
	private String avatar;
	/**表示该人员在项目中的状态(在职/离职)*/
	private int status;	// 状态
	/**用户是否投保 1 未投保，2已投保*/
	private int isinsure; // isInsure
	/**项目名*/
	private String projectName; 
	/**身份证号*/
	private String idCard; 
	/**银行卡号*/
	private String cardNum; 
	
	// 管理员id
	private int managerId;
	/**区分是从那里跳转过去的, 内部记工， 还是直接点进去的 0,默认状态，点进报表, 1内部记工点过去*/
	private int isUnder; 
	/** 是否选中 */
	private boolean isChecked; 

	
	public String getRemarkname() {
		return remarkname;
	}

	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setManhour(int manhour) {
		this.manhour = manhour;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getManhour() {
		return manhour;
	}

	public int getPay() {
		return pay;
	}

	public int getId() {
		return id;
	}
	
	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
	
	public int getManagerId() {
		return managerId;
	}
	
	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getUserId() {
		return userId;
	}
	
	public String getRealname() {
		return realname;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBill() {
		return bill;
	}
	
	public int getBill2() {
		return bill2;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setBill(int bill) {
		this.bill = bill;
	}

	public void setBill2(int bill2) {
		this.bill2 = bill2;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
    public UserInfo assmebleUserInfo() {
        // Copies only mobile, avatar, realname, projectId and userId; other fields such as name
        // and remarkname are left out. userId is converted with String.valueOf, so 42 becomes
        // "42".
        UserInfo userInfo = new UserInfo(true);
        userInfo.setMobile(mobile);
        userInfo.setAvatar(avatar);
        userInfo.setRealname(realname);
        userInfo.setProjectId(projectId);
        userInfo.setUserId(String.valueOf(userId));

        return userInfo;
    }

	/**
	 * isFocus/setFocus follow JavaBean boolean naming, while the checked flag uses
	 * isChecked/setIsChecked. Both flags default to false and are serialized with the rest.
	 */
	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean focus) {
		isFocus = focus;
	}
	
	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
	public int getIsinsure() {
		return isinsure;
	}
	
	public void setIsinsure(int isinsure) {
		this.isinsure = isinsure;
	}
	
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public long getOtfpayAndincome() {
		return otfpayAndincome;
	}

	public void setOtfpayAndincome(long otfpayAndincome) {
		this.otfpayAndincome = otfpayAndincome;
	}

	public long getBillpayAndincome() {
		return billpayAndincome;
	}

	public void setBillpayAndincome(long billpayAndincome) {
		this.billpayAndincome = billpayAndincome;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * getWeekremind/setWeekremind and getWeekRemind/setWeekRemind read and write the same
	 * weekremind field, so either pair may be used.
	 */
	public int getWeekremind() {
		return weekremind;
	}

	public void setWeekremind(int weekremind) {
		this.weekremind = weekremind;
	}

	public int getWeekRemind() {
		return weekremind;
	}

	public void setWeekRemind(int weekRemind) {
		this.weekremind = weekRemind;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsUnder() {
		return isUnder;
	}

	public void setIsUnder(int isUnder) {
		this.isUnder = isUnder;
	}
	
	
	/**
	 * Static initializers run in textual order: BASE_ITEM_TYPE starts at 0, TYPE_MEMBER_ITEM takes
	 * it to 1 with ++, and TYPE_MEMBER_BOTTOM_ITEM takes it to 2. Being static, none of these are
	 * serialized.
	 */
	public static int BASE_ITEM_TYPE = 0;
	public static int TYPE_MEMBER_ITEM = ++BASE_ITEM_TYPE;
	public static int TYPE_MEMBER_BOTTOM_ITEM = ++BASE_ITEM_TYPE;

	/**
	 * Captures the counter once at class load, so it is 2, the number of item kinds numbered
	 * above. Adding a kind means adding another ++ line before this one.
	 */
	public static final int ITEM_SIZE = BASE_ITEM_TYPE;

	/**
	 * Lists of members are handed on as parcelable array extras; each member travels in its
	 * serialized form.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the whole object through Java serialization instead of field by field.
		// writeToParcel needs no update when fields are added, but every field type must be
		// Serializable.
		dest.writeSerializable(this);
	}

	public static final Creator<MembersEntity> CREATOR = new Creator<MembersEntity>() {
		@Override
		public MembersEntity createFromParcel(Parcel source) {
			// Deserializes a new copy and casts it back; the cast matches because writeToParcel
			// wrote this class.
			return (MembersEntity) source.readSerializable();
		}

		@Override
		public MembersEntity[] newArray(int size) {
			// Only sizes an empty array for typed array reads.
			return new MembersEntity[size];
		}
	};
}
