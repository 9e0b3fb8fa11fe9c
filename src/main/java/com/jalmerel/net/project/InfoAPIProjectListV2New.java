/*
 * Fetches with GET the project list at /project/list/v2/new, sending only the base parameters, and
 * binds the reply's content array to HomeProjectEntity objects through fastjson. parseResponse
 * returns null if the Response constructor throws JSONException.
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
public class InfoAPIProjectListV2New extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/list/v2/new";

    public InfoAPIProjectListV2New() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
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
         * The list starts empty, so a reply with a non-zero status still gives callers a list to
         * iterate.
         */
        public List<HomeProjectEntity> homeProjectEntityNList = new ArrayList<>();

        public Response(JSONObject body) throws JSONException {
            super(body);
            LogUtil.i("Casey", body.toString());
            if (status == 0) {
                // The org.json body is serialised and reparsed by fastjson, and its content array
                // is turned back into a JSON string. parseArray then maps each element onto
                // HomeProjectEntity by property name.
                homeProjectEntityNList = JSON.parseArray(JSON.parseObject(body.toString()).getJSONArray
                        ("content").toJSONString(), HomeProjectEntity.class);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

}
