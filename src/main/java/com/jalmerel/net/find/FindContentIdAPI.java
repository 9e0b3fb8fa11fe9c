/*
 * Loads a page of moments for one topic with a GET, with the topic id in the path and lastId in
 * the query as the paging cursor. On status 0, Response reparses the reply with fastjson and maps
 * the content array onto MonentEntity beans. When present, the deleteIds array is mapped to Long
 * values. Each entity's taxonomy id is then copied into its tagId, and parseResponse returns null
 * on JSONException.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 发现下具体内容列表页面id
 */

public class FindContentIdAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/";

    private long lastId;

    public FindContentIdAPI(long id, long lastId) {
        // The topic id only shapes the path, e.g. 5 gives "/topic/content/5". lastId is kept and
        // sent by getRequestParams on every call.
        super(RELATIVE_URL + id);
        this.lastId = lastId;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("lastId", lastId);
        return params;
    }

    /**
     * @param result 服务器的内容输出
     */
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

        public List<MonentEntity> momentEntities;
        public List<Long> deleteIds;

        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Yang", "得到" + json.toString());
            if (this.status == 0) {
                momentEntities = new ArrayList<>();
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                JSONArray delIds = jsonObject.getJSONArray("deleteIds");
                momentEntities = JSON.parseArray(jsonArray.toJSONString(), MonentEntity.class);
                // deleteIds stays null when the reply has no deleteIds array, so callers must
                // check for null before iterating.
                if (delIds != null) {
                    deleteIds = JSON.parseArray(delIds.toJSONString(), Long.class);
                }
                // Only entities with a taxonomy get tagId updated; the others keep the value
                // fastjson mapped.
                for (int i = 0; i < momentEntities.size(); i++) {
                    TagEntity entity = momentEntities.get(i).getTaxonomy();
                    if (entity != null) {
                        momentEntities.get(i).setTagId(entity.getId());
                    }
                }
            }
        }
    }


}
