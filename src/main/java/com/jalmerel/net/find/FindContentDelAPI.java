/*
 * Deletes a moment by POSTing its id. The constructor stores the boxed contentId, and
 * getRequestParams always adds it to the base parameters. Response only logs the reply, leaving
 * success to the status that BasicResponse reads. A JSONException while parsing makes
 * parseResponse return null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 动态删除接口
 */

public class FindContentDelAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/del";

    private Long contentId;

    public FindContentDelAPI(Long contentId) {
        super(RELATIVE_URL);
        this.contentId = contentId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("contentId",contentId);
        return params;
    }

    /**
     * @param result 服务器的内容输出
     */
    @Override
    protected Response parseResponse(JSONObject result) {
        try {
            return new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Yang", "删除动态得到json：" + json.toString());
        }
    }
}
