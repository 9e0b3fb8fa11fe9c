/*
 * Creates an order with a POST to /transfer/socialsecurityorder, sending user id, amount, type and
 * remark. The response exposes the order id and a bank URL.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildSheBaoOrderApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/transfer/socialsecurityorder";

    private String userId;
    private int amount;
    private int type;
    private String remark;
    public BuildSheBaoOrderApi(String userId,int amount,int type,String remark) {
        super(RELATIVE_URL);
        this.userId = userId;
        this.amount = amount;
        this.type = type;
        this.remark = remark;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the base parameters from super.getRequestParams() and adds the four order
        // fields.
        RequestParams params = super.getRequestParams();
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

        /**
         * Unlike BuildInsuranceOrderApi, the fields are read whatever the status. The raw JSON is
         * logged, ClientId is taken from order.orderId only when an order object is present, and
         * BankUrl becomes an empty string when the key is missing.
         */
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.i("Osprey","生成社保订单："+jsonObject.toString());
            JSONObject object = jsonObject.optJSONObject("order");
            if (object != null) {
                ClientId = object.optString("orderId");
            }
            BankUrl = jsonObject.optString("bankUrl");
        }
    }
}
