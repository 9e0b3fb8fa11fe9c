/*
 * Fetches the home-screen project list over GET and turns the JSON reply into entities. The base
 * class drives the request, and parseResponse wraps the body in the inner Respone, whose
 * constructor does all of the parsing after BasicResponse has read the status. Only a zero status
 * fills the project list and balance; otherwise they keep their defaults of null and 0.0. A
 * JSONException is printed and parseResponse returns null, so callers must check for null before
 * reading fields.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIHome extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/indexhome";

    public UserInfoAPIHome() {
        super(RELATIVE_URL);
    }

    @Override
    protected Respone parseResponse(JSONObject response) throws JSONException {
        // Stays null if the constructor throws, so a malformed body yields a null response instead
        // of an exception.
        Respone indexResponse = null;
        try {
            indexResponse = new Respone(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexResponse;
    }


    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Respone extends BasicResponse{
        public List<ProjectEntity> mProjectList;
        public double mbalance;

        public Respone(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // status is set by the BasicResponse constructor, which is why super must run first;
            // any nonzero status leaves mProjectList null rather than empty.
            if (status == 0) {
                LogUtil.i("Tester","首页项目："+jsonObject.toString());
                JSONObject content = jsonObject.optJSONObject("content");
                // A missing balance falls back to 0.
                mbalance = content.optDouble("balance", 0);
                JSONArray projects = content.optJSONArray("projects");
                mProjectList = new ArrayList<>();
                // Each array entry becomes one ProjectEntity in server order; absent scalar fields
                // take the opt defaults, e.g. a missing memberCount becomes 0 and a missing name
                // becomes an empty string.
                for(int i=0;i<projects.length();i++){
                    JSONObject project = projects.getJSONObject(i);
                    JSONArray members = project.optJSONArray("members");
                    List<MembersEntity> mMembersEntities=new ArrayList<MembersEntity>();
                    ProjectEntity mProjectEntity=new ProjectEntity();
                    mProjectEntity.setId(project.optInt("id"));
                    mProjectEntity.setUserId(project.optInt("userId"));
                    mProjectEntity.setName(project.optString("name"));
                    mProjectEntity.setCreateTime(project.optString("createTime"));
                    mProjectEntity.setRoleStatus(project.optInt("roleStatus"));
                    mProjectEntity.setMemberCount(project.optInt("memberCount"));
                    mProjectEntity.setDaily(project.optBoolean("daily"));
                    mProjectEntity.setWhichDay(project.optInt("whichDay"));
                    mProjectEntity.setWorkTime(project.optInt("workTime"));
                    mProjectEntity.setWorkType(project.optString("workType"));
                    // Members are parsed into a fresh list per project, so projects never share
                    // member lists; the JSON key "name" fills the remark name while "realname"
                    // fills the real name.
                    for(int j=0;j<members.length();j++){
                        MembersEntity mMembersEntity=new MembersEntity();
                        JSONObject mem=members.optJSONObject(j);
                        mMembersEntity.setId(mem.optInt("id"));
                        mMembersEntity.setUserId(mem.optInt("userId"));
                        mMembersEntity.setAvatar(mem.optString("avatar"));
                        mMembersEntity.setRealname(mem.optString("realname"));
                        mMembersEntity.setRemarkname(mem.optString("name"));
                        mMembersEntity.setStatus(mem.optInt("status"));
                        mMembersEntities.add(mMembersEntity);
                    }
                    mProjectEntity.setMembersEntities(mMembersEntities);
                    mProjectList.add(mProjectEntity);
                }
            }
		}
	}

}
