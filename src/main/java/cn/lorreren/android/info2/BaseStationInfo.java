/*
 * Carries one cell tower's location area code, cell id and signal strength, and turns them into
 * the small JSON object that PhoneInfo collects into its cell list.
 */
package cn.lorreren.android.info2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lorreren.android.util.LogUtil2;

/**
 * 基站信息
 * 
 */
public class BaseStationInfo {

	private int lac;
	private int cid;
	private int rssi;

	private final String TAG = BaseStationInfo.class.getSimpleName();

	/**
	 * @return 基站信息的JSON，出错时为null
	 */
	public final JSONObject toJson() {
		JSONObject jobj = new JSONObject();
		// On a JSONException the error is logged and the stack trace is printed only when
		// LogUtil2.errorEnabled is set. The method then returns null, so a caller's array can hold
		// a null entry for this cell.
		try {
			jobj.put("bs_lac", lac);
			jobj.put("bs_cid", cid);
			jobj.put("bs_rssi", rssi);
		
		} catch (JSONException e) {
			LogUtil2.logDebug(TAG, "baseStation转JSON出错");
			if (LogUtil2.errorEnabled) {
				ThrowableExtension.printStackTrace(e);
			}
			return null;
		}

		return jobj;

	}

	/**
	 * @param lac
	 */
	public final void setLac(int lac) {
		this.lac = lac;
	}

	/**
	 * @param cid
	 */
	public final void setCid(int cid) {
		this.cid = cid;
	}

	/**
	 * @param rssi
	 */
	public final void setRssi(int rssi) {
		this.rssi = rssi;
	}

}
