/*
 * Creates a project by POSTing its details to /project/create. The constructor stores six values,
 * which getRequestParams sends as unitName, userRole, name, workType, users and label; userRole
 * goes as an int. The inner Response only logs the reply on status 0 and exposes nothing beyond
 * the inherited fields. parseResponse returns null if its constructor throws JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPICreateProject extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/create";
    private String bName;
    private String unitName;
    private int userRole;
    private String name;
    private String workType;
    private String label;
    private String users;
    private String mobile;

    /**
     * None of the six values is checked; each is handed to the parameter map as given, null
     * included.
     */
    public InfoAPICreateProject(String unitName, int userRole, String name, String workType, String label, String users) {
        super(RELATIVE_URL);
        this.unitName = unitName;
        this.userRole = userRole;
        this.name = name;
        this.workType = workType;
        this.label = label;
        this.users = users;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("unitName", unitName);
        params.put("userRole", userRole);
        params.put("name", name);
        params.put("workType", workType);
        params.put("users", users);
        params.put("label", label);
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
            if (this.status == 0) {
                // Logging is the only action taken for a successful reply.
                Log.i("Yang", result.toString());
            }
        }
    }
}
