/*
 * Loads a page of tasks for a project from /project/task/list as NoteEntity objects, filtered by
 * date and type, along with the month titles the reply supplies. getRequestParams sends the
 * paging, project, date and type fields. Response parses content with fastjson, then gives each
 * entity a monthId when its month title appears in titles.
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

/**
 * 描述：获取任务列表的接口
 */
public class InfoAPITaskList extends YouyTravelServerAPI {
    private int mPageNo;
    private int mPageSize;
    private long projectId;
    private String date;
    private int type;
    public InfoAPITaskList(int pageNo, int pageSize,long projectId,String date, int type) {
        super(RELATIVE_URL);
        this.mPageNo = pageNo;
        this.mPageSize = pageSize;
        this.projectId=projectId;
        this.date=date;
        this.type=type;
    }

    private static final String RELATIVE_URL = "/project/task/list";

    @Override
    protected RequestParams getRequestParams() {
        // All five values are added every time, including a null date.
        RequestParams param = super.getRequestParams();
        param.put("pageNo", mPageNo);
        param.put("pageSize", mPageSize);
        param.put("projectId", projectId);
        param.put("date", date);
        param.put("type", type);
        return param;
    }


    @Override
    public Response parseResponse(JSONObject jsonObject) {
        // This override is public, unlike most sibling classes, and it still returns null when the
        // constructor throws JSONException.
        Response response = null;
        try {
            response = new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public List<NoteEntity> noteEntities;
        public List<String> noteTitleList;
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.i("Yang", "记事列表:" + jsonObject.toString());
            if (status == 0) {
                com.alibaba.fastjson.JSONObject object= JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject objectContent=object.getJSONObject("content");
                // content must hold both the list and titles arrays; a missing one makes
                // toJSONString throw a NullPointerException that is not caught.
                noteEntities=JSON.parseArray(objectContent.getJSONArray("list").toJSONString(),NoteEntity.class);
                noteTitleList=JSON.parseArray(objectContent.getJSONArray("titles").toJSONString(),String.class);
                for (int i = 0; i < noteEntities.size(); i++) {
                    NoteEntity entity=noteEntities.get(i);
                    for (int j = 0; j < noteTitleList.size(); j++) {
                        // Every entity's time must have at least seven characters, since the year
                        // is characters 0 to 3 and the month is characters 5 and 6; a time
                        // starting "1234-56" gives the title "1234年56月".
                        String noteTitle=entity.getTime().substring(0, 4) + "年" + entity.getTime()
                                .substring(5, 7) + "月";
                        if (noteTitle.equals(noteTitleList.get(j))) {
                            // monthId joins the same two parts as digits, so that example becomes
                            // 123456; an entity whose title is not in titles gets no monthId here,
                            // and a title listed twice just sets the same value again.
                            entity.setMonthId(Integer.parseInt(entity.getTime().substring(0, 4) + entity.getTime()
                                    .substring(5, 7)));
                        }
                    }
                }
            }
        }
    }
}
