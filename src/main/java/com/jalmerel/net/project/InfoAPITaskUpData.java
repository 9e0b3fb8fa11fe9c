/*
 * Updates an existing task by POSTing its nid, the userIds string and new content to
 * /project/task/update. The three final fields set at construction are the whole request beyond
 * the base parameters. The Response adds nothing to what BasicResponse reads, so callers can check
 * only the status it provides. parseResponse returns null when the Response constructor throws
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
 * 描述： 更新任务的接口
 */
public class InfoAPITaskUpData extends YouyTravelServerAPI {
    private final int nid;
    private final String userIds;
    private final String content;
    public InfoAPITaskUpData(int nid,String userIds,String content) {
        super(RELATIVE_URL);
        this.nid=nid;
        this.userIds=userIds;
        this.content=content;
    }
    private static final String RELATIVE_URL = "/project/task/update";


    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // nid is sent as a decimal string, the same form projectId takes in InfoAPITaskAdd.
        params.put("nid",Integer.toString(nid));
        params.put("userIds",userIds);
        params.put("content",content);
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
