/*
 * Queries an account balance through the YouyHuaFeiDuoServerAPI base, identified by the MOD value,
 * with an empty relative path. Response fills an HAccountBalance only when BasicResponse's status
 * is 0.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.HAccountBalance;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceHuaFeiDuo extends YouyHuaFeiDuoServerAPI{

    public static final String MOD = "account.balance";
    private static final String RELATIVE_URL = "";

    public AccountBalanceHuaFeiDuo() {
        super(RELATIVE_URL);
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

                // The reply's own status text is checked separately from BasicResponse's status.
                // optString yields an empty string when the key is missing, so anything other than
                // exactly "success" sets false.
                if (data.optString("status").equals("success")) {
                    accountBalance.setStatus(true);
                } else {
                    accountBalance.setStatus(false);
                }

                accountBalance.setMessage(data.optString("message"));
                JSONObject account = data.optJSONObject("data");
                if (account != null) {
                    // optDouble gives NaN when balance is absent or not numeric.
                    accountBalance.setBalance(account.optDouble("balance"));
                }
            }
        }
    }

}
