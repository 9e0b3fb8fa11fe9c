/*
 * Fetches one page of projects with their members through a GET to /insurance/authmembers, sending
 * pageNo and pageSize. Unlike AllNoRealNameApi, it puts the project id and name straight onto the
 * ProjectDetailEntity. Each member also carries its isinsure value, and the page number echoed by
 * the server is kept.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRealNameMemberApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/insurance/authmembers";

    private int pageNo;
    private int pageSize;

    public AllRealNameMemberApi(int pageNo,int pageSize) {
        super(RELATIVE_URL);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize",pageSize);
        return params;
    }

    @Override
    public com.jalmerel.net.AllRealNameMemberApi.Response parseResponse(JSONObject jsonObject) {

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

        public List<ProjectDetailEntity> mProject;
        /**
         * The page number the server reports back in pageNo; it is 0 when the key is absent or the
         * status is non-zero.
         */
        public int pageNum;
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            if (status == 0){
                // pageNum and mProject are filled only on status 0; otherwise mProject stays null.
                pageNum = jsonObject.optInt("pageNo");
                JSONArray array = jsonObject.optJSONArray("projects");
                mProject = new ArrayList<ProjectDetailEntity>();
                for (int i =0;i<array.length();i++){
                    // Every entry in projects and members is expected to be a JSON object, since
                    // each is dereferenced without a check.
                    JSONObject json = array.optJSONObject(i);
                    ProjectDetailEntity detailEntity = new ProjectDetailEntity();
                    MembersEntity membersEntity;
                    JSONObject project = json.optJSONObject("project");
                    JSONObject members = null;
                    detailEntity.setId(project.optInt("id"));
                    detailEntity.setName(project.optString("name"));
                    // Each project gets its own member list, in server order.
                    List<MembersEntity> memList  = new ArrayList<MembersEntity>();
                    JSONArray array1 = json.optJSONArray("members");
                    for (int k = 0;k<array1.length();k++){
                        membersEntity = new MembersEntity();
                        members = array1.optJSONObject(k);
                        membersEntity.setId(members.optInt("userId"));
                        membersEntity.setRealname(members.optString("realname"));
                        membersEntity.setAvatar(members.optString("avatar"));
                        membersEntity.setCardNum(members.optString("cardNum"));
                        memList.add(membersEntity);
                        // optString turns a numeric id into text, so project id 7 gives the member
                        // a projectId of "7".
                        membersEntity.setProjectId(project.optString("id"));
                        // isinsure defaults to 0 when the member has no such key.
                        membersEntity.setIsinsure(members.optInt("isinsure"));
                    }
                    detailEntity.setMembers(memList);
                    mProject.add(detailEntity);
                }
            }
        }
    }
}
