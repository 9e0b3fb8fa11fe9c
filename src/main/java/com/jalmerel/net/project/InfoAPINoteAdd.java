/*
 * Creates a note in a project with a POST to /note/add, sending the project id, a userIds string
 * and the note text. The Response only logs the raw reply and keeps the fields BasicResponse
 * reads. A JSONException makes parseResponse print it and return null.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPINoteAdd extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/note/add";

    private final int projectId;
    private final String content;
    /**
     * The userIds string is forwarded unchanged; its format is whatever the caller builds.
     */
    private final String userIds;


    /**
     * The argument order is project, userIds, then content, which differs from the field
     * declaration order.
     */
    public InfoAPINoteAdd(int projectId, String userIds, String content) {
        super(RELATIVE_URL);

        this.projectId = projectId;

        this.userIds = userIds;
        this.content = content;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();

        // The project id is sent as a decimal string.
        params.put("projectId", Integer.toString(projectId));
        params.put("userIds", userIds);
        params.put("content", content);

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


        public Response(JSONObject json) throws JSONException {
            super(json);
            // The reply is logged whatever its status.
            Log.v("NetTrace",json.toString());

        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
