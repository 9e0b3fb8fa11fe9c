/*
 * Asks the server for a token with a POST that carries only the base class parameters, and exposes
 * it as mToken when status is 0. Otherwise mToken stays null, and a JSON failure makes
 * parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token
 * 
 *
 */
public class GetTokenApi extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/rc/token";

	public GetTokenApi() {
		super(RELATIVE_URL);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		return params;
	}

	@Override
	protected Respone parseResponse(JSONObject response) throws JSONException {
		try {
			return new Respone(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public class Respone extends BasicResponse {
		public String mToken;

		public Respone(JSONObject response) throws JSONException {
			super(response);
			// status值为0时才有数据
			if (status == 0) {
				LogUtil.i("Ellis", "获取token");
				// The token is read from the top level of the reply, and a missing key gives an
				// empty string rather than null.
				mToken = response.optString("token");
			}
		}
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}
}
