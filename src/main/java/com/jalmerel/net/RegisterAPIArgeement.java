/*
 * Requests the registration agreement with a GET to /register/agreement and parses the reply into
 * a Respone, whose registerInfo takes the content string.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取注册协议
 */
public class RegisterAPIArgeement extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/register/agreement";

	public RegisterAPIArgeement() {
		super(RELATIVE_URL);
	}

	@Override
	public Respone parseResponse(JSONObject obj) {
		try {
			return new Respone(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException while parsing is printed and the method returns null, so callers must
		// handle a null response.
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}

	public class Respone extends BasicResponse {
		public String registerInfo;

		public Respone(JSONObject obj) throws JSONException {
			super(obj);
			if (status == 0) {
				// optString gives an empty string when content is absent; when status is not 0,
				// registerInfo stays null.
				registerInfo = obj.optString("content");
			}
		}
	}
}
