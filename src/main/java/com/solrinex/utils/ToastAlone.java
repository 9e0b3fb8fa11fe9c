/*
 * Keeps one static Toast and reuses it: makeText creates it once, later calls only change its text
 * and duration, and showToast shows it.
 */
package com.solrinex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全应用只用一个 Toast：新提示替换正在显示的提示，不排队。
 */
public class ToastAlone {
	private static Toast sToast;

	public static Toast makeText(Context context, String text, int duration) {
		if (sToast == null) {
			// The application context keeps the first caller's Activity from being held by the
			// static field.
			sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			sToast.setText(text);
			sToast.setDuration(duration);
		}
		return sToast;
	}

	public static Toast showToast(Context context, String text, int duration) {
		Toast toast = makeText(context, text, duration);
		toast.show();
		return toast;
	}

	public static Toast showToast(Context context, int resId, int duration) {
		return showToast(context, context.getString(resId), duration);
	}
}
