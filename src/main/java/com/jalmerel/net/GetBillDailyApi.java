/*
 * Requests by GET from "/bill/daily" the daily bill entries of one project for a given date, and
 * collects each entry's date into a list of BillDailyEntity. projectId and date are added to the
 * base params unchanged. The Response constructor reads content.dailys when status is 0.
 * parseResponse returns null if that constructor throws JSONException.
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

public class GetBillDailyApi extends YouyTravelServerAPI {
    private String projectId;
    private String date;

    private static final String RELATIVE_URL = "/bill/daily";
    public GetBillDailyApi(String projectId,String date) {
        super(RELATIVE_URL);
        this.projectId=projectId;
        this.date=date;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams =super.getRequestParams();
        requestParams.put("projectId",projectId);
        requestParams.put("date",date);
        return requestParams;
    }

    @Override
    protected Respone parseResponse(JSONObject json) throws JSONException {
        try {
            return new Respone(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Respone extends BasicResponse{
        public List<BillDailyEntity> dates;
        public Respone(JSONObject json) throws JSONException {
            super(json);

            // dates is filled only for status 0; for any other status it stays null.
            if (status ==0){
                LogUtil.i("Robin","获取工时："+json.toString());
                // The path is content, then dailys. If either is missing, an opt call yields null
                // and the following call throws NullPointerException, which the JSONException
                // handler in parseResponse does not catch.
                JSONArray jsonArray =json.optJSONObject("content").optJSONArray("dailys");
                dates=new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject =jsonArray.optJSONObject(i);
                    BillDailyEntity billDailyEntity=new BillDailyEntity();
                    // Only the date string is copied from each entry; any other keys in the entry
                    // are ignored.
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
