/*
 * Requests /project/manhour for a project id given as a string, and turns the reply's members
 * array into a list of MembersEntity in Respone.mProjectList. getRequestParams adds only
 * projectId, and no request type is overridden, so the base default applies. On a parse error
 * parseResponse returns null. On a non-zero status it returns a Respone whose list is null.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 项目工时接口
 */
public class InfoAPIProjectHour extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/manhour";
    private String mProjectId;

    public InfoAPIProjectHour(String projectId) {
        super(RELATIVE_URL);
        mProjectId = projectId;
    }

    public class Respone extends BasicResponse {
        public List<MembersEntity> mProjectList;
        public Respone(JSONObject body) throws JSONException {
            super(body);
            if (status == 0) {
                LogUtil.e("Taylor",body.toString());
                // Here members is read from the top level of the body, not from content as in the
                // project detail call. A status-0 reply must carry it as an array of objects for
                // the loop to run.
                JSONArray array = body.optJSONArray("members");
                mProjectList = new ArrayList<MembersEntity>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    MembersEntity membersEntity = new MembersEntity();
                    JSONObject object = array.getJSONObject(i);
                    membersEntity.setRealname(object.optString("realname"));
                    membersEntity.setAvatar(object.optString("avatar"));
                    membersEntity.setManhour(object.optInt("manhour"));
                    membersEntity.setPay(object.optInt("pay"));
                    membersEntity.setId(object.optInt("id"));
                    // The key here is weekRemind with a capital R, unlike weekremind in the detail
                    // call.
                    membersEntity.setWeekremind(object.optInt("weekRemind"));
                    membersEntity.setStatus(object.optInt("status"));
                    membersEntity.setUserId(object.optInt("userId"));
                    membersEntity.setMobile(object.optString("mobile"));
                    // A non-empty remarkname overrides the realname set above, so a member with
                    // realname A and remarkname B is listed as B. An empty or missing remarkname
                    // keeps A, because optString returns "" when the key is absent.
                    if (!TextUtils.isEmpty(object.optString("remarkname"))){
                        membersEntity.setRealname(object.optString("remarkname"));
                    }
                    mProjectList.add(membersEntity);
                }
            }
        }
    }
    
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", mProjectId);
        return params;
    }

    @Override
    protected Respone parseResponse(JSONObject body) throws JSONException {
        try {
            return new Respone(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
