/*
 * Public mutable holder for device hardware, build and runtime properties, written field by field
 * by other code. toString flattens it into one "^^"-separated record of 27 fields. The wifi scan
 * list is embedded as a JSON array string inside that record, with any "^^" in it rewritten so it
 * cannot break the split.
 */
package cn.lorreren.android.info2;

import org.json.JSONArray;

import cn.lorreren.android.util.StringUtil2;

/**
 * 设备属性
 * 
 */
public final class DeviceInfo {
	
	public int sdkVersion;
	public String deviceName = "";
	public String deviceModel = "";
	public String deviceBoard = "";
	public String product = "";
	public String deviceManufacturer = "";
	public String deviceHardware = "";
	public String host = "";
	public String buildId = "";
	public String buildTags = "";
	public String buildType = "";
	public String buildUser = "";
	public String kernelVersion = "";
	
	public long collectTime;
	public long createTime;
	public long updateTime;
	public String cpuArch = "";
	public String romVersion = "";
	public String screenResolution = "";
	/**
	 * Null means no wifi data. wifiListToString then returns null, and StringBuilder.append writes
	 * a null String as the text "null" in that slot.
	 */
	public WifiInfo[] wifiList = null;
	public String screenDensity = "";
	public String batteryLevel = "";
	public String memoryAvailable = "";
	public String memoryTotal = "";
	public String networkOperator = "";
	public String timeZone = "";
	public int gateway;

	/**
	 * @return wifi列表的JSON字符串，分隔符"^^"替换为"--"
	 */
	private String wifiListToString() {
		if (wifiList != null) {
			// Each WifiInfo becomes one JSONObject, and an entry whose toJson failed is stored as
			// null. The replaceAll pattern escapes the carets because ^ is a regex anchor; for
			// example, an SSID of a^^b ends up as a--b inside the JSON text.
			JSONArray jarray =new JSONArray();
			for (int i = 0; i < wifiList.length; i++) {
				jarray.put(wifiList[i].toJson());
			}
			return jarray.toString().replaceAll("\\^\\^", "--");
		} else {
			return null;
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder builder= new StringBuilder();
		// The append order is the record layout. The gateway int and the three timestamps sit
		// between kernelVersion and cpuArch, the wifi JSON is field 21, and timeZone is last with
		// no trailing separator.
		builder.append(sdkVersion).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceName)).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceModel) ).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceBoard)).append("^^");
		builder.append(StringUtil2.sanitize(this.product)).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceManufacturer)).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceHardware)).append("^^");
		builder.append(StringUtil2.sanitize(this.host)).append("^^");
		builder.append(StringUtil2.sanitize(this.buildId)).append("^^");
		builder.append(StringUtil2.sanitize(this.buildTags)).append("^^");
		builder.append(StringUtil2.sanitize(this.buildType)).append("^^");
		builder.append(StringUtil2.sanitize(this.buildUser)).append("^^");
		builder.append(StringUtil2.sanitize(this.kernelVersion)).append("^^");
		builder.append(this.gateway).append("^^");
		builder.append(this.createTime).append("^^");
		builder.append(this.updateTime).append("^^");
		builder.append(this.collectTime).append("^^");
		builder.append(StringUtil2.sanitize(this.cpuArch)).append("^^");
		builder.append(StringUtil2.sanitize(this.romVersion)).append("^^");
		builder.append(StringUtil2.sanitize(this.screenResolution)).append("^^");
		builder.append(wifiListToString()).append("^^");
		builder.append(StringUtil2.sanitize(this.screenDensity)).append("^^");
		builder.append(StringUtil2.sanitize(this.batteryLevel)).append("^^");
		builder.append(StringUtil2.sanitize(this.memoryAvailable)).append("^^");
		builder.append(StringUtil2.sanitize(this.memoryTotal)).append("^^");
		builder.append(StringUtil2.sanitize(this.networkOperator)).append("^^");
		builder.append(StringUtil2.sanitize(this.timeZone));
		return builder.toString();
		
	}
	
}
