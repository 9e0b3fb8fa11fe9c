/*
 * Requests one page of a user's activity with a GET carrying userId, page and limit, and maps the
 * reply's "content" array straight to a list of DynamicEntity. The request side and the parsing
 * side meet only through parseResponse, which builds the inner Response and returns null if a
 * JSONException is thrown.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DynamicEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人动态
 */
public class FindPersonDynamicAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/person/dynamic";


    private int pager;

    private int limit;

    private long userId;

    public FindPersonDynamicAPI(long id, int page, int limit) {
        super(RELATIVE_URL);
        this.userId = id;
        this.pager = page;
        this.limit = limit;
    }

    /**
     * All three values are sent on every request, including a userId of 0, unlike the person
     * totals request, which drops a zero id.
     */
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

        public List<DynamicEntity> dynamicEntities;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            // Only status 0 fills dynamicEntities; any other status leaves it null, so callers
            // need to check status before reading it.
            if(status == 0){
                dynamicEntities = new ArrayList<DynamicEntity>();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                JSONArray content = job.getJSONArray("content");

                dynamicEntities = JSON.parseArray(content.toJSONString(),DynamicEntity.class);


            }

        }


    }
}
