/*
 * Sends a bill value for one user, project and date with a POST to /bill/input, and reads the
 * resulting total back from the response.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeChargeApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/bill/input";

    private String projectId;
    private String date;
    private String userId;
    private String bill;

    public ChangeChargeApi(String projectId,String date,String userId,String bill) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.date = date;
        this.userId = userId;
        this.bill = bill;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Values are appended with add, unlike the put calls in most sibling APIs, and all four
        // are strings.
        params.add("date", date);
        params.add("projectId", projectId);

        params.add("userId",userId);
        params.add("bill",bill);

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

        public int totalBills;

        public Respone(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // totalBills is set from content.totalPay only on status 0 and defaults to 0 when the
            // key is absent; the JSON is logged only in that case.
            if (status ==0 ){
                LogUtil.i("Osprey","修改费用："+jsonObject.toString());
                JSONObject object = jsonObject.optJSONObject("content");
                totalBills = object.optInt("totalPay");

            }
        }
    }
}
