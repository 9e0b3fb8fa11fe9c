/*
 * Holds one sign-in record: ids for itself, the user and the project; type and face codes; name,
 * avatar, label and remark; the sign date, time and address; an add time; and lat and lng
 * coordinates. It is Serializable. id, addTime, lat and lng have setters only.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class SignHistoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	private int projectId;
	private int type;
	/**
	 * face is an int code, and this class puts no bounds on it.
	 */
	private int face;
	private String name;
	private String avatar;
	private String label;
	private String remark;
	/**
	 * signDate and signTime are separate strings, and nothing here joins or checks them.
	 */
	private String signDate;
	private String signTime;
	/**
	 * signAddress is free text stored as given, with no link to lat or lng.
	 */
	private String signAddress;
	private String addTime;
	/**
	 * lat and lng are 0.0 until set, so an unset record holds the point 0,0 rather than no value.
	 */
	private double lat;
	private double lng;

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFace() {
		return face;
	}

	public void setFace(int face) {
		this.face = face;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getSignAddress() {
		return signAddress;
	}

	public void setSignAddress(String signAddress) {
		this.signAddress = signAddress;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
