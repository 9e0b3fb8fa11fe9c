/*
 * Looks up details for a single phone number through the YouyPhoneServerAPI base, which is built
 * with its no-argument constructor. The number is sent as the phone parameter. Respone copies the
 * error fields into a RetPhoneEntity and, when the error is 0, also the location and operator
 * fields.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.RetPhoneEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户的手机号码抓取手机号码信息的类
 */
public class PhoneAttributionAPI extends YouyPhoneServerAPI {
    private static final String TAG = "PhoneAttributionAPI";
    private String mPhone = "";

    public PhoneAttributionAPI(String phone) {
        mPhone = phone;
    }

    @Override
    protected Respone parseResponse(JSONObject data) throws JSONException {
        try {
            // The JSONException is caught here, so despite the throws clause the method returns
            // null instead of passing the exception on.
            return new Respone(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("phone", mPhone);
        return params;
    }

    public class Respone extends BasicResponse {
        /** 抓取到的实体数据 **/
        public RetPhoneEntity mEntity;

        public Respone(JSONObject data) throws JSONException {
            super(data);
            if (status == 0) {
                mEntity = new RetPhoneEntity();
                mEntity.setErrNum(data.optInt("error"));
                mEntity.setErrMsg(data.optString("msg"));
                // optInt gives 0 when error is missing, so a reply without it is treated as
                // success. In that case getJSONObject throws if data is absent, and parseResponse
                // returns null.
                if (mEntity.getErrNum() == 0) {
                    JSONObject jsonObject = data.getJSONObject("data");
                    mEntity.setTelString(jsonObject.optString("phone"));
                    mEntity.setProvince(jsonObject.optString("province"));
                    mEntity.setPostcode(jsonObject.optInt("postcode"));
                    mEntity.setAreacode(jsonObject.optInt("areacode"));
                    mEntity.setCarr(jsonObject.optString("operator"));
                    mEntity.setCity(jsonObject.optString("city"));
                }
            }
        }
    }
}
