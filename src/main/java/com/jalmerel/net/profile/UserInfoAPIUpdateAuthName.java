/*
 * Posts a real name and ID card number to /update/authname as authname and idcard. When the reply
 * has status 0 and a user object, it returns that user as a UserInfo. Unlike the login call, it
 * stores the user nowhere; callers read it from Response.mUserInfo.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新实名信息（姓名、身份证号），返回更新后的用户
 */
public class UserInfoAPIUpdateAuthName extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/authname";
	private String mName;
	private String mIdCard;

	public UserInfoAPIUpdateAuthName(String name, String idCard) {
		super(RELATIVE_URL);
		this.mName = name;
		this.mIdCard = idCard;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("authname", mName);
		params.put("idcard", mIdCard);
		return params;
	}

	@Override
	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// null here means the reply could not be parsed, not that the server rejected the update.
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class Response extends BasicResponse {
		public UserInfo mUserInfo;

		public Response(JSONObject obj) throws JSONException {
			super(obj);
			JSONObject user = obj.optJSONObject("user");
			if (status == 0 && user != null) {
				mUserInfo = new UserInfo(user);
			}
		}
	}
}
