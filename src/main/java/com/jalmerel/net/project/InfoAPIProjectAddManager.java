/*
 * Posts a user id and a project id to /manager/add and keeps only the base response fields from
 * the reply. Both ids are held as strings and put into the parameters unchanged. parseResponse
 * returns null when constructing the Response throws JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加项目负责人
 */
public class InfoAPIProjectAddManager extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manager/add";
    private String userId;
    private String mProjectId;


    public InfoAPIProjectAddManager(String userId, String mProjectId) {
        super(RELATIVE_URL);
        this.userId = userId;
        this.mProjectId = mProjectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("userId", userId);
        params.put("projectId", mProjectId);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject body) {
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
            // The whole body is logged before any status check, so failing replies are logged too.
            // No fields beyond those of BasicResponse are read.
            LogUtil.i("Morgan", "添加承包人：" + body.toString());
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

}
