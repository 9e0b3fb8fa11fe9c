/*
 * Fetches training records for a project with a GET to /builder/train, sending projectId. When
 * status is 0 the inner Response logs the reply and deserializes the content string into
 * BuilderTrain objects; otherwise entityList stays null. A JSONException from the constructor,
 * such as getString finding no content, makes parseResponse return null.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BuilderTrain;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIExamBuilder extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/builder/train";
    private long projectId;

    public InfoAPIExamBuilder(long projectId) {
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
        public ArrayList<BuilderTrain> entityList;

        public Response(JSONObject result) throws JSONException {
            super(result);
            if (this.status == 0) {
                LogUtil.i("Yang", result.toString());
                // The TypeReference subclass carries the generic type so fastjson binds each
                // element to BuilderTrain.
                entityList = JSON.parseObject(result.getString("content"), new TypeReference<ArrayList<BuilderTrain>>() {});
            }
        }
    }
}
