/*
 * Fetches topic history from the server with a GET to the relative URL, sending minId and
 * taxonomyId as parameters. The JSON reply is wrapped in the inner Response, which, when status is
 * 0, maps the body into moment entities and a list of ids to delete. It then copies each moment's
 * taxonomy id into its tag id.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindHistoryAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/history";
    private final long minId;
    /**
     * Not final, and set only by the two-argument constructor, so the one-argument form sends
     * taxonomyId as 0.
     */
    private long taxonomyId;

    public FindHistoryAPI(long minId) {
        super(RELATIVE_URL);
        this.minId = minId;
    }

    public FindHistoryAPI(long minId,long taxonomyId) {
        super(RELATIVE_URL);
        this.minId = minId;
        this.taxonomyId = taxonomyId;
    }

    @Override
    protected RequestParams getRequestParams(){
        RequestParams params = super.getRequestParams();
        params.put("minId", minId);
        params.put("taxonomyId",taxonomyId);
        return params;
    }
    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    @Override
    protected Response parseResponse(JSONObject object) {

        try {
            // Any JSONException raised while building the Response is caught here, so callers get
            // null instead of an exception.
            return new Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public class Response extends BasicResponse {
        public List<MonentEntity> momentEntities;
        public List<Long>  deleteIds;


        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);

            Log.i("Yang", "得到" + jsonObject.toString());
            // The lists are filled only when status is 0; otherwise momentEntities and deleteIds
            // stay null.
            if (status == 0) {
                momentEntities = new ArrayList<>();
                // The org.json object is turned back into text and re-parsed as a fastjson object
                // so that fastjson's typed parseArray can map the arrays.
                com.alibaba.fastjson.JSONObject  jsonobj = JSON.parseObject(jsonObject.toString());
                JSONArray  JSONmomentEntity = jsonobj.getJSONArray("content");
                JSONArray JSONdeleteIds = jsonobj.getJSONArray("deleteIds");
                momentEntities = JSON.parseArray(JSONmomentEntity.toJSONString(), MonentEntity.class);

                deleteIds = JSON.parseArray(JSONdeleteIds.toJSONString(), Long.class);
                for (int i = 0; i < momentEntities.size(); i++) {
                    TagEntity tagEntity = momentEntities.get(i).getTaxonomy();

                        // Moments without a taxonomy keep whatever tag id they were parsed with.
                        if (tagEntity != null) {
                            momentEntities.get(i).setTagId(tagEntity.getId());
                            Log.i("Yang", "tagid为" + momentEntities.get(i).getTagId());
                        }

                }

            }

        }
    }
}
