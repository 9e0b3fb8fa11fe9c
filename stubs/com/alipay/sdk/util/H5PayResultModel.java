/*
 * Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk.util): how an H5 payment ended
 * ("9000" paid, "6001" cancelled by the user, "4000" failed) and the page to go back to.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

	private final String mResultCode;
	private final String mReturnUrl;

	public H5PayResultModel(String resultCode, String returnUrl) {
		mResultCode = resultCode;
		mReturnUrl = returnUrl;
	}

	public String getResultCode() {
		return mResultCode;
	}

	public String getReturnUrl() {
		return mReturnUrl;
	}
}
