/*
 * Marks a message as ignored by POSTing its id. The Response logs the raw reply and adds nothing
 * to the base fields, so callers judge success from the inherited status. A JSON failure makes
 * parseResponse return null.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忽略消息
 */
public class InfoAPIMessageNeglectList extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/user/message/neglect";
    private final int id;

    /**
     * 构造方法
     *
     */
    public InfoAPIMessageNeglectList(int id) {
        super(RELATIVE_URL);
        this.id = id;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // The id is put as an int, unlike the message list request, which converts its numbers
        // with Integer.toString.
        params.put("id", id);
        return params;
    }

    /**
     * 重写该方法，用于处理服务器返回的结果
     *
     */
    @Override
    protected Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public Response(JSONObject response) throws JSONException {
            super(response);
            Log.v("Rowan", response.toString());
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
