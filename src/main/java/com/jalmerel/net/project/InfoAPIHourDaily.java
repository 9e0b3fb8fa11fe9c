/*
 * Loads one project's labour-hour records for a given date with a request to /manhour/daily. It
 * builds a ProjectDetailEntity that holds the project's id and name plus one MembersEntity per
 * hour record. The constructor stores the project, date and optional user; getRequestParams turns
 * them into request parameters; and parseResponse wraps the reply in a Response. That Response
 * parses only when status is 0. A JSONException while parsing makes parseResponse print it and
 * return null.
 */
package com.jalmerel.net.project;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIHourDaily extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manhour/daily";

    private int mProjectId;
    private String mDate;
    /**
     * A value of -1 means no particular user, so the userId parameter is left out.
     */
    private int mUserId;

    public InfoAPIHourDaily(int projectId, String date, int userId) {
        super(RELATIVE_URL);
        this.mProjectId = projectId;
        this.mDate = date;
        this.mUserId = userId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The project id is sent as a string, while userId below goes in as an int.
        params.put("projectId", Integer.toString(mProjectId));
        params.put("date", mDate);
        // For example, new InfoAPIHourDaily(7, date, -1) sends only projectId and date, while
        // userId 12 adds userId=12.
        if (mUserId != -1) {
            params.put("userId", mUserId);
        }
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject json) {
        try {
            return new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public ProjectDetailEntity mDetail;

        public Response(JSONObject json) throws JSONException {
            super(json);
            // With any non-zero status mDetail stays null.
            if (status == 0) {
                LogUtil.e("NetTrace", json.toString());
                mDetail = new ProjectDetailEntity();

                ProjectEntity project = new ProjectEntity();
                // The project id and name are read from the top level of the reply, not from a
                // content object, and default to 0 and an empty string.
                project.setId(json.optInt("projectId"));
                project.setName(json.optString("projectName"));
                mDetail.setProject(project);

                JSONArray pa = json.optJSONArray("manhours");
                List<MembersEntity> lists = new ArrayList<>();
                // The null check inside the loop condition makes a missing manhours array give an
                // empty member list instead of skipping setMembers.
                for (int i = 0; pa != null && i < pa.length(); i++) {
                    MembersEntity memberEntities = new MembersEntity();
                    // getJSONObject throws when an entry is not an object, which aborts the whole
                    // Response and makes parseResponse return null.
                    JSONObject ject = pa.getJSONObject(i);
                    //除去status==1，为删除的成员
                    if (ject.optInt("status") != 1) {
                        // A skipped record still creates a MembersEntity, but that object is
                        // dropped without being added.
                        memberEntities.setRealname(ject.optString("realname"));
                        memberEntities.setAvatar(ject.optString("avatar"));
                        memberEntities.setManhour(ject.optInt("manhour"));
                        memberEntities.setPay(ject.optInt("pay"));
                        memberEntities.setId(ject.optInt("id"));
                        memberEntities.setBill(ject.optInt("bill"));
                        memberEntities.setUserId(ject.optInt("userId"));
                        memberEntities.setMobile(ject.optString("mobile"));
                        // A non-empty remarkname replaces the realname set above. For example,
                        // realname A with remarkname B stores B, while an empty remarkname keeps
                        // A.
                        if (!TextUtils.isEmpty(ject.optString("remarkname"))) {
                            memberEntities.setRealname(ject.optString("remarkname"));
                        }

                        lists.add(memberEntities);
                    }
                }

                mDetail.setMembers(lists);
            }
        }
    }
}
