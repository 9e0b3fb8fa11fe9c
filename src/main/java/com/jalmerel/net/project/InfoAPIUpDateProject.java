/*
 * Renames a project, its unit, or both, by POSTing to /project/update. The id and oldName are
 * always sent, while name and unitName are added only when non-empty. A caller can therefore
 * change just one of them by passing null or an empty string for the other. The Response does no
 * parsing beyond BasicResponse.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 更新项目名称和单位名称的的接口
 */
public class InfoAPIUpDateProject extends YouyTravelServerAPI {
    private String projectId;
    private String name;
    private String unitName;
    private String oldName;

    /**
     * The arguments put unitName before name, the reverse of the field order, so swapping them at
     * a call site changes the wrong value.
     */
    public InfoAPIUpDateProject(String projectId, String unitName,String name,String oldName) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.name=name;
        this.unitName = unitName;
        this.oldName = oldName;

    }

    private static final String RELATIVE_URL = "/project/update";

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", projectId);
        params.put("oldName", oldName);
        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves the
        // key out.
        if(!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if(!TextUtils.isEmpty(unitName)) {
            params.put("unitName", unitName);
        }
        return params;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        // Null when the Response constructor throws JSONException, so callers must check before
        // reading status.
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
        }
    }
}
