/*
 * Posts to the endpoint that says whether the user takes part in the activity, and exposes a
 * single integer flag, hasCash. Base-class parameters are sent unchanged, and a JSONException
 * while parsing yields a null response.
 */
package com.jalmerel.net.cashActivity;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 是否参加活动的Api
 */
public class HasActivityApi extends YouyTravelServerAPI {

    private final static String RELATIVE_URL="/activity/hasActivity";

    public HasActivityApi() {
        super(RELATIVE_URL);
    }

    @Override
    public Response parseResponse(JSONObject result) throws JSONException {
        Response response = null;
        try {
            response = new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected RequestParams getRequestParams() {
        return super.getRequestParams();
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse{
        public int hasCash;
        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("Yang",json.toString());
            // A non-zero status and a missing content object both leave hasCash at its default 0,
            // so a value of 0 does not by itself show which case occurred.
            if(status==0 && json.optJSONObject("content")!=null){
                hasCash=json.optJSONObject("content").optInt("hasCash");
            }
        }
    }
}
