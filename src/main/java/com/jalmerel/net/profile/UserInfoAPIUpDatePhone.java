/*
 * Changes the account mobile number by POSTing the new mobile and its code, the old mobile and its
 * code, and the password to "/update/mobile"; reply handling is inherited.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.net.YouyTravelServerAPI;

public class UserInfoAPIUpDatePhone extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/mobile";
	private String mMobile;
	private String mOldMobile;
	private String mCode;
	private String mOldCode;
	private String mPassWord;

	public UserInfoAPIUpDatePhone(String mobile, String code, String oldMobile,
			String oldCode, String passWord) {
		super(RELATIVE_URL);
		this.mMobile = mobile;
		this.mCode = code;
		this.mOldCode = oldCode;
		this.mOldMobile = oldMobile;
		this.mPassWord = passWord;
	}

	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("mobile", mMobile);
		params.put("code", mCode);
		params.put("oldMobile", mOldMobile);
		params.put("oldCode", mOldCode);
		// The password is digested at request time, so each call to getRequestParams digests it
		// again.
		params.put("password", Md5Util.getStringMd5(mPassWord));
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

}
