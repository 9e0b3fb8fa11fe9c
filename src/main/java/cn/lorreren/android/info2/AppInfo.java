/*
 * Holds app and device identity values filled in through setters and flattens them into one
 * "^^"-separated record via toString, always in the same field order. The static version and
 * platform lead every record. String fields start as empty strings and pass through
 * StringUtil2.sanitize, both in the getters and when written into the record. Numeric and boolean
 * fields are appended as Java prints them.
 */
package cn.lorreren.android.info2;

import cn.lorreren.android.util.StringUtil2;

public final class AppInfo {
	/**
	 * Static and mutable, so changing it alters the first field of every AppInfo record built
	 * afterwards.
	 */
	public static String version="2.0.9";
	public static String platform = "Android";
	private String appKey = "";
	private long startTime;
	private String imei = "";
	private boolean root;
	private long installTime;
	private long runTime;
	private long uptime;
	private String simSerial = "";
	private String imsi="";
	private String macAddress = "";
	private String channel = "";
	private String ipAddress="";

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}	

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final void setRoot(boolean root) {
		this.root = root;
	}

	public final void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final void setRunTime(long runTime) {
		this.runTime = runTime;
	}


	public final void setSimSerial(String simSerial) {
		this.simSerial = simSerial;
	}

	public final void setUptime(long uptime) {
		this.uptime = uptime;
	}

	
	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	public final void setIpAddress(String ipaddr) {
		this.ipAddress = ipaddr;
	}
	public final boolean isRoot() {
		return root;
	}
	public final String getImei() {
		return StringUtil2.sanitize(this.imei);
	}
	public final String getMacAddress() {
		return StringUtil2.sanitize(this.macAddress);
	}
	
	public final String getIpAddress() {
		return StringUtil2.sanitize(this.ipAddress);
	}
	
	@Override
	public final String toString() { 
		// The append order is the record layout: 14 fields from version to ipAddress, with no
		// separator after the last one. A reader splitting on "^^" depends on this order, and a
		// value that itself contains "^^" would shift every later field.
		StringBuilder builder= new StringBuilder();
		builder.append(version).append("^^");
		builder.append(platform ).append("^^");
		builder.append(StringUtil2.sanitize(this.appKey) ).append("^^");
		// Longs and the boolean go in without sanitizing; for example, a root of true appends the
		// text "true".
		builder.append(this.startTime).append("^^");
		builder.append(StringUtil2.sanitize(this.imei)).append("^^");
		builder.append(this.root).append("^^");
		builder.append(this.installTime).append("^^");
		builder.append(this.runTime).append("^^");
		builder.append(this.uptime).append("^^");
		builder.append(StringUtil2.sanitize(this.simSerial)).append("^^");
		builder.append(StringUtil2.sanitize(this.imsi)).append("^^");
		builder.append(StringUtil2.sanitize(this.macAddress)).append("^^");	
		builder.append(StringUtil2.sanitize(this.channel)).append("^^");
		builder.append(StringUtil2.sanitize(this.ipAddress));
		return builder.toString();
		
	}

}
