/*
 * Fetches a work-hour summary and the per-day hour list for one user in one project, sent as a GET
 * with projectId, date and userId. The nested Response copies the project and month totals and the
 * effective and end dates from content. It also turns the manhours array into BillDailyEntity
 * items holding a date and its hours. All of these fields keep their defaults unless status is 0,
 * and a JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账详情
 * 
 *
 */
public class GetRecordDetailApi extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/manhour/detail";
	private String projectId;
	private String date;
	private String userId;

	public GetRecordDetailApi(String projectId, String userId, String date) {
		super(RELATIVE_URL);
		this.projectId = projectId;
		this.date = date;
		this.userId = userId;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("projectId", projectId);
		params.put("date", date);
		params.put("userId", userId);
		return params;
	}

	@Override
	protected Response parseResponse(JSONObject response) throws JSONException {
		// Left null when constructing Response throws, so null is the failure signal to callers.
		Response re = null;
		try {
			re = new Response(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

	public class Response extends BasicResponse {

		public int proDayNum;
		public int proWorkTime;
		public int monthWorkTime;
		public int monthDayNum;
		public String dateEffective;
		public String dateEnd;

		public List<BillDailyEntity> dates;

		public Response(JSONObject response) throws JSONException {
			super(response);
			// status值为0时才有数据
			if (status == 0) {
				LogUtil.i("Rowan", "获取工时详情：" + response.toString());
				// When status is 0, both content and its manhours array must exist, since neither
				// is null-checked before use.
				JSONObject content = response.optJSONObject("content");
				JSONArray array = content.optJSONArray("manhours");
				JSONObject obj;
				BillDailyEntity billEntity;
				proDayNum = content.optInt("proDayNum");
				proWorkTime = content.optInt("proWorkTime");
				// The month totals are read from the keys spelled mothWorkTime and mothDayNum, and
				// any change here must match the server keys exactly.
				monthWorkTime = content.optInt("mothWorkTime");
				monthDayNum = content.optInt("mothDayNum");
				dateEffective = content.optString("dateEffective");
				dateEnd = content.optString("dateEnd");
				dates = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					obj = array.optJSONObject(i);
					billEntity = new BillDailyEntity();
					// Each day's hour count becomes the entity's bill value, and a missing manhour
					// reads as 0.
					billEntity.setBill(obj.optInt("manhour"));
					billEntity.setDate(obj.optString("date"));
					dates.add(billEntity);
				}
			}
		}
	}
	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}

}
