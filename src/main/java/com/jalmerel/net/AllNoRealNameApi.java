/*
 * Fetches one page of projects with their members through a GET to /insurance/noauthmembers,
 * sending pageNo and pageSize. The response turns each project entry into a ProjectDetailEntity
 * holding a ProjectEntity and a list of MembersEntity objects, kept in the server's order.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNoRealNameApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/insurance/noauthmembers";

    private int pageNo;
    private int pageSize;

    public AllNoRealNameApi(int pageNo,int pageSize) {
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
    public com.jalmerel.net.AllNoRealNameApi.Response parseResponse(JSONObject jsonObject) {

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

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // mProject is created only on status 0, so it stays null on a failed response.
            if (status == 0){
                JSONArray array = jsonObject.optJSONArray("projects");
                mProject = new ArrayList<ProjectDetailEntity>();
                for (int i =0;i<array.length();i++){
                    ProjectDetailEntity detailEntity;
                    MembersEntity membersEntity;
                    ProjectEntity projectEntity;
                    JSONObject json = array.optJSONObject(i);
                    JSONObject pro = null,members = null;
                    // Entries of projects that aren't JSON objects give null from optJSONObject
                    // and are skipped, so mProject can be shorter than the array.
                    if (json != null){
                        detailEntity = new ProjectDetailEntity();
                        projectEntity = new ProjectEntity();
                        pro = json.optJSONObject("project");
                        projectEntity.setId(pro.optInt("id"));
                        projectEntity.setName(pro.optString("name"));
                        // Each project gets a fresh list, so members never carry over from one
                        // project to the next.
                        List<MembersEntity> memList  = new ArrayList<MembersEntity>();
                        JSONArray array1 = json.optJSONArray("members");
                        for (int k = 0;k<array1.length();k++){
                            membersEntity = new MembersEntity();
                            members = array1.optJSONObject(k);
                            // Members that aren't objects are skipped the same way; the
                            // MembersEntity created just before this check is then simply
                            // discarded.
                            if (members != null){
                                membersEntity.setId(members.optInt("userId"));
                                membersEntity.setRealname(members.optString("realname"));
                                membersEntity.setAvatar(members.optString("avatar"));
                                membersEntity.setCardNum(members.optString("cardNum"));
                                memList.add(membersEntity);
                                // Every member is stamped with its project's id as a string, so id
                                // 12 becomes "12". The entity is already in memList, and this
                                // setter changes that same object.
                                membersEntity.setProjectId(String.valueOf(pro.optInt("id")));
                            }
                        }
                        // A project whose members array holds no objects is still added, with an
                        // empty list.
                        detailEntity.setMembers(memList);
                        detailEntity.setProject(projectEntity);
                        mProject.add(detailEntity);
                    }


                }
            }
        }
    }
}
