/*
 * Posts a mobile number, a project id, a name and a weekremind value to /member/addUser, so the
 * member is identified by mobile number. All four keys are put unconditionally, unlike
 * InfoAPIProjectAddMembers, which drops an empty name. parseResponse returns null if the Response
 * constructor throws JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加项目成员
 */
public class InfoAPIProjectAddNewMembers extends YouyTravelServerAPI {

	private static final String RELATIVE_URL = "/member/addUser";
	private String mMobile;
	private String mProjectId;
	private String mName;
	private int weekremind;

	public InfoAPIProjectAddNewMembers(String mobile, String mProjectId, String name, int weekremind) {
		super(RELATIVE_URL);
		mMobile = mobile;
		this.mProjectId = mProjectId;
		mName = name;
		this.weekremind = weekremind;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("mobile", mMobile);
		params.put("projectId", mProjectId);
		params.put("name", mName);
		params.put("weekremind", weekremind);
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
			// The body is logged whatever its status, and no fields beyond those of BasicResponse
			// are read.
			Log.e("Taylor", body.toString());
		}
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

}
