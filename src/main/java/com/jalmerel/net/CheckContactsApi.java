/*
 * Asks the server, by POST to "/contact/check", about one mobile number and exposes the reply as
 * the boolean isAdd. The number is added to the base request params under "mobile". The Respone
 * constructor does the parsing.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckContactsApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/contact/check";
    private String mobile;

    public CheckContactsApi(String mobile) {
        super(RELATIVE_URL);
        this.mobile=mobile;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams=super.getRequestParams();
        requestParams.put("mobile",mobile);
        return requestParams;
    }

    @Override
    protected Respone parseResponse(JSONObject json) throws JSONException {
        // A JSONException from the Respone constructor is printed and swallowed, so callers
        // receive null instead of an exception despite the throws clause.
        try {
            return new Respone(json);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return null;
    }




    public class Respone extends BasicResponse{
        public boolean isAdd;
        public Respone(JSONObject json) throws JSONException {
            super(json);
            LogUtil.v("Alex","isAdd-------------"+json.toString());
            // Only a reply with status 0 is read; otherwise isAdd keeps its default of false.
            if (status==0){
                // Only a "type" whose string form is "true" sets the flag; a missing key gives ""
                // and therefore false.
                if ("true".equals(json.optString("type"))){
                    isAdd=true;
                }else {

                    isAdd=false;
                }
            }

        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
