/*
 * Posts to the cash claim endpoint and reads two integers, redNum and sum, from the reply.
 * Parameters come unchanged from the base class and the request is a POST. parseResponse wraps
 * construction of Response and returns null if a JSONException escapes. Although parseResponse
 * declares JSONException, it never throws one.
 */
package com.jalmerel.net.cashActivity;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 领取红包的api
 */
public class GetCashApi extends YouyTravelServerAPI {
    private final static String RELATIVE_URL="/activity/getCash";

    public GetCashApi() {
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
        public int redNum;
        public int sum;
        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("Yang",json.toString());
            // With a non-zero status, redNum and sum keep their default 0. An absent content
            // object is replaced by an empty one, so optInt yields 0 instead of failing.
            if(status==0){
                JSONObject ob=json.optJSONObject("content");
                if(ob==null) ob=new JSONObject();
                redNum=ob.optInt("redNum");
                sum=ob.optInt("sum");
            }
        }
    }
}
