/*
 * Publishes a task in a project by POSTing the project id, the userIds string and the content text
 * to /project/task/add. All three values are final and fixed at construction. getRequestParams
 * adds them to the base parameters, and parseResponse wraps the reply, returning null if the
 * Response constructor throws JSONException. The Response reads nothing beyond what BasicResponse
 * reads.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发布任务的接口
 */
public class InfoAPITaskAdd extends YouyTravelServerAPI {
    private final int projectId;
    /**
     * Sent as one string, exactly as the caller formats it; no splitting or checking is done here.
     */
    private final String userIds;
    private final String content;

    public InfoAPITaskAdd(int projectId,String userIds,String content) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.userIds = userIds;
        this.content = content;
    }

    private static final String RELATIVE_URL = "/project/task/add";


    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // projectId is turned into its decimal string, so 42 becomes "42".
        params.put("projectId", Integer.toString(projectId));
        params.put("userIds", userIds);
        params.put("content", content);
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
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Yang", jsonObject.toString());
            if (status == 0) {

            }
        }
    }
}
