/*
 * Names the logout endpoint path for the shared server base class; its response type only holds
 * the status fields BasicResponse reads, with no extra parsing.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPILogout extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/logout";

    public UserInfoAPILogout() {
        super(RELATIVE_URL);
    }

    public class InfoAPILogoutResponse extends BasicResponse {

        public InfoAPILogoutResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }
    }
}
