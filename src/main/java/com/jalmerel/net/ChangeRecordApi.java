/*
 * Sends the record string for one user, project and date with a POST to /manhour/input.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRecordApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manhour/input";

    private String projectId;
    private String date;
    private String userId;
    private String record;

    public ChangeRecordApi(String projectId,String date,String userId,String record) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.date = date;
        this.userId = userId;
        this.record = record;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Parameters are appended with add, as in ChangeChargeApi, so the request carries date,
        // projectId, userId and manhour.
        params.add("date", date);
        params.add("projectId", projectId);

        params.add("userId",userId);
        // The record is sent under the key manhour, not record.
        params.add("manhour",record);

        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject jsonObject) throws JSONException {
        try {
            return new Respone(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }


    public class Respone extends BasicResponse{

        public int totalManhours;
        public int totalManhourDays;

        public Respone(JSONObject jsonObject) throws JSONException {
            // status is available here because the BasicResponse constructor has already run on
            // the same JSON.
            super(jsonObject);
            if (status ==0 ){

            }
        }
    }
}
