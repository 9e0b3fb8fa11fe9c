/*
 * Collects telephony and SIM values through setters and emits them via toString as an 18-field
 * "^^"-separated record. The cell tower list is embedded in that record as a JSON array built from
 * each BaseStationInfo. String fields default to empty strings and go through
 * StringUtil2.sanitize, both in the getters and in the record. Only some fields have getters, so
 * the record is the only output for the others.
 */
package cn.lorreren.android.info2;

import org.json.JSONArray;

import cn.lorreren.android.util.StringUtil2;

public final class PhoneInfo {
	public static final String[] NETWORK_TYPE_NAMES = new String[] {
	      "UNKNOWN",
	      "GPRS",
	      "EDGE",
	      "UMTS",
	      "CDMA",
	      "EVDO_0",
	      "EVDO_A",
	      "1xRTT",
	      "HSDPA",
	      "HSUPA",
	      "HSPA",
	      "IDEN",
	      "EVDO_B",
	      "LTE",
	      "EHRPD",
	      "HSPAP",
	      "GSM",
	      "TD_SCDMA",
	      "IWLAN"
	    };
	// 网络运营商 (MCC+MNC)
	private String networkOperator = "";
	// 运营商名称
	private String networkOperatorName = "";
	// 用户身份ID
	private String subscriberId="";
	
	/**
	 * Kept separate from subscriberId: both have their own setters and are written as separate
	 * record fields, the 10th and the 15th.
	 */
	private String imsi = "";
	/** SIM的国家代码 */
	private String simCountryIso = "";
	/** 电话类型 */
	private int phoneType;
	/** 网络国家代码 */
	private String networkCountryIso = "";
	/** SIM卡序列号 */
	private String iccid = "";
	/** mobile data 状态 */
	private String dataState = "";
	/** mobile data 活动情况 */
	private String dataActivity = "";
	/** Device software version */
	private String deviceSoftwareVersion = "";
	/** 设备电话号码 */
	private String phoneNumber = "";
	/** 语音信箱号码 */
	private String voiceMailNumber = "";
	/** 设备当前使用的网络类型名称 */
	private String networkTypeName = "";
	/** 当前电话号码 */
	private String lineNumber = "";
	/**
	 * SIM卡状态
	 */
	private String simState = "";
	
	/**
	 * Preformatted string, written as the last record field.
	 */
	private String cellLocation = "";
	
	/**
	 * 基站列表
	 */
	private BaseStationInfo[] cells = null;

	/**
	 * Returns null when no cell list was set. Otherwise it returns one JSONObject per cell in
	 * array order, with null for any cell whose toJson failed.
	 */
	private JSONArray cellsToJson() {
		if (cells != null) {
			JSONArray jarray = new JSONArray();
			for (int i = 0; i < cells.length; i++) {
				jarray.put(cells[i].toJson());
			}
			return jarray;
		}
		return null;
	}

	/**
	 * @param cells
	 */
	public final void setCells(BaseStationInfo[] cells) {
		// Stores the caller's array reference itself, so later changes to that array show up in
		// the next toString.
		this.cells = cells;
	}

	public final void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}

	/**
	 * @param imsi
	 */
	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setIccid(String iccid) {
		this.iccid = iccid;
	}
	
	public final void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
	}

	public final void setNetworkOperatorName(String networkOperatorName) {
		this.networkOperatorName = networkOperatorName;
	}

	public final void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}


	public final String getImsi() {
		// The raw value stays stored, and the same sanitize call runs again when toString writes
		// the record.
		return StringUtil2.sanitize(this.imsi);
	}

	public final void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public final String getIccid() {
		return StringUtil2.sanitize(this.iccid);
	}
	
	public final void setDataState(String dataState) {
		this.dataState = dataState;
	}

	public final String getDeviceSoftwareVersion() {
		return StringUtil2.sanitize(this.deviceSoftwareVersion);
	}

	public final void setDataActivity(String dataActivity) {
		this.dataActivity = dataActivity;
	}	

	public final String getPhoneNumber() {
		return StringUtil2.sanitize(this.phoneNumber);
	}
	
	public final void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
		this.deviceSoftwareVersion = deviceSoftwareVersion;
	}

	public final String getSubscriberId() {
		return StringUtil2.sanitize(subscriberId);
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @param subscriberId
	 */
	public final void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public final void setSimState(String simState) {
		this.simState = simState;
	}

	public final void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public final void setVoiceMailNumber(String voiceMailNumber) {
		this.voiceMailNumber = voiceMailNumber;
	}
	
	/**
	 * 格式化输出
	 */
	@Override
	public final String toString() {
		// Field order is the record layout: operator data first, phoneType as a plain int in slot
		// 4, the cell JSON in slot 11, and cellLocation last with no trailing separator. Adding or
		// moving a field shifts every later slot for a reader splitting on "^^".
		StringBuilder builder = new StringBuilder();
		builder.append(StringUtil2.sanitize(this.networkOperator)).append("^^");
		builder.append(StringUtil2.sanitize(this.networkOperatorName)).append("^^");
		builder.append(StringUtil2.sanitize(this.simCountryIso)).append("^^");
		builder.append(this.phoneType).append("^^");
		builder.append(StringUtil2.sanitize(this.networkCountryIso)).append("^^");
		builder.append(StringUtil2.sanitize(this.dataState)).append("^^");
		builder.append(StringUtil2.sanitize(this.dataActivity)).append("^^");
		builder.append(StringUtil2.sanitize(this.deviceSoftwareVersion)).append("^^");
		builder.append(StringUtil2.sanitize(this.phoneNumber)).append("^^");
		builder.append(StringUtil2.sanitize(this.subscriberId)).append("^^");
		// append(Object) calls the JSONArray's toString, so this slot holds compact JSON text, or
		// "null" when cells was never set.
		builder.append(cellsToJson()).append("^^");
		builder.append(StringUtil2.sanitize(this.simState)).append("^^");
		builder.append(StringUtil2.sanitize(this.voiceMailNumber)).append("^^");
		builder.append(StringUtil2.sanitize(this.networkTypeName)).append("^^");
		builder.append(StringUtil2.sanitize(this.imsi)).append("^^");
		builder.append(StringUtil2.sanitize(this.iccid)).append("^^");
		builder.append(StringUtil2.sanitize(this.lineNumber)).append("^^");
		builder.append(StringUtil2.sanitize(this.cellLocation));
		return builder.toString();

	}


	public final void setNetworkTypeName(String networkTypeName) {
		this.networkTypeName = networkTypeName;
	}
	public final void setCellLocation(String cellLocation) {
		this.cellLocation = cellLocation;
	}
}
