/*
 * Serializable bean that carries device and app details such as OS, version, channel, hardware,
 * carrier, location and CPU data. Every field is a String except the timestamp. Each field is set
 * and read through a plain accessor pair with no checks or conversion, so whoever fills it decides
 * the format of each value.
 */
package com.solrinex.sdk.http;

import java.io.Serializable;

public class BlackKeyEntity implements Serializable {
	/**
	 * Fixed serialVersionUID: changing it makes instances serialized with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7700933161492569519L;
	/**
	 * Defaults to "android" for every new instance; setOs replaces it.
	 */
	private String os = "android";// 操作系统
	/**
	 * Integer version kept as text, so any numeric comparison needs parsing first.
	 */
	private String versionInt;// 整型型版本号
	private String versionString;//String类型版本号
	/**
	 * Epoch milliseconds taken when the object is constructed, not when it is sent; call setDate
	 * to restamp.
	 */
	private long date = System.currentTimeMillis();//数据 时间戳
	private String channelId;// 渠道唯一标识
	private String brand;// 设备品牌
	private String sysmType;// 系统型号
	private String sysmVersion;// 系统版本
	private String imei;// 手机唯一标识
	private String imsi;// 运营商信息
	private String currentPhone;//当前手机号

	private String operators;/*运营商 */
	private String locationAddress;/* 位置地址*/
	/**
	 * Longitude and latitude are stored as strings with no range or format check.
	 */
	private String longitude;/*经度 */
	private String latitude;/*纬度 */
	private String mac;/*手机mac地址*/
	/**
	 * Display sizes are free-form text; the bean does not enforce pixel units or digits.
	 */
	private String displaySizeX;/*X方向 分辨率*/
	private String displaySizeY;/*Y方向 分辨率*/
	private String memory;/*内存*/
	/**
	 * CPU name and frequencies are plain strings; units depend on whoever sets them.
	 */
	private String cpuName;/*cpu 型号*/
	private String cpuMinOften;/*cpu 最小频率*/
	private String cpuMaxOften;/*cpu 最大频率*/
	
	
	/**
	 * @return the os
	 */
	public String getOs() {
		return os;
	}


	/**
	 * @param os the os to set
	 */
	public void setOs(String os) {
		this.os = os;
	}


	/**
	 * @return the versionInt
	 */
	public String getVersionInt() {
		return versionInt;
	}


	/**
	 * @param versionInt the versionInt to set
	 */
	public void setVersionInt(String versionInt) {
		this.versionInt = versionInt;
	}


	/**
	 * @return the versionString
	 */
	public String getVersionString() {
		return versionString;
	}


	/**
	 * @param versionString the versionString to set
	 */
	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}


	/**
	 * @return the date
	 */
	public long getDate() {
		return date;
	}


	/**
	 * @param date the date to set
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * Returns null until setChannelId has been called.
	 */
	public String getChannelId(){
		return channelId;
	};
	
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}


	public String getBrand() {
		return brand;
	}

	public String getSysmType() {
		return sysmType;
	}

	public String getSysmVersion() {
		return sysmVersion;
	}

	/**
	 * Getter casing differs from its setter (setImei); callers use the names exactly as written
	 * here.
	 */
	public String getimei() {
		return imei;
	}

	/**
	 * Paired with setIMSI using the same upper-case spelling.
	 */
	public String getIMSI() {
		return imsi;
	}

	public String getCurrentPhone() {
		return currentPhone;
	}

	public String getOperators() {
		return operators;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
	/**
	 * Getter casing differs from setMac; both spellings are part of this class's public methods.
	 */
	public String getmac() {
		return mac;
	}

	public String getDisplaySizeX() {
		return displaySizeX;
	}

	public String getDisplaySizeY() {
		return displaySizeY;
	}

	public String getMemory() {
		return memory;
	}

	public String getCpuName() {
		return cpuName;
	}

	public String getCpuMinOften() {
		return cpuMinOften;
	}

	public String getCpuMaxOften() {
		return cpuMaxOften;
	}

	
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setSysmType(String sysmType) {
		this.sysmType = sysmType;
	}
	public void setSysmVersion(String sysmVersion) {
		this.sysmVersion = sysmVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setIMSI(String imsi) {
		this.imsi = imsi;
	}

	public void setCurrentPhone(String currentPhone) {
		this.currentPhone = currentPhone;
	}
	public void setOperators(String operators) {
		this.operators = operators;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setDisplaySizeX(String displaySizeX) {
		this.displaySizeX = displaySizeX;
	}

	public void setDisplaySizeY(String displaySizeY) {
		this.displaySizeY = displaySizeY;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}
	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}

	public void setCpuMinOften(String cpuMinOften) {
		this.cpuMinOften = cpuMinOften;
	}

	public void setCpuMaxOften(String cpuMaxOften) {
		this.cpuMaxOften = cpuMaxOften;
	}


	
}
