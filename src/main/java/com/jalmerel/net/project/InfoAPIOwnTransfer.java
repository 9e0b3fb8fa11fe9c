/*
 * Moves the owner role of a project to another member with a POST to /owner/move. The user id and
 * project id given to the constructor become the userId and projectId parameters. The Response
 * reads nothing itself and only logs the reply when status is 0. parseResponse prints any
 * JSONException and returns null.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转换所有者权限API
 */
public class InfoAPIOwnTransfer extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/owner/move";
    private int mUserId;
    /**
     * The project id is a long, while the user id is an int.
     */
    private long mProjectId;

    public InfoAPIOwnTransfer(int userId, long projectId) {
        super(RELATIVE_URL);
        this.mUserId = userId;
        this.mProjectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Both ids are added as numbers, not as strings.
        params.put("userId", mUserId);
        params.put("projectId", mProjectId);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject json) {
        try {
            return new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {


        public Response(JSONObject json) throws JSONException {
            super(json);
            // Only successful replies are logged; callers read the outcome from the fields
            // BasicResponse provides.
            if (status == 0) {
                LogUtil.i("OwnerTrace", "转移班主长权限：" + json.toString());
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
