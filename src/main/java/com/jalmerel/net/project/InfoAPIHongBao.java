/*
 * Sends a POST to /activity/red with an isOpen flag and reads a count and a flag back from the
 * reply's content object. parseResponse builds the Response, or returns null after printing a
 * JSONException; the fields are filled only on status 0.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIHongBao extends YouyTravelServerAPI {

    private static final String HONGBAO_URL = "/activity/red";

    /**
     * This is a boxed Boolean and is passed to the parameters exactly as the caller gave it.
     */
    private Boolean isOpen;

    public InfoAPIHongBao(Boolean isOpen) {
        super(HONGBAO_URL);
        this.isOpen=isOpen;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("isOpen", isOpen);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject json) {
        try {
            return new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public Integer redNum;
        public Boolean hasRed;

        public Response(JSONObject json) throws JSONException {
            super(json);

            if (status == 0) {
                // On status 0 the reply must hold a content object, since it is used without a
                // null check.
                JSONObject jsonObject = json.optJSONObject("content");
                // optInt and optBoolean give 0 and false for missing keys, so redNum and hasRed
                // are null only when status is non-zero.
                redNum = jsonObject.optInt("redNum");
                hasRed = jsonObject.optBoolean("hasRed");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        // Uses POST_REQUEST, like the add, update and transfer calls in this package.
        return POST_REQUEST;
    }
}
