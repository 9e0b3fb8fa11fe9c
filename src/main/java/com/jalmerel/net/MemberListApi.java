/*
 * Fetches a project's member list with a GET request that carries projectId, and builds a
 * ProjectDetailEntity from the "content" object of a status-0 reply. The entity gets the content's
 * userId, a members list built from "members" and a managers list built from "managers", and the
 * two arrays are mapped with different sets of fields. entity is null for any other status, and
 * parseResponse returns null when a JSONException escapes the constructor.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员列表api
 */
public class MemberListApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/member/list";
    private String projectId;

    public MemberListApi(String projectId) {
        super(RELATIVE_URL);
        this.projectId = projectId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        try {
            return new Respone(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Respone extends BasicResponse {
        /**
         * Created new on each status-0 reply; callers read the user id, members and managers from
         * it.
         */
        public ProjectDetailEntity entity;

        public Respone(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                LogUtil.i("Morrow","成员列表："+json.toString());
                JSONObject content = json.optJSONObject("content");
                entity = new ProjectDetailEntity();
                entity.setUserId(content.optInt("userId"));
                // Both "members" and "managers" are read with no null check, so the content object
                // must hold both arrays.
                List<MembersEntity> mMemberList = new ArrayList<>();
                JSONArray members = content.optJSONArray("members");
                JSONObject member = null;
                MembersEntity membersEntity;
                for (int i = 0; i < members.length(); i++) {
                    member = members.optJSONObject(i);
                    membersEntity = new MembersEntity();
                    // The item's userId fills both id and userId. Its "name" is stored as the
                    // remark name, while "realname" goes to the real name.
                    membersEntity.setId(member.optInt("userId"));
                    membersEntity.setProjectId(member.optString("projectId"));
                    membersEntity.setType(member.optInt("type"));
                    membersEntity.setMobile(member.optString("mobile"));
                    membersEntity.setWeekremind(member.optInt("weekremind"));
                    // The totals map as follows: totalManhourDays to days, totalManhour to manhour
                    // and totalPay to bill, all as ints that read 0 when missing.
                    membersEntity.setDays(member.optInt("totalManhourDays"));
                    membersEntity.setRemarkname(member.optString("name"));
                    membersEntity.setManhour(member.optInt("totalManhour"));
                    membersEntity.setBill(member.optInt("totalPay"));
                    membersEntity.setRealname(member.optString("realname"));
                    membersEntity.setUserId(member.optInt("userId"));
                    LogUtil.i("Morrow","电话:"+member.optString("mobile")+"userId:"+member.optInt("userId"));
                    membersEntity.setStatus(member.optInt("status"));
                    membersEntity.setAvatar(member.optString("avatar"));
                    mMemberList.add(membersEntity);
                    // setMembers runs inside the loop with the same list, so after the loop the
                    // entity holds every member. With an empty array it is never called, and the
                    // member list stays at the entity's default.
                    entity.setMembers(mMemberList);
                }


                JSONObject manage = null;
                // Managers carry managerId but no type, weekremind or totals. They are stored with
                // setManagers after the loop, which happens even when the array is empty.
                List<MembersEntity> mList = new ArrayList<>();
                JSONArray managers = content.optJSONArray("managers");
                for (int i = 0; i < managers.length(); i++) {
                    manage = managers.optJSONObject(i);
                        MembersEntity membersEntity1 = new MembersEntity();
                    LogUtil.i("Morrow","type:"+membersEntity1.getType()+"Id:"+membersEntity1.getId());
                        membersEntity1.setUserId(manage.optInt("userId"));
                        membersEntity1.setProjectId(manage.optString("projectId"));
                        membersEntity1.setRemarkname(manage.optString("name"));
                        membersEntity1.setManagerId(manage.optInt("managerId"));
                        membersEntity1.setStatus(manage.optInt("status"));
                        membersEntity1.setMobile(manage.optString("mobile"));
                        membersEntity1.setRealname(manage.optString("realname"));
                        membersEntity1.setAvatar(manage.optString("avatar"));
                        mList.add(membersEntity1);
                }
                entity.setManagers(mList);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
