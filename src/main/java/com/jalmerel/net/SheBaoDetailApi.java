/*
 * Fetches one social insurance record by its id with GET and maps the content object into a
 * PayRecordEntity. parseResponse returns null if the Response constructor throws JSONException.
 * recordEntity stays null when status is non-zero.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社保详情
 */
public class SheBaoDetailApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/ass/sigle";

    private String detailId;

    public SheBaoDetailApi(String detailId) {
        super(RELATIVE_URL);
        this.detailId = detailId;
    }

    @Override
    protected RequestParams getRequestParams() {
        // A new RequestParams is used rather than super.getRequestParams(), so id is the only
        // parameter sent.
        RequestParams params = new RequestParams();
        params.put("id", detailId);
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
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {

        public PayRecordEntity recordEntity;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                // Relies on content being present when status is 0. Several keys map to
                // differently named setters: time to date, payprice to amount, type to fiveIn,
                // city to address and idcard to idCard. Missing keys give 0 or "" through the opt
                // getters.
                JSONObject content = response.optJSONObject("content");
                LogUtil.i("devA", "社保详情：" + response.toString());
                recordEntity = new PayRecordEntity();
                recordEntity.setId(content.optInt("id"));
                recordEntity.setDate(content.optString("time"));
                recordEntity.setAmount(content.optInt("payprice"));
                recordEntity.setCreateTime(content.optString("createTime"));
                recordEntity.setStatus(content.optInt("status"));
                recordEntity.setName(content.optString("name"));
                recordEntity.setAccountType(content.optInt("accountType"));
                recordEntity.setIdCard(content.optString("idcard"));
                recordEntity.setFiveIn(content.optInt("type"));
                recordEntity.setAddress(content.optString("city"));



            }

        }

    }
}
