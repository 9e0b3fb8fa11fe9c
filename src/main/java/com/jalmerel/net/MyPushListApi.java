/*
 * Fetches one page of job postings by GET and turns each entry into a WantedEntity.
 * getRequestParams sends the page number and size, area, work type and type, and replaces a null
 * area or work type with "0". parseResponse builds Response, which reads the total count and the
 * works array only when status is 0. It returns null if parsing throws JSONException.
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

/**
 * 我的发布列表
 *
 */
public class MyPushListApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/works/list";

    private int pageNo;
    private int pageSize;
    private String areaId;
    private String worktype;
    private int type;

    public MyPushListApi(int pageNo, int pageSize, String areaId, String worktype, int type) {
        super(RELATIVE_URL);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.areaId = areaId;
        this.worktype = worktype;
        this.type = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // A null areaId is sent as "0", so the parameter is always present; an empty string is not
        // null and is sent as it is.
        if (areaId != null) {
            params.put("areaId", String.valueOf(areaId));
        } else {
            params.put("areaId", String.valueOf("0"));
        }
        if (worktype != null) {
            params.put("worktype", worktype);
        } else {
            params.put("worktype", String.valueOf("0"));
        }
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {

        /**
         * 发布总数
         */
        public int totalCount;
        /**
         * 我的发布列表
         */
        public List<WantedEntity> wantedList;

        public Response(JSONObject jsonObject) throws JSONException {

            super(jsonObject);
            Log.v("devB", "works/list" + jsonObject.toString());
            // Relies on content holding totalCount and a works array whenever status is 0; with
            // any other status, totalCount stays 0 and wantedList stays null.
            if (status == 0) {
                JSONObject jsonContent = jsonObject.optJSONObject("content");
                totalCount = jsonContent.optInt("totalCount");
                JSONArray list = jsonContent.optJSONArray("works");
                wantedList = new ArrayList<WantedEntity>();

                for (int i = 0; i < list.length(); i++) {
                    JSONObject works = list.optJSONObject(i);
                    WantedEntity wanted = new WantedEntity();
                    wanted.setId(works.optInt("id"));
                    wanted.setTitle(works.optString("title"));
                    wanted.setAddress(works.optString("address"));
                    wanted.setStatus(works.optInt("status"));
                    // Wages of exactly "面议" are kept as text, and any other value gets "元/天"
                    // appended. For example, "200" becomes "200元/天", and a missing wages field
                    // becomes just "元/天".
                    if("面议".equals(works.optString("wages"))) {
                        wanted.setWage(works.optString("wages"));
                    }else {
                        wanted.setWage(works.optString("wages") + "元/天");
                    }
                    wanted.setPushTime(works.optString("createTime"));
                    // Each of the three label checks is a substring test on the same label string,
                    // so one label such as "包吃,包住" sets both flags. The flags are only ever set to
                    // true here, never cleared.
                    if (works.optString("label").contains("包吃")) {
                        wanted.setBC(true);
                    }
                    if (works.optString("label").contains("包住")) {
                        wanted.setBZ(true);
                    }
                    if (works.optString("label").contains("意外险")) {
                        wanted.setYWX(true);
                    }
                    wantedList.add(wanted);
                }
            }
        }
    }
}
