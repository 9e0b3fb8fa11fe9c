/*
 * Creates an order with a POST and returns the payment handles the server sends back. The order
 * entity is kept from construction and read only when getRequestParams runs. That method adds the
 * amount, the pay type, an optional JSON consume payload chosen by what the order holds, and an
 * optional remark. Response pulls the bank URL, order id and tn code from content.
 */
package com.jalmerel.net.phone;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.order.ConsumeAss;
import com.jalmerel.entity.order.ConsumePhone;
import com.jalmerel.entity.order.ConsumeTransfer;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单API
 */
public class CreateOrderApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/order2/create";

    private CreatOrderEntity order;

    public CreateOrderApi(CreatOrderEntity order) {
        super(RELATIVE_URL);
        this.order = order;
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
        // The amounts text wins whenever it is non-empty; only otherwise is the single amount
        // sent, under the same key.
        if(!TextUtils.isEmpty(order.getAmounts())){
            params.put("amounts", order.getAmounts());
        }else {
            params.put("amounts", order.getAmount());
        }
        params.put("payType", order.getPayType());
        String consumeString = null;
        Gson gson = new Gson();
        // The payload type is picked in a fixed order: phone if both mobile and mobile type are
        // set, else transfer if target ids are set, else the assId object if assId is nonzero,
        // else none. For example, an order with a mobile number, no mobile type and some target
        // ids sends a ConsumeTransfer.
        if (!TextUtils.isEmpty(order.getMobile()) 
                && !TextUtils.isEmpty(order.getMobileType())) {
            ConsumePhone consumePhone = new ConsumePhone();
            consumePhone.setAmount(order.getMobilAmount());
            consumePhone.setMobile(order.getMobile());
            consumePhone.setMobileType(order.getMobileType());
            consumePhone.setCoupon(order.getCoupon());
            consumeString = gson.toJson(consumePhone);
        } else if(!TextUtils.isEmpty(order.getTargetIds())){
            ConsumeTransfer consume = new ConsumeTransfer();
            consume.setTargetIds(order.getTargetIds());
            consume.setProjectIds(order.getProjectIds());
            consumeString = gson.toJson(consume);
        } else if (order.getAssId() != 0){
            ConsumeAss ass = new ConsumeAss();
            ass.setId(order.getAssId());
            consumeString = gson.toJson(ass);
        }
        // Gson serialises any non-null object to at least "{}", so this step is skipped only when
        // no branch above ran.
        if (!TextUtils.isEmpty(consumeString)) {
            LogUtil.i("xiaojian", consumeString);
            params.put("consumeString", consumeString);
        }
        if(!TextUtils.isEmpty(order.getRemark())){
            params.put("remark", order.getRemark());
        }
        return params;
    }

    public class Response extends BasicResponse {
        public String BankUrl;
        public String tnCode;
        public String ClientId;

        public Response(JSONObject data) throws JSONException {
            super(data);
            LogUtil.i("xiaojian", "创建结果"+data.toString());
            if (status == 0) {
                LogUtil.i("xiaojian", "创建订单：" + data.toString());
                JSONObject jsonObject = data.optJSONObject("content");
                // optString returns an empty string for missing keys, so each field is non-null
                // once content is present. The orderId value goes into ClientId.
                BankUrl = jsonObject.optString("bankUrl");
                ClientId = jsonObject.optString("orderId");
                tnCode = jsonObject.optString("tn");
            }
        }
    }
}
