/*
 * Submits a transfer order built from a TransferOrderEntity to "/transfer/order" by POST and
 * returns the created order with its bank URL. getRequestParams adds the entity's fields to the
 * parent's base parameters, sending the optional ones only when they are non-empty. When status is
 * 0, the Response copies the returned "order" object and "bankUrl" into a new TransferOrderEntity.
 */
package com.jalmerel.net.transfer;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转帐申请
 */

public class InfoAPITransferOrder extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/transfer/order";

    /**
     * Supplies every request field; the entity is read each time getRequestParams runs, not copied
     * in the constructor.
     */
    private TransferOrderEntity mOrderEntity;

    public InfoAPITransferOrder(TransferOrderEntity entity)
    {
        super(RELATIVE_URL);
        this.mOrderEntity = entity;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        // Starts from super.getRequestParams() so the parent's base fields are kept alongside the
        // order fields.
        RequestParams params = super.getRequestParams();
        params.put("userId", mOrderEntity.getUserId());  //申请人id
        params.put("amount", mOrderEntity.getAmount());  //金额，单位为分
        if (!TextUtils.isEmpty(mOrderEntity.getApplyId())) {
            params.put("applyId", mOrderEntity.getApplyId());  //申请id，type=1时有效
        }
        if (!TextUtils.isEmpty(mOrderEntity.getRemark())) {
            params.put("remark", mOrderEntity.getRemark());  //备注
        }
        // targetIds and amounts are always sent, without the empty check applied to applyId,
        // remark and projectIds.
        params.put("targetIds", mOrderEntity.getTargetIds());
        params.put("amounts", mOrderEntity.getAmounts());
        if (!TextUtils.isEmpty(mOrderEntity.getProjectIds())) {
            params.put("projectIds", mOrderEntity.getProjectIds());  //项目id，type=3时有效
        }
        params.put("type", mOrderEntity.getType());  // 0：从人转人；1：从发包方转人；2：从供应商转人；3：从项目转人；5：申请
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
        /**
         * Shadows the outer mOrderEntity; it holds the server's copy of the order, not the entity
         * used to build the request.
         */
        public TransferOrderEntity mOrderEntity;

        public Response(JSONObject object) throws JSONException
        {
            super(object);
            // On a non-zero status this mOrderEntity stays null.
            if (this.status == 0) {
                mOrderEntity = new TransferOrderEntity();
                mOrderEntity.setBankUrl(object.optString("bankUrl"));

                JSONObject oEntity = object.optJSONObject("order");
                mOrderEntity.setId(oEntity.optInt("id"));
                mOrderEntity.setOrderId(oEntity.optString("orderId"));
                // The numeric userId is stored through String.valueOf, so 15 becomes "15".
                mOrderEntity.setUserId(String.valueOf(oEntity.optInt("userId")));
                mOrderEntity.setAmount(oEntity.optInt("amount"));
                mOrderEntity.setBeginTime(oEntity.optString("beginTime"));
                mOrderEntity.setRemark(oEntity.optString("remark"));
                mOrderEntity.setStatus(oEntity.optInt("status"));
            }
        }
    }

    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }
}
