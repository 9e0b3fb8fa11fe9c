/*
 * Stand-in for umeng common's UMConfigure (com.umeng.commonsdk). The served AAR (umeng common 9.5.6)
 * cannot load on a JVM: its UMConfigure bytecode lacks stack map frames, so Robolectric fails with a
 * VerifyError as soon as the Application is created. It keeps what the app sets; with no statistics
 * server there is nothing to send.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

	private static boolean sLogEnabled;

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
		if (sLogEnabled) {
			Log.d("UMConfigure", "init " + context.getPackageName() + " channel " + channel);
		}
	}
}
