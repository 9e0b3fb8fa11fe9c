/*
 * Removes a favourite by POSTing its refId to "/works/deletefavorites" along with the base request
 * params. The Response reads nothing beyond what BasicResponse provides, so callers judge success
 * from the inherited status. parseResponse returns null if building the Response throws
 * JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DelFavoriteApi extends YouyTravelServerAPI {
    private String refId;

    private static final String RELATIVE_URL = "/works/deletefavorites";

    public DelFavoriteApi(String refId) {
        super(RELATIVE_URL);
        this.refId=refId;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        // refId is already a String here and is put as given, unlike FavoriteItemApi, which
        // converts an int.
        requestParams.put("refId", refId);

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
