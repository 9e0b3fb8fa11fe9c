/*
 * Posts a payment for an order identified by orderId and id, with a pay way and an optional
 * password, and returns only the base status. parseResponse gives null when the Response
 * constructor throws JSONException.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySheBaoApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/transfer/payass";

    private String orderId;
    private int payWay;
    private String password;
    private String id;

    public PaySheBaoApi(String orderId, int payWay, String password, String id) {
        super(RELATIVE_URL);
        this.orderId = orderId;
        this.payWay = payWay;
        this.password = password;
        this.id = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from a new RequestParams rather than super.getRequestParams(), so only the
        // parameters put in this method are sent.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payWay", payWay);
        // The password goes out as its MD5 digest, and it is left out entirely when null or empty.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", Md5Util.getStringMd5(password));
        }
        params.put("id", id);
        return params;
    }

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
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject response) throws JSONException {
            super(response);
            int status = super.status;

        }

    }
}
