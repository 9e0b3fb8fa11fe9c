/*
 * Requests the detail of one cash-log record by id with a GET and parses the reply into whichever
 * record kinds it contains. On status 0 the "content" object may hold detail, withdraw, deposit,
 * order, insure, phone and socialsecurity sub-objects. Each present one is parsed into its own
 * public field through that entity's parseJson, and absent ones leave their field null.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DepositEntity;
import com.jalmerel.entity.InsuranceOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.entity.WithdrawEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPICashLogDetail extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/cashlog/detail";


	private int mId;

	public InfoAPICashLogDetail(int id) {
		super(RELATIVE_URL);
		this.mId = id;
	
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		// The id is the only parameter added to the base set.
		params.put("id", mId);
		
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
		// GET
		return GET_REQUEST;
	}

	public class Response extends BasicResponse {
		public OrderEntity mOrderDetialEntity;
		public WithdrawEntity mWithDrawEntity;
		public DepositEntity mDespositEntity;
		public OrderEntity mPaiedOrderEntity;
		public InsuranceOrderEntity mInsuranceEntity;
		public RetPhoneEntity mPhoneEntity;
		public PayRecordEntity mSheBaoEntity;
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			LogUtil.v("Kestrel", jsonobj.toString());
			if(status==0){
				JSONObject optJSONObject = jsonobj.optJSONObject("content");
				JSONObject order = optJSONObject.optJSONObject("detail");
				// optJSONObject returns null when the key is missing or not an object, so the
				// field stays null. When present, parseJson's return value replaces the freshly
				// constructed entity. The later blocks follow the same pattern.
				if(order!=null){
					mOrderDetialEntity=new OrderEntity();
					mOrderDetialEntity=mOrderDetialEntity.parseJson(order);
				}
			
				JSONObject withdraw = optJSONObject.optJSONObject("withdraw");
				if(withdraw!=null){
					mWithDrawEntity =new WithdrawEntity();
					mWithDrawEntity =mWithDrawEntity.parseJson(optJSONObject);
				}
				
				JSONObject deposite = optJSONObject.optJSONObject("deposit");
				if(deposite!=null){
					mDespositEntity=new DepositEntity();
					mDespositEntity=mDespositEntity.parseJson(deposite);
				}
				
				// "detail" and "order" both map to OrderEntity but are kept in separate fields, so
				// one reply can fill both.
				JSONObject paiedOrder = optJSONObject.optJSONObject("order");
				if(paiedOrder!=null){
					mPaiedOrderEntity=new OrderEntity();
					mPaiedOrderEntity=mPaiedOrderEntity.parseJson(paiedOrder);
				}
				
				JSONObject insurance = optJSONObject.optJSONObject("insure");
				if(insurance!=null){
					mInsuranceEntity=new InsuranceOrderEntity();
					mInsuranceEntity=mInsuranceEntity.parseJson(insurance);
				}
				
				JSONObject phoneObj = optJSONObject.optJSONObject("phone");
				if(phoneObj!=null){
					mPhoneEntity=new RetPhoneEntity();
					mPhoneEntity=mPhoneEntity.parseJson(phoneObj);
				}
				JSONObject sheBaoObj = optJSONObject.optJSONObject("socialsecurity");
				if(sheBaoObj!=null){
					mSheBaoEntity=new PayRecordEntity();
					mSheBaoEntity=mSheBaoEntity.parseJson(sheBaoObj);
				}
			}
		}
	}
}
