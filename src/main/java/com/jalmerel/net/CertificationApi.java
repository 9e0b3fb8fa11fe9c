/*
 * Submits real-name verification with a POST to /user/authentication, sending bank card, mobile,
 * code, ID card number and real name. On success the response updates the app's current UserInfo
 * in place with any authname and idcard the server returns.
 */
package com.jalmerel.net;

import android.text.TextUtils;
import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationApi extends YouyTravelServerAPI{
    private static final String RELATIVE_URL = "/user/authentication";
    private String bankCardNum;
    private String phoneNum;
    private String code;
    private String idCard;
    private String realName;

    public CertificationApi(String bankCardNum, String phoneNum, String code ,String idCard ,String realName) {
        super(RELATIVE_URL);
        this.bankCardNum = bankCardNum;
        this.phoneNum = phoneNum;
        this.code = code;
        this.idCard = idCard;
        this.realName = realName;
    }
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("card", bankCardNum);
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("idcard", idCard);
        params.put("realname", realName);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

       private UserInfo mUserInfo;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Kestrel", "authentication" + jsonObject.toString());
            if (status == 0) {
                // This is the same UserInfo object held by the app's UserModel, so the edits below
                // show up there at once, going through neither setUser nor persistToLocal. A user
                // must be loaded, since a null from getUser() would be dereferenced.
                mUserInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                // Empty or missing values are skipped, so this response never clears an existing
                // authname or idcard.
                if (!TextUtils.isEmpty(jsonObject.optString("authname")))
                    mUserInfo.setAuthname(jsonObject.optString("authname"));
                if (!TextUtils.isEmpty(jsonObject.optString("idcard")))
                    mUserInfo.setIdcard(jsonObject.optString("idcard"));
            }



        }
    }
}
