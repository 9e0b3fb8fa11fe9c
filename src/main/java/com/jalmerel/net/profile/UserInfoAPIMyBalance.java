/*
 * Reads the user's balance and bank card count from /user/balance, using the base class's default
 * request type and parameters.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额（单位：分）和银行卡数
 */
public class UserInfoAPIMyBalance extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/user/balance";

	public UserInfoAPIMyBalance() {
		super(RELATIVE_URL);
	}

	@Override
	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class Response extends BasicResponse {
		public int mBalance;
		public int bankCardNums;

		public Response(JSONObject obj) throws JSONException {
			super(obj);
			if (status == 0) {
				JSONObject content = obj.optJSONObject("content");
				// Both fields stay 0 when status is not 0 or the keys are missing, so 0 alone does
				// not tell an empty balance from a failed call.
				mBalance = content.optInt("balance");
				bankCardNums = content.optInt("bankCardNums");
			}
		}
	}
}
