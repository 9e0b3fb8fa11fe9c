/*
 * Posts an ID card number and a real name to the base-info auth endpoint. On status 0 it builds a
 * UserInfo from the whole reply object.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIBaseMessage extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/user/auth/base_info";
    private String idcard;
    private String realname;

    public InfoAPIBaseMessage(String idcard, String realname) {
        super(BASEINFO_URL);
        this.idcard = idcard;
        this.realname = realname;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("idcard", idcard);
        params.put("realname", realname);
        return params;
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
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        public UserInfo userInfo;

        public Response(JSONObject object) throws JSONException {
            super(object);
            if (status == 0) {
                // UserInfo is built from the top-level reply object, not from a nested user or
                // content object, and on any other status userInfo stays null.
                userInfo = new UserInfo(object);
            }
        }
    }
}
