/*
 * Claims the points for one task by posting its taskId to /integral/get, then reads the task
 * state, the points gained and the new total from the content object of the reply.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取任务积分
 */
public class UserInfoAPIGetScore extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/integral/get";
	private int mTaskId;

	public UserInfoAPIGetScore(int taskId) {
		super(RELATIVE_URL);
		this.mTaskId = taskId;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("taskId", mTaskId);
		return params;
	}

	@Override
	public Response parseResponse(JSONObject obj) {
		try {
			return new Response(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null when the JSON cannot be parsed; the stack trace is printed and the
		// exception is not passed on.
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}

	public class Response extends BasicResponse {
		// 任务状态，1 为领取成功
		public int taskStaus;
		// 本次领取的积分
		public int integral;
		// 领取后的总积分
		public int totalIntegral;

		public Response(JSONObject obj) throws JSONException {
			super(obj);
			// When status is not 0, all three ints keep their default of 0.
			if (status == 0) {
				JSONObject content = obj.optJSONObject("content");
				// optInt returns 0 for a missing key, so an absent taskStaus reads the same as an
				// explicit 0.
				taskStaus = content.optInt("taskStaus");
				integral = content.optInt("integral");
				totalIntegral = content.optInt("totalIntegral");
			}
		}
	}
}
