/*
 * Posts one project id to the server's project indexset endpoint and reports only the base status.
 * The constructor keeps the id, getRequestParams sends it, and parseResponse wraps the reply in a
 * Response with no fields of its own. A JSONException yields null.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoApiHomeProject extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/project/indexset";

    private int     mProjectId;


    public InfoApiHomeProject(int projectId ) {
        super(RELATIVE_URL );
        this.mProjectId    = projectId;

    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams  = super.getRequestParams();
        // The id goes out under the key pid, not projectId, even though the constructor argument
        // is called projectId.
        requestParams.put("pid", mProjectId );

        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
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

        }


    }
}
