/*
 * Fetches one page of wallet records from /user/wallet and turns the reply into a CashLogEntity.
 * It fills the paging counts and balance, plus a map from each month key to that month's
 * OrderEntity list. pageNo and pageSize are sent as given and read back from the content object.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.CashLogEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包流水，按月分组
 */
public class UserInfoAPIMyWallet extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/user/wallet";
	private int pageNo;
	private int pageSize;

	public UserInfoAPIMyWallet(int pageNo, int pageSize) {
		super(RELATIVE_URL);
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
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
		public CashLogEntity mEntity;

		public Response(JSONObject obj) throws JSONException {
			super(obj);
			if (status == 0) {
				JSONObject content = obj.optJSONObject("content");
				mEntity = new CashLogEntity();
				mEntity.setPageNo(content.optInt("pageNo"));
				mEntity.setPageSize(content.optInt("pageSize"));
				mEntity.setTotalCount(content.optInt("totalCount"));
				mEntity.setBalance(content.optInt("balance"));
				JSONObject months = content.optJSONObject("months");
				// A missing months object is replaced by an empty one, so the loop below simply
				// adds no months.
				if (months == null) months = new JSONObject();
				Iterator<String> keys = months.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// getJSONArray throws JSONException if a month's value is not an array; that
					// aborts the whole Response, and parseResponse returns null.
					JSONArray array = months.getJSONArray(key);
					List<OrderEntity> list = new ArrayList<OrderEntity>();
					for (int i = 0; i < array.length(); i++) {
						list.add(new OrderEntity().parseJson(array.getJSONObject(i)));
					}
					// getMonths() must return a non-null map right after new CashLogEntity() for
					// these puts to work.
					mEntity.getMonths().put(key, list);
				}
			}
		}
	}
}
