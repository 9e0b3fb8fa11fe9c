/*
 * Submits a face verification result by POSTing the bizId with a fixed type of "1". The Response
 * adds nothing to the base fields, so callers read only the status data it inherits. A JSON
 * failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别认证
 *
 */
public class InfoAPIAliFaceResult extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/ali/face";
    private String bizId;
    /**
     * 构造方法
     */
    public InfoAPIAliFaceResult(String bizId) {
        super(RELATIVE_URL);
        this.bizId = bizId;
    }

    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        params.put("bizId", bizId);
        // The type is hard-coded here, unlike the face token request, where the caller chooses it.
        params.put("type", "1");
        return params;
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

        public Response(JSONObject response) throws JSONException {
            super(response);
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
