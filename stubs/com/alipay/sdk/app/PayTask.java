/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served SDK (alipaysdk-android
 * 15.8.12) loads under Robolectric but calls Alipay's own hosts for every payment page, so it is
 * replaced. There is no Alipay to pay: payInterceptorWithUrl takes over pages of alipay.com and its
 * subdomains and answers, on the main thread, that the user cancelled ("6001", no page to return
 * to). A test in this package may set sResultCode / sReturnUrl to make it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

	static String sResultCode = "6001";
	static String sReturnUrl = "";

	public PayTask(Activity activity) {
	}

	public synchronized boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
		String host = Uri.parse(url).getHost();
		if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
			return false;
		}
		final H5PayResultModel result = new H5PayResultModel(sResultCode, sReturnUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(result);
			}
		});
		return true;
	}
}
