/*
 * Fetches the perId for a project's exam by GET. When status is 0, Response parses the content
 * value again with fastjson and reads perId as a Long. parseResponse returns null if org.json
 * throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取答题 perId
 */
public class ProjectExamGetPerIdAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/get/examId";
    private Long proId;

    public ProjectExamGetPerIdAPI (Long proId) {
        super(BASEINFO_URL);
        this .proId = proId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("proId", proId);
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
        /**
         * Stays null when status is non-zero. fastjson's getLong also gives null when perId is
         * absent, so callers must allow for a null value.
         */
        public Long perId;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(
                        response.getString("content"));

                perId = object.getLong("perId");
            }
        }
    }
}
