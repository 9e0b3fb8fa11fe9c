/*
 * Asks the server, with a GET to a path that ends in the content id, for the praise records of one
 * post, and turns the reply into a list of PraiseEntity plus a count. The outer class supplies the
 * path, parameters and method, and parseResponse builds the inner Response, which does the JSON
 * mapping. If a JSONException is thrown there, it is printed and the result is null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.PraiseEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子点赞
 */
public class FindContentPraiseIdAPI  extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/content/praise/";



    public FindContentPraiseIdAPI(long id) {
        // The id is joined onto the path rather than sent as a parameter: id 42 gives
        // "/topic/content/praise/42".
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

        public List<PraiseEntity> praiseEntities;

        public int count;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到zan"+jsonObject.toString());
            // Only status 0 is parsed; for any other status praiseEntities stays null and count
            // stays 0.
            if(status == 0){
                praiseEntities = new ArrayList<PraiseEntity>();
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());

                JSONArray data = job.getJSONArray("data");
                count = job.getInteger("count");
                Log.i("Yang",count+"点赞个数");
                // When count is 0 the empty list made above is kept, so callers get an empty list
                // rather than null; otherwise the "data" array is mapped to PraiseEntity objects.
                if(count != 0) praiseEntities = JSON.parseArray(data.toJSONString(),PraiseEntity.class);


            }

        }
    }
}
