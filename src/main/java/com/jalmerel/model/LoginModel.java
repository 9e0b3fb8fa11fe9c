/*
 * Drives login, registration and logout against the server and keeps the resulting login state and
 * session id. Each request method builds an API object, attaches a callback through
 * YouyHttpResponseHandler, and returns the RequestHandle from YouyRestClient.execute. The
 * callbacks run when the remote API finishes. They update this model's fields and the app-wide
 * UserModel, then pass the status and message to the caller's listener, which may be null.
 */
package com.jalmerel.model;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.net.UserInfoAPILogout;
import com.jalmerel.net.profile.UserInfoAPILogin;
import com.jalmerel.net.profile.UserInfoAPIRegister;

public class LoginModel {
    /**
     * Set by the login and logout callbacks, and null until one of them has run; a failed login
     * sets NOT_LOGIN.
     */
    private Status mLoginStatus;
    /**
     * Cached only after a successful mobile login; logout does not reset it.
     */
    private String mSessionId;
    /**
     * Changed only through setmBLogin; the request callbacks update mLoginStatus instead.
     */
    private boolean mBLogin;

    public enum Status {
        NOT_LOGIN, LOGIN_WITH_MOBILE, LOGIN_WITH_QQ, LOGIN_WITH_WINXIN, LOGIN_WITH_WEIBO
    }

    public interface OnAPIBackEventListener {
        void OnAPIFinish(int status, String msg);
    }

    public void setmBLogin(boolean isLogin){
        this.mBLogin = isLogin;
    }
    public boolean ismBLogin(){
        return mBLogin;
    }

    /**
     * The type is handed to UserInfoAPILogin along with the app's UserModel, but a success records
     * LOGIN_WITH_MOBILE whatever its value.
     */
    public RequestHandle loginMobile(String loginId, String loginParam, final OnAPIBackEventListener listener, int type) {
        UserInfoAPILogin api = new UserInfoAPILogin(loginId, loginParam, WorkingHoursApp.getInst().mUserModel, type);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse rsp) {
                // Status 0 means success, and the session id is read from the REST client at that
                // moment and cached.
                if (rsp.status == 0) {
                    mLoginStatus = Status.LOGIN_WITH_MOBILE;
                    mSessionId = YouyRestClient.getSessionId(null);
                } else {
                    mLoginStatus = Status.NOT_LOGIN;
                }
                if (listener != null) {
                    listener.OnAPIFinish(rsp.status, rsp.msg);
                }
            }
        });

        return YouyRestClient.execute(api);
    }

    public RequestHandle register(String loginId, String loginParam, String code, String nickName, final OnAPIBackEventListener listener) {
        UserInfoAPIRegister api = new UserInfoAPIRegister(loginId, loginParam, code, nickName, WorkingHoursApp.getInst().mUserModel);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse rsp) {
                if (listener != null) {
                    listener.OnAPIFinish(rsp.status, rsp.msg);
                }
            }
        });

        return YouyRestClient.execute(api);

    }

    public RequestHandle logout(final OnAPIBackEventListener listener) {
        UserInfoAPILogout api = new UserInfoAPILogout();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse rsp) {
                if (rsp.status == 0) {
                    mLoginStatus = Status.NOT_LOGIN;
                    WorkingHoursApp.getInst().mUserModel.clearObject();
                    YouyRestClient.clearCookie(null);
                }

                if (listener != null) {
                    listener.OnAPIFinish(rsp.status, rsp.msg);
                }
            }
        });
        return YouyRestClient.execute(api,false);

    }

    public String getSessionId() {
        return mSessionId;
    }
}
