/*
 * Posts a project id, a date, user ids and bills to the member bill statistics endpoint, and
 * returns only the base status of the reply. The constructor stores the four values and
 * getRequestParams adds them to the base class's params. parseResponse wraps the JSON in Respone
 * and gives null if that constructor throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计用户未提现总额
 *
 */
public class MissingCashApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manhour/statMemberBill";
    private String projectId;
    private String date;
    private String userIds;
    private String bills;

    public MissingCashApi(String projectId, String date, String userIds, String bills) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.date = date;
        this.userIds = userIds;
        this.bills = bills;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        params.put("date", date);
        // The userIds string is sent under the singular key "userId" and bills under "bill", so
        // the server sees these key names, not the field names.
        params.put("userId", userIds);
        params.put("bill", bills);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject jsonObject)
            throws JSONException {
        Respone response = null;
        try {

            response = new Respone(jsonObject);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        return response;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Respone extends BasicResponse {

        public Respone(JSONObject response) throws JSONException {

            super(response);
            int status = super.status;
        }
    }
}
