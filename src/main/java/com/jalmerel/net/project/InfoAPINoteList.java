/*
 * Loads one page of a project's notes with a GET to /note/list and tags each note with a month id.
 * getRequestParams sends the page, page size, project, date and type. The Response re-parses the
 * reply with fastjson into a NoteEntity list and a list of month title strings. It then gives each
 * note whose year and month match a title a numeric monthId. A JSONException makes parseResponse
 * return null after printing it.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPINoteList extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/note/list";

    /**
     * These are passed through unchanged as pageNo and pageSize; no paging arithmetic is done
     * here.
     */
    private int mPageNo, mPageSize;
    private long projectId;
    private String date;
    private int type;


    public InfoAPINoteList(int pageNo, int pageSize, long projectId, String date, int type) {
        super(RELATIVE_URL);
        this.mPageNo = pageNo;
        this.mPageSize = pageSize;
        this.projectId = projectId;
        this.date = date;
        this.type = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pageNo", mPageNo);
        params.put("pageSize", mPageSize);
        params.put("projectId", projectId);
        params.put("date", date);
        params.put("type", type);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject json) {
        try {
            return new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public List<NoteEntity> noteEntities;
        public List<String> noteTitleList;

        public Response(JSONObject json) throws JSONException {
            super(json);
            LogUtil.i("NetTrace", "记事列表:" + json.toString());
            if (status == 0) {

                // On status 0 the reply must hold content with list and titles arrays, since each
                // is used without a null check.
                com.alibaba.fastjson.JSONObject contentObject = JSON.parseObject(json.toString()).getJSONObject("content");
                noteEntities = JSON.parseArray(contentObject.getJSONArray("list").toJSONString(), NoteEntity.class);
                noteTitleList = JSON.parseArray(contentObject.getJSONArray("titles").toJSONString(), String.class);
                // Each note is compared with every title. A note that matches none keeps whatever
                // monthId NoteEntity starts with.
                for (int i = 0; i < noteEntities.size(); i++) {
                    NoteEntity mEntity = noteEntities.get(i);
                    for (int j = 0; j < noteTitleList.size(); j++) {
                        // getTime() must have at least seven characters, with the year at
                        // positions 0–3 and the month at 5–6. Those pieces are joined with 年 and 月
                        // to form the title to compare.
                        if ((mEntity.getTime().substring(0, 4) + "年" + mEntity.getTime().substring(5, 7) + "月").equals(noteTitleList.get(j))) {
                            // The year and month digits are joined, so a time starting yyyy-MM
                            // gives the integer yyyyMM. Both parts must be digits or parseInt
                            // throws.
                            mEntity.setMonthId(Integer.parseInt(mEntity.getTime().substring(0, 4) + mEntity.getTime().substring(5, 7)));
                        }
                    }

                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
