/*
 * Downloads the occupation catalog over GET and rebuilds it as a three-level tree of ChildEntity
 * nodes. The reply's content is an array of top-level categories, each with a "childs" array whose
 * items carry their own "childs" array of leaves. Each level keeps id and name as strings and
 * attaches its children through setChildDatas. A JSONException makes parseResponse return null.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.ChildEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WantedOccupationApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/works/workers";

    public WantedOccupationApi() {
        super(RELATIVE_URL);
    }

    @Override
    public Response parseResponse(JSONObject response) {
        Response indexResponse = null;
        try {
            indexResponse = new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexResponse;
    }


    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public List<ChildEntity> mOccupationData;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Tester", jsonObject.toString());

            // A nonzero status leaves mOccupationData null.
            if (status == 0) {
                JSONArray children = jsonObject.optJSONArray("content");
                mOccupationData = new ArrayList<>();
                for (int i = 0; i < children.length(); i++) {
                    ChildEntity child = new ChildEntity();
                    JSONObject childObject = children.optJSONObject(i);
                    child.setId(childObject.optString("id"));
                    child.setName(childObject.optString("name"));
                    JSONArray childs = childObject.optJSONArray("childs");
                    List<ChildEntity> mChildEntities = new ArrayList<>();
                    // Every second-level node gets its own leaf list, so leaves stay attached to
                    // the node they came from; e.g. a category with two groups of three leaves
                    // builds two separate lists of three.
                    for (int j = 0; j < childs.length(); j++) {
                        ChildEntity mchildEntity = new ChildEntity();
                        JSONObject cJson = childs.optJSONObject(j);
                        List<ChildEntity> dList = new ArrayList<>();
                        mchildEntity.setId(cJson.optString("id"));
                        mchildEntity.setName(cJson.optString("name"));
                        JSONArray DChilds = cJson.optJSONArray("childs");
                        // Leaves are the third level, and no childDatas list is set on them here.
                        for (int k = 0; k < DChilds.length(); k++) {
                            ChildEntity DChildEntity = new ChildEntity();
                            JSONObject dcJson = DChilds.optJSONObject(k);
                            DChildEntity.setId(dcJson.optString("id"));
                            DChildEntity.setName(dcJson.optString("name"));
                            dList.add(DChildEntity);
                        }

                        mchildEntity.setChildDatas(dList);
                        mChildEntities.add(mchildEntity);

                    }
                    child.setChildDatas(mChildEntities);

                    // Categories are added in server order.
                    mOccupationData.add(child);

                }

            }
        }
    }
}
