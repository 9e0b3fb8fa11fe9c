/*
 * Fetches one page of a user's work-hour records for a project and turns the JSON into a
 * WorkHourDetailEntity. getRequestParams sends the project, user, page size and page number.
 * parseResponse builds the inner Respone, which fills the entity only when the base status is 0.
 * The entity then carries summary numbers plus two sorted maps: per-key lists of daily man-hours,
 * and per-key lists of daily bill pairs.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.entity.WorkHourDetailEntity;
import com.jalmerel.entity.WorkHourEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIWorkHourList extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/manhour/list";

    private static final int  MAX_PAGE_NUM = 100;
    private String     mProjectId = "";
    private String     mUserId = "";
    private int     mPageNum;

    public InfoAPIWorkHourList(String projectId, String userId, int pageNum )
    {
        super(RELATIVE_URL );
        mProjectId   = projectId;
        mUserId = userId;
        mPageNum = pageNum;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams  = super.getRequestParams();
        requestParams.put( "projectId", mProjectId );
        requestParams.put( "userId",  mUserId );
        // The page size comes from NetConstants.MAX_PAGE_NUM and pageNo is the constructor's
        // value, both sent as decimal strings.
        requestParams.put( "pageSize", String.valueOf(NetConstants.MAX_PAGE_NUM )  );
        requestParams.put( "pageNo", String.valueOf(mPageNum) );

        return requestParams;
    }

    /**
     * Although the method declares JSONException, it catches it and returns null, so callers see
     * null on a malformed reply.
     */
    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try {
            Respone responseEntity = new Respone( response);
            return responseEntity;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse{
        public WorkHourDetailEntity entity;

        public Respone(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.e("Liwen", jsonObject.toString());
            // On a non-zero status, entity stays null and nothing below runs.
            if (status == 0) {
                entity = new WorkHourDetailEntity();
                entity.setTotalCount(jsonObject.optInt("totalCount"));
                entity.setTotalManhour(jsonObject.optInt("totalManhour"));
                entity.setRealname(jsonObject.optString("realname"));
                entity.setProjectName(jsonObject.optString("projectName"));
                entity.setPageNo(jsonObject.optInt("pageNo"));
                entity.setPageSize(jsonObject.optInt("pageSize"));
                // The server's userId field is stored through setMangerId.
                entity.setMangerId(jsonObject.optInt("userId"));
                JSONObject jsonObject1 = jsonObject.optJSONObject("months");
                // A missing months object becomes an empty one, so the loop runs zero times and
                // the entity gets an empty map instead of null.
                if (jsonObject1 == null) jsonObject1 = new JSONObject();
                Iterator<String> iterator = jsonObject1.keys();
                // TreeMap orders keys by ascending string comparison, not by their order in the
                // JSON. For example, keys "9" and "10" come out as "10", "9", because '1' sorts
                // before '9'.
                TreeMap<String, List<WorkHourEntity>> months = new TreeMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONArray value = jsonObject1.optJSONArray(key);
                    WorkHourEntity workHourEntity;
                    List<WorkHourEntity> workHourEntityList = new ArrayList<>();
                    for (int i = 0; i < value.length(); i++) {
                        JSONObject jsonObject2 = value.getJSONObject(i);
                        workHourEntity = new WorkHourEntity();
                        // getString throws when an element has no date, and that aborts the whole
                        // Respone so parseResponse returns null. A missing manhour instead
                        // defaults to 0 through optInt.
                        workHourEntity.setDate(jsonObject2.getString("date"));
                        workHourEntity.setManhour(jsonObject2.optInt("manhour"));
                        workHourEntityList.add(workHourEntity);
                    }
                    months.put(key, workHourEntityList);
                }
                entity.setMonths(months);
                JSONObject jsonObject3 = jsonObject.optJSONObject("monthsBill");
                // The same empty-object fallback as for months keeps the bills map non-null when
                // monthsBill is absent.
                if (jsonObject3 == null) jsonObject3 = new JSONObject();
                Iterator<String> iterator1 = jsonObject3.keys();
                TreeMap<String, List<BillDailyEntity>> monthsBill = new TreeMap<>();
                while (iterator1.hasNext()) {
                    String date = iterator1.next();
                    JSONArray jsonArray = jsonObject3.optJSONArray(date);
                    BillDailyEntity billEntity;
                    List<BillDailyEntity> billDaylyEntityList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        billEntity = new BillDailyEntity();
                        // Unlike the man-hour loop, this one reads date with optString, so a
                        // missing date becomes "" rather than failing. A missing bill or bill2
                        // becomes 0.
                        billEntity.setDate(jsonObject2.optString("date"));
                        billEntity.setBill(jsonObject2.optInt("bill"));
                        billEntity.setBill2(jsonObject2.optInt("bill2"));
                        billDaylyEntityList.add(billEntity);
                    }
                    monthsBill.put(date, billDaylyEntityList);
                }
                entity.setBills(monthsBill);
            }
        }
    }
}
