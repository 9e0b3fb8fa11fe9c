/*
 * Requests one page of the full category list, with no user filter, using a GET that sends limit
 * and page, and maps the reply's "content" array to TagEntity objects. The inner Response does the
 * mapping when status is 0. parseResponse prints any JSONException and then returns null.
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
 * 分类列表
 */
public class FindTaxonomyAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/taxonomy";

    /**
     * This is a boxed Integer, so a caller may pass null; the value goes to RequestParams.put
     * unchanged.
     */
    private Integer page;

    private Integer limit;

    /**
     * Takes limit before page, the reverse of the paged person requests, so FindTaxonomyAPI(20, 1)
     * asks for page 1 with 20 per page.
     */
    public FindTaxonomyAPI(Integer limit,Integer page) {
        super(RELATIVE_URL);
        this.limit = limit;
        this.page = page;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("limit",limit);
        params.put("page",page);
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
            Log.i("Yang","FindTaxonomyAPI得到"+jsonObject.toString());
            if(status == 0){
                tagEntities = new ArrayList<TagEntity>();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                JSONArray content = job.getJSONArray("content");

                tagEntities = JSON.parseArray(content.toJSONString(),TagEntity.class);


            }

        }


    }
}
