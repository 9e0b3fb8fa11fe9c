/*
 * POSTs to "/rc/customer" with only the base request params and exposes the reply's top-level
 * "customers" value as the string mCustomerId. parseResponse returns null if building the Respone
 * throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/rc/customer";

    public GetCustomerApi() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams =super.getRequestParams();
        return requestParams;
    }

    @Override
    protected Respone parseResponse(JSONObject json) throws JSONException {
        try {
            return new Respone(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Respone extends BasicResponse{
       public String mCustomerId;
        public Respone(JSONObject json) throws JSONException {
            super(json);
            if (status==0){
                // optString returns the string form of "customers", or "" when the key is missing;
                // for a non-zero status mCustomerId stays null.
                mCustomerId=json.optString("customers");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
