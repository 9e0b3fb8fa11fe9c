/*
 * Resets a password by POSTing the mobile number, the Md5Util-digested new password and a code to
 * "/reset/passwd". The reply is parsed into a Response that refreshes the shared UserModel when
 * the server returns a user.
 */
package com.jalmerel.net.profile;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIResetPassWord extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/reset/passwd";
	private UserModel mUserModel;
	private String mMobile;
	private String mPassWord;
	private String mCode;

	public UserInfoAPIResetPassWord(String mobile, String passWord,
			String code, UserModel userModel) {

		super(RELATIVE_URL);
		this.mMobile = mobile;
		this.mPassWord = Md5Util.getStringMd5(passWord);
		this.mUserModel = userModel;
		this.mCode = code;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		// The mobile number goes under the "username" key, the same key the register call uses for
		// its name.
		params.put("username", mMobile);
		params.put("password", mPassWord);
		params.put("code", mCode);
		return params;
	}

	@Override
	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj, mUserModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned only when building the Response throws JSONException, so callers get
		// null rather than an exception.
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class Response extends BasicResponse {
		public UserModel mUserModel;
		public UserInfo mUserInfo;

		public Response(JSONObject obj, UserModel userModel)
				throws JSONException {
			super(obj);
			Log.v("Yang", obj.toString());
			mUserModel = userModel;
			JSONObject user = obj.optJSONObject("user");
			// The model is updated only on status 0 with a "user" object present and a model
			// supplied.
			if (status == 0 && user != null && mUserModel != null) {
				mUserInfo = new UserInfo(user);
				mUserModel.setUser(mUserInfo);
			}
		}

	}

}
