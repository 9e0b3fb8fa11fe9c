/*
 * Fetches sign-in records for a project on a chosen date from /project/signin/getByGroup, either
 * grouped or as a flat list depending on the reply. Construction stores the filters, and
 * getRequestParams sends them, adding userId only when it is nonzero. Response converts the
 * org.json reply to a fastjson object and maps arrays onto entity classes by field name. The
 * reply's userStatus chooses the branch: nonzero fills signinEntityByGroupses and nowPeopleNum,
 * while zero fills signHistoryEntityList from signs.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.entity.SigninEntityByGroups;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 按分组获取签到记录的接口
 */
public class InfoAPISignList extends YouyTravelServerAPI {
    private long projectId;
    private String selectDate;
    private Integer pageSize;
    private Integer pageNo;
    /**
     * A boxed Long; getRequestParams unboxes it to compare with 0, so it must not be null.
     */
    private Long userId;

    public InfoAPISignList(long projectId,String selectDate,Long userId,Integer pageSize,Integer pageNo) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.selectDate = selectDate;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.userId = userId;
    }

    private static final String RELATIVE_URL = "/project/signin/getByGroup";


    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        params.put("selectDate", selectDate);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        // A userId of 0 means no user filter, so the key is left out of the request.
        if(userId!=0) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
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
        public int nowTimes;
        public int nowPeopleNum;
        public int shouldType;
        public int userStatus;
        public String projectName;
        public List<SigninEntityByGroups> signinEntityByGroupses;
        public List<String> dateList;
        public List<SignHistoryEntity> signHistoryEntityList;
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Yang", jsonObject.toString());
            if (status == 0) {//成功
                // All three lists start empty, so the branch not taken leaves its list empty
                // rather than null; dateList and the chosen list are then replaced by parsed
                // lists.
                signHistoryEntityList = new ArrayList<SignHistoryEntity>();
                signinEntityByGroupses = new ArrayList<SigninEntityByGroups>();
                dateList=new ArrayList<String>();
             // The reply is serialised and parsed again with fastjson so that JSON.parseArray can
             // bind arrays to entity classes by property name.
             com.alibaba.fastjson.JSONObject object= JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject objectContent=object.getJSONObject("content");
                projectName=objectContent.getString("projectName");
                userStatus =objectContent.getIntValue("userStatus");
                nowTimes=objectContent.getIntValue("nowTimes");
                shouldType=objectContent.getIntValue("shouldType");
                // content must hold a dateList array: getJSONArray returns null for a missing key,
                // toJSONString would then throw a NullPointerException, and the JSONException
                // catch in parseResponse does not cover that.
                dateList=JSON.parseArray(objectContent.getJSONArray("dateList").toJSONString(),String.class);
                // For example, userStatus 1 reads signinEntityByGroups and nowPeopleNum, while
                // userStatus 0 reads signs and leaves nowPeopleNum at 0.
                if(userStatus!=0){
                   JSONArray jsonArray=objectContent.getJSONArray("signinEntityByGroups");
                    nowPeopleNum=objectContent.getIntValue("nowPeopleNum");
                    signinEntityByGroupses=JSON.parseArray(jsonArray.toJSONString(),SigninEntityByGroups.class);
                }else{
                    signHistoryEntityList=JSON.parseArray(objectContent.getJSONArray("signs").toJSONString(),SignHistoryEntity.class);
                }
            }
        }
    }
}
