/*
 * Requests the contract for a project id by GET and keeps the content field of the reply as a
 * string. parseResponse returns null if Response throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合同信息
 */
public class ProjectContractAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/get/contract";
    private Long proId;

    public ProjectContractAPI(Long proId) {
        super(BASEINFO_URL);
        this.proId = proId;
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
         * Set only when status is 0; otherwise it stays null.
         */
        public String content;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                // Unlike optString, getString throws JSONException when content is missing, which
                // makes parseResponse return null instead of a Response.
                content = response.getString("content");
            }
        }
    }
}
