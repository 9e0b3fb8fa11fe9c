/*
 * Fetches a set of account credentials and keeps them in two forms: a PhoneInfoEntity and a plain
 * map holding the same six values. The values are read from the top level of the reply, not from a
 * content object, and only when BasicResponse's status is 0.
 */
package com.jalmerel.net.phone;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.PhoneInfoEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhoneCreateAPIInfo extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/phonecreate";
    private static final String TAG="UserPhoneCreateAPIInfo";

    public UserPhoneCreateAPIInfo() {
        super(RELATIVE_URL);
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

    public class Response extends BasicResponse {
        /**
         * The keys match those that LianLianServerAPI.getHeaderNotSign copies, so this map can be
         * passed there directly. Both fields are created up front, so they are never null, only
         * empty when status is nonzero.
         */
        public Map<String, Object> mapValues=new HashMap<>();
        public PhoneInfoEntity infoEntity=new PhoneInfoEntity();
        public Response(JSONObject data) throws JSONException {
            super(data);
            if (status == 0) {
                infoEntity.setPartnerId(data.optString("partner_id"));
                infoEntity.setOrgcode(data.optString("orgcode"));
                infoEntity.setPaypassword(data.optString("paypassword"));
                infoEntity.setKeyValue(data.optString("key_value"));
                infoEntity.setAgentId(data.optString("agent_id"));
                infoEntity.setPassword(data.optString("password"));
                // optString turns a missing key into an empty string, so every map value is
                // non-null.
                mapValues.put("partner_id",data.optString("partner_id"));
                mapValues.put("orgcode",data.optString("orgcode"));
                mapValues.put("paypassword",data.optString("paypassword"));
                mapValues.put("agent_id",data.optString("agent_id"));
                mapValues.put("password",data.optString("password"));
                mapValues.put("key_value",data.optString("key_value"));
            }
        }
    }
}
