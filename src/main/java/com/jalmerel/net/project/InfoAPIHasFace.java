/*
 * Asks the server with a parameterless GET to /has/face whether face data is on record, and
 * exposes the answer as Response.hasFace. parseResponse builds the Response, or returns null after
 * printing a JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIHasFace extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/has/face";


    public InfoAPIHasFace() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        // Only the base parameters are sent; nothing request-specific is added.
        RequestParams params = super.getRequestParams();
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject json) {
        try {
            return new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public boolean hasFace;

        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("NetTrace","是否有脸部信息"+ json.toString());
            // hasFace keeps its default of false when status is non-zero.
            if (status == 0) {
               // The reply is parsed again with fastjson so that content can be read as a Boolean,
               // which is then unboxed into the primitive field.
               hasFace = JSON.parseObject(json.toString()).getBoolean("content");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
