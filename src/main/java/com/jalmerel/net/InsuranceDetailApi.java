/*
 * Fetches one insurance record by id with a GET request and builds a PayRecordEntity that holds
 * its details and the insured people. Parsing happens only on status 0. A missing "insure" object
 * is replaced by an empty one, so the entity is still created, filled with default values.
 * parseResponse returns null if a JSONException escapes the constructor.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.PayRecordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDetailApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/sigle";
    private String id;

    public InsuranceDetailApi(String id) {
        super(RELATIVE_URL);
        this.id = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public PayRecordEntity mRecordData;
        private List<MembersEntity> membersEntities;
        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                JSONObject insure = json.optJSONObject("insure");
                // With an empty object in place, every field below reads its opt default, 0 for
                // ints and "" for strings, and the items loop runs zero times.
                if (insure == null) {
                    insure = new JSONObject();
                }
                mRecordData = new PayRecordEntity();
                mRecordData.setStatus(insure.optInt("status"));
                mRecordData.setProfession(insure.optString("profession"));
                // The validity name, not a calendar date, fills the date field, and beginTime
                // fills the payment date.
                mRecordData.setDate(insure.optString("validityName"));
                mRecordData.setCreateTime(insure.optString("createTime"));
                // priceTotal is read as an int while price is kept as a string, each stored as
                // sent without scaling.
                mRecordData.setTotailPrice(insure.optInt("priceTotal"));
                mRecordData.setPaymentDate(insure.optString("beginTime"));
                mRecordData.setName(insure.optString("product"));
                mRecordData.setPrice(insure.optString("price"));
                membersEntities = new ArrayList<>();
                JSONArray array = insure.optJSONArray("items");
                MembersEntity entity;
                JSONObject object;
                // The null check lets a reply without "items" produce an empty members list. Each
                // item contributes only its name, stored as realname, and its idcard.
                for (int i = 0; array != null && i < array.length(); i++) {
                    entity = new MembersEntity();
                    object = array.optJSONObject(i);
                    entity.setRealname(object.optString("name"));
                    entity.setIdCard(object.optString("idcard"));
                    membersEntities.add(entity);
                }
                mRecordData.setMembers(membersEntities);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
