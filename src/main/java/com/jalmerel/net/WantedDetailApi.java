/*
 * Fetches one wanted-work record by id over GET. The id given to the constructor is sent as the
 * "id" query parameter, and the reply's content object is handed to WantedEntity.parseJson.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.WantedEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class WantedDetailApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/works/sigle";
    private int CurrentId;

    public WantedDetailApi(int id) {
        super(RELATIVE_URL);
        CurrentId = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starting from the base parameters keeps whatever the base class adds before the id is
        // appended.
        RequestParams params = super.getRequestParams();
        params.put("id", CurrentId);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        Response indexResponse = null;
        try {
            indexResponse = new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexResponse;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public WantedEntity mEntity;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Tester", jsonObject.toString());

            // Only a zero status parses content; otherwise mEntity stays null.
            if (status == 0) {
                JSONObject content = jsonObject.optJSONObject("content");

                mEntity = new WantedEntity();

                // The instance returned by parseJson replaces the one just created, so the field
                // holds whatever parseJson yields.
                mEntity = mEntity.parseJson(content);

            }
        }

    }
}
