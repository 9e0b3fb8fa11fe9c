/*
 * Updates the user's real name and password by POSTing realname and the Md5Util-digested password
 * to "/update/userinfo". parseResponse returns a plain BasicResponse, so only the base fields of
 * the reply are available and no user model is touched.
 */
package com.jalmerel.net.profile;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIUpDataUserInfo extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/userinfo";
	private String realname;
	private String password;

	public UserInfoAPIUpDataUserInfo(String name, String password) {
		super(RELATIVE_URL);
		this.realname = name;
		// The password is digested once at construction, and getRequestParams sends the stored
		// result.
		this.password = Md5Util.getStringMd5(password);
	}

	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("realname", realname);
		params.put("password", password);
		return params;
	}

	/**
	 * Returns null if the base constructor throws JSONException.
	 */
	protected BasicResponse parseResponse(JSONObject obj) throws JSONException {
		try {
			return new BasicResponse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class UserInfoAPIUpDataRespone extends BasicResponse {
		public UserInfoAPIUpDataRespone(JSONObject obj, UserModel userModel)
				throws JSONException {
			super(obj);
			Log.e("Yang", obj.toString());
		}
	}
}
