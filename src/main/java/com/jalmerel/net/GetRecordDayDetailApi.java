/*
 * Requests one project's per-member work hours for a given date and turns the reply into a list of
 * member records. The constructor stores the project id and date, getRequestParams adds them to
 * the base class parameters, and the request is sent as a GET. parseResponse then builds a Respone
 * whose members list is filled only when status is 0. A parse failure yields null instead of a
 * Respone.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当日工时详情
 *
 */
public class GetRecordDayDetailApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manhour/dayDetail";
    private String date;
    private String projectId;

    public GetRecordDayDetailApi(String projectId, String date) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.date = date;

    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the parameters the base class supplies and adds the two query fields on top
        // of them.
        RequestParams params = super.getRequestParams();
        params.put("date", date);
        params.put("projectId", projectId);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try {
            // Any JSONException thrown while building the Respone is printed and swallowed, so
            // callers must treat null as a failed parse.
            return new Respone(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class Respone extends BasicResponse {

        /**
         * Stays null when status is not 0, so callers must check status before reading it.
         */
        public List<MembersEntity> members;

        public Respone(JSONObject response) throws JSONException {
            super(response);
            // status值为0时才有数据
            if (status == 0) {
                LogUtil.i("Rowan", "获取当日工时详情：" + response.toString());
                members = new ArrayList<>();
                // The content array must be present when status is 0, because it is iterated
                // without a null check. Each element becomes one MembersEntity, with missing
                // numbers read as 0 and missing strings as empty strings.
                JSONArray array = response.optJSONArray("content");
                for (int i = 0; i < array.length(); i++) {
                    MembersEntity entity = new MembersEntity();
                    JSONObject obj = array.optJSONObject(i);
                    entity.setId(obj.optInt("id"));
                    entity.setProjectId(obj.optString("projectId"));
                    entity.setUserId(obj.optInt("userId"));
                    entity.setRealname(obj.optString("realname"));
                    // The server key name is stored as the remark name, while realname goes to the
                    // real name.
                    entity.setRemarkname(obj.optString("name"));
                    entity.setAvatar(obj.optString("avatar"));
                    entity.setStatus(obj.optInt("status"));
                    entity.setManhour(obj.optInt("manhour"));
                    entity.setMobile((obj.optString("mobile")));
                    members.add(entity);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
