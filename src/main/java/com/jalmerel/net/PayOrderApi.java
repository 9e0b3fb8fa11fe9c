/*
 * Confirms payment of an order by POST and reads back the paid order with its payee items. The
 * request sends the order id, the pay type taken from the CreatOrderEntity passed in, and an MD5
 * hash of the password when one is given. When status is 0, Response fills an OrderEntity and a
 * list of BillEntity from content. parseResponse returns null if Response throws JSONException.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付
 */
public class PayOrderApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/order2/pay";
    private String orderId;
    private String password;
    private CreatOrderEntity orderEntity;

    public PayOrderApi(String orderId, String password, CreatOrderEntity orderEntity) {
        super(RELATIVE_URL);
        this.orderId = orderId;
        this.password = password;
        this.orderEntity = orderEntity;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        Response response = null;
        try {

            response = new Response(jsonObject);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("orderId", orderId);
        // orderEntity must be non-null here, because getPayType is called on it unconditionally.
        params.put("payType", orderEntity.getPayType());
        // A null or empty password adds no password field at all; otherwise only its MD5 digest is
        // sent, never the plain text.
        if (!TextUtils.isEmpty(password))
            params.put("password", Md5Util.getStringMd5(password));

        return params;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        /**
         * Inside Response this field hides the outer class's orderEntity. Within this class the
         * name means the parsed OrderEntity, not the CreatOrderEntity used for the request.
         */
        public OrderEntity orderEntity;
        private List<BillEntity> bill;

        public Response(JSONObject response) throws JSONException {

            super(response);
            if (status == 0) {

                LogUtil.i("devA", "确认支付:" + response.toString());
                JSONObject contentJson = response.optJSONObject("content");

                orderEntity = new OrderEntity();
                orderEntity.setAmount(contentJson.optInt("amount"));
                orderEntity.setPayWay(contentJson.optInt("payWay"));
                orderEntity.setRemark(contentJson.optString("remark"));
                // The order time is taken from the endTime key.
                orderEntity.setTime(contentJson.optString("endTime"));

                bill = new ArrayList<>();
                // Relies on items being present when status is 0; each element becomes one
                // BillEntity, added in array order.
                JSONArray itemsArray = contentJson.optJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    BillEntity billEntity = new BillEntity();
                    JSONObject jsonObjectItem = itemsArray.optJSONObject(i);
                    billEntity.setAmount(jsonObjectItem.optInt("amount"));
                    billEntity.setTargetId(jsonObjectItem.optString("targetId"));
                    billEntity.setAvatar(jsonObjectItem.optString("avatar"));
                    billEntity.setTargetRealname(jsonObjectItem.optString("targetRealname"));
                    billEntity.setMobile(jsonObjectItem.optString("mobile"));

                    bill.add(billEntity);


                }


                orderEntity.setItems(bill);
            }
        }
    }
}
