/*
 * Pays for an insurance order with a POST request that carries orderId, payWay, an optional
 * password and id. The reply has no parsed content beyond the inherited fields.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class InsurancePayApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/transfer/payinsure";
    private String orderId;
    private int payWay;
    private String password;
    private String id;

    public InsurancePayApi(String orderId, int payWay, String password, String id) {
        super(RELATIVE_URL);
        this.orderId = orderId;
        this.payWay = payWay;
        this.password = password;
        this.id = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Built from a new RequestParams rather than the inherited one, so parameters the base
        // adds there are not sent.
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("payWay", payWay);
        // The password is sent only as its MD5 digest, and only when it is neither null nor empty;
        // otherwise the key is left out.
        if(!TextUtils.isEmpty(password)){
            requestParams.put("password", Md5Util.getStringMd5(password));
        }
        requestParams.put("id", id);
        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject json) throws JSONException {
            super(json);
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
