/*
 * Asks the server to send a verification code to a mobile number, POSTing the number and a type.
 * When status is 0 the Response copies the top-level type field from the reply. Otherwise it stays
 * null, and a JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码
 */
public class InfoAPIQequestCoe extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/sendCode";
    /**
     * Both values are set once in the constructor and sent unchanged with every request.
     */
    private String mMobile, mType;

    /**
     * 构造方法
     */
    public InfoAPIQequestCoe(String mobile, String type) {
        super(RELATIVE_URL);
        this.mMobile = mobile;
        this.mType = type;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        params.put("mobile", mMobile);
        params.put("type", mType);
        return params;
    }

    /**
     * 重写该方法，用于处理服务器返回的结果
     *
     * @param response JSONObject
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
            // The whole reply is logged before the status check, so failures are logged too.
            LogUtil.i("Ellis", "验证码：" + response.toString());
            // status值为0时才有数据
            if (status == 0) {
                // Read from the top level of the reply, where a missing key yields an empty
                // string.
                type = response.optString("type");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
