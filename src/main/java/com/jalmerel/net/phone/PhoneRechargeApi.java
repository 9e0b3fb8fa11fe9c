/*
 * Fetches recharge options for a phone number with a GET and builds two lists of RetPhoneEntity,
 * one from priceList and one from flowList. The number is sent as mobile. Response also reads a
 * location line and coupon fields from content, and gives each entry a title, a face amount and a
 * price.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户输入的手机号得到手机充值类型信息，分为话费和流量两种类型
 */
public class PhoneRechargeApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/mobile/info";

    private String phoneNum;

    public PhoneRechargeApi(String phone) {
        super(RELATIVE_URL);
        phoneNum = phone;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    @Override
    protected Response parseResponse(JSONObject data) {
        try {
            return new Response(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("mobile", phoneNum);
        return params;
    }

    public class Response extends BasicResponse {

        public List<RetPhoneEntity> mPhoneList;
        public List<RetPhoneEntity> mFlowList;
        public String address;
        public String couponInfo;
        public int coupon;

        public Response(JSONObject data) throws JSONException {
            super(data);
            LogUtil.v("Yang", data.toString());
            if (status == 0) {
                JSONObject mobileObj = data.optJSONObject("content");
                address = mobileObj.optString("resultInfo");
                // optString and optInt default to an empty string and 0 when their keys are
                // missing.
                couponInfo =  mobileObj.optString("couponINfo");
                coupon = mobileObj.optInt("coupon");
                JSONArray mChargeArray = mobileObj.optJSONArray("priceList");
                mPhoneList = new ArrayList<RetPhoneEntity>();
                for (int i = 0; i < mChargeArray.length(); i++) {
                    JSONObject jsonobj = mChargeArray.optJSONObject(i);
                    RetPhoneEntity mEntity = new RetPhoneEntity();
                    // The title is the face value divided by 100 with integer division, plus the 元
                    // suffix. For example, mobileFace 5000 gives "50元", and 5050 also gives "50元"
                    // because the remainder is dropped. The raw face value is kept separately as
                    // the amount.
                    mEntity.setmTitle(jsonobj.optInt("mobileFace") / 100 + "元");
                    mEntity.setAmount(jsonobj.optInt("mobileFace"));
                    mEntity.setPrice(jsonobj.optDouble("mobilePrice"));
                    mPhoneList.add(mEntity);
                }
                JSONArray mFlowArray = mobileObj.optJSONArray("flowList");
                mFlowList = new ArrayList<RetPhoneEntity>();
                for (int i = 0; i < mFlowArray.length(); i++) {
                    JSONObject jsonobj1 = mFlowArray.optJSONObject(i);
                    RetPhoneEntity mEntity = new RetPhoneEntity();
                    // Flow entries use the same division with an M suffix, so mobileFace 10000
                    // gives "100M".
                    mEntity.setmTitle(jsonobj1.optInt("mobileFace") / 100 + "M");
                    mEntity.setAmount(jsonobj1.optInt("mobileFace"));
                    mEntity.setPrice(jsonobj1.optDouble("mobilePrice"));
                    mFlowList.add(mEntity);
                }
            }
        }
    }
}
