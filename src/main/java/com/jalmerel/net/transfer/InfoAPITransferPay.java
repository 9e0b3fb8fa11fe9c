/*
 * Pays an existing transfer order through "/transfer/pay" by POST. It sends the order id, the
 * payment way and, when a password is given, its MD5 hash. On status 0 the Response builds a
 * TransferSuccessEntity and an OrderEntity from the same top-level JSON, each with its own freshly
 * parsed list of BillEntity items from "items". Neither object is filled on other statuses, and a
 * JSONException makes parseResponse return null.
 */
package com.jalmerel.net.transfer;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.TransferSuccessEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账-支付接口
 */

public class InfoAPITransferPay extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/transfer/pay";
    private static final String TAG = "InfoAPITransferPay";
    private String mOrderId;  // 订单id
    private int mPayWay;   // 支付方式。0：余额，1：银行卡，2：微信-暂不支持，3：支付宝
    /**
     * Held as typed; only its MD5 digest from Md5Util is put into the request.
     */
    private String mPassWord;

    public InfoAPITransferPay(String orderId, int payWay, String passWord)
    {
        super(RELATIVE_URL);
        this.mOrderId = orderId;
        this.mPayWay = payWay;
        this.mPassWord = passWord;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = super.getRequestParams();
        params.put("orderId", mOrderId);  // 订单id
        params.put("payWay", mPayWay);   // 支付方式。0：余额，1：银行卡，2：微信-暂不支持，3：支付宝
        // A null or empty password leaves the "password" field out entirely rather than sending a
        // hash of an empty string.
        if (!TextUtils.isEmpty(mPassWord)) {
            params.put("password", Md5Util.getStringMd5(mPassWord));
        }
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
        public TransferSuccessEntity mSuccessEntity;
        public OrderEntity mOrderEntity;

        public Response(JSONObject object) throws JSONException
        {
            super(object);
            // On any non-zero status both mSuccessEntity and mOrderEntity stay null.
            if (this.status == 0) {
                mSuccessEntity = new TransferSuccessEntity();
                mSuccessEntity.setAmount(object.optInt("amount"));
                mSuccessEntity.setRemark(object.optString("remark"));
                mSuccessEntity.setPayWay(object.optInt("payWay"));
                mSuccessEntity.setSameAmount(object.optBoolean("sameAmount"));
                mSuccessEntity.setEndTime(object.optString("endTime"));
                // Each element maps to one BillEntity with its amount, avatar, targetId, mobile
                // and target real name.
                JSONArray array = object.optJSONArray("items");
                ArrayList<BillEntity> mList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.optJSONObject(i);
                    BillEntity bill = new BillEntity();
                    bill.setAmount(object1.optInt("amount"));
                    bill.setAvatar(object1.optString("avatar"));
                    bill.setTargetId(object1.optString("targetId"));
                    bill.setMobile(object1.optString("mobile"));
                    bill.setTargetRealname(object1.optString("targetRealname"));
                    mList.add(bill);
                }
                mSuccessEntity.setItems(mList);

                // Filled from the same top-level fields as mSuccessEntity, with payWay stored as
                // way and endTime stored as time.
                mOrderEntity = new OrderEntity();
                mOrderEntity.setAmount(object.optInt("amount"));
                mOrderEntity.setWay(object.optInt("payWay"));
                mOrderEntity.setRemark(object.optString("remark"));
                mOrderEntity.setTime(object.optString("endTime"));
                mOrderEntity.setSameAmount(object.optBoolean("sameAmount"));
                // "items" is parsed a second time so the OrderEntity gets BillEntity objects of
                // its own instead of sharing the ones in mSuccessEntity's list.
                JSONArray oArray = object.optJSONArray("items");
                ArrayList<BillEntity> oList = new ArrayList<>();
                for (int i = 0; i < oArray.length(); i++) {
                    JSONObject object1 = oArray.optJSONObject(i);
                    BillEntity bill = new BillEntity();
                    bill.setAmount(object1.optInt("amount"));
                    bill.setAvatar(object1.optString("avatar"));
                    bill.setTargetId(object1.optString("targetId"));
                    bill.setMobile(object1.optString("mobile"));
                    bill.setTargetRealname(object1.optString("targetRealname"));
                    oList.add(bill);
                }
                mOrderEntity.setItems(oList);
            }
        }
    }

    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }
}
