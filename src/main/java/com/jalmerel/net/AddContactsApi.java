/*
 * Adds a frequent contact by mobile number with a POST to /contact/add; the response is only
 * logged and exposes no fields beyond BasicResponse.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/contact/add";
    private String mobile;

    public AddContactsApi(String mobile) {
        super(RELATIVE_URL);
        this.mobile = mobile;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("mobile",mobile);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) throws JSONException {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse{

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // The raw JSON is logged before the status is examined, so failed responses are logged
            // too.
            LogUtil.i("Kestrel","添加常用联系人："+jsonObject.toString());
            if (status ==0){

            }
        }
    }
}
