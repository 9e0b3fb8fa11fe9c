/*
 * Fetches by GET from "/bill/dayDetail" the per-member bill details of one project on one date.
 * Each element of the reply's content array is mapped to a MembersEntity. projectId and date are
 * added to the base params as given. The Response constructor does all the parsing when status is
 * 0, and parseResponse returns null if it throws JSONException.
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

public class GetBillDayDetailApi extends YouyTravelServerAPI {
    private String projectId;
    private String date;

    private static final String RELATIVE_URL = "/bill/dayDetail";
    public GetBillDayDetailApi(String projectId,String date) {
        super(RELATIVE_URL);
        this.projectId=projectId;
        this.date=date;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams =super.getRequestParams();
        requestParams.put("projectId",projectId);
        requestParams.put("date",date);
        return requestParams;
    }

    @Override
    protected Respone parseResponse(JSONObject json) throws JSONException {
        try {
            return new Respone(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Respone extends BasicResponse{
        public List<MembersEntity> members;
        public Respone(JSONObject json) throws JSONException {
            super(json);

            // members stays null unless status is 0.
            if (status ==0){
                LogUtil.i("Robin","获取当日账单详情："+json.toString());
                members=new ArrayList<>();
                // Here content is itself the array, unlike GetBillDailyApi, where content is an
                // object that holds the array.
                JSONArray jsonArray=json.optJSONArray("content");

                for (int i=0;i<jsonArray.length();i++){
                    MembersEntity membersEntity=new MembersEntity();
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    // optInt and optString return 0 and "" for missing keys, so a sparse entry
                    // yields a MembersEntity with those defaults and no error.
                    membersEntity.setId(jsonObject.optInt("id"));
                    membersEntity.setProjectId(jsonObject.optString("projectId"));
                    membersEntity.setUserId(jsonObject.optInt("userId"));
                    membersEntity.setWeekremind(jsonObject.optInt("weekremind"));
                    membersEntity.setRealname(jsonObject.optString("realname"));
                    membersEntity.setAvatar(jsonObject.optString("avatar"));
                    membersEntity.setBill(jsonObject.optInt("bill"));
                    // Several setters read differently named keys: "transfer" fills bill2, "name"
                    // fills remarkname and "remark" fills note. Keep this mapping in step with the
                    // server keys.
                    membersEntity.setBill2(jsonObject.optInt("transfer"));
                    membersEntity.setRemarkname(jsonObject.optString("name"));
                    membersEntity.setNote(jsonObject.optString("remark"));
                    membersEntity.setStatus(jsonObject.optInt("status"));
                    members.add(membersEntity);
                }

            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
