/*
 * Posts the mobile number and verification code to /check/oldMobile, adding both to the base
 * class's request parameters; the response is left to the base class.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

/**
 * 验证原手机号的验证码（/sendCode 类型 "old" 发出的）
 */
public class UserInfoAPICheckOldPhone extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/check/oldMobile";
	/**
	 * Both values are stored at construction and read only when the request parameters are built.
	 */
	private String mMobile;
	private String mCode;

	public UserInfoAPICheckOldPhone(String mobile, String code) {
		super(RELATIVE_URL);
		this.mMobile = mobile;
		this.mCode = code;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("mobile", mMobile);
		params.put("code", mCode);
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}
}
