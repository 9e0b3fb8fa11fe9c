/*
 * handleMessage runs directly inside sendMessage, so each response message is processed on the
 * thread that sends it.
 */
package com.solrinex.sdk.http;

import android.os.Message;

public class YouySyncHttpResponseHandler extends YouyHttpResponseHandler {

	public YouySyncHttpResponseHandler(YouyServerAPI api, BasicResponse.APIFinishCallback handler) {
		super(api, handler);
	}

	@Override
	protected void sendMessage(Message msg) {
		handleMessage(msg);
	}
}
