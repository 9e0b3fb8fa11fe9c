/*
 * Posts a user id, a project id and an optional name to /member/add. The reply is logged and kept
 * only as a BasicResponse. parseResponse returns null if building the Response throws
 * JSONException.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;
import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加项目成员
 */
public class InfoAPIProjectAddMembers extends YouyTravelServerAPI {

	private static final String RELATIVE_URL = "/member/add";
	private String mUserId;
	private String mProjectId;
	private String mName;

	public InfoAPIProjectAddMembers(String userId, String mProjectId, String name) {
		super(RELATIVE_URL);
		mUserId = userId;
		this.mProjectId = mProjectId;
		mName = name;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("userId", mUserId);
		params.put("projectId", mProjectId);
		// TextUtils.isEmpty is true for both null and "", so in either case the name key is left
		// out of the request rather than sent blank.
		if (!TextUtils.isEmpty(mName)) {
			params.put("name", mName);
		}
		return params;
	}

	@Override
	public Response parseResponse(JSONObject body) {
		try {
			return new Response(body);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public class Response extends BasicResponse {

		public Response(JSONObject body) throws JSONException {
			super(body);
			Log.e("Taylor", body.toString());
		}
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

}
