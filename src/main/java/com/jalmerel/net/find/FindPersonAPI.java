/*
 * Fetches three totals for a person's page (follow, dynamic and home) with a GET to
 * "/topic/person". The userId is sent only when it is not 0. When status is 0, the reply's
 * "content" object supplies the three integers.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人的主页总计
 */
public class FindPersonAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/person";
    private long userId;

    public FindPersonAPI(long user_Id) {
        super(RELATIVE_URL);
        this.userId = user_Id;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // A userId of 0 leaves the parameter out, so the request carries no userId at all, and
        // what comes back is decided by the server.
        if(0 != userId){
            params.put("userId",userId);
        }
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

        public int follow;

        public int dynamic;

        public int home;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            // For a non-zero status all three counts stay 0, the same as real zeros, so callers
            // must check status to tell the two cases apart.
            if(status == 0){
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject obj = job.getJSONObject("content");
                dynamic = obj.getInteger("dynamic");
                follow = obj.getInteger("follow");
                home = obj.getInteger("home");

            }

        }


    }
}
