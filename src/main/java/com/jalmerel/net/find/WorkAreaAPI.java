/*
 * Fetches the list of work areas with a GET to "/topic/work/area", adding no parameters of its
 * own, and maps the reply's "content" array to WorkArea objects. The inner Response is built by
 * parseResponse; if a JSONException is thrown, it is printed and the result is null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.WorkArea;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作领域列表
 */
public class WorkAreaAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/work/area";


    public WorkAreaAPI() {
        super(RELATIVE_URL);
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

        public List<WorkArea> workAreas;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            // No empty list is made first, unlike the other list replies here, so workAreas is
            // null for any status other than 0 and otherwise holds exactly the parsed list.
            if(status == 0){

                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());
                JSONArray jsonArray = job.getJSONArray("content");
                workAreas = JSON.parseArray(jsonArray.toJSONString(),WorkArea.class);

            }

        }


    }
}
