/*
 * Posts a user id and a project id to the manager delete endpoint. The constructor holds the int
 * user id and the long project id, and getRequestParams sends both. The inner Response logs the
 * raw reply at verbose level while the base class supplies the status. A JSONException gives a
 * null result.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoApiProjectDeleteManager extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/manager/delete";
    private int     mUserId;
    private long mProjectId;
    public InfoApiProjectDeleteManager(int userId,long projectId) {
        super(RELATIVE_URL);
        this.mUserId=userId;
        mProjectId = projectId;
    }
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        // Both ids are always sent; there is no check for zero or negative values.
        requestParams.put("userId", mUserId);
        requestParams.put("projectId", mProjectId);
        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            Response responseEntity = new Response(response);
            return responseEntity;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {


        public Response(JSONObject response) throws JSONException {
            super(response);
            // This log runs for every reply, whatever the status, and prints the full JSON.
            Log.v("Liwen",response.toString());
        }
    }
}
