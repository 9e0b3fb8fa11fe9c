/*
 * Submits a phone order through the YouyHuaFeiDuoServerAPI base, identified by the MOD value. The
 * four constructor strings are sent as parameters of the same names. The reply is unpacked into an
 * HAccountBalance carrying the success flag, order id, message and remaining balance.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.HAccountBalance;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPhoneSubmitHuaFeiDuo extends YouyHuaFeiDuoServerAPI{

    public static final String MOD = "order.phone.submit";
    private static final String RELATIVE_URL = "";
    private String card_worth;
    private String phone_number;
    private String notify_url;
    private String sp_order_id;

    /**
     * Values are stored as given and only read when getRequestParams builds the request, so
     * nothing is validated at construction.
     */
    public OrderPhoneSubmitHuaFeiDuo(String card_worth, String phone_number, String notify_url, String sp_order_id) {
        super(RELATIVE_URL);
        this.card_worth = card_worth;
        this.phone_number = phone_number;
        this.notify_url = notify_url;
        this.sp_order_id = sp_order_id;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("card_worth", card_worth);
        params.put("phone_number", phone_number);
        params.put("notify_url", notify_url);
        params.put("sp_order_id", sp_order_id);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public HAccountBalance accountBalance;

        public Response(JSONObject data) throws JSONException {
            super(data);
            if (status == 0) {
                accountBalance = new HAccountBalance();

                // The entity is built only when BasicResponse's status is 0. Inside it, any status
                // text other than "success" gives false.
                if (data.optString("status").equals("success")) {
                    accountBalance.setStatus(true);
                } else {
                    accountBalance.setStatus(false);
                }
                accountBalance.setOrder_id(data.optString("order_id"));
                accountBalance.setMessage(data.optString("message"));
                // The balance sits in a nested data object. When that object is absent the balance
                // is not set, and when it lacks a numeric balance optDouble yields NaN.
                JSONObject dataT = data.optJSONObject("data");
                if (dataT != null) {
                    accountBalance.setBalance(dataT.optDouble("balance"));
                }
            }
        }
    }

}
