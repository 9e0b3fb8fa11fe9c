/*
 * Looks up a bank card number with a GET to /user/bank/checkcard. On success it returns the card's
 * id, name and avatar in a BankEntity.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBankCardApi extends YouyTravelServerAPI{

    private static final String RELATIVE_URL = "/user/bank/checkcard";

    private String bankCard;

    public CheckBankCardApi(String bankCard) {
        super(RELATIVE_URL);
        this.bankCard = bankCard;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("card", bankCard);
        return params;
    }

    /**
     * A JSONException is printed and yields null.
     */
    @Override
    public Response parseResponse(JSONObject jsonObject) {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {

        public BankEntity mBankEntity;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // The raw JSON is logged here for every response, and logged again through LogUtil
            // when status is 0.
            Log.v("Kestrel", jsonObject.toString());
            if (status == 0){
                LogUtil.i("Osprey","银行卡信息："+jsonObject.toString());
                JSONObject content = jsonObject.optJSONObject("content");
                // mBankEntity stays null for a non-zero status.
                mBankEntity = new BankEntity();
                // The explicit defaults mean missing keys give id 0 and empty strings. The
                // server's name field is stored as the entity's realname.
                mBankEntity.setId(content.optInt("id",0));
                mBankEntity.setRealname(content.optString("name",""));
                mBankEntity.setAvatar(content.optString("avatar",""));
            }


        }
    }
}
