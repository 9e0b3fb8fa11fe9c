/*
 * Asks whether a project has a company by POSTing its id to /project/hasCompany. The inner
 * Response logs the reply and, on status 0, reads hasCompany and companyName from the content
 * object. parseResponse returns null if the constructor throws JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGetCompany extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/hasCompany";
    private final int projectId;

    public InfoAPIGetCompany(int projectId) {
        super(RELATIVE_URL);
        this.projectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The id is sent as a decimal string under the key pid, e.g. 42 becomes "42".
        params.put("pid", Integer.toString(projectId));
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject result) {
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
        public int hasCompany;
        public String companyName;
        public Response(JSONObject result) throws JSONException {
            super(result);
            Log.v("Yang",result.toString());
            if (this.status == 0) {
                JSONObject obj = result.optJSONObject("content");
                // optInt and optString return defaults, 0 for hasCompany, when a field is missing.
                hasCompany = obj.optInt("hasCompany");
                companyName = obj.optString("companyName");
            }
        }
    }
}
