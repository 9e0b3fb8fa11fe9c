/*
 * Loads the occupation tree used for insurance with a GET request and turns it into nested
 * ChildEntity lists. Each node carries an id, a name and an integer ratio. Professions hold
 * childDatas, and those entries hold their own childDatas, giving three levels that three nested
 * loops rebuild. The top-level list mDate is created only when the status is 0, and a
 * JSONException makes parseResponse return null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.ChildEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业选择api
 */
public class InsuranceOccupationApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/profession";

    public InsuranceOccupationApi() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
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
        public List<ChildEntity> mDate;

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                JSONArray jsonArray = json.optJSONArray("professions");
                // Example: professions [{id "1", childDatas [{id "11", childDatas [{id "111"}]}]}]
                // yields one entity whose child list holds one entity, and that entity's child
                // list holds the "111" leaf.
                mDate = new ArrayList<>();
                JSONObject object;
                JSONArray array;
                ChildEntity entity;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    entity = new ChildEntity();
                    entity.setId(object.optString("id"));
                    entity.setName(object.optString("name"));
                    entity.setRatio(object.optInt("ratio"));
                    array = object.optJSONArray("childDatas");
                    List<ChildEntity> lists = new ArrayList<>();
                    ChildEntity entity1;
                    JSONObject object1;
                    JSONArray thirdArray;
                    // The second-level loop reads childDatas with no null check, so each
                    // profession needs a childDatas array, even an empty one.
                    for (int j = 0; j < array.length(); j++) {
                        object1 = array.optJSONObject(j);
                        entity1 = new ChildEntity();
                        entity1.setId(object1.optString("id"));
                        entity1.setName(object1.optString("name"));
                        entity1.setRatio(object1.optInt("ratio"));

                        List<ChildEntity> lists1 = new ArrayList<>();
                        ChildEntity entity2;
                        JSONObject object2;
                        thirdArray = object1.optJSONArray("childDatas");
                        // A missing third-level childDatas gives an empty list. Leaf entities
                        // never get childDatas of their own, so the tree stops at three levels.
                        for (int k = 0; thirdArray != null && k < thirdArray.length(); k++) {
                            object2 = thirdArray.optJSONObject(k);
                            entity2 = new ChildEntity();
                            entity2.setId(object2.optString("id"));
                            entity2.setName(object2.optString("name"));
                            entity2.setRatio(object2.optInt("ratio"));
                            lists1.add(entity2);
                        }


                        entity1.setChildDatas(lists1);
                        lists.add(entity1);
                    }
                    entity.setChildDatas(lists);
                    mDate.add(entity);

                }

            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
