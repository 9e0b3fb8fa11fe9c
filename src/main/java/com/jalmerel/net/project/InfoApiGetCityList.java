/*
 * Downloads the area tree with a GET that adds no parameters of its own and turns it into nested
 * ChildEntity lists. The inner Response walks three levels: each entry of content, its childDatas,
 * and their childDatas, copying id, name and parentid at every level. mData holds the top level
 * and each entity's children are attached through setChildDatas, so callers navigate from mData
 * downward.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.ChildEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoApiGetCityList extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/ass/area";

    public InfoApiGetCityList( ) {
        super(RELATIVE_URL);
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            Response responseEntity = new Response(response);
            return responseEntity;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public List<ChildEntity> mData;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                LogUtil.i("Mingtao", "地区："+response.toString());
                JSONArray areaList = response.optJSONArray("content");
                // mData is created only when status is 0 and stays null otherwise.
                mData = new ArrayList<ChildEntity>();
                for(int i = 0; i < areaList.length(); i++){
                    JSONObject areaListList = areaList.optJSONObject(i);
                    ChildEntity entity = new ChildEntity();
                    // optString returns "" for an absent key, so a missing id, name or parentid
                    // becomes an empty string rather than null. The server's parent key is the
                    // lower-case parentid.
                    entity.setId(areaListList.optString("id"));
                    entity.setName(areaListList.optString("name"));
                    entity.setParentId(areaListList.optString("parentid"));
                    JSONArray city = areaListList.optJSONArray("childDatas");
                    List<ChildEntity> list = new ArrayList<ChildEntity>();
                    for(int j = 0; j < city.length(); j++){
                        JSONObject cityList = city.optJSONObject(j);
                        ChildEntity cityEntity = new ChildEntity();
                        cityEntity.setId(cityList.optString("id"));
                        cityEntity.setName(cityList.optString("name"));
                        cityEntity.setParentId(cityList.optString("parentid"));
                        List<ChildEntity> list1 = new ArrayList<ChildEntity>();
                        JSONArray city2 = cityList.optJSONArray("childDatas");
                        // The third level tolerates a missing childDatas: the null check ends the
                        // loop at once and the second-level entity still gets an empty list.
                        for(int k = 0; city2 != null && k < city2.length(); k++){
                            JSONObject city2List = city2.optJSONObject(k);
                            ChildEntity cityEntity2 = new ChildEntity();
                            cityEntity2.setId(city2List.optString("id"));
                            cityEntity2.setName(city2List.optString("name"));
                            // No children are set on third-level entries, so parsing stops at
                            // three levels.
                            cityEntity2.setParentId(city2List.optString("parentid"));

                            list1.add(cityEntity2);
                        }
                        cityEntity.setChildDatas(list1);
                        list.add(cityEntity);
                    }
                    entity.setChildDatas(list);
                    mData.add(entity);
                }

            }
        }
    }
}
