/*
 * Requests by GET from "/manhour/daily" the work-hour records of one project for a date. It
 * returns project and month totals, the effective and end dates, and a list of days as
 * BillDailyEntity. projectId and date go into the base params. The Response constructor reads
 * everything from the reply's content object when status is 0, and parseResponse returns null if
 * it throws JSONException.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillDailyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordDailyApi extends YouyTravelServerAPI {
    private String projectId;
    private String date;

    private static final String RELATIVE_URL = "/manhour/daily";
    public GetRecordDailyApi(String projectId,String date) {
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
    protected Response parseResponse(JSONObject json) throws JSONException {
        try {
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Response extends BasicResponse{
        public int proDayNum;
        public int proWorkTime;
        public int monthWorkTime;
        public int monthDayNum;
        public String dateEffective;
        public String dateEnd;
        public List<BillDailyEntity> dates;
        public Response(JSONObject json) throws JSONException {
            super(json);

            // Every field keeps its default (0 or null) unless status is 0.
            if (status ==0){
                Log.i("Alex",json.toString());
                JSONObject content=json.optJSONObject("content");
                JSONArray jsonArray =content.optJSONArray("dailys");
                proDayNum=content.optInt("proDayNum");
                proWorkTime=content.optInt("proWorkTime");
                // The server keys are spelled "mothWorkTime" and "mothDayNum", and the lookups
                // must match them exactly, because optInt silently returns 0 for an unknown key.
                monthWorkTime=content.optInt("mothWorkTime");
                monthDayNum=content.optInt("mothDayNum");
                dateEffective=content.optString("dateEffective");
                dateEnd=content.optString("dateEnd");

                dates=new ArrayList<>();
                // As in GetBillDailyApi, only each entry's date is kept. A missing dailys array
                // leaves jsonArray null, and length() then throws.
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject =jsonArray.optJSONObject(i);
                    BillDailyEntity billDailyEntity=new BillDailyEntity();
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
