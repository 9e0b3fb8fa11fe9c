/*
 * Fetches the user record from "/user": parseResponse wraps the reply in a Response, which copies
 * a "user" object into a new UserInfo and stores it in the shared UserModel.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIProfile extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/user";
	private UserModel mUserModel;

	public UserInfoAPIProfile(UserModel mUserModel) {
		super(RELATIVE_URL);
		this.mUserModel = mUserModel;
	}

	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj,mUserModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class Response extends BasicResponse {
		public UserModel mUserModel;
		public UserInfo mUserInfo;
		public Response(JSONObject obj, UserModel userModel) throws JSONException {
			super(obj);
			mUserModel = userModel;
			JSONObject user = obj.optJSONObject("user");
			// No status check is made here, so any reply carrying a "user" object updates the
			// model; a null model leaves mUserInfo null and nothing is stored.
			if(user!=null&&mUserModel!=null){
				mUserInfo = new UserInfo(user);
				mUserModel.setUser(mUserInfo);
			}
		}

	}
}
