/*
 * Changes the mobile number through "/update/mobile2", sending new mobile, code, old mobile and
 * the digested password; unlike the other mobile update it sends no oldCode.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.net.YouyTravelServerAPI;

public class UserInfoAPIUpDatePhone2 extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/mobile2";
	private String mMobile;
	private String mOldMobile;
	private String mCode;
	private String mPassWord;

	/**
	 * Parameter order is mobile, code, oldMobile, passWord; the password is kept as given and
	 * digested in getRequestParams.
	 */
	public UserInfoAPIUpDatePhone2(String mobile, String code,
			String oldMobile, String passWord) {
		super(RELATIVE_URL);
		this.mMobile = mobile;
		this.mCode = code;
		this.mOldMobile = oldMobile;
		this.mPassWord = passWord;
	}

	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("mobile", mMobile);
		params.put("code", mCode);
		params.put("oldMobile", mOldMobile);
		params.put("password", Md5Util.getStringMd5(mPassWord));
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

}
