/*
 * Performs a GET to the auth info endpoint and exposes two flags, baseInfo and faceInfo, read from
 * the content object of the reply. parseResponse builds the Response and returns null if parsing
 * throws JSONException.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSelectAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/user/auth/info";

    public UserInfoSelectAPI() {
        super(BASEINFO_URL);
    }

    @Override
    protected Response parseResponse(JSONObject object) {
        try {
            return new Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        // Only the parent's request parameters go out, as getRequestParams is not overridden here.
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        /**
         * Boxed Boolean lets both fields stay null when no content object came back, which callers
         * can tell apart from false.
         */
        public Boolean baseInfo;
        public Boolean faceInfo;
        public Response(JSONObject responseObj) throws JSONException {
            super(responseObj);
            // These are read only when a content object is present; otherwise they stay null.
            // A missing flag throws JSONException, and parseResponse then returns null.
            JSONObject content = responseObj.optJSONObject("content");
            if (content != null) {
                baseInfo = content.getBoolean("baseInfo");
                faceInfo = content.getBoolean("faceInfo");
            }
        }
    }
}
