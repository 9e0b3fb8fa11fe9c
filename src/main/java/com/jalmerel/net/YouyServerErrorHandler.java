/*
 * Handles server errors by logging a fixed message; the error code and message are ignored.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.YouyRestClient;

public class YouyServerErrorHandler implements YouyRestClient.YouyServerErrorHandler {

	@Override
	public void onServerError(int errorCode, String errorMessage) {
		Log.e("Debugger", "YouyServerErrorHandler");
		
	}

}
