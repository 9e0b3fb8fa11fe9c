/*
 * Fetches the team members a transfer can be requested from, via "/transfer/applyUsers". No
 * parameters or request type are overridden, so the parent's defaults apply. The Response copies
 * each entry of the "users" array into a MembersEntity and fills mList only when the status is 0.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请从团队成员转帐
 */

public class InfoAPITransferApplyUsers extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/transfer/applyUsers";

    public InfoAPITransferApplyUsers()
    {
        super(RELATIVE_URL);
    }

    /**
     * Despite the throws clause, any JSONException from the Response constructor is caught and
     * printed here, so callers receive null instead.
     */
    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException
    {
        try
        {
            return new Respone(response);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse
    {


        public List<MembersEntity> mList;
        public Respone(JSONObject object) throws JSONException
        {
            super(object);
            // Status 0 marks success; on any other status mList stays null, so callers must check
            // status before reading it.
            if(this.status ==0){
                mList = new ArrayList<>();
                JSONArray ar = object.optJSONArray("users");
                for(int i = 0; i < ar.length(); i++){
                    JSONObject object1 = ar.optJSONObject(i);
                    MembersEntity e = new MembersEntity();
                    e.setRealname(object1.optString("realname"));
                    e.setAvatar(object1.optString("avatar"));
                    e.setManhour(object1.optInt("manhour"));
                    e.setPay(object1.optInt("pay"));
                    e.setId(object1.optInt("id"));
                    e.setUserId(object1.optInt("userId"));
                    e.setMobile(object1.optString("mobile"));
                    // Every entry gets the same item type, whatever the JSON holds.
                    e.setType(MembersEntity.TYPE_MEMBER_ITEM);

                    mList.add(e);
                }

            }
        }
    }
}
