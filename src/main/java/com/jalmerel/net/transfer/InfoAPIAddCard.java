/*
 * Sends a POST to the card-adding endpoint with six form fields and turns the reply into one
 * bank-card entity. The constructor stores the values, getRequestParams adds them to the parameter
 * set the base class returns, and parseResponse builds the nested Response. parseResponse returns
 * null when the Response constructor throws JSONException.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIAddCard extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/userbank/add";
	
	
	private String mCardNum;
	
	private String mCode;
	
	private String mMobile;
	
	private String mIdCard;

	private String mRealName;
	
	private String mType;


	/**
	 * Arguments arrive as mobile, ID card, real name, code, card number, type, which is not the
	 * field order, so callers must follow this signature rather than the field list.
	 */
	public InfoAPIAddCard(String mMobile2, String mIdCard2, String mRealName2, String code ,String mCardNum,String mType) {
		super(RELATIVE_URL);
		this.mMobile=mMobile2;
		this.mRealName=mRealName2;
		this.mCode=code;
		this.mIdCard=mIdCard2;
		this.mCardNum=mCardNum;
		this.mType = mType;
	
	}

	@Override
	protected RequestParams getRequestParams() {
		// Extends the parameter set returned by the base class instead of building a new one.
		RequestParams params = super.getRequestParams();

		params.put("code", mCode);
		params.put("mobile", mMobile);
		params.put("idcard", mIdCard);
		params.put("card", mCardNum);
		params.put("realname", mRealName);
		params.put("type", mType);
	   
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
		public BankEntity mBankEntity;
	
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			// The body is parsed only when the inherited status is 0; otherwise mBankEntity stays
			// null. Card fields come from the nested "bank" object, and missing keys give
			// optString's "" or optInt's 0.
			if(status==0){
				mBankEntity=new BankEntity();
				JSONObject optJSONObject = jsonobj.optJSONObject("bank");
				mBankEntity.setCard(optJSONObject.optString("card"));
				mBankEntity.setAvatar(optJSONObject.optString("avatar"));
				mBankEntity.setId(optJSONObject.optInt("id"));
				mBankEntity.setIdcard(optJSONObject.optString("idcard"));
				mBankEntity.setMobile(optJSONObject.optString("mobile"));
				mBankEntity.setRealname(optJSONObject.optString("realname"));
				mBankEntity.setType(optJSONObject.optInt("type"));
				mBankEntity.setUserId(optJSONObject.optInt("userId"));
				
			}
		}
	}
}
