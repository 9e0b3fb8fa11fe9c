/*
 * Gets by GET from "/bill/detailNew" one user's bills in a project for the given date parameter.
 * It returns the total bill and a per-day list of BillDailyEntity. projectId, date and userId are
 * put into the base params. The Response constructor reads content.vbills and content.vbillSum
 * when status is 0, and parseResponse yields null if it throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBillDetailApi extends YouyTravelServerAPI {
    private String projectId;
    private String date;
    private String userId;

    private static final String RELATIVE_URL = "/bill/detailNew";
    /**
     * The constructor takes userId second but date third. All three are Strings, so mixing up
     * their order at a call site compiles silently.
     */
    public GetBillDetailApi(String projectId,String userId,String date) {
        super(RELATIVE_URL);
        this.projectId=projectId;
        this.date=date;
        this.userId=userId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams =super.getRequestParams();
        requestParams.put("projectId",projectId);
        requestParams.put("date",date);
        requestParams.put("userId",userId);
        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject json) throws JSONException {
        try {
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Response extends BasicResponse{
        public int totalBill;
        public List<BillDailyEntity> dates;
        public Response(JSONObject json) throws JSONException {
            super(json);

            if (status ==0){
                LogUtil.i("Robin","获取工钱详情："+json.toString());
                JSONObject jsonObject1 =json.optJSONObject("content");
                JSONArray jsonArray =jsonObject1.optJSONArray("vbills");
                // totalBill is taken directly from vbillSum; the code does not add up the per-day
                // bill values.
                totalBill=jsonObject1.optInt("vbillSum");
                dates=new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject =jsonArray.optJSONObject(i);
                    BillDailyEntity billDailyEntity=new BillDailyEntity();
                    // Each entry keeps its bill amount and its date; for example, an entry with
                    // "bill" 150 gives an entity with bill 150, and a missing "bill" gives 0.
                    billDailyEntity.setBill(jsonObject.optInt("bill"));
                    billDailyEntity.setDate(jsonObject.optString("date"));

                    dates.add(billDailyEntity);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
