/*
 * Posts a real name and an ID card number to the authname update endpoint, adding them as the
 * authname and idcard fields on top of the parent's request parameters.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApiCertification extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/update/authname";
    private String mName;
    private String mIdCard;

    public UserInfoApiCertification(String mName, String mIdCard) {
        super(RELATIVE_URL);
        this.mName = mName;
        this.mIdCard = mIdCard;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("authname", mName);
        params.put("idcard", mIdCard);
        return params;
    }

    /**
     * The reply keeps only the status and the other fields BasicResponse reads; no content object
     * is parsed or stored here.
     */
    public class Response extends BasicResponse {
        public Response(JSONObject responseObj) throws JSONException {
            super(responseObj);
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

}
