/*
 * Reads this app's own versionCode from PackageManager and falls back to 0 when the package lookup
 * fails.
 */
package com.solrinex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息。
 */
public class PackageUtils {

	/** 本应用的 versionCode，取不到时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
