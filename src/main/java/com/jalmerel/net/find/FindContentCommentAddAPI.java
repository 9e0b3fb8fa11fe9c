/*
 * POSTs a comment on a moment, optionally tied to an existing comment id. contentId and text are
 * always sent, and commentId only when it is non-zero. Response does no parsing beyond
 * BasicResponse and a log line. A JSONException while parsing makes parseResponse return null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 发现下动态评论添加接口
 */

public class FindContentCommentAddAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/comment/add";

    /**
     * Id of the moment the comment is added to; it is always sent.
     */
    private long contentId;
    private long commentId; // 评论id
    private String text; // 评论内容

    public FindContentCommentAddAPI(long contentId, long commentId, String text) {
        super(RELATIVE_URL);
        this.contentId = contentId;
        this.commentId = commentId;
        this.text = text;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("contentId",contentId);
        // Only a non-zero commentId is sent, so with 0 the request carries just contentId and
        // text.
        if(commentId!=0){
            params.put("commentId",commentId);
        }
        params.put("text",text);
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
