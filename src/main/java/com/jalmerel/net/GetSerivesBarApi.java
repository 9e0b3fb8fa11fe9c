/*
 * Loads the banner images with a GET that adds no parameters to the base ones. The Response logs
 * the raw reply, then, only when status is 0, maps each element of the top-level pics array to a
 * Banner. A JSON failure during parsing makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.Banner;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取轮播图
 */

public class GetSerivesBarApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/bar/pics";

    public GetSerivesBarApi() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        // No extra parameters are added, so whatever the base class supplies is sent unchanged.
        RequestParams params = super.getRequestParams();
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

        public List<Banner> banners;

        public Response(JSONObject response) throws JSONException {
            super(response);
            // The reply is logged before the status check, so failed replies are logged too.
            LogUtil.i("Rowan", "banner图片：" + response.toString());
            if (status == 0) {
                // The list is read from the top-level pics key rather than from a content object,
                // and it must be present when status is 0.
                JSONArray array = response.optJSONArray("pics");
                banners = new ArrayList<>();
                Banner banner;
                JSONObject obj;
                for (int i = 0; i < array.length(); i++) {
                    banner = new Banner();
                    obj = array.optJSONObject(i);
                    // The names cross over: the server's picurl fills url, and its url fills
                    // tourl.
                    banner.setUrl(obj.optString("picurl"));
                    banner.setTourl(obj.optString("url"));
                    banners.add(banner);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
