/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
 * There is no push server: init() registers the device as the SDK does, by sending the app's
 * receivers the "cn.jpush.android.intent.REGISTRATION" broadcast with a registration id made from
 * the package name and ANDROID_ID. Pushed messages and notifications never arrive.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId = UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes()).toString().replace("-", "");
		if (sDebug) {
			Log.d("JPushInterface", "registration id " + regId);
		}
		Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
		registration.setPackage(context.getPackageName());
		registration.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
		context.sendBroadcast(registration);
	}
}
