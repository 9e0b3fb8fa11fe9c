/*
 * Deletes a saved bank card by POSTing its id with an MD5 digest of the password. On status 0 it
 * copies the top-level code and msg of the reply into a BankDeleteEntity.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.BankDeleteEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *删除银行卡
 */
public class InfoAPIDeleteCard extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/user/bank/delete";
	
	private String mPassword;
	
	private int mId;
	


	public InfoAPIDeleteCard(int id, String password) {
		super(RELATIVE_URL);
		this.mId = id;
		// Hashing happens once in the constructor, so only the digest is kept in the field and
		// sent. getRequestParams must not hash it a second time.
		this.mPassword = Md5Util.getStringMd5(password);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("id", mId);
		params.put("password",  mPassword);
		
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
		public BankDeleteEntity mBankEntity;
	
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			LogUtil.v("Kestrel", jsonobj.toString());
			if(status==0){
				mBankEntity=new BankDeleteEntity();
				// code and msg are read from the top level of the reply, not from a nested object.
				// Missing values become 0 and "".
				mBankEntity.setCode(jsonobj.optInt("code"));
				mBankEntity.setMsg(jsonobj.optString("msg"));
			}
		}
	}
}
