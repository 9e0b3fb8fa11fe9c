/*
 * Asks for a bank card to be added to the user's account with a POST to /user/bank/add, sending
 * the bank id, card number, mobile number and code. On success the server's content object is read
 * into a BankEntity on the response.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/user/bank/add";

    private int bankId;
    private String bankCardNum;
    private String phoneNum;
    private String code;

    public AddBankCardApi(int bankId, String bankCardNum, String phoneNum, String code) {
        super(RELATIVE_URL);
        this.bankId = bankId;
        this.bankCardNum = bankCardNum;
        this.phoneNum = phoneNum;
        this.code = code;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("bankId", bankId);
        params.put("card", bankCardNum);
        params.put("mobile", phoneNum);
        params.put("code", code);
        return params;
    }

    @Override
    public com.jalmerel.net.AddBankCardApi.Response parseResponse(JSONObject jsonObject) {
        try {
            return new com.jalmerel.net.AddBankCardApi.Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public BankEntity mBankEntity;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.v("Kestrel", jsonObject.toString());
            // mBankEntity stays null unless status is 0. The card's id, type, avatar, bank name
            // and number are then copied from the content object, with optInt and optString giving
            // 0 or an empty string for missing keys.
            if (status == 0){
                JSONObject content =  jsonObject.optJSONObject("content");
                mBankEntity = new BankEntity();
                mBankEntity.setId(content.optInt("id"));
                mBankEntity.setType(content.optInt("type"));
                mBankEntity.setAvatar(content.optString("avatar"));
                mBankEntity.setBank(content.optString("bankName"));
                mBankEntity.setCard(content.optString("card"));
            }

        }
    }
}
