/*
 * Queries a deposit order's state by POSTing its orderId, and parses the "content" object of a
 * status-0 reply into a DepositShowEntity via its parseJson. The three BANK_RESULT constants give
 * processing, success and failure the values 1, 2 and 3.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DepositShowEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIDepositShow extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/order2/unQuery";

	/** 结果状态:待处理 */
	public final static int BANK_RESULT_PROCESSING = 0x01;
	/** 结果状态:成功 */
	public final static int BANK_RESULT_SUCCESS = 0x02;
	/** 结果状态:失败 */
	public final static int BANK_RESULT_FAIL = 0x03;


	
	private String orderId;
	

	

	public InfoAPIDepositShow( String orderID) {
		super(RELATIVE_URL);
		this.orderId=orderID;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("orderId", orderId);
		return params;
	}


	@Override
	public Response parseResponse(JSONObject jsonObject) {
		Response resp = null;
		try {
			resp = new Response(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	@Override
	protected int getHttpRequestType() {
		// POST
		return POST_REQUEST;
	}

	public class Response extends BasicResponse {
		public DepositShowEntity mDespositEntity;

		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if(status==0){
				LogUtil.i("Marlow", "订单查询："+jsonobj.toString());
				JSONObject optJSONObject = jsonobj.optJSONObject("content");
				// When "content" is absent, mDespositEntity stays null, so callers must check it
				// even after status 0.
				if(optJSONObject!=null){
					mDespositEntity=new DepositShowEntity();
					mDespositEntity=mDespositEntity.parseJson(optJSONObject);
				}
			}
		}
	}
}
