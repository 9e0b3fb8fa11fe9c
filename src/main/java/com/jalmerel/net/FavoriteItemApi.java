/*
 * Adds a work entry to the favourites by POSTing its refId to "/works/addfavorites" along with the
 * base request params. The Response reads nothing past what BasicResponse provides, so success is
 * judged from the inherited status. parseResponse yields null if construction throws
 * JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteItemApi extends YouyTravelServerAPI {
    private int refId;

    private static final String RELATIVE_URL = "/works/addfavorites";

    public FavoriteItemApi(int refId) {
        super(RELATIVE_URL);
        this.refId=refId;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        // refId is an int here and is converted to its decimal string, so 7 is sent as "7".
        requestParams.put("refId", String.valueOf(refId));


        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject json) {
        try{
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Response extends BasicResponse{

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status==0){

            ;
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
