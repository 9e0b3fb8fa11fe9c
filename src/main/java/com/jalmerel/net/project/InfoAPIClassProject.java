/*
 * Loads class information for one project with a GET to /project/class/info, sending the id as
 * projectId. The inner Response's constructor logs the raw reply and, when status is 0, maps the
 * content object onto ProjectClassEntity. parseResponse returns null if that constructor throws
 * JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目班级信息接口
 */
public class InfoAPIClassProject extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/class/info";
    private long projectId;

    public InfoAPIClassProject(long projectId) {
        super(RELATIVE_URL);
        this.projectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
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
        return GET_REQUEST;
    }


    public class Response extends BasicResponse {
        /**
         * Null unless status was 0.
         */
        public ProjectClassEntity entity;

        public Response(JSONObject result) throws JSONException {
            super(result);
            if (this.status == 0) {
                LogUtil.i("Yang", result.toString());
                // The org.json result is serialized and re-parsed with fastjson so its typed
                // getObject can bind content; if content is absent, entity stays null.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(result.toString());
                entity = json.getObject("content", ProjectClassEntity.class);
            }
        }
    }
}
