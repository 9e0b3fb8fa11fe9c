/*
 * Loads a page of moments for the find section with a GET, using lastId as the paging cursor, and
 * converts the reply with fastjson. The constructor stores lastId, getRequestParams appends it to
 * the base parameters, and parseResponse builds the Response, returning null on JSONException. On
 * status 0 the content array is mapped onto MonentEntity beans and deleteIds onto Long values.
 * Each entity that has a taxonomy then gets its tagId copied from it.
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
 * Function : 发现模块，具体内容接口
 */

public class FindContentAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content";


    private final long lastId;

    public FindContentAPI(long lastId) {
        super(RELATIVE_URL);
        this.lastId = lastId;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // lastId is sent on every request, including when it is 0.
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
                // The org.json reply is printed to a string and parsed again by fastjson, because
                // JSON.parseArray's bean mapping works on fastjson types.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                JSONArray delIds = jsonObject.getJSONArray("deleteIds");
                momentEntities = JSON.parseArray(jsonArray.toJSONString(), MonentEntity.class);
                deleteIds = JSON.parseArray(delIds.toJSONString(), Long.class);
                // Copies each nested TagEntity's id onto the entity's own tagId. Entries with no
                // taxonomy keep whatever tagId fastjson mapped, if any.
                for (int i = 0; i < momentEntities.size(); i++) {
                    TagEntity entity = momentEntities.get(i).getTaxonomy();
                    if (entity != null) {
                        momentEntities.get(i).setTagId(entity.getId());
                        Log.i("Yang", "tagid为" + momentEntities.get(i).getTagId());
                    }
                }
            }
        }
    }


}
