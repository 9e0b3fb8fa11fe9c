/*
 * Sends a GET to the sync path with the caller's contentIds string as one parameter, and maps the
 * reply's "content" array to a list of MonentEntity. parseResponse builds the inner Response,
 * which parses only when status is 0. If a JSONException is thrown, it is printed and the method
 * returns null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子同步
 */
public class FindContentSyncAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/content/sync";

    /**
     * Passed on exactly as given; nothing here splits or checks it, so its format is whatever the
     * server expects.
     */
    private String contentIds;

    public FindContentSyncAPI(String contentIds) {
        super(RELATIVE_URL);
        this.contentIds = contentIds;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("contentIds",contentIds);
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

        public List<MonentEntity> momentEntities;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // The body runs only for status 0; for any other status momentEntities stays null.
            if(status == 0){
                Log.i("Yang","得到"+jsonObject.toString());
                if(status == 0){
                    momentEntities = new ArrayList<MonentEntity>();
                    com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                    JSONArray content = job.getJSONArray("content");

                    // Replaces the empty list made above with the list fastjson builds from the
                    // "content" array. The reply goes from org.json to a string, then to fastjson,
                    // then back to a string for binding.
                    momentEntities = JSON.parseArray(content.toJSONString(),MonentEntity.class);


                }

            }

        }
    }
}
