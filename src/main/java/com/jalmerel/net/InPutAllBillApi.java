/*
 * Records work hours for many users at once with a POST carrying the project, the date, and the
 * optional user, hours and remark strings. The Response only logs the reply when status is 0 and
 * holds nothing beyond the base fields. A JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量记账
 * 
 *
 */
public class InPutAllBillApi extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/bill/inputAllNew";
	private String projectId;
	private String date;
	private String userIds;
	private String bills;
	private String remark;

	public InPutAllBillApi(String projectId, String date, String userIds,
			String bills, String remark) {
		super(RELATIVE_URL);
		this.projectId = projectId;
		this.date = date;
		this.userIds = userIds;
		this.bills = bills;
		this.remark = remark;
	}

	@Override
	protected RequestParams getRequestParams() {
		// Built from a new RequestParams instead of super.getRequestParams(), so only the fields
		// added here are sent.
		RequestParams params = new RequestParams();
		params.add("projectId", projectId);
		params.add("date", date);
		// projectId and date are always added, while empty or null optional values are left out
		// entirely rather than sent blank.
		if (!TextUtils.isEmpty(userIds))
			params.add("userIds", userIds);
		if (!TextUtils.isEmpty(bills))
			params.add("bills", bills);
		if (!TextUtils.isEmpty(remark))
			params.add("remarks", remark);
		return params;
	}

	@Override
	protected Response parseResponse(JSONObject response) throws JSONException {
		try {
			return new Response(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public class Response extends BasicResponse {

		public Response(JSONObject response) throws JSONException {
			super(response);
			// status值为0时才有数据
			if (status == 0) {
				LogUtil.i("Ellis", "批量记账：" + response.toString());
			}
		}
	}

	@Override
	protected int getHttpRequestType() {
		return POST_REQUEST;
	}
}
