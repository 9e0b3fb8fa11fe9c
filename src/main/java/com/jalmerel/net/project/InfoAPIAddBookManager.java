/*
 * Sends a POST with a project id and two strings, mobiles and names, to the manager add-book
 * endpoint. It keeps only the status and the other fields BasicResponse reads from the reply.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录录入项目管理者
 */
public class InfoAPIAddBookManager extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manager/add/book";
    private String mobiles;
    private String names;
    private long projectId;

    /**
     * Both strings go out unchanged; nothing here splits, counts or checks them against each
     * other, so any pairing of phone numbers with names is left to the caller and the server.
     */
    public InfoAPIAddBookManager(long projectId, String mobiles, String names) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.mobiles = mobiles;
        this.names = names;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        params.put("mobiles", mobiles);
        params.put("names", names);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject object) {
        try {
            return new Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject object) throws JSONException {
            super(object);
            LogUtil.i("Orin", object.toString());
            if (status == 0) {
                JSON.parseObject(object.toString()).getJSONObject("content");
            }
        }
    }
}
