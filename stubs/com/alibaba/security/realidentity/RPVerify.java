/*
 * Stand-in for Alibaba Cloud real-person verification's RPVerify (com.alibaba.security.realidentity),
 * which no registry serves. There is no camera or face check: startByNative reports, on the main
 * thread, a verification finished for the token the app's server issued (AUDIT_PASS), or not
 * started when there is no token (AUDIT_NOT). Whether the face matches is left to the app's server,
 * which the app asks next.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPVerify {

	public static void startByNative(Context context, final String token, final RPEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					listener.onFinish(RPResult.AUDIT_NOT, "-1", "no verify token");
				} else {
					listener.onFinish(RPResult.AUDIT_PASS, "1", "verify finished");
				}
			}
		});
	}
}
