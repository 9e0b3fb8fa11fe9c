/*
 * Fetches the insurance product list with a GET request and turns the reply into two lists of
 * InsRecord. The base class issues the call with the relative path and the request type given
 * here. parseResponse hands the JSON to the inner Response, which reads two fixed category arrays
 * under content and copies six fields from each entry. Any JSONException during parsing makes
 * parseResponse return null instead of a Response.
 */
package com.jalmerel.net.insurance;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.InsRecord;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/list";
    
    public InsuranceListAPI(){
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        // Builds a new empty RequestParams instead of calling super.getRequestParams, so nothing
        // from the base class or this class is added to the request.
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    @Override
    public 	Response parseResponse(JSONObject response){
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class Response extends BasicResponse {
        /**
         * Filled from the first category array, while the second array fills jzList. Both lists
         * start empty, so on a nonzero status they stay empty rather than null.
         */
        public List<InsRecord> rlList = new ArrayList<InsRecord>();
        
        public List<InsRecord> jzList = new ArrayList<InsRecord>();
        public List<PayRecordEntity> list;
        public Response(JSONObject data) throws JSONException{
            super(data);
            Log.v("fxj",data.toString());
            // Both category arrays are read with getJSONArray, so if content or either array is
            // missing, a JSONException ends the parse and parseResponse returns null.
            if(status == 0){
                JSONObject jsonObject = data.getJSONObject("content");
                JSONArray jsonArray = jsonObject.getJSONArray("人力资源保险");
                JSONArray jsonArrayJZ = jsonObject.getJSONArray("建筑类专业保险");
                for(int i=0;i<jsonArray.length();i++){
                    InsRecord record = new InsRecord();
                    record.setName(jsonArray.getJSONObject(i).getString("name"));
                    record.setBrief(jsonArray.getJSONObject(i).getString("brief"));
                    record.setPic(jsonArray.getJSONObject(i).getString("pic"));
                    // BigDecimal keeps the decimal text exactly, so "12.50" stays 12.50 with scale
                    // 2. Text that is not a number raises NumberFormatException rather than
                    // JSONException.
                    record.setPrice(new BigDecimal(jsonArray.getJSONObject(i).getString("price")));
                    record.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                    record.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    rlList.add(record);
                }
                for(int j=0;j<jsonArrayJZ.length();j++){
                    InsRecord recordJZ = new InsRecord();
                    recordJZ.setName(jsonArrayJZ.getJSONObject(j).getString("name"));
                    recordJZ.setBrief(jsonArrayJZ.getJSONObject(j).getString("brief"));
                    recordJZ.setPic(jsonArrayJZ.getJSONObject(j).getString("pic"));
                    recordJZ.setPrice(new BigDecimal(jsonArrayJZ.getJSONObject(j).getString("price")));
                    recordJZ.setUnit(jsonArrayJZ.getJSONObject(j).getString("unit"));
                    recordJZ.setUrl(jsonArrayJZ.getJSONObject(j).getString("url"));
                    jzList.add(recordJZ);
                }
            }
        }
    }
}
