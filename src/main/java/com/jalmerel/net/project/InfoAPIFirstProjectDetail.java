/*
 * Loads project details as a HomeProjectEntity with a GET to /project/open/info, sending
 * projectId. The inner Response logs every reply, then on status 0 re-parses the org.json result
 * with fastjson to bind content to the entity. parseResponse returns null if the constructor
 * throws JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.HomeProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIFirstProjectDetail extends YouyTravelServerAPI{

    private static final String RELATIVE_URL = "/project/open/info";
    private long projectId;

    public InfoAPIFirstProjectDetail(long projectId) {
        super(RELATIVE_URL);
        this.projectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams(){
        RequestParams postParams = super.getRequestParams();
        postParams.put("projectId", this.projectId);
        return postParams;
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
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public HomeProjectEntity entity;
        public Response(JSONObject result) throws JSONException {
            super(result);
            LogUtil.i("Yang",  result.toString());
            if (this.status == 0) {
                // Converting through toString lets fastjson's typed getObject do the binding;
                // entity stays null for other statuses or when content is missing.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.toString());
                entity = object.getObject("content", HomeProjectEntity.class);
            }
        }
    }
}
