/*
 * Holds one scanned wifi access point (BSSID, SSID and signal strength) and converts it to the
 * JSON object that DeviceInfo gathers into its wifi list.
 */
package cn.lorreren.android.info2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lorreren.android.util.LogUtil2;

/**
 * wifi信息
 * 
 */
public class WifiInfo {

	
	private final String TAG=WifiInfo.class.getSimpleName();
	/**
	 * 接入点标识
	 */
	private String bssid = "";
	/**
	 * 信号强度
	 */
	private int rssi;
	/**
	 * wifi名称
	 */
	private String ssid = "";

	/**
	 * @return wifi信息的JSON，出错时为null
	 */
	public final JSONObject toJson() {
		// The keys are what consumers of the JSON see, so renaming one changes the output format.
		// A JSONException is logged, its stack trace printed only when LogUtil2.errorEnabled is
		// set, and null is returned.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("wifi_bbsid", bssid);
			jobj.put("wifi_rssi", rssi);
			jobj.put("wifi_ssid", ssid);
		} catch (JSONException e) {
			LogUtil2.logDebug(TAG, "wifiBean转JSON出错");
			if (LogUtil2.errorEnabled) {
				ThrowableExtension.printStackTrace(e);
			}
			return null;
		}
		return jobj;

	}
	
	/**
	 * @param rssi
	 */
	public final void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
	 * @param bssid
	 */
	public final void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/**
	 * @param ssid
	 */
	public final void setSsid(String ssid) {
		this.ssid = ssid;
	}
			
}
