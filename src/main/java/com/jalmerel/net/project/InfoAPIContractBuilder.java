/*
 * Fetches the contract records of one project with a GET to /builder/contract, passing projectId.
 * On status 0 the inner Response logs the reply and deserializes the content string into a list of
 * BuilderContract with fastjson; otherwise entityList stays null. parseResponse returns null if
 * the constructor throws JSONException, which getString does when content is missing.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BuilderContract;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同接口
 */
public class InfoAPIContractBuilder extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/builder/contract";
    private long projectId;

    public InfoAPIContractBuilder(long projectId) {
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
        public ArrayList<BuilderContract> entityList;

        public Response(JSONObject result) throws JSONException {
            super(result);
            if (this.status == 0) {
                LogUtil.i("Yang", result.toString());
                // An anonymous TypeReference subclass keeps the generic element type at runtime so
                // fastjson builds BuilderContract objects rather than plain maps.
                entityList = JSON.parseObject(result.getString("content"), new TypeReference<ArrayList<BuilderContract>>() {});
            }
        }
    }
}
