/*
 * Sends a POST that changes the payment password, hashing the old and the new password with
 * Md5Util in the constructor before either is stored. getRequestParams adds the hashes to the
 * parent's parameters. parseResponse builds a Response that, on success, puts the returned user
 * into the UserModel it was given, so a caller's model changes as a side effect of parsing.
 */
package com.jalmerel.net.profile;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 修改支付密码
public class UserInfoAPIUpdatePayPassWord extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/update/payPasswd";
    private String mPassWord;
    private String mOldPassWord;
    private UserModel mUserModel;

    public UserInfoAPIUpdatePayPassWord(String oldPassWord, String passWord, UserModel userModel) {
        super(RELATIVE_URL);
        // When the old password is null or empty, mOldPassWord stays null, and getRequestParams
        // then leaves out the oldPassword field altogether.
        if (!TextUtils.isEmpty(oldPassWord))
            mOldPassWord = Md5Util.getStringMd5(oldPassWord);
        mPassWord = Md5Util.getStringMd5(passWord);
        mUserModel  = userModel;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("password", mPassWord);
        if (!TextUtils.isEmpty(mOldPassWord))
            params.put("oldPassword", mOldPassWord);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject object) {
        try {
            // A JSONException from the Response constructor is printed and turns into a null
            // result, so callers must handle null.
            return new Response(object, mUserModel);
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
        public UserInfo mUserInfo;
        public UserModel mUserModel;
        public Response(JSONObject responseObj, UserModel mModel) throws JSONException {
            super(responseObj);
            LogUtil.v("Orin", "UserInfoAPIUpdatePayPassWord接口" + responseObj.toString());
            mUserModel = mModel;
            // optJSONObject gives null when "user" is absent, so the response still carries its
            // status and message.
            JSONObject jsonObject = responseObj.optJSONObject("user");
            // The model is updated only on status 0; a failed call, a missing user object or a
            // null model leaves it untouched and mUserInfo null.
            if (status == 0 && jsonObject != null && mUserModel != null) {
                mUserInfo = new UserInfo(jsonObject);
                mUserModel.setUser(mUserInfo);
            }

        }
    }
}
