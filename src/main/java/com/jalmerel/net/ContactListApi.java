/*
 * Fetches the contact list by GET from "/contact/list" with only the base request params. Each
 * entry of the reply's "contacts" array becomes one MembersEntity, in the server's order. Parsing
 * happens in the Response constructor, and parseResponse returns null if that throws
 * JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/contact/list";

    public ContactListApi() {
        super(RELATIVE_URL);
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams=super.getRequestParams();

        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject json) throws JSONException {

        try {
            return new Response(json);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return null;
    }

    public class Response extends BasicResponse{
        public List<MembersEntity> membersEntities;
        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("Alex",json.toString());
            // membersEntities is created only when status is 0; for other statuses it stays null,
            // so callers must check it before iterating.
            if (status ==0){
                // When status is 0 the reply must carry a "contacts" array; otherwise optJSONArray
                // yields null and the length() call in the loop throws.
                JSONArray jsonArray =json.optJSONArray("contacts");
                membersEntities=new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    MembersEntity membersEntity=new MembersEntity();
                    // Keys map onto fields as follows: "address" fills avatar, "contacts" fills
                    // realname and "mobile" fills mobile.
                    membersEntity.setAvatar(jsonObject.optString("address"));
                    membersEntity.setRealname(jsonObject.optString("contacts"));
                    membersEntity.setMobile(jsonObject.optString("mobile"));
                    membersEntities.add(membersEntity);
                }
            }

        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
