/*
 * Sends a GET request to the relative path "/ass/checkcardimg" with a name and an ID card number,
 * and turns the reply into a Response that holds an isPosCard flag. getRequestParams adds the two
 * values to the base params under "name" and "idcard". parseResponse wraps the reply JSON and
 * returns null if that construction throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCardimgApi extends YouyTravelServerAPI {
    private String name;
    private String idCard;
    private static final String RELATIVE_URL = "/ass/checkcardimg";

    public CheckCardimgApi(String name,String idCard) {
        super(RELATIVE_URL);
        this.name=name;
        this.idCard=idCard;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams =super.getRequestParams();
        requestParams.put("name",name);
        requestParams.put("idcard",idCard);

        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject json) {
        try{
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }






    public class Response extends BasicResponse{
        public int isPosCard;
        public Response(JSONObject json) throws JSONException {
            super(json);
            // isPosCard is set only when status is 0; for any other status it keeps its default of
            // 0.
            if (status==0){
                // optString yields "" for a missing key, so only an exact "false" gives 0, while
                // "true", any other text or a missing key gives 1.
                if (json.optString("posCard").equals("false")){
                    isPosCard=0;
                }else {
                    isPosCard=1;
                }

            }
        }
    }
}
