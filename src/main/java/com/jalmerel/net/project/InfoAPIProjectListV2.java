/*
 * Fetches with GET the project list at /project/list/v2, filtered by a status value, and maps the
 * reply's content array onto HomeProjectEntity objects with fastjson. The Response constructor
 * turns the org.json body back into text and reparses it with fastjson before binding.
 * parseResponse returns null if the constructor throws JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.HomeProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目列表<br>
 * 获取用户所参与的项目列表
 */
public class InfoAPIProjectListV2 extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/list/v2";
    private int status;

    public InfoAPIProjectListV2(int status) {
        super(RELATIVE_URL);
        this.status = status;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("status", status);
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
        /**
         * The list starts empty, so a non-zero status leaves callers an empty list rather than
         * null.
         */
        public List<HomeProjectEntity> homeProjectEntities = new ArrayList<>();

        public Response(JSONObject body) throws JSONException {
            super(body);
            LogUtil.i("Taylor",body.toString());
            // Java resolves status inside Response to an inherited member before the enclosing
            // request's status field. This check reads the request's filter value only if nothing
            // inherited has that name.
            if (status == 0) {
                homeProjectEntities = JSON.parseArray(JSON.parseObject(body.toString()).getJSONArray
                        ("content").toJSONString(), HomeProjectEntity.class);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

}
