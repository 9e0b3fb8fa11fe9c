/*
 * Fetches by GET from "/customer/number" a single string value, stored in qqCode, using only the
 * base request params. parseResponse returns null if constructing the Response throws
 * JSONException.
 */
package com.jalmerel.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQQAPI extends YouyTravelServerAPI {


    private static final String RELATIVE_URL = "/customer/number";

    public GetQQAPI() {
        super(RELATIVE_URL);

    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();

        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject json) {
        try{
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public class Response extends BasicResponse{

        public String qqCode;

        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Alex","得到"+json.toString());
            if (status==0){
                // The org.json object is serialised and re-parsed with fastjson to read the nested
                // content.content string. If the outer "content" is missing, getJSONObject returns
                // null and the chained getString throws NullPointerException. qqCode is set only
                // for status 0 and is otherwise null.
                qqCode= JSON.parseObject(json.toString()).getJSONObject("content").getString("content");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
