/*
 * Sends a batch of man-hour records for several users on one date to a project with a POST
 * request. The reply carries no parsed data, and a status of 0 only logs the body. parseResponse
 * catches JSONException and returns null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAllRecordApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/manhour/inputAll";
    /**
     * All four values are kept as strings exactly as given; userIds and records each go out as a
     * single parameter, so any list format inside them is up to the caller.
     */
    private String projectId;
    private String date;
    private String userIds;
    private String records;

    public InputAllRecordApi(String projectId, String date, String userIds, String records) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.date = date;
        this.userIds = userIds;
        this.records = records;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.add("date", date);
        params.add("projectId", projectId);
        params.add("userIds", userIds);
        // The records string is sent under the key "manhours", not "records".
        params.add("manhours", records);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try {
            return new Respone(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse {

        public Respone(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                LogUtil.i("Halden", "批量记账：" + json.toString());

            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
