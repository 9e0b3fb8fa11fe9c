/*
 * Requests one page of the categories tied to a user, with a GET carrying userId, page and limit,
 * and maps the reply's "content" array to TagEntity objects. The parameters come from the
 * constructor, and the inner Response parses only when status is 0, as in the other paged person
 * requests.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人分类
 */
public class FindPersonTaxonomyAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/person/taxonomy";


    private int pager;

    private int limit;

    private long userId;

    /**
     * Arguments come in the order id, page, limit; for example (5, 1, 20) sends userId=5, page=1
     * and limit=20.
     */
    public FindPersonTaxonomyAPI(long id,int page, int limit) {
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

        public List<TagEntity> tagEntities;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            if(status == 0){
                tagEntities = new ArrayList<TagEntity>();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                JSONArray content = job.getJSONArray("content");

                // Replaces the empty list made just above with fastjson's list, so the list
                // callers see is the parsed one, not the one created first.
                tagEntities = JSON.parseArray(content.toJSONString(),TagEntity.class);


            }

        }


    }
}
