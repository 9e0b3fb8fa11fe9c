/*
 * POSTs an action of the given type against the record named by relationId; the class comment
 * describes it as a like on a moment comment. Both values are always sent with the base
 * parameters. Response only logs the reply, and parseResponse returns null on JSONException.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 动态评论点赞
 */

public class FindContentDynamicAddAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/dynamic/add";

    /**
     * relationId and type go to the server exactly as given; no type string is checked here.
     */
    private long relationId; // 关联需要操作的数据id
    private String type; // 操作类型

    public FindContentDynamicAddAPI(long relationId, String type) {
        super(RELATIVE_URL);
        this.relationId = relationId;
        this.type = type;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("relationId",relationId);
        params.put("type",type);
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
            Log.i("Yang", "得到" + json.toString());
        }
    }
}
