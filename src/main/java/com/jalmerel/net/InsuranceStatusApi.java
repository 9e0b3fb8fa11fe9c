/*
 * Asks whether the user is insured with a GET request that adds nothing to the base parameters,
 * and exposes the reply's "insure" value as code.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceStatusApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/isinsure";

    public InsuranceStatusApi() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        /**
         * Holds the integer under "insure" on status 0. It stays 0 when the key is missing or the
         * status is non-zero, so a 0 cannot tell those cases apart.
         */
        public int code;

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                code = json.optInt("insure");
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
