/*
 * Requests a withdrawal to a bound bank card through "/user/apply/withdraw" by POST.
 * getRequestParams adds the card id, the amount and an MD5-hashed password to the parent's base
 * parameters. The Response carries only the base status fields, and null is returned if parsing
 * throws.
 */
package com.jalmerel.net.transfer;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请API
 */

public class InfoAPIWithdrawApply extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/user/apply/withdraw";

    private int mBankId; //银行卡ID
    private int mAmount; //提现金额 以分为单位
    private String passWord; //提现密码

    public InfoAPIWithdrawApply(int bankId, int amount, String passWord)
    {
        super(RELATIVE_URL);
        this.mBankId = bankId;
        this.mAmount = amount;
        this.passWord = passWord;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // mBankId goes out under the key "bindId", not "bankId".
        params.put("bindId",mBankId);
        params.put("amount",mAmount);
        // A null or empty password omits the field rather than sending a hash of nothing.
        if (!TextUtils.isEmpty(passWord)) {
            params.put("password", Md5Util.getStringMd5(passWord));
        }
        return params;
    }


    @Override
    public Response parseResponse(JSONObject response)
    {
        try
        {
            // The JSONException is caught below, so a failed parse reaches the caller as null.
            return new Response(response);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse
    {

        public Response(JSONObject object) throws JSONException
        {
            super(object);
        }
    }
    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }
}
