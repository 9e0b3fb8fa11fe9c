/*
 * Fetches one page of insurance records with a GET request that sends pageNo and pageSize. Each
 * entry of "insurancelist" in a status-0 reply becomes a PayRecordEntity. The list stays null for
 * other statuses, and parseResponse returns null on a JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.PayRecordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRecordApi extends YouyTravelServerAPI {
    private int pageNo;
    private int pageSize;
    private static final String RELATIVE_URL = "/insurance/list";

    public InsuranceRecordApi(int pageNo, int pageSize) {
        super(RELATIVE_URL);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // A new RequestParams is used, so parameters from super.getRequestParams() are not
        // included alongside the two paging values.
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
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
        public List<PayRecordEntity> list;

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                JSONArray jsonArray = json.optJSONArray("insurancelist");
                PayRecordEntity entity;
                JSONObject object;
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    entity = new PayRecordEntity();
                    object = jsonArray.optJSONObject(i);
                    entity.setId(object.optInt("id"));
                    // The price is divided by 100 and turned into text: 1250 becomes "12.5" and
                    // 1200 becomes "12.0". A missing price reads as NaN and becomes "NaN".
                    entity.setPrice(object.optDouble("price") / 100 + "");
                    entity.setDate(object.optString("createTime"));
                    entity.setStatus(object.optInt("status"));
                    entity.setName(object.optString("name"));
                    list.add(entity);
                }

            }
        }

    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

}
