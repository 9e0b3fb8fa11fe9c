/*
 * Sends the given name as the realname parameter in a POST to /update/realname, added on top of
 * the parameters the base class supplies; no response parsing is defined here.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

/**
 * 修改姓名
 */
public class UserInfoAPIChangeName extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/realname";
	private String mName;

	public UserInfoAPIChangeName(String name) {
		super(RELATIVE_URL);
		this.mName = name;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("realname", mName);
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}
}
