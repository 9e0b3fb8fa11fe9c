/*
 * Loads the detail of a single moment with a GET whose path ends in its id, with no parameters
 * beyond the base ones. On status 0, Response reparses the reply with fastjson, maps the content
 * object onto a MonentEntity and copies the taxonomy's id into tagId. parseResponse returns null
 * on JSONException.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 发现下动态详情接口
 */

public class FindContentDetailIdAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/detail/";


    public FindContentDetailIdAPI(long id) {
        // The id becomes part of the path, e.g. 7 gives "/topic/content/detail/7".
        super(RELATIVE_URL + id);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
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

        public MonentEntity monentEntity;
        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Yang", "得到" + json.toString());
            if (this.status == 0) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("content");
                // A missing content object leaves monentEntity null even when status is 0, so
                // callers must check both.
                if(data!=null){
                    monentEntity = JSON.parseObject(data.toJSONString(), MonentEntity.class);
                    // tagId is set from the nested taxonomy the same way the list endpoints do it;
                    // without a taxonomy it keeps the mapped value.
                    if(monentEntity.getTaxonomy()!=null){
                        monentEntity.setTagId(monentEntity.getTaxonomy().getId());
                    }
                }

            }
        }
    }


}
