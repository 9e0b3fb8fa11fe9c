/*
 * Requests the label list over GET and hands callers the raw "label" JSON array without converting
 * it into entities.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLabelAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/label";


    public UserInfoLabelAPI() {
        super(BASEINFO_URL);
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        Response userInfoAPIResponse = null;
        try {
            userInfoAPIResponse = new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfoAPIResponse;
    }


    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public JSONArray label;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
			// getJSONArray throws when the key is absent or not an array, and parseResponse then
			// returns null; unlike the other responses here, it is read whatever the status.
			label=jsonObject.getJSONArray("label");
		}
	}

}
