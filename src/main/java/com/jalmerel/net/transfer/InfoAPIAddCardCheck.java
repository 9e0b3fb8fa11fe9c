/*
 * Sends the holder's real name, ID card number and card number to /userbank/check. On status 0, it
 * reads the boolean code and the bankName string from the content object into a
 * BankCardCheckEntity. The request type is left to the base class.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BankCardCheckEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡前校验持卡人姓名、身份证号和卡号，返回是否一致及开户行
 */
public class InfoAPIAddCardCheck extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/userbank/check";

	private String mRealName;

	private String mIdCard;

	private String mCardNum;

	public InfoAPIAddCardCheck(String realName, String idCard, String cardNum) {
		super(RELATIVE_URL);
		this.mRealName = realName;
		this.mIdCard = idCard;
		this.mCardNum = cardNum;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("realname", mRealName);
		params.put("idcard", mIdCard);
		params.put("card", mCardNum);
		return params;
	}

	@Override
	public Response parseResponse(JSONObject jsonObject) {
		try {
			return new Response(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null when parsing throws, after printing the stack trace.
		return null;
	}

	public class Response extends BasicResponse {
		public BankCardCheckEntity mBankCardCheck;

		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if (status == 0) {
				JSONObject content = jsonobj.optJSONObject("content");
				mBankCardCheck = new BankCardCheckEntity();
				// optBoolean gives false for a missing code, so an absent flag reads the same as a
				// failed check.
				mBankCardCheck.setCode(content.optBoolean("code"));
				mBankCardCheck.setBankName(content.optString("bankName"));
			}
		}
	}
}
