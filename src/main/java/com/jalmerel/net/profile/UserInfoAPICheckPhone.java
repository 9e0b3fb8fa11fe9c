/*
 * Asks /user/check about one mobile number and parses the reply into a Respone that carries a
 * UserInfo when the server returns a user object, and null otherwise. The request type is not
 * overridden, so it is the base class's default.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号查找用户，未注册时 mUserInfo 为 null
 */
public class UserInfoAPICheckPhone extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/user/check";
	private String mMobile;

	public UserInfoAPICheckPhone(String mobile) {
		super(RELATIVE_URL);
		this.mMobile = mobile;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("mobile", mMobile);
		return params;
	}

	@Override
	public Respone parseResponse(JSONObject obj) {
		try {
			return new Respone(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class Respone extends BasicResponse {
		public UserInfo mUserInfo;

		public Respone(JSONObject obj) throws JSONException {
			super(obj);
			JSONObject user = obj.optJSONObject("user");
			// Both conditions are needed: a status of 0 without a user object also leaves
			// mUserInfo null.
			if (status == 0 && user != null) {
				mUserInfo = new UserInfo(user);
			}
		}
	}
}
