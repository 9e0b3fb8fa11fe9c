/*
 * Logs a user in by posting username, a credential and type to /login. On a status-0 reply that
 * carries a user object, it builds a UserInfo and stores it in the UserModel passed in. The
 * credential field depends on the type: with type 1 the MD5 of loginParam goes in password, and
 * with any other type loginParam goes unchanged in code. The UserModel travels from the
 * constructor through parseResponse into Response.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口：type 1 为账号密码登录（密码md5后发送），10 为短信验证码登录
 */
public class UserInfoAPILogin extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/login";
	private UserModel mUserModel;
	private String mLoginId;
	private String mLoginParam;
	private int mType;

	public UserInfoAPILogin(String loginId, String loginParam, UserModel userModel, int type) {
		super(RELATIVE_URL);
		this.mLoginId = loginId;
		this.mLoginParam = loginParam;
		this.mUserModel = userModel;
		this.mType = type;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("username", mLoginId);
		if (mType == 1) {
			params.put("password", Md5Util.getStringMd5(mLoginParam));
		} else {
			params.put("code", mLoginParam);
		}
		params.put("type", mType);
		return params;
	}

	@Override
	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj, mUserModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class Response extends BasicResponse {
		public UserInfo mUserInfo;

		public Response(JSONObject obj, UserModel userModel) throws JSONException {
			super(obj);
			JSONObject user = obj.optJSONObject("user");
			// With a null userModel nothing is parsed, so mUserInfo stays null even on a
			// successful reply; the model is updated inside this constructor, as a side effect of
			// parsing.
			if (status == 0 && user != null && userModel != null) {
				mUserInfo = new UserInfo(user);
				userModel.setUser(mUserInfo);
			}
		}
	}
}
