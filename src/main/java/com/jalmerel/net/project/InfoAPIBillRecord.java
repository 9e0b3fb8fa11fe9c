/*
 * Fetches one page of bill records for a project with a GET, filtered by a time range and
 * optionally by name and label. getRequestParams always sends paging, the project id and both
 * times, and adds name and lable only when they are non-empty. On status 0 the Response reads the
 * summary totals from content as strings and the record count as an int. It turns each entry of
 * bills into a BillEntity, keeping server order.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIBillRecord extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/bill/incompay";
    private int mPageNo;
    private int mPageSize;
    private int mProjectId;
    private String mStartTime;
    private String mEndTime;
    private String mName;
    private String mLable;

    public InfoAPIBillRecord(int pageNo, int pageSize, int projectId, String startTime, String endTime, String name, String lable) {
        super(RELATIVE_URL);
        mPageNo = pageNo;
        mPageSize = pageSize;
        mProjectId = projectId;
        mStartTime = startTime;
        mEndTime = endTime;
        mName = name;
        mLable = lable;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pageNo", mPageNo);
        params.put("pageSize", mPageSize);
        params.put("projectId", mProjectId);
        // startTime and endTime are sent even when null or empty, unlike the two optional filters
        // below.
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        // A null or empty name or lable is left out of the request, so the server receives no such
        // field at all rather than an empty one.
        if (!TextUtils.isEmpty(mName))
            params.put("name", mName);
        if (!TextUtils.isEmpty(mLable))
            params.put("lable", mLable);
        return params;
    }

    @Override
    public InfoAPIBillRecord.Response parseResponse(JSONObject object) {
        try {
            return new InfoAPIBillRecord.Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public List<BillEntity> billList;
        public int totalCount;
        public String proIncome;
        public String proPay;
        public String monthIncome;
        public String monthPay;
        public String total;

        public Response(JSONObject responseObj) throws JSONException {
            super(responseObj);
            LogUtil.i("Tamsin", "记账单:" + responseObj.toString());
            if (status == 0) {
                // Reply keys differ from the field names: income and pay fill monthIncome and
                // monthPay, sum fills total, and count fills totalCount.
                JSONObject jsonObject = responseObj.optJSONObject("content");
                proIncome = jsonObject.optString("proIncome");
                totalCount = jsonObject.optInt("count");
                proPay = jsonObject.optString("proPay");
                monthIncome = jsonObject.optString("income");
                monthPay = jsonObject.optString("pay");
                total = jsonObject.optString("sum");
                JSONArray array = jsonObject.optJSONArray("bills");
                billList = new ArrayList<>();
                // Each bill maps id to targetId, bill to amount, remark to note and realname to
                // targetRealname. optInt gives 0 and optString an empty string for absent keys, so
                // a partial bill still yields an entity.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    BillEntity billEntity = new BillEntity();
                    billEntity.setTargetId(item.optString("id"));
                    billEntity.setAmount(item.optInt("bill"));
                    billEntity.setNote(item.optString("remark"));
                    billEntity.setUserId(item.optString("userId"));
                    billEntity.setDate(item.optString("date"));
                    billEntity.setType(item.optInt("type"));
                    billEntity.setTargetRealname(item.optString("realname"));
                    billList.add(billEntity);
                }
            }
        }
    }
}
