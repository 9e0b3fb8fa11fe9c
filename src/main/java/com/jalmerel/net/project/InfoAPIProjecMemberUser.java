/*
 * Builds a GET request to /member/user that carries a user id and a project id, and turns the JSON
 * reply into a Response holding that user's details. getRequestParams adds both ids to the base
 * parameters and getHttpRequestType selects GET. parseResponse wraps the body in a Response and
 * returns null if the constructor throws JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目成员的用户信息
 */
public class InfoAPIProjecMemberUser extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/member/user";
    private int mUserId;
    private int mProjectId;

    public InfoAPIProjecMemberUser(int userId, int projectId) {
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
        public int mStatus;
        public UserInfo info;

        public Response(JSONObject body) throws JSONException {
            super(body);
            // Fields are filled only when the inherited status is 0. Otherwise mStatus stays 0 and
            // info stays null.
            if (status == 0) {
                LogUtil.e("Taylor", body.toString());
                mStatus = body.optInt("status");
                JSONObject obj=body.optJSONObject("user");
                // A missing or non-object user key also leaves info null, so callers must check
                // info before using it.
                if (obj!=null){
                    info=new UserInfo(obj);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

}
