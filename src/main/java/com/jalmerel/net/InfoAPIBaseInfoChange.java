/*
 * Changes the ID card number and real name used for authentication, POSTing both together with a
 * code. When status is 0 the Response builds a UserInfo from the whole reply. Otherwise userInfo
 * stays null, and a JSON failure makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改认证基本信息（身份证号、真实姓名）
 */
public class InfoAPIBaseInfoChange extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/user/auth/base_info_change";
    private String idcard;
    private String realname;
    private String code;

    /**
     * 构造方法
     *
     */
    public InfoAPIBaseInfoChange(String idcard, String realname, String code) {
        super(BASEINFO_URL);
        this.idcard = idcard;
        this.realname = realname;
        this.code = code;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // No emptiness check is made, unlike in the batch bill request, so the caller must supply
        // all three values.
        params.put("idcard", idcard);
        params.put("realname", realname);
        params.put("code", code);

        return params;
    }

    /**
     * 用于处理服务器返回的结果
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
        public UserInfo userInfo;

        public Response(JSONObject response) throws JSONException {
            super(response);
            // status值为0时才有数据
            if (status == 0) {
                // The entire response object, not a content sub-object, is handed to UserInfo. Any
                // JSONException it throws makes parseResponse return null.
                userInfo = new UserInfo(response);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
