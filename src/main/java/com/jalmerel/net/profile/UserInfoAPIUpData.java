/*
 * Uploads a new avatar by POSTing the file at mFilePath as the "pic" part to "/update/avatar".
 * getRequestParams attaches the file, and parseResponse builds a response. When status is 0 and
 * the reply contains a "user" object, that response stores a fresh UserInfo in the shared
 * UserModel.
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

public class UserInfoAPIUpData extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/update/avatar";
    private UserModel mUserModel;
    /**
     * Defaults to the empty string, but the constructor always overwrites it with the given path.
     */
    private String mFilePath = "";

    public UserInfoAPIUpData(String FilePath, UserModel userModel) {
        super(RELATIVE_URL);
        this.mFilePath = FilePath;
        this.mUserModel = userModel;
    }

    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Putting a File into RequestParams declares FileNotFoundException; it is caught and
        // printed, and the params are still returned.
        try {
            params.put("pic", new File(mFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    protected UserInfoAPIUpDataRespone parseResponse(JSONObject obj) throws JSONException {
        try {
            return new UserInfoAPIUpDataRespone(obj, mUserModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class UserInfoAPIUpDataRespone extends BasicResponse {
        public UserModel mUserModel;
        public UserInfo mUserInfo;

        public UserInfoAPIUpDataRespone(JSONObject obj, UserModel userModel)
                throws JSONException {
            super(obj);
            Log.e("Yang", obj.toString());
            mUserModel = userModel;
            JSONObject user = obj.optJSONObject("user");
            // The model is replaced only when status is 0, a "user" object exists and a model was
            // passed in.
            if (status == 0 && user != null && mUserModel != null) {
                mUserInfo = new UserInfo(user);
                mUserModel.setUser(mUserInfo);
            }
        }
    }
}
