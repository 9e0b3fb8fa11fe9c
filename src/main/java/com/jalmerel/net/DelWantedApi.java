/*
 * Deletes a work entry by POSTing its numeric id to "/works/delete" along with the base request
 * params. Only the inherited status of the reply is examined. parseResponse returns null if
 * constructing the Response throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.WantedEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DelWantedApi extends YouyTravelServerAPI {
    private int id;

    private static final String RELATIVE_URL = "/works/delete";

    public DelWantedApi(int id) {
        super(RELATIVE_URL);
        this.id=id;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        // RequestParams is given strings, so the int id is converted; for example, id 42 is sent
        // as "42".
        requestParams.put("id", String.valueOf(id));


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
        public List<WantedEntity> wantedList;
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
