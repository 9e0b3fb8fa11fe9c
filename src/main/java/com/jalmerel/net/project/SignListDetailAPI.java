/*
 * Fetches with a GET one user's sign-in records in one project for a chosen date and maps them to
 * SignHistoryEntity objects. The constructor stores the two ids and the date string, and
 * getRequestParams sends them under projectId, userId and selectDate. The inner Response fills
 * signHistoryEntities only when the base status is 0.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignListDetailAPI extends YouyTravelServerAPI{

    /**
     * 签到历史 详细列表
     * selectDate 查询日期
     */
    private static final String RELATIVE_URL = "/project/signin/getByUserId";
    private long  projectId;
    private long  userId;
    private String selectDate;

    public SignListDetailAPI(long projectId, long userId,String selectDate  ) {
        super(RELATIVE_URL);
        this.projectId=projectId;
        this.userId=userId;
        this.selectDate=selectDate;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put("projectId",projectId);
        requestParams.put("userId",userId);
        requestParams.put("selectDate",selectDate);

        return requestParams;
    }
    @Override
    protected Response parseResponse(JSONObject response) {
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
        public   List<SignHistoryEntity> signHistoryEntities;

        public Response(JSONObject response) throws JSONException {
            super(response);
            // Every reply is logged in full, before the status is checked.
            Log.i("Liwen","得到"+response.toString());
            if (status == 0){
                signHistoryEntities=new ArrayList<>();
                // The org.json reply is turned back into text and reparsed with fastjson so that
                // content.list can be bound directly to SignHistoryEntity. The result replaces the
                // empty list created on the line before.
                signHistoryEntities = JSON.parseArray(JSON.parseObject(response.toString()).getJSONObject("content").getJSONArray("list").toJSONString(), SignHistoryEntity.class);
            }
        }
    }

}
