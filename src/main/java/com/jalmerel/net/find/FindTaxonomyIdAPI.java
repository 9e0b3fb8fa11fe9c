/*
 * Fetches one category by id with a GET whose path ends in that id, and maps the reply's "content"
 * object to a single TagEntity. No parameters are added beyond those of the superclass.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按ID获取分类
 */
public class FindTaxonomyIdAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/taxonomy/";



    public FindTaxonomyIdAPI(long id) {
        // Id 12 gives the path "/topic/taxonomy/12".
        super(RELATIVE_URL+id);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {

        public TagEntity entity;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            if(status == 0){
                // The TagEntity made here is replaced by the one parsed from "content"; for a
                // non-zero status, entity stays null.
                entity = new TagEntity();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject content = job.getJSONObject("content");
                // The fastjson object is turned back into a string so that JSON.parseObject can
                // bind it to TagEntity.
                String json = content.toJSONString();
                entity = JSON.parseObject(json,TagEntity.class);
            }

        }
    }
}
