/*
 * Stand-in for the umeng share SDK's UMShareAPI (com.umeng.socialize), which no registry serves.
 * isInstall asks the package manager whether the platform's app is installed. ShareAction reports
 * a share at once, so no platform result waits for onActivityResult and release has nothing to free.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static UMShareAPI sInstance;

	public static UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		try {
			activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void release() {
	}
}
