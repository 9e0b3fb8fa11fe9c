/*
 * Requests a contract by GET for a project id, work code and work type, and reads the contract
 * text and its id from the reply. When status is 0, Response takes the content value as a string,
 * parses that text again with fastjson, and picks out contract and id. parseResponse returns null
 * if a JSONException is thrown.
 */
package com.jalmerel.net;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据工单获取合同信息
 */

public class ProjectContractNewAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/new/get/contract";
    private Long proId;
    private String workCode;
    private String workType;

    public ProjectContractNewAPI(Long proId, String workCode, String workType) {
        super(BASEINFO_URL);
        this.proId = proId;
        this.workCode = workCode;
        this.workType = workType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("proId", proId);
        params.put("workCode", workCode);
        params.put("workType", workType);
        return params;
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
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public String content;
        public String id;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                // content is expected to hold JSON text, and org.json's getString throws
                // JSONException if content is absent. fastjson then reads contract and id from the
                // parsed object, giving null for either key it lacks.
                com.alibaba.fastjson.JSONObject tempJson = JSON.parseObject(response.getString("content"));
                content = tempJson.getString("contract");
                id = tempJson.getString("id");
            }
        }
    }
}
