/*
 * Fetches a project's bills grouped by month with a GET, for a given page, date and type. With
 * fastjson, the Response turns content.list into BillRecordEntity objects and content.titles into
 * BillRecordPayEntity monthly totals. It then copies each matching month's income and pay onto
 * every record of that month. Records whose month has no title entry get no totals or month id set
 * here.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BillRecordEntity;
import com.jalmerel.entity.BillRecordPayEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 项目组记账单
public class InfoAPIBillRecordGroup extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/bill/group/list/v2";
    private int mPageNo;
    private int mPageSize;
    private long projectId;
    private String date;
    private int type;

    public InfoAPIBillRecordGroup(int mPageNo, int mPageSize, long projectId, String date, int type) {
        super(RELATIVE_URL);
        this.mPageNo = mPageNo;
        this.mPageSize = mPageSize;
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
    public InfoAPIBillRecordGroup.Response parseResponse(JSONObject object) {
        try {
            return new InfoAPIBillRecordGroup.Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        public List<BillRecordEntity> billRecordList;
        public List<BillRecordPayEntity> billRecordPayEntities;

        public Response(JSONObject responseObj) throws JSONException {
            super(responseObj);
            LogUtil.i("Orin", "记账单:" + responseObj.toString());
            if (status == 0) {
                // The org.json reply is turned back into text and parsed again with fastjson, so
                // that parseArray can bind list and titles straight to entity classes.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseObj.toString()).getJSONObject("content");
                billRecordList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), BillRecordEntity.class);
                billRecordPayEntities = JSON.parseArray(jsonObject.getJSONArray("titles").toJSONString(), BillRecordPayEntity.class);
                for(int i = 0; i<billRecordList.size(); i++){
                    BillRecordEntity entity = billRecordList.get(i);
                    for (int j = 0; j<billRecordPayEntities.size(); j++){
                        // A record's date must start with a four-digit year, one separator and a
                        // two-digit month. A date beginning YYYY-MM builds the key YYYY年MM月, which
                        // must equal the title's date string exactly before the totals are copied.
                        if ((entity.getDate().substring(0, 4) + "年" + entity.getDate().substring(5,7)  + "月").equals(billRecordPayEntities.get(j).getDate())){
                            entity.setIncome(billRecordPayEntities.get(j).getIncome());
                            entity.setPay(billRecordPayEntities.get(j).getPay());
                            // monthId joins the same digits, so a date beginning YYYY-MM gives the
                            // six-digit integer YYYYMM.
                            entity.setMonthId(Integer.parseInt(entity.getDate().substring(0, 4) + entity.getDate().substring(5,7)));
                        }
                    }
                }
            }
        }
    }
}
