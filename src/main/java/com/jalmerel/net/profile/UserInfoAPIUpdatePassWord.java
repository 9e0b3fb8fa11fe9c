/*
 * Changes the password by POSTing the Md5Util-digested new password to "/update/passwd", plus the
 * digested old password when one was given. On status 0 with a "user" object and a model present,
 * the Response builds a UserInfo, marks it as having a password and stores it in the shared
 * UserModel.
 */
package com.jalmerel.net.profile;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码接口
 */
public class UserInfoAPIUpdatePassWord extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/update/passwd";
	private UserModel mUserModel;
	private String mPassWord;
	private String mOldPassWord;

	public UserInfoAPIUpdatePassWord(String oldPassWord, String passWord,
			UserModel userModel) {

		super(RELATIVE_URL);
		// An empty or null old password is kept as is rather than digested, so getRequestParams
		// still sees it as empty and omits oldPassword; null stays null and "" stays "".
		this.mOldPassWord = TextUtils.isEmpty(oldPassWord) ? oldPassWord
				: Md5Util.getStringMd5(oldPassWord);
		this.mPassWord = Md5Util.getStringMd5(passWord);
		this.mUserModel = userModel;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("password", mPassWord);
		if (!TextUtils.isEmpty(mOldPassWord)) {
			params.put("oldPassword", mOldPassWord);
		}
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
		public UserModel mUserModel;
		public UserInfo mUserInfo;

		public Response(JSONObject obj, UserModel userModel)
				throws JSONException {
			super(obj);
			mUserModel = userModel;
			JSONObject user = obj.optJSONObject("user");
			if (status == 0 && user != null && mUserModel != null) {
				mUserInfo = new UserInfo(user);
				// Set to the string "true" before storing, since once this call succeeds the
				// account has a password.
				mUserInfo.setHasPassword("true");
				mUserModel.setUser(mUserInfo);
			}
		}

	}
}
