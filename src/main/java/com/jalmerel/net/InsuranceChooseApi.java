/*
 * Loads the list of insurance options with a GET request that adds nothing to the base parameters.
 * When the reply status is 0, the inner Respone walks the "content" array and maps each element to
 * a MedicaTreatmentChooseEntity; on any other status list stays null. A JSONException during
 * parsing makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MedicaTreatmentChooseEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceChooseApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance";

    public InsuranceChooseApi() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();

        return requestParams;
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try {
            return new Respone(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse {
        public List<MedicaTreatmentChooseEntity> list;

        public Respone(JSONObject responeObject) throws JSONException {
            super(responeObject);
            if (status == 0) {
                LogUtil.i("Morrow", responeObject.toString());
                // The list is created only on status 0, so a failed reply (list null) can be told
                // apart from an empty one (empty list).
                list = new ArrayList<>();
                JSONObject optJson;
                MedicaTreatmentChooseEntity entity;
                JSONArray jsonArray = responeObject.optJSONArray("content");
                // Each element fills nine fields. The opt getters give 0 for missing numeric keys
                // and "" for missing text keys, so a sparse item still yields an entity.
                for (int i=0;i<jsonArray.length();i++){
                    entity = new MedicaTreatmentChooseEntity();
                    optJson = jsonArray.optJSONObject(i);
                    entity.setId(optJson.optInt("id"));
                    entity.setHeader(optJson.optString("header"));
                    entity.setContent(optJson.optString("content"));
                    entity.setPicurl(optJson.optString("picurl"));
                    entity.setPrice(optJson.optString("price"));
                    entity.setUrl(optJson.optString("url"));
                    entity.setType(optJson.optInt("type"));
                    entity.setSort(optJson.optInt("sort"));
                    entity.setState(optJson.optInt("state"));
                    list.add(entity);

                }



            }

        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
