/*
 * Registers an account by POSTing username, password, realname and code to "/register". The
 * constructor passes the password through Md5Util once, getRequestParams sends the stored values,
 * and parseResponse builds a RegisterAPIResponse. That response writes a new UserInfo into the
 * shared UserModel on status 0 with a "user" object. A JSONException while parsing yields null
 * instead of a response.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIRegister extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/register";
	private UserModel mUserModel;
	private String username;
	private String realname;
	private String password;
	private String code;

	public UserInfoAPIRegister(String name, String password,String realname, String code,
							   UserModel userModel) {
		super(RELATIVE_URL);
		this.username = name;
		// Digested here, so getRequestParams sends the Md5Util result and never the text passed
		// in.
		this.password = Md5Util.getStringMd5(password);
		this.mUserModel = userModel;
		this.realname = realname;
		this.code = code;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("realname", realname);
		params.put("code", code);
		return params;
	}

	@Override
	public RegisterAPIResponse parseResponse(JSONObject obj) {
		try {
			return new RegisterAPIResponse(obj,mUserModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class RegisterAPIResponse extends BasicResponse {
		public UserModel mUserModel;
		public UserInfo mUserInfo;
		public RegisterAPIResponse(JSONObject obj, UserModel userModel) throws JSONException {
			super(obj);
			LogUtil.e("Yang","注册接口"+obj.toString());
			mUserModel = userModel;
			JSONObject user = obj.optJSONObject("user");
			// All three must hold: status 0, a "user" object and a non-null model; otherwise
			// mUserInfo stays null and the model is untouched.
			if(status==0&&user!=null&&mUserModel!=null){
				mUserInfo = new UserInfo(user);
				mUserModel.setUser(mUserInfo);
			}
		}

	}

}
