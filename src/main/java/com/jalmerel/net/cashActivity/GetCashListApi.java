/*
 * Posts to the cash help list endpoint and parses a total plus a list of helper entries into
 * CashHelpEntity objects. Parameters come straight from the base class, and parseResponse returns
 * null when Response construction throws JSONException. On status 0, Response sets sum and builds
 * list; otherwise list stays null, so callers must test status or null before using it.
 */
package com.jalmerel.net.cashActivity;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.CashHelpEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 红包助力榜的接口
 */
public class GetCashListApi extends YouyTravelServerAPI {
    private final static String RELATIVE_URL="/activity/cashList";

    public GetCashListApi() {
        super(RELATIVE_URL);
    }

    @Override
    public Response parseResponse(JSONObject result) throws JSONException {
        Response response = null;
        try {
            response = new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected RequestParams getRequestParams() {
        return super.getRequestParams();
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse{
        public int sum;
        public List<CashHelpEntity> list;
        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("Yang",json.toString());
            if(status==0){
                // list is only created here, so a failed status leaves it null rather than empty.
                list=new ArrayList<>();
                JSONObject ob=json.optJSONObject("content");
                sum=ob.optInt("sum");
                // A missing userList makes optJSONArray return null, and the loop condition checks
                // for that first. For example, content {"sum":3} gives sum 3 and an empty list.
                JSONArray jsonArray=ob.optJSONArray("userList");
                for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                    CashHelpEntity cashHelpEntity=new CashHelpEntity();
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    // Each field uses an opt getter, so a missing avatar or userName becomes an
                    // empty string and a missing denomination becomes 0.
                    cashHelpEntity.setAvatar(jsonObject.optString("avatar"));
                    cashHelpEntity.setUserName(jsonObject.optString("userName"));
                    cashHelpEntity.setDenomination(jsonObject.optInt("denomination"));
                    list.add(cashHelpEntity);
                }
            }
        }
    }
}
