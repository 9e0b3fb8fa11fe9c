/*
 * Loads one page of favourited work entries by GET from "/works/favorites", filtered by area and
 * work type. It returns a list of WantedEntity together with the server's totalCount. The Response
 * constructor walks content.works and copies each entry's fields. It also derives three flags from
 * the entry's label and a display wage string from its wages.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.WantedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteWantedApi extends YouyTravelServerAPI {
    private int workType;
    private int pageSize;
    private int areaId;
    private int pageNo;
    private static final String RELATIVE_URL = "/works/favorites";

    /**
     * The argument order is pageNo, pageSize, areaId, workType, which differs from the field
     * order. All four are ints, so swapping two of them at a call site still compiles.
     */
    public FavoriteWantedApi(int pageNo, int pageSize, int areaId,int workType) {
        super(RELATIVE_URL);
        this.areaId=areaId;
        this.workType=workType;
        this.pageNo=pageNo;
        this.pageSize=pageSize;
    }


    @Override
    protected RequestParams getRequestParams() {
        // The params start from a fresh RequestParams instead of super.getRequestParams(), so
        // nothing the base method would supply is sent with this request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", String.valueOf(pageNo));
        requestParams.put("pageSize", String.valueOf(pageSize));
        requestParams.put("areaId", String.valueOf(areaId));
        // The work type is sent under the lower-case key "worktype".
        requestParams.put("worktype", String.valueOf(workType));

        return requestParams;
    }

    @Override
    public Response parseResponse(JSONObject json) {
        try{
            return new Response(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }



    public class Response extends BasicResponse{
        public List<WantedEntity> mFavoriteList;
        public int totalCount;

        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.v("Alex",json.toString());
            // Fields are filled only for status 0; otherwise mFavoriteList stays null and
            // totalCount stays 0.
            if (status==0){
                JSONObject j =json.optJSONObject("content");
                // totalCount is the server's figure and is independent of how many entries this
                // page's works array holds.
                totalCount=j.optInt("totalCount");

                mFavoriteList = new ArrayList<WantedEntity>();

                JSONArray jsonArray = j.optJSONArray("works");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object =jsonArray.optJSONObject(i);
                    WantedEntity mEntity=new WantedEntity();

                    mEntity.setId(object.optInt("id"));
                    mEntity.setPushTime(object.optString("time"));
                    mEntity.setLabel(object.optString("label"));
                    // Each flag comes from its own substring search in the label, so a label that
                    // contains several of the literals sets several flags.
                    if (object.optString("label").contains("包吃")){
                        mEntity.setBC(true);
                    }
                    if (object.optString("label").contains("包住")){
                        mEntity.setBZ(true);
                    }

                    if (object.optString("label").contains("意外险")){
                        mEntity.setYWX(true);
                    }

                    mEntity.setTitle(object.optString("title"));
                    mEntity.setAddress(object.optString("address"));
                    mEntity.setStatus(object.optInt("status"));

                    mEntity.setWage(object.optString("wages"));
                    // This branch decides the final wage: the literal "面议" is stored unchanged,
                    // and any other value gets "元/天" appended. For example, "200" becomes
                    // "200元/天", and a missing key becomes just "元/天".
                    if ("面议".equals(object.optString("wages"))){
                        mEntity.setWage(object.optString("wages"));
                    }else {
                        mEntity.setWage(object.optString("wages") + "元/天");
                    }



                    mFavoriteList.add(mEntity);

                }

            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
