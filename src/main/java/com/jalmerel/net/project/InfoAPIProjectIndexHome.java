/*
 * Posts a project id and an indexShow value to /project/set/index/show and keeps only the base
 * response from the reply. Both values are boxed types held in package-private fields.
 * parseResponse returns null if building the Response throws JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目首页显示
 */
public class InfoAPIProjectIndexHome extends YouyTravelServerAPI {
    private static final String INDEXHOME_URL = "/project/set/index/show";

    Long projectId;
    Integer indexShow;

    public InfoAPIProjectIndexHome(Long projectId, Integer indexShow) {
        super(INDEXHOME_URL);
        this.projectId = projectId;
        this.indexShow = indexShow;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Unlike the ProjectDep-based add call, no null defaults are applied here, so both values
        // go to RequestParams.put exactly as given.
        params.put("projectId", projectId);
        params.put("indexShow", indexShow);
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

        public Response(JSONObject body) throws JSONException {
            super(body);
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
