/*
 * Supplies the REST client with the app's version code, read once at construction from the
 * application instance, and fixed answers for error messages and release mode.
 */
package com.jalmerel.net;

import android.content.res.Resources;

import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.PackageUtils;
import com.jalmerel.WorkingHoursApp;

public class YouyRestClientParameterImpl implements YouyRestClient.YouyRestClientParameter   {

	private Resources mRes;
	private String mUDID;
	private String mClientVersion;

	public YouyRestClientParameterImpl(Resources res) {
		mRes = res;
		mClientVersion = String.valueOf(PackageUtils.getVersionCode(WorkingHoursApp.getInst()));
	}

	@Override
	public String getClientVersion() {
		return mClientVersion;
	}

	/**
	 * No per-code message is provided; every error code maps to null.
	 */
	@Override
	public String getErrorMessage(int errorCode) {
		return null;
	}

	@Override
	public boolean isClientRelease() {
		return false;
	}
	
}
