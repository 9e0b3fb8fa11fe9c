/*
 * Decides whether to ask for runtime permissions, and how to check them, from the platform level,
 * the app's target SDK and a stored first-run flag. Requests cover only the three permissions in
 * the fixed list.
 */
package cn.lorreren.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.lorreren.android.config.AppConfig;

import java.util.Arrays;

public final class PermissionUtil {

	private static final String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static boolean isApiLevelAtLeast(int targetLevel) {

		return Build.VERSION.SDK_INT >= targetLevel;
	}

	public static boolean requestPermissionsIfFirstRun(Activity activity) {

		int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
		SharedPreferences prefs = PreferenceHelper.getDefaultPrefs(activity);
		boolean isFirst = prefs.getBoolean("is_first", true);
		// Runtime requests happen only when target and device are both at API 23 or higher, the
		// config allows it and is_first is still true. Otherwise the stored flag is returned
		// unchanged.
		if (targetSdkVersion >= Build.VERSION_CODES.M && PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.M) && AppConfig.permissionCheckEnabled && isFirst) {

			String[] needRequestPermissions = new String[3];
			int count = 0;
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					needRequestPermissions[count] = permission;
					count++;
				}
			}

			if (count > 0) {
				// Only missing permissions are requested, with request code 180. The array was
				// sized 3 to fit the whole list.
				activity.requestPermissions(Arrays.copyOf(needRequestPermissions, count), 180);
			}
			// The flag is cleared whatever the user answers, so the prompt appears at most once
			// per stored preferences, and false is then returned.
			prefs.edit().putBoolean("is_first", false).commit();
			isFirst = false;
		}
		return isFirst;
	}

	public static boolean hasPermission(Context context, String permission) {

		// checkSelfPermission is used only on API 23+ with a 23+ target and for a listed
		// permission. Every other case falls back to checkCallingOrSelfPermission.
		boolean useSelfCheck = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.M) && StringUtil2.contains(permission, permissions);

		return useSelfCheck ? context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED : context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isLegacyApi() {

		// True for API 8 and below.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO;
	}
}
