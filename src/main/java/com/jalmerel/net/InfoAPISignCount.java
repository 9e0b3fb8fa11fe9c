/*
 * Fetches a project's sign-in attendance counts with a GET request that adds projectId to the base
 * parameters. The reply is turned into two SignCount lists, one for members in and one for members
 * out. The base class builds the request from getRequestParams and getHttpRequestType and passes
 * the JSON reply to parseResponse, which returns null when a JSONException escapes.
 */
package com.jalmerel.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.SignCount;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目签到考勤列表
 */
public class InfoAPISignCount extends YouyTravelServerAPI {

	private static final String RELATIVE_URL = "/project/signin/getSigninCount";

	private Integer projectId;

	public InfoAPISignCount(Integer projectId) {
		super(RELATIVE_URL);
		this.projectId = projectId;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("projectId", projectId);
		return params;
	}

	@Override
	protected Response parseResponse(JSONObject response) {
		try {
			return new Response(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class Response extends BasicResponse {
		/**
		 * Both lists start empty, so a reply with a non-zero status leaves them empty rather than
		 * null.
		 */
		public List<SignCount> memberInList = new ArrayList<SignCount>();
		public List<SignCount> memberOutList = new ArrayList<SignCount>();

		public Response(JSONObject json) throws JSONException {
			super(json);
			LogUtil.i("Kpl", json.toString());
			if (status == 0) {
				// The org.json reply is serialized and parsed again with fastjson so each array
				// under "content" can be bound straight to SignCount objects by JSON.parseArray.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
				com.alibaba.fastjson.JSONObject business = jsonObject.getJSONObject("content");
				JSONArray memberIn = JSONArray.parseArray(business.getString("memberInList"));
				JSONArray memberOut = JSONArray.parseArray(business.getString("memberOutList"));
				memberInList = JSON.parseArray(memberIn.toJSONString(), SignCount.class);
				memberOutList = JSON.parseArray(memberOut.toJSONString(), SignCount.class);
			}
		}
	}

	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}

}
