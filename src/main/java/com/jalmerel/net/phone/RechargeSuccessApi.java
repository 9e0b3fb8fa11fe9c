/*
 * Reports a completed payment to the server with a POST. It sends the order id, amount, pay way,
 * phone number, phone type and, when present, an MD5 hash of the password. The Response accepts
 * the reply without reading any fields, so callers only get what BasicResponse itself parses.
 */
package com.jalmerel.net.phone;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功后，调用此方法
 */
public class RechargeSuccessApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/transfer/payphone";

    private String orderId;

    private int amount;

    private String phone;

    private int payWay;

    private int phoneType;

    private String password;

    /**
     * Argument order matters: money becomes amount, flag becomes payWay and type becomes
     * phoneType, and all are sent as given.
     */
    public RechargeSuccessApi(String id, int money, String phoneNumber, int flag, int type, String pass) {
        super(RELATIVE_URL);
        orderId = id;
        amount = money;
        phone = phoneNumber;
        payWay = flag;
        phoneType = type;
        password = pass;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    @Override
    protected Response parseResponse(JSONObject data) {
        try {
            return new Response(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("orderId", orderId);
        params.put("amount", amount);
        params.put("payWay", payWay);
        // An empty or null password is left out entirely; otherwise only its MD5 digest from
        // Md5Util is sent.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", Md5Util.getStringMd5(password));
        }
        params.put("phone", phone);
        params.put("phoneType", phoneType);
        return params;
    }

    public class Response extends BasicResponse {
        public Response(JSONObject data) throws JSONException {
            super(data);
            if (status == 0) {
            }
        }
    }
}
