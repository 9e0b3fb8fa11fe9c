/*
 * Resets the payment password by POSTing real name, ID card number and two passwords to
 * "/reset/payPasswd". Both passwords pass through Md5Util in the constructor, so getRequestParams
 * sends only the digested values. This class does not compare the two. parseResponse builds a
 * Response that stores a new UserInfo in the shared UserModel when the reply has status 0 and a
 * "user" object.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.Md5Util;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIResetPayPassWord extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/reset/payPasswd";
    private UserModel mUserModel;
    private String mRealname;
    private String mIdcard;
    private String mPassWord;
    private String mPassWord2;

    /**
     * Argument order is password1, password2, idcard, realname, which differs from the order
     * getRequestParams adds them in, so callers must follow the constructor order.
     */
    public UserInfoAPIResetPayPassWord(String password1, String password2, String idcard,String realname, UserModel userModel) {
        super(RELATIVE_URL);
        this.mRealname = realname;
        this.mIdcard = idcard;
        this.mPassWord = Md5Util.getStringMd5(password1);
        // Digested independently of the first, so identical inputs produce identical values under
        // password and password2.
        this.mPassWord2 = Md5Util.getStringMd5(password2);
        this.mUserModel = userModel;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("realname", mRealname);
        params.put("idcard", mIdcard);
        params.put("password", mPassWord);
        params.put("password2", mPassWord2);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject obj) {
        try {
            return new Response(obj, mUserModel);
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
        public UserModel mUserModel;
        public UserInfo mUserInfo;

        public Response(JSONObject obj, UserModel userModel) throws JSONException {
            super(obj);
            LogUtil.v("Yang", obj.toString());
            mUserModel = userModel;
            JSONObject user = obj.optJSONObject("user");
            // Same three-part guard as the other user-returning calls: status 0, a "user" object
            // and a non-null model.
            if (status == 0 && user != null && mUserModel != null) {
                mUserInfo = new UserInfo(user);
                mUserModel.setUser(mUserInfo);
            }
        }

    }
}
