/*
 * Loads projects and their team members for transfers from "/transfer/members", grouping members
 * by project. For each entry of "projects", the Response builds a ProjectEntity from the nested
 * "project" object and a MembersEntity list from "members". It skips the member whose userId
 * matches the logged-in user held by WorkingHoursApp. A project enters mList only if at least one
 * other member remains, so a project whose only member is the current user is dropped.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.TransferProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从项目团队成员转账
 */

public class InfoAPITransferMembers extends YouyTravelServerAPI
{

    private static final String RELATIVE_URL = "/transfer/members";

    public InfoAPITransferMembers()
    {
        super(RELATIVE_URL);
    }

    @Override
    protected Response parseResponse(JSONObject object)
    {
        try
        {
            return new Response(object);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse
    {
        public List<TransferProjectEntity> mList;
        public Response(JSONObject object) throws JSONException
        {
            super(object);
            if(this.status == 0){
                // getJSONArray and getJSONObject throw when "projects" or one of its entries is
                // missing or has the wrong type. That aborts the whole response, and parseResponse
                // returns null. The member fields use opt* reads and fall back to defaults
                // instead.
                JSONArray array = object.getJSONArray("projects");
                mList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++){

                    TransferProjectEntity tEntity = new TransferProjectEntity();
                    JSONObject object1 = array.getJSONObject(i);

                    JSONObject pJSON = object1.optJSONObject("project");

                    ProjectEntity pEntity = new ProjectEntity();

                        // The project id and name are read with getInt and getString, so a project
                        // lacking either field fails the entire parse rather than just that entry.
                        pEntity.setId(pJSON.getInt("id"));
                        pEntity.setName(pJSON.getString("name"));

                    JSONArray array2 = object1.optJSONArray("members");
                    // This local list shadows the mList field; the field is reached through
                    // this.mList further down.
                    List<MembersEntity> mList = new ArrayList<>();
                    for(int j = 0; j < array2.length(); j++){
                        JSONObject mObject = array2.optJSONObject(j);
                        // The numeric userId is turned into a string before comparing with the
                        // stored user id. For example, userId 42 becomes "42" and matches only an
                        // id of exactly "42".
                        if(String.valueOf(mObject.optInt("userId")).equals(WorkingHoursApp.getInst().mUserModel.getUserId())){
                            continue; //过滤掉自己的ID
                        }
                        MembersEntity e = new MembersEntity();
                        e.setRealname(mObject.optString("realname"));
                        e.setAvatar(mObject.optString("avatar"));
                        e.setManhour(mObject.optInt("manhour"));
                        e.setPay(mObject.optInt("pay"));
                        e.setId(mObject.optInt("id"));
                        e.setUserId(mObject.optInt("userId"));
                        e.setMobile(mObject.optString("mobile"));
                        // Each member records its project's id as a string, so project id 7 gives
                        // "7".
                        e.setProjectId(String.valueOf(pEntity.getId()));

                        mList.add(e);
                    }
                    tEntity.setProjectEntity(pEntity);
                    tEntity.setMembersEntityList(mList);
                    if(mList.size() > 0){
                        this.mList.add(tEntity);
                    }
                }
            }
        }
    }
}
