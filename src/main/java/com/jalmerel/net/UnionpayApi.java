/*
 * Posts a jsonDate string and a data string to the order validation endpoint and reduces the reply
 * to a pay status flag. parseResponse returns null if Response throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验签
 */
public class UnionpayApi extends YouyTravelServerAPI {

    public static final String RELATIVE_URL = "/order2/validate";
    private String jsonDate;
    private String data;

    public UnionpayApi(String jsonDate, String data) {
        super(RELATIVE_URL);
        this.jsonDate = jsonDate;
        this.data = data;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("jsonDate", jsonDate);
        params.put("data", data);
        return params;
    }

    @Override
    protected BasicResponse parseResponse(JSONObject jsonObject) {
        try {

            return new Response(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        /**
         * 0 means the content's payResult was exactly "success"; 1 means any other value,
         * including a missing one.
         */
        public int payStatus;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.i("devA", "验签：" + jsonObject.toString());
            // When status is non-zero, payStatus is never assigned and keeps the int default of 0,
            // the same value as success. Status therefore has to be checked before payStatus.
            if (status == 0) {
                JSONObject contentObject = jsonObject.optJSONObject("content");
                String payStr = contentObject.optString("payResult");
                if ("success".equals(payStr)) {
                    payStatus = 0;
                } else {
                    payStatus = 1;
                }
            }
        }

    }
}
