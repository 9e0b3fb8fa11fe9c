/*
 * Asks "/transfer/orderCheck" by POST for the payment URL of an unpaid order. Only the order id is
 * added to the parent's base parameters. On status 0 the Response exposes the URL as mBankUrl;
 * otherwise mBankUrl stays null, and a parse failure makes parseResponse return null.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未支付转帐的H5链接
 */

public class InfoAPITransferOrderCheck extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/transfer/orderCheck";

    private String mOrderId;

    public InfoAPITransferOrderCheck(String OrderId)
    {
        super(RELATIVE_URL);
        this.mOrderId = OrderId;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = super.getRequestParams();
        params.put("orderId", mOrderId);  // 订单id
        return params;
    }

    @Override
    public Response parseResponse(JSONObject object)
    {
        try
        {
            return new Response(object);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse
    {
        public String mBankUrl;

        public Response(JSONObject object) throws JSONException
        {
            super(object);
            if (this.status == 0) {
                // optString yields "" when bankUrl is absent, so a successful status without a URL
                // gives an empty string rather than null.
                mBankUrl = object.optString("bankUrl");
            }
        }
    }

    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }
}
