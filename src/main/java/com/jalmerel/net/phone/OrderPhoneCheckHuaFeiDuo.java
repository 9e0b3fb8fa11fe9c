/*
 * Sends a card worth and a phone number through the YouyHuaFeiDuoServerAPI base, identified by the
 * MOD value, and reduces the reply to a success flag.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.HAccountBalance;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPhoneCheckHuaFeiDuo extends YouyHuaFeiDuoServerAPI{

    public static final String MOD = "order.phone.check";
    private String card_worth;
    private String phone_number;

    public OrderPhoneCheckHuaFeiDuo(String card_worth, String phone_number) {
        super("");
        this.card_worth = card_worth;
        this.phone_number = phone_number;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Both values are sent exactly as they were given to the constructor, and no format check
        // is made here.
        RequestParams params = super.getRequestParams();
        params.put("card_worth", card_worth);
        params.put("phone_number", phone_number);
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
                // Only the status flag is set, and balance, message and order id are not read from
                // this reply. The entity exists only when BasicResponse's status is 0. Any status
                // text other than "success", including a missing one, gives false.
                accountBalance = new HAccountBalance();

                if (data.optString("status").equals("success")) {
                    accountBalance.setStatus(true);
                } else {
                    accountBalance.setStatus(false);
                }
            }
        }
    }

}
