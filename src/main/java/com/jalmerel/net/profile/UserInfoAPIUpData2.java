/*
 * Uploads an avatar to "/update/avatar" like the UserModel-aware variant, but parseResponse only
 * wraps and logs the reply, leaving any user model unchanged.
 */
package com.jalmerel.net.profile;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIUpData2 extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/update/avatar";
    private String mFilePath = "";

    public UserInfoAPIUpData2(String FilePath) {
        super(RELATIVE_URL);
        this.mFilePath = FilePath;
    }

    /**
     * The file at mFilePath is sent as the "pic" part of a POST; a FileNotFoundException is
     * printed and the params are returned anyway.
     */
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        try {
            params.put("pic", new File(mFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    protected UserInfoAPIUpDataRespone parseResponse(JSONObject obj) throws JSONException {
        try {
            return new UserInfoAPIUpDataRespone(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null comes back only when the base constructor throws JSONException.
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class UserInfoAPIUpDataRespone extends BasicResponse {
        public UserModel mUserModel;
        public UserInfo mUserInfo;

        /**
         * Only base parsing and logging happen; no user data is extracted from the reply.
         */
        public UserInfoAPIUpDataRespone(JSONObject obj)
                throws JSONException {
            super(obj);
            Log.e("Yang", obj.toString());
        }
    }
}
