/*
 * Reports a finished payment by POSTing a pay id and an order id. Response only runs the
 * BasicResponse constructor, so mOrderEntity is never filled here.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIPayFinish extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/ass/paychange";
	

	private String orderId;
	private int payId;

	public InfoAPIPayFinish( int payId,String orderId) {
		super(RELATIVE_URL);
	
		this.payId=payId;
		this.orderId=orderId;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		// payId goes out under the key "id", not "payId".
		params.put("id", payId);
		params.put("orderId",  orderId);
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

	public class Response extends BasicResponse{
		public TransferOrderEntity mOrderEntity;
	
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
		}
	}
}
