/*
 * Fetches a face verification token and business id for a chosen type through a GET. The Response
 * logs the status and, when it is 0, reads bizId and token from the content object. Both stay null
 * otherwise, and a JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIFaceToken extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/ali/token";
    private String type;

    /**
     * 构造方法
     *
     */
    public InfoAPIFaceToken(String type) {
        super(RELATIVE_URL);
        this.type = type;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        params.put("type", type);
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
        public String bizId;
        public String token;
        public Response(JSONObject response) throws JSONException {
            super(response);
            // Only the status code is logged here, not the reply body.
            LogUtil.i("tmk", "status：" + status);
            // status值为0时才有数据
            if (status == 0) {
                // getJSONObject throws when content is missing, so parseResponse returns null
                // rather than a Response with empty fields. content is looked up twice, once for
                // each field.
                bizId = response.getJSONObject("content").optString("bizId");
                token = response.getJSONObject("content").optString("token");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
