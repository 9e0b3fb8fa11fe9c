/*
 * Marks a project finished by POSTing its id to /project/finish. The reply carries no payload
 * beyond what the base response reads, so callers inspect only the inherited fields. parseResponse
 * yields null when construction throws JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPICloseProject extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/finish";
    private long mProjectId;

    public InfoAPICloseProject(long projectId) {
        super(RELATIVE_URL);
        mProjectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The server expects the key id here, not projectId as in the other project calls.
        params.put("id", mProjectId);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject result) {
        try {
            return new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }


    public class Response extends BasicResponse {

        public Response(JSONObject result) throws JSONException {
            super(result);

        }
    }
}
