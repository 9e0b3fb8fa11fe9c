/*
 * Fetches one member's bills in a project, grouped by month, with a GET that adds userId to the
 * same page, project, date and type fields. On status 0 the Response reads three integer totals
 * from content and binds list and titles with fastjson. It then copies each month's income and pay
 * from titles onto that month's records and sets a numeric month id on them.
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

public class InfoAPIBillRecordMember extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/bill/member/list/v2";
    private int mPageNo;
    private int mPageSize;
    private long projectId;
    private String date;
    private int type;
    private long userId;

    public InfoAPIBillRecordMember(int mPageNo, int mPageSize, long projectId, String date, int type, long userId) {
        super(RELATIVE_URL);
        this.mPageNo = mPageNo;
        this.mPageSize = mPageSize;
        this.projectId = projectId;
        this.date = date;
        this.type = type;
        this.userId = userId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pageNo", mPageNo);
        params.put("pageSize", mPageSize);
        params.put("projectId", projectId);
        params.put("date", date);
        params.put("type", type);
        params.put("userId", userId);
        return params;
    }

    @Override
    public InfoAPIBillRecordMember.Response parseResponse(JSONObject object) {
        try {
            return new InfoAPIBillRecordMember.Response(object);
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
        public int bookBillPay;   // 备用记账支出
        public int bookBillIncome;  //备用记账收入
        public int transferIncome;  //转账收入

        public Response(JSONObject responseObj) throws JSONException {
            super(responseObj);
            LogUtil.i("Orin", "记账单:" + responseObj.toString());
            if (status == 0) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseObj.toString()).getJSONObject("content");
                // getIntValue gives 0 when a key is absent, so a reply without these totals reads
                // as zero rather than failing.
                bookBillPay = jsonObject.getIntValue("bookBillPay");
                bookBillIncome = jsonObject.getIntValue("bookBillIncome");
                transferIncome = jsonObject.getIntValue("transferIncome");
                billRecordList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), BillRecordEntity.class);
                billRecordPayEntities = JSON.parseArray(jsonObject.getJSONArray("titles").toJSONString(), BillRecordPayEntity.class);
                // Every record is compared with every title, so the work grows with the product of
                // the two list sizes. If titles repeat a month, the last matching title wins.
                for(int i = 0; i<billRecordList.size(); i++){
                    BillRecordEntity entity = billRecordList.get(i);
                    for (int j = 0; j<billRecordPayEntities.size(); j++){
                        // For a record date beginning YYYY-MM the lookup key is YYYY年MM月. The date
                        // needs at least seven characters, or substring throws.
                        if ((entity.getDate().substring(0, 4) + "年" + entity.getDate().substring(5,7)  + "月").equals(billRecordPayEntities.get(j).getDate())){
                            entity.setIncome(billRecordPayEntities.get(j).getIncome());
                            entity.setPay(billRecordPayEntities.get(j).getPay());
                            // Integer.parseInt on the year and month characters gives YYYYMM, and
                            // any non-digit character there makes it throw NumberFormatException.
                            entity.setMonthId(Integer.parseInt(entity.getDate().substring(0, 4) + entity.getDate().substring(5,7)));
                        }
                    }
                }
            }
        }
    }
}
