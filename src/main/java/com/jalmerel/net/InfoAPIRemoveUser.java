/*
 * Requests removal of an account with a POST carrying a single code value. The Response passes the
 * reply to the base class and reads nothing else, so success is judged from the inherited status.
 * A JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号
 */
public class InfoAPIRemoveUser extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/user/remove";
    private String code;

    /**
     * 构造方法
     *
     */
    public InfoAPIRemoveUser(String code) {
        super(RELATIVE_URL);
        this.code = code;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // code is the only field added on top of the base class parameters.
        params.put( "code", code);
        return params;
    }

    /**
     * 重写该方法，用于处理服务器返回的结果
     *
     */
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
        public String type;
        public Response(JSONObject response) throws JSONException {
            super(response);
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
