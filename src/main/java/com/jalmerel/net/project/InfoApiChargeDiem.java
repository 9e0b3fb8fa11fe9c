/*
 * Posts a work-type value for one project, identified by pid, to the server. The constructor
 * stores both values and getRequestParams sends them under pid and workType. The reply is wrapped
 * in a Response that adds nothing to the base class, so only the base status carries the outcome,
 * and a JSONException yields null.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoApiChargeDiem extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/project/worktype/set";
    private long  pid;
    private String workType;


    public InfoApiChargeDiem(long  pid,String workType ) {
        super(RELATIVE_URL);
        this.pid=pid;
        this.workType=workType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        // Both fields are sent unconditionally; workType is forwarded exactly as the caller built
        // it, with no null or empty check.
        requestParams.put("pid", pid);
        requestParams.put("workType", workType);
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
