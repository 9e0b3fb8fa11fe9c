/*
 * Sends a POST to /project/setCompany with the pid and sid values given at construction, and reads
 * back the count the server returns in content. getRequestParams adds both values as longs, and
 * parseResponse builds a Response, returning null if that throws JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 设置公司的接口
 */
public class InfoAPISetCompany extends YouyTravelServerAPI {
    private long pid;
    private long sid;

    public InfoAPISetCompany(long pid,long sid) {
        super(RELATIVE_URL);
        this.pid = pid;
        this.sid = sid;
    }
    private static final String RELATIVE_URL = "/project/setCompany";

    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // Both values are put as long values, not converted to strings the way projectId is in the
        // sibling classes.
        params.put("pid", pid);
        params.put("sid", sid);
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
        // Every class here that adds or changes data returns POST_REQUEST; the listing queries
        // return GET_REQUEST.
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        public int execCount;
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Yang", jsonObject.toString());
            if (status == 0) {//成功
                // content is read here as a bare number, not an object; optInt gives 0 if it is
                // missing or not numeric, and execCount stays 0 when the status is not 0.
                execCount = jsonObject.optInt("content");
            }
        }
    }
}
