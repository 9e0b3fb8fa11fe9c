/*
 * Resolves a web page address for a given type through a GET, with the type as the only extra
 * parameter. The Response logs the raw reply and, when status is 0, copies the top-level url and
 * state strings. Both stay null otherwise, and a JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取url网页地址
 *
 */

public class GetUrlHtmlApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/html5";
    private String type;

    public GetUrlHtmlApi(String type) {
        super(RELATIVE_URL);
        this.type = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("type", type);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {

        public String url;
        public String state;

        public Response(JSONObject response) throws JSONException {
            super(response);
            // The reply is logged before the status check, so error replies appear in the verbose
            // log as well.
            Log.v("Rowan", response.toString());
            // status值为0时才有数据
            if (status == 0) {
                // Missing keys give empty strings here, so an empty url can still come with status
                // 0.
                url = response.optString("url");
                state = response.optString("state");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
