/*
 * Stores session state in the private fm_shared preferences file and reads it back into a
 * SessionData. saveSessionInfo encodes the session with DeviceInfoUtil.base64Encode and the demote
 * value with encodeLocal. loadSessionInfo reverses both and decides whether the cached data needs
 * refreshing.
 */
package cn.lorreren.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lorreren.android.config.AppConfig;
import cn.lorreren.android.info.DeviceInfoUtil;
import cn.lorreren.android.info2.SessionData;

public final class PreferenceHelper {

	/**
	 * Every getter call overwrites these shared static fields with a freshly looked-up instance.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	public static SharedPreferences.Editor getEditor(Context context) {

		prefs = context.getApplicationContext().getSharedPreferences("fm_shared", Context.MODE_PRIVATE);
		editor = prefs.edit();
		return editor;
	}

	public static SharedPreferences getDefaultPrefs(Context context) {

		return getPrefs(context, "fm_shared");
	}

	public static SharedPreferences getPrefs(Context context, String prefsFileName) {

		prefs = context.getApplicationContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		return prefs;
	}

	public static SessionData loadSessionInfo(Context context) {

		SessionData result = new SessionData();
		String preDefineVal = "-1";
		prefs = getPrefs(context, "fm_shared");
		long preTime = prefs.getLong("pre", -1);
		result.preTime = preTime;
		String userSession = prefs.getString("ses", preDefineVal);
		boolean ifOldSessionFile = false;

		// A missing ses entry reads as -1 and is kept raw, which marks the session as old or
		// absent.
		if (userSession.equals(preDefineVal)) {
			ifOldSessionFile = true;
		} else {
			userSession = new String(DeviceInfoUtil.base64Decode(userSession));
		}
		result.session = userSession;
		String userDemote = prefs.getString("demote", null);

		boolean ifUnsureDemote = false;
		if (userDemote != null) {
			// If decodeLocal returns null, or nothing is stored, the XX placeholder is used.
			String decodeDate = DeviceInfoUtil.decodeLocal(userDemote);
			if (decodeDate != null) {
				userDemote = decodeDate;
				ifUnsureDemote = userDemote.equalsIgnoreCase("XX||XX||XX||XX||XX");
			} else {
				userDemote = "XX||XX||XX||XX||XX";
			}
		} else {
			userDemote = "XX||XX||XX||XX||XX";
		}
		result.demote = userDemote;

		long now = System.currentTimeMillis();

		// A refresh is needed if any of these hold: the session is missing, pre was never saved,
		// the decoded demote differs from the placeholder, or more than AppConfig.cacheTime ms
		// have passed (e.g. pre = now - cacheTime - 1).
		if (ifOldSessionFile || preTime == -1 || now - preTime > AppConfig.cacheTime || !ifUnsureDemote) {
			result.needRefresh = true;
		} else {
			result.needRefresh = false;
		}

		return result;
	}

	public static void saveSessionInfo(Context context, SessionData sd) {

		if (sd == null) {
			sd = new SessionData();
		}
		long time = sd.preTime;
		String userSession = sd.session;
		String userDemote = sd.demote;
		String userSessionEncodeData = DeviceInfoUtil.base64Encode(userSession.getBytes());
		String userDemoteEncodeData = DeviceInfoUtil.encodeLocal(userDemote);
		editor = getEditor(context);
		editor.putLong("pre", time);
		editor.putString("ses", userSessionEncodeData);
		editor.putString("demote", userDemoteEncodeData);
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}
}
