/*
 * Sends a POST to /user/into/project built from the fields of a ProjectDep, then reads the project
 * id back from the reply. getRequestParams replaces each null field with a default, so every key
 * except labour is always sent. parseResponse wraps the body in a Response and returns null if
 * that constructor throws JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.ProjectDep;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入项目
 */
public class InfoAPIProjectAdd extends YouyTravelServerAPI {
    private static final String BASEINFO_URL = "/user/into/project";
    private ProjectDep projectDep;

    public InfoAPIProjectAdd(ProjectDep projectDep) {
        super(BASEINFO_URL);
        this.projectDep = projectDep;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Null getters fall back to defaults: 0 for projectId and foreMan, 20 for staffType, and
        // an empty string for the work and time fields. For example, a ProjectDep with only
        // projectId 5 set sends worktype "", addBeginTime "" and staffType 20.
        params.put("projectId", projectDep.getProjectId() == null ? 0 : projectDep.getProjectId());
        params.put("worktype", projectDep.getWorkType() == null ? "" : projectDep.getWorkType());
        params.put("workcode", projectDep.getWorkCode() == null ? "" : projectDep.getWorkCode());
        params.put("staffType", projectDep.getStaffType() == null ? 20 : projectDep.getStaffType());
        params.put("foreMan", projectDep.getForeMan() == null ? 0 : projectDep.getForeMan());
        params.put("addBeginTime", projectDep.getAddBeginTime() == null ? "" : projectDep.getAddBeginTime());
        params.put("addEndTime", projectDep.getAddEndTime() == null ? "" : projectDep.getAddEndTime());
        // labour is added only when it is non-null, so an unset labour leaves the key out of the
        // request instead of sending it empty.
        if (projectDep.getLabour()!=null){
            params.put("labour", projectDep.getLabour() == null ? "" : projectDep.getLabour());
        }

        return params;
    }

    @Override
    protected Response parseResponse(JSONObject body) {
        try {
            return new Response(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class Response extends BasicResponse {
        public Long projectId;

        public Response(JSONObject body) throws JSONException {
            super(body);
            // projectId stays null in three cases: a non-zero status, a missing content key, or a
            // content without projectId. Callers must treat null as meaning no id came back.
            if (status == 0) {
                if (body.has("content")) {
                    // content is tested as an object holding the key, so a content
                    // of {"projectId":12} gives projectId 12.
                    if (body.optJSONObject("content") != null && body.getJSONObject("content").has("projectId")) {
                        projectId = body.getJSONObject("content").getLong("projectId");
                    } else {
                        projectId = null;
                    }
                } else {
                    projectId = null;
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
