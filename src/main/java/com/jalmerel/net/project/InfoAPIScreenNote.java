/*
 * Requests a page of notes for one project from /note/listmonth and turns the JSON reply into
 * NoteEntity objects. The caller's filter and paging values are stored at construction and copied
 * into GET parameters by getRequestParams. The reply goes to parseResponse, which builds a
 * Response. Response reads the totals and the notes array from content, and gives each note a
 * sender built from content's sentUser and a member list built from that note's own shares.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.entity.SentUserEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 查询记事的接口
 */
public class InfoAPIScreenNote extends YouyTravelServerAPI {

    /**
     * Sent as a decimal string rather than a number, unlike pageSize and pageNo, which are put as
     * Integer objects.
     */
    private final int projectId;
    private String startTime;
    private String endTime;
    private String name;
    private String mykey;
    private Integer pageSize;
    private Integer pageNo;

    public InfoAPIScreenNote(int projectId, String startTime, String endTime, String name, String mykey, Integer pageSize, Integer pageNo) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.mykey = mykey;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    private static final String RELATIVE_URL = "/note/listmonth";

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the base class's parameters so whatever they hold is kept, then adds the
        // seven filter and paging entries exactly as given, with no null or empty check here.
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

        // Stays null when the Response constructor throws a JSONException, so callers of
        // parseResponse must handle a null result.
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
        /**
         * Reassigned for each note that has a shares array, so after parsing it holds the list of
         * the last such note, and it stays null if no note has shares.
         */
        public List<MembersEntity> memberEntities;
        /**
         * Taken from content's totalCount, while notesAllCount comes from totalAllCount; either is
         * 0 when its key is missing because optInt defaults to 0.
         */
        public int count;
        public int userStatus;
        public String projectName;//项目名称
        public int notesAllCount;
        public List<NoteEntity> noteEntityList;
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang", "得到" + jsonObject.toString());
            if (status == 0) {//成功
                noteEntityList = new ArrayList<NoteEntity>();
                // On success content must be present: optJSONObject returns null for a missing
                // key, and the next line would then throw a NullPointerException rather than a
                // JSONException, which parseResponse does not catch.
                JSONObject content = jsonObject.optJSONObject("content");
                JSONArray notes = content.optJSONArray("notes");
                count = content.optInt("totalCount");
                notesAllCount = content.optInt("totalAllCount");
                LogUtil.i("Yang", "" + notesAllCount);
                // A missing notes array leaves noteEntityList empty rather than null.
                if (notes != null) {
                    for (int i = 0; i < notes.length(); i++) {
                        NoteEntity noteEntity = new NoteEntity();
                        JSONObject noteJsonObject = notes.optJSONObject(i);

                        SentUserEntity sentUserEntity = new SentUserEntity();
                        // sentUser is read from content, not from the note, so every note gets its
                        // own SentUserEntity holding the same values; content must hold sentUser
                        // whenever notes is non-empty.
                        JSONObject sentUserJsonObject = content.optJSONObject("sentUser");
                        sentUserEntity.setId(sentUserJsonObject.optLong("id"));
                        sentUserEntity.setAuthname(sentUserJsonObject.optString("authname"));
                        sentUserEntity.setMobile(sentUserJsonObject.optString("mobile"));
                        sentUserEntity.setRealname(sentUserJsonObject.optString("realname"));

                        JSONArray sharesJSONArray = noteJsonObject.optJSONArray("shares");
                        if (sharesJSONArray != null) {
                            // A fresh list is made for each note, so two notes never share one
                            // list instance.
                            memberEntities = new ArrayList<MembersEntity>();
                            for (int j = 0; j < sharesJSONArray.length(); j++) {
                                JSONObject memberjsonObject = sharesJSONArray.optJSONObject(j);
                                MembersEntity memberEntity = new MembersEntity();
                                memberEntity.setUserId(memberjsonObject.optInt("userId"));
                                memberEntity.setMobile(memberjsonObject.optString("mobile"));
                                memberEntity.setRealname(memberjsonObject.optString("realname"));
                                memberEntity.setStatus(memberjsonObject.optInt("status"));
                                memberEntity.setAvatar(memberjsonObject.optString("avatar"));
                                memberEntity.setRemarkname(memberjsonObject.optString("name"));
                                memberEntities.add(memberEntity);
                            }
                        }
                        // Missing keys fall back to the opt defaults: 0 for ints, an empty string
                        // for strings and false for edit.
                        noteEntity.setId(noteJsonObject.optInt("id"));
                        noteEntity.setProjectId(noteJsonObject.optInt("projectId"));
                        noteEntity.setUserId(noteJsonObject.optInt("userId"));
                        noteEntity.setContent(noteJsonObject.optString("content"));
                        noteEntity.setTime(noteJsonObject.optString("time"));
                        noteEntity.setStatus(noteJsonObject.optInt("status"));
                        noteEntity.setEdit(noteJsonObject.optBoolean("edit"));
                        noteEntity.setAddTime(noteJsonObject.optString("addTime"));
                        noteEntity.setSentUser(sentUserEntity);
                        // a note without shares must not inherit the previous note's list
                        noteEntity.setShares(sharesJSONArray != null ? memberEntities : null);
                        noteEntityList.add(noteEntity);
                    }
                }
            }
        }
    }
}
