/*
 * Posts an invitation for a phone number to the server. The request always carries mobile, locate
 * and the fixed type "android". The class defines no reply parsing of its own.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

public class InfoAPInviteUser extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/user/invite";

    private String     mPhone;
    private String     mProjectName;
    private String     mLocate;
    public InfoAPInviteUser(String phone, String locate, String projectName ) {
        super(RELATIVE_URL );
        this.mPhone    = phone;
        this.mProjectName = projectName;
        mLocate = locate;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams  = super.getRequestParams();
        requestParams.put("mobile", mPhone);
        requestParams.put("type", "android" );
        // projectName is omitted when null or empty, but locate has no such check and is always
        // put.
        if (!TextUtils.isEmpty(mProjectName)) {
            requestParams.put("projectName", mProjectName);
        }
        requestParams.put("locate", mLocate);
        return requestParams;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

}
