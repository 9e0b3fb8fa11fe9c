/*
 * Publishes a new moment in the find section by POSTing its taxonomy, text and thumbnails. The
 * constructor holds the three values and getRequestParams adds them to the base parameters.
 * Response only logs the reply, so success is read from the status that BasicResponse exposes.
 * parseResponse returns null when construction throws JSONException.
 */
package com.jalmerel.net.find;

import android.text.TextUtils;
import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 发现下的动态发布接口
 */

public class FindContentAddAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/add";

    private long taxonomyId;
    private String text;
    private String thumbnails;

    public FindContentAddAPI(long taxonomyId, String text, String thumbnails) {
        super(RELATIVE_URL);
        this.taxonomyId = taxonomyId;
        this.text = text;
        this.thumbnails = thumbnails;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // A taxonomyId of 0 leaves the key out rather than sending 0.
        if (taxonomyId != 0) {
            params.put("taxonomyId", taxonomyId);
        }
        // Null or empty text is omitted, but thumbnails is always put, even when null. For
        // example, text "" with thumbnails "a.jpg" and taxonomyId 0 sends only thumbnails.
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        params.put("thumbnails", thumbnails);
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
