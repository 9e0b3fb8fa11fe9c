/*
 * Fetches the people linked to one training of a project with a GET to /builder/train/person,
 * sending both projectId and trainId. On status 0 the inner Response logs the reply and binds the
 * content array to BuilderContract objects with fastjson, the same element type the contract call
 * uses; otherwise entityList stays null. parseResponse returns null on JSONException.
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

public class InfoAPIExamPersonBuilder extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/builder/train/person";
    private long projectId;
    private long trainId;

    /**
     * Both ids are stored unchanged and read only when the parameters are built.
     */
    public InfoAPIExamPersonBuilder(long projectId, long trainId) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.trainId = trainId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        params.put("trainId", trainId);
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
                // getString throws JSONException when content is missing, which parseResponse
                // turns into a null result.
                entityList = JSON.parseObject(result.getString("content"), new TypeReference<ArrayList<BuilderContract>>() {});
            }
        }
    }
}
