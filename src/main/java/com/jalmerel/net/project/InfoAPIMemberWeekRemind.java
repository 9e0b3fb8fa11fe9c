/*
 * Posts a weekly-reminder setting for one member of one project to /member/weekremind. The three
 * constructor values become the request parameters. The Response reads nothing beyond what
 * BasicResponse handles, and parseResponse returns null after printing a JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

//成员设置周提醒
public class InfoAPIMemberWeekRemind extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/member/weekremind";

    private int userId;
    private long projectId;
    /**
     * This value is sent as weekremind. It is the request's own field and separate from the status
     * that Response inherits from BasicResponse.
     */
    private int status;

    public InfoAPIMemberWeekRemind(int userId, long projectId, int status) {
        super(RELATIVE_URL);
        this.userId = userId;
        this.projectId = projectId;
        this.status = status;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("userId", userId);
        // projectId is a long here, unlike the int project ids in several sibling requests.
        params.put("projectId", projectId);
        params.put("weekremind", status);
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
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
