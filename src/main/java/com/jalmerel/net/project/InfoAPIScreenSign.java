/*
 * Requests sign-in records for one project from /project/signin/get and parses the reply into
 * SignHistoryEntity objects plus summary counters. It takes the same filter and paging parameters
 * as the note query. Fields set at construction feed getRequestParams, and parseResponse wraps the
 * reply in a Response whose constructor does all the parsing. On a nonzero status the Response
 * keeps only what BasicResponse reads and leaves the list null.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 查询签到的接口
 */
public class InfoAPIScreenSign extends YouyTravelServerAPI {

    /**
     * Converted to a decimal string in getRequestParams, while pageSize and pageNo go in as
     * Integer objects.
     */
    private final int projectId;
    private String startTime;
    private String endTime;
    private String name;
    private String mykey;
    private Integer pageSize;
    private Integer pageNo;

    public InfoAPIScreenSign(int projectId, String startTime, String endTime, String name, String mykey, Integer pageSize, Integer pageNo) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.mykey = mykey;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    private static final String RELATIVE_URL = "/project/signin/get";


    @Override
    protected RequestParams getRequestParams() {
        // Adds to the base class's parameters; null filters are passed through as they are.
        RequestParams params = super.getRequestParams();
        params.put("projectId", Integer.toString(projectId));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("name", name);
        params.put("mykey", mykey);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {

        // Null is returned when the Response constructor throws a JSONException, so the caller
        // must check before use.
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
        public List<SignHistoryEntity> signHistoryEntityList;//签到记录列表
        public int dayNum;
        public int nowPeopleNum;//签到人数
        public int times;
        public int nowTimes;
        public int userStatus;
        public String projectName;//项目名称
        public int count;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Yang", jsonObject.toString());
            if (status == 0) {//成功
                // Created before content is read, so a successful reply with no codes array yields
                // an empty list, not null.
                signHistoryEntityList = new ArrayList<SignHistoryEntity>();
                // content must be present on success; a null here makes the next line throw a
                // NullPointerException, which parseResponse does not catch.
                JSONObject content = jsonObject.optJSONObject("content");
                JSONArray codes = content.optJSONArray("codes");
                // Each counter is 0 when its key is missing, since optInt defaults to 0.
                dayNum = content.optInt("dayNum");
                nowPeopleNum = content.optInt("nowPeopleNum");
                nowTimes = content.optInt("nowTimes");
                times = content.optInt("times");
                // Like the opt calls around it, a missing projectName gives an empty string, so
                // the rest of the reply, codes included, is still read.
                projectName = content.optString("projectName");
                count = content.optInt("count");
                userStatus = content.optInt("userStatus");

                if (codes != null) {
                    for (int i = 0; i < codes.length(); i++) {
                        SignHistoryEntity signHistoryEntity = new SignHistoryEntity();
                        // An element of codes that is not a JSON object gives null here, and the
                        // next call then throws.
                        JSONObject codeJsonObject = codes.optJSONObject(i);
                        signHistoryEntity.setAvatar(codeJsonObject.optString("avatar"));
                        signHistoryEntity.setId(codeJsonObject.optInt("id"));
                        signHistoryEntity.setProjectId(codeJsonObject.optInt("projectId"));
                        signHistoryEntity.setUserId(codeJsonObject.optInt("userId"));
                        signHistoryEntity.setSignDate(codeJsonObject.optString("signDate"));
                        signHistoryEntity.setSignTime(codeJsonObject.optString("signTime"));
                        signHistoryEntity.setSignAddress(codeJsonObject.optString("signAddress"));
                        // optDouble gives NaN, not 0, when lng or lat is missing or not a number.
                        signHistoryEntity.setLng(codeJsonObject.optDouble("lng"));
                        signHistoryEntity.setLat(codeJsonObject.optDouble("lat"));
                        signHistoryEntity.setAddTime(codeJsonObject.optString("addTime"));
                        signHistoryEntity.setName(codeJsonObject.optString("name"));
                        signHistoryEntity.setRemark(codeJsonObject.optString("remark"));
                        signHistoryEntityList.add(signHistoryEntity);
                    }
                }
            }
        }
    }
}
