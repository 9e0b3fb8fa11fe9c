/*
 * Sends an edit of one existing bill entry to the server as a POST. The constructor captures all
 * six values, getRequestParams turns them into form fields when the request is built, and
 * parseResponse wraps the reply in the inner Response, which only logs the raw JSON and leaves the
 * status fields to the base class.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIUpdateBill extends YouyTravelServerAPI {
    public static final String RELATIVE_URL = "/bill/updateBillNew";
    private String mProjectId;
    private String mId;
    private String mUserId;
    private String mBill;
    private String mDate;
    private String mRemark;

    public InfoAPIUpdateBill(String projectId, String id, String userId, String bill, String date, String remark) {
        super(RELATIVE_URL);
        this.mProjectId = projectId;
        this.mId = id;
        this.mUserId = userId;
        this.mBill = bill;
        this.mDate = date;
        this.mRemark = remark;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("projectId", mProjectId);
        requestParams.put("id", mId);
        requestParams.put("bill", mBill);
        // projectId, id and bill are always sent, while userId, date and remark are added only
        // when non-null and non-empty. TextUtils.isEmpty is true for both null and "", so a blank
        // value leaves the field out.
        if (!TextUtils.isEmpty(mUserId))
            requestParams.put("userId", mUserId);
        if (!TextUtils.isEmpty(mDate))
            requestParams.put("date", mDate);
        if (!TextUtils.isEmpty(mRemark))
            requestParams.put("remark", mRemark);
        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        // A JSONException from the Response constructor is printed and null is returned, so
        // callers must treat a null result as an unreadable reply.
        try {
            Response responseEntity = new Response(response);
            return responseEntity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        public Response(JSONObject response) throws JSONException {
            super(response);
            LogUtil.i("Mingtao", "修改账单:" + response.toString());
        }
    }
}
