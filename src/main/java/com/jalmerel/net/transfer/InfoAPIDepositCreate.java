/*
 * Creates a top-up order by POSTing an amount and a bank status flag. On status 0 it returns a
 * DepositEntity that combines the top-level bankUrl with the fields of the nested "deposit"
 * object.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DepositEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值订单创建
 */
public class InfoAPIDepositCreate extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/deposit/create";
		private String mOrderId;
	
	private int amount;
	
	private int bankStatus;

	/**
	 * The amount is an int and is sent as given, with no scaling.
	 */
	public InfoAPIDepositCreate(int amount,int bankStatus) {
		super(RELATIVE_URL);
		this.amount=amount;
		this.bankStatus=bankStatus;
	
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("amount", amount);
		// On the wire the key is the lower-case "bankstatus".
		params.put("bankstatus", bankStatus);
		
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
		public DepositEntity mEntity;
	
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if(status==0){
				LogUtil.i("Marlow", "充值："+jsonobj.toString());
				mEntity=new DepositEntity();
				// bankUrl sits at the top level of the reply, while the order fields come from
				// "deposit", so both levels are read into the same entity.
				mEntity.setBankUrl(jsonobj.optString("bankUrl"));
				JSONObject deposite = jsonobj.optJSONObject("deposit");
				mEntity.setUserId(deposite.optInt("userId"));
				mEntity.setAmount(deposite.optInt("amount"));
				mEntity.setCreateTime(deposite.optString("createTime"));
				mEntity.setId(deposite.optInt("id"));
				mEntity.setOrderId(deposite.optString("orderId"));
				mEntity.setStatus(deposite.optInt("status"));
				mEntity.setType(deposite.optInt("type"));
				
			}
		}
	}
}
