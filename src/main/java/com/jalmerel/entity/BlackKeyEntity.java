/*
 * Gathers app and device descriptors into one Serializable object. Nine getters compute their
 * value at each call through CommonUtils or the application object: version code and name, date,
 * channel id, brand, model, OS version, IMEI and IMSI. The remaining getters return whatever their
 * setter stored. The application instance is fetched once when the object is built and is shared
 * by the computing getters.
 */
package com.jalmerel.entity;

import com.jalmerel.WorkingHoursApp;
import com.jalmerel.utils.CommonUtils;

import java.io.Serializable;

public class BlackKeyEntity implements Serializable {
	
	/**
	 * Fixed so that serialized copies stay readable after compatible class changes; altering it
	 * makes older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7700933161492569519L;

	/**
	 * Returns "android" from the field's default unless setOs replaced it.
	 */
	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	// 系统
	private String os = "android";
	// app版本号
	private String versionInt;

	/**
	 * Reads the package version code through the application context on each call and converts it
	 * with String.valueOf, so the result follows the installed package.
	 */
	public String getVersionInt() {
		return String.valueOf(CommonUtils
				.getPackageVersionCode(hoursApp.getContext()));
	}

	public void setVersionInt(String versionInt) {
		this.versionInt = versionInt;
	}

	// app版本号（String型）
	private String versionString;

	public String getVersionString() {
		return CommonUtils
				.getPackageVersionName(hoursApp.getContext());
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	// 手机 生成时间
	private long date = System.currentTimeMillis();

	/**
	 * Returns the clock at the moment of the call, not the time captured in the date field when
	 * the object was created.
	 */
	public long getDate() {
		return System.currentTimeMillis();
	}

	public void setDate(long date) {
		this.date = date;
	}

	// 渠道号
	private String channelId;

	/**
	 * Reads the channel id from the application object held in hoursApp at each call.
	 */
	public String getChannelId() {
		return hoursApp.getChannleId();
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	// 手机 品牌
	private String brand;

	public String getBrand() {
		return CommonUtils.getPhoneBrand();
	}

	// 手机 型号
	private String sysmType;

	public String getSysmType() {
		return CommonUtils.getPhoneModel();
	}

	// 手机 系统版本号
	private String sysmVersion;

	public String getSysmVersion() {
		return CommonUtils.getOsVersion(hoursApp.getContext());
	}

	// 手机 imei
	private String imei;

	public String getimei() {
		return CommonUtils.getPhoneIMEI(hoursApp.getContext());
	}

	private String imsi;

	// 手机 imsi
	public String getIMSI() {
		return CommonUtils.getPhoneIMSI(hoursApp.getContext());
	}

	/**
	 * Fetched once during construction and used by the computing getters to obtain a Context.
	 */
	private WorkingHoursApp hoursApp = WorkingHoursApp.getInst();

	// 手机号码
	private String currentPhone;

	/**
	 * From here to the end, getters return the stored field as given to its setter, and each one
	 * is null until that setter is called.
	 */
	public String getCurrentPhone() {
		return currentPhone;
	}

	// 手机 运营商
	private String operators;

	public String getOperators() {
		return operators;
	}

	// 手机 所在地址
	private String locationAddress;

	public String getLocationAddress() {
		return locationAddress;
	}
	

	// 经度
	private String longitude;

	public String getLongitude() {
		return longitude;
	}

	// 纬度
	private String latitude;

	public String getLatitude() {
		return latitude;
	}
	

	// 手机 MAC地址
	private String mac;

	public String getmac() {
		return mac;
	}
	
	

	// 手机 displaySizeX

	private String displaySizeX;

	public String getDisplaySizeX() {
		return displaySizeX;
	}

	// 手机 displaySizeY
	private String displaySizeY;

	public String getDisplaySizeY() {
		return displaySizeY;
	}

	// 手机 内存
	private String memory;

	public String getMemory() {
		return memory;
	}

	// 手机 cpu型号
	private String cpuName;

	public String getCpuName() {
		return cpuName;
	}

	// 手机 cpu最低频率
	private String cpuMinOften;

	public String getCpuMinOften() {
		return cpuMinOften;
	}

	// 手机 cpu最高频率
	private String cpuMaxOften;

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
