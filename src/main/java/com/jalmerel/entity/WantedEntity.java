/*
 * Holds one job-seeking post: its id, title, status, wage, work type, location, contact data and
 * three yes/no benefit flags. parseJson fills the fields from a server JSON object and returns the
 * same instance, while isChecked is local selection state that parsing leaves alone. The class is
 * Serializable with a fixed serialVersionUID, and every field, including isChecked, is written out
 * when an instance is serialized.
 */
package com.jalmerel.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class WantedEntity implements Serializable{


	/**
	 * id (求职id)
	 */
	private int id;
	/**
	 * title (求职标题)
	 */
    private String title;
    /**
     * status (求职状态)
     */
    private int status;
    /**
     * isBZ (是否提供膳食)
     */
    private boolean isBZ;;
    /**
     * isBC (是否提供住宿)
     */
    private boolean isBC;
    /**
     * isYWX (是否有无纠纷险)
     */
    private boolean isYWX; 
    /**
     * Wage (用户设置的工资)
     */
    private String Wage;
    /**
     * Address (地址)
     */
    private String address;
    /**
     * pushTime (发布时间)
     */
    private String pushTime;
    /**
     * Occupation (职业)
     */
    private String Occupation;
    /**
     * invalidTime (失效时间)
     */
    private String invalidTime;
    /**
     * examineTime(审核时间)
     */
    private String examineTime;
    
    /**
     * 天/时间 月/月薪
     */
    private String label;
    /**
     * 收藏状态
     */
    private boolean isFavorite;
    /**
     * 地址id
     */
    private String areaId;
    /**
     * 工种
     */
    private int workType;
    
    /**
     * 备注
     */
    private String workInfo;
    
    /**
     * 电话
     */
    private String phoneNum;
    
    /**
     * 详细地址
     */
    private String addressDetail;
	/**
	 * Filled from the JSON key contacts.
	 */
	private String contact;
    /**
     * Second address line, read from the address2 key; it sits beside addressDetail, which comes
     * from the address key.
     */
    private String addressDetail2;
    /**
     * Number of people, read from the peoples key; it is 0 when the key is absent.
     */
    private int peopleNum;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isBZ() {
		return isBZ;
	}
	public void setBZ(boolean isBZ) {
		this.isBZ = isBZ;
	}
	public boolean isBC() {
		return isBC;
	}
	public void setBC(boolean isBC) {
		this.isBC = isBC;
	}
	public boolean isYWX() {
		return isYWX;
	}
	public void setYWX(boolean isYWX) {
		this.isYWX = isYWX;
	}
	public String getWage() {
		return Wage;
	}
	public void setWage(String wage) {
		Wage = wage;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPushTime() {
		return pushTime;
	}
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
	public String getOccupation() {
		return Occupation;
	}
	public void setOccupation(String occupation) {
		Occupation = occupation;
	}
	public String getInvalidTime() {
		return invalidTime;
	}
	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	public String getExamineTime() {
		return examineTime;
	}
	public void setExamineTime(String lastTime) {
		this.examineTime = lastTime;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public boolean isFavorite() {
		return isFavorite;
	}
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getWorkInfo() {
		return workInfo;
	}
	public void setWorkInfo(String workInfo) {
		this.workInfo = workInfo;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getAddressDetail() {
		return addressDetail;
	}
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	public String getAddressDetail2() {
		return addressDetail2;
	}
	public void setAddressDetail2(String addressDetail2) {
		this.addressDetail2 = addressDetail2;
	}
	public int getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}
	public int getWorkType() {
		return workType;
	}
	public void setWorkType(int workType) {
		this.workType = workType;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * A selection flag that parseJson never touches. It starts false and is serialized with the
	 * other fields, so a deserialized copy keeps its checked state.
	 */
	private boolean isChecked = false;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Overwrites this instance's fields in place and returns this, so new
	 * WantedEntity().parseJson(obj) works as a one-line factory. A missing key gives an empty
	 * string, 0 or false, and a null object throws NullPointerException on the first call.
	 */
	public WantedEntity parseJson(JSONObject jObj){
		setId(jObj.optInt("id"));
		setTitle(jObj.optString("title"));
		setInvalidTime(jObj.optString("invalidTime"));
		// The server's createTime is stored as the push time, and worktypeTitle below becomes the
		// occupation.
		setPushTime(jObj.optString("createTime"));
		setStatus(jObj.optInt("status"));
		setOccupation(jObj.optString("worktypeTitle"));
		setExamineTime(jObj.optString("examineTime"));
		setLabel(jObj.optString("label"));
		// The favorites key feeds isFavorite; optBoolean also accepts the strings true and false,
		// and any other value reads as false.
		setFavorite(jObj.optBoolean("favorites"));
		
		setWage(jObj.optString("wages"));
		setAreaId(jObj.optString("areaId"));
		setWorkInfo(jObj.optString("workinfo"));
		// Location is split across three keys: areaName gives the short address, address gives
		// addressDetail and address2 gives addressDetail2.
		setAddress(jObj.optString("areaName"));
		setAddressDetail(jObj.optString("address"));
		setAddressDetail2(jObj.optString("address2"));
		setPeopleNum(jObj.optInt("peoples"));
		setPhoneNum(jObj.optString("mobile"));
		setWorkType(jObj.optInt("worktype"));
		setContact(jObj.optString("contacts"));
		return this;
	}
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2145794893989476946L;
}
