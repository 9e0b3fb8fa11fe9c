/*
 * Requests one page of a user's posts with a GET carrying userId, page and limit, and maps the
 * reply's "content" array to MonentEntity objects. After mapping, each post that has a taxonomy
 * gets that taxonomy's id copied into its tagId, so later code can read the tag id straight from
 * the post. If a JSONException is thrown while building Response, it is printed and parseResponse
 * returns null.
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
 * 个人发布的内容
 */
public class FindPersonContentAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/person/content";


    /**
     * Sent under the key "page"; the value is passed unchanged, so whether pages count from 0 or 1
     * is settled between the caller and the server.
     */
    private int pager;

    private int limit;

    private long userId;

    public FindPersonContentAPI(long id,int page, int limit) {
        super(RELATIVE_URL);
        this.userId = id;
        this.pager = page;
        this.limit = limit;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("userId",userId);
        params.put("page",pager);
        params.put("limit",limit);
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

        public List<MonentEntity> monentEntities;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            if(status == 0){
                monentEntities = new ArrayList<MonentEntity>();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                JSONArray content = job.getJSONArray("content");

                monentEntities = JSON.parseArray(content.toJSONString(),MonentEntity.class);

                // Walks every parsed post. If getTaxonomy returns a TagEntity with id 7,
                // setTagId(7) is called; posts with a null taxonomy keep whatever tagId the parse
                // gave them.
                for(int i = 0;i<monentEntities.size();i++){
                    TagEntity tagEntity = monentEntities.get(i).getTaxonomy();

                    if(null != tagEntity){
                        monentEntities.get(i).setTagId(tagEntity.getId());
                        Log.i("Yang","tagid为"+monentEntities.get(i).getTagId());
                    }
                }

            }

        }


    }
}
