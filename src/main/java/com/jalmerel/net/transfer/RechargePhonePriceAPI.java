/*
 * Queries "/phoneprice" by POST for the top-up amounts available to a phone number range, sending
 * a carrier code and a zip code. getRequestParams maps the carrier name text to 0, 1 or 2 by
 * checking which localized string resource it contains. The Response turns "priceList" and
 * "flowList" into two lists of RetPhoneEntity, with amounts divided by 100. The Context is used
 * only to read those string resources.
 */
package com.jalmerel.net.transfer;

import android.content.Context;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.R;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据号码段查询可充值面额
 */
public class RechargePhonePriceAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/phoneprice";
    private static final String TAG = "RechargePhonePriceAPI";
    /**
     * These are the codes sent as businessType; the order of the checks below decides which code
     * wins when the text contains more than one name.
     */
    private static final int TYPE_YIDONG = 0;
    private static final int TYPE_LIANTONG = 1;
    private static final int TYPE_DIANXIN = 2;
    private String businessType;
    private int zipCode;
    /**
     * Used to look up R.string resources when the parameters are built, so it must still be able
     * to resolve resources at that time.
     */
    private Context context;
    public RechargePhonePriceAPI(Context context, String businessType, int zipCode) {

        super(RELATIVE_URL);
        this.businessType = businessType;
        this.zipCode = zipCode;
        this.context = context;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from a new RequestParams, so no parent base parameters are included.
        RequestParams params = new RequestParams();
        // If businessType is null, empty, or contains none of the three names, the field is
        // omitted and only zipCode is sent.
        if(businessType != null && !businessType.equals("")){
            // Uses contains rather than equals, so a longer text that includes the carrier name
            // still matches. The checks run yidong, then liantong, then dianxin.
            if(businessType.contains(context.getResources().getString(R.string.yidong))){
                params.put("businessType", TYPE_YIDONG);
            }else if(businessType.contains(context.getResources().getString(R.string.liantong))){
                params.put("businessType", TYPE_LIANTONG);
            }else if(businessType.contains(context.getResources().getString(R.string.dianxin))){
                params.put("businessType", TYPE_DIANXIN);
            }
        }
        params.put("zipCode", zipCode);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try{
            return new Respone(response);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse{

        /**
         * mEntitys holds the priceList entries and fEntitys the flowList entries; both stay null
         * unless status is 0.
         */
        public List<RetPhoneEntity> mEntitys, fEntitys;
        public Respone(JSONObject object) throws JSONException {
            super(object);
            if(this.status == 0){
                JSONArray array = object.optJSONArray("priceList");
                mEntitys =  new ArrayList<>();
                for(int j = 0; j < array.length(); j++){
                    // getJSONObject throws if an entry is not an object, which makes parseResponse
                    // return null for the whole response.
                    JSONObject object1 = array.getJSONObject(j);
                    RetPhoneEntity e = new RetPhoneEntity();
                    e.setId(object1.optInt("id"));
                    e.setBusinessType(object1.optInt("businessType"));
                    // Integer division drops the remainder, so an amount of 5050 becomes 50 and 99
                    // becomes 0.
                    e.setAmount(object1.optInt("amount")/100);
                    // The price is kept as received, without the division applied to the amount.
                    e.setPrice(object1.optDouble("price"));
                    mEntitys.add(e);
                }

                JSONArray array1 = object.optJSONArray("flowList");
                fEntitys =  new ArrayList<>();
                for(int j = 0; j < array1.length(); j++){
                    JSONObject object1 = array1.getJSONObject(j);
                    RetPhoneEntity e = new RetPhoneEntity();
                    e.setId(object1.optInt("id"));
                    e.setBusinessType(object1.optInt("businessType"));
                    // flowList entries get the same division by 100 as priceList, so 3000 becomes
                    // 30.
                    e.setAmount(object1.optInt("amount")/100);
                    e.setPrice(object1.optDouble("price"));
                    fEntitys.add(e);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }

}
