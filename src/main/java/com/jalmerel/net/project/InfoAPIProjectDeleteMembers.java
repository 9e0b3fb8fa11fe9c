/*
 * Posts an int user id and a long project id to /member/remove, then logs the reply without
 * reading any extra fields. Unlike the add calls, the ids here are numeric, so callers holding
 * string ids must convert them first. parseResponse returns null if building the Response throws
 * JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除项目成员
 */
public class InfoAPIProjectDeleteMembers extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/member/remove";
    private int mUserId;
    private long mProjectId;

    public InfoAPIProjectDeleteMembers(int userId, long projectId) {
        super(RELATIVE_URL);
        mUserId = userId;
        mProjectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("userId", mUserId);
        params.put("projectId", mProjectId);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject body) {
        try {
            return new Response(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class Response extends BasicResponse {

        public Response(JSONObject body) throws JSONException {
            super(body);
            // The body is logged at verbose level regardless of status. Success can only be judged
            // from the fields BasicResponse provides.
            Log.v("Taylor", body.toString());
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

}
