/*
 * Creates an insurance payment order with a POST to /transfer/insuranceorder, sending user id,
 * amount, type and remark. A successful response yields the order id and the bank URL.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildInsuranceOrderApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/transfer/insuranceorder";
    private String userId;
    private int amount;
    private int type;
    private String remark;

    public BuildInsuranceOrderApi(String userId,int amount,int type,String remark) {
        super(RELATIVE_URL);
        this.userId = userId;
        this.amount = amount;
        this.type = type;
        this.remark = remark;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from an empty RequestParams instead of super.getRequestParams(), so this method
        // sends only these four keys.
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("amount",amount);
        params.put("type",type);
        params.put("remark",remark);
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

    public class Response extends BasicResponse{

        public String ClientId;
        public String BankUrl;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // Both fields stay null unless status is 0. Then bankUrl and order.orderId are read,
            // with optString giving an empty string for a missing key.
            if (status ==0){
                BankUrl = jsonObject.optString("bankUrl");
                JSONObject object = jsonObject.optJSONObject("order");
                ClientId= object.optString("orderId");
            }
        }
    }
}
