/*
 * Fetches one note by id with a GET to /note/detail and turns the reply into a NoteEntity that
 * carries its sender and its share members. The constructor stores the id, getRequestParams adds
 * it under the nid key to the base parameters, and parseResponse wraps the reply in a Response
 * whose constructor does all the parsing. A JSONException thrown while building that Response is
 * printed and turned into a null result. The public fields are filled only when the inherited
 * status is 0.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.entity.SentUserEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGetNoteDetail extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/note/detail";

    private final int noteId;


    public InfoAPIGetNoteDetail(int noteId) {
        super(RELATIVE_URL);
        this.noteId = noteId;

    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The id is sent as a decimal string.
        params.put("nid", Integer.toString(noteId));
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
        public List<MembersEntity> memberEntities;//成员的对象
        public NoteEntity entity;//对象信息

        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.v("NetTrace",json.toString());

            // With any non-zero status, entity and memberEntities both stay null.
            if (status == 0) {
                // A status-0 reply is expected to hold a content object with a sentUser object
                // inside it, because both are used below without a null check.
                JSONObject contentObject = json.optJSONObject("content");

                entity = new NoteEntity();
                //Array的对象
                JSONArray jMembers = contentObject.optJSONArray("shares");
                // The list is created only when shares is an array. A missing key leaves
                // memberEntities null, and that null is also what setShares receives; an empty
                // array gives an empty list.
                if (jMembers != null) {
                    memberEntities = new ArrayList<>();
                    for (int i = 0; i < jMembers.length(); i++) {
                        JSONObject ject = jMembers.optJSONObject(i);
                        // Entries that are not JSON objects are skipped instead of failing the
                        // parse.
                        if (ject != null) {
                            MembersEntity membersEntity = new MembersEntity();
                            membersEntity.setUserId(ject.optInt("userId"));
                            membersEntity.setMobile(ject.optString("mobile"));
                            membersEntity.setRealname(ject.optString("realname"));
                            membersEntity.setStatus(ject.optInt("status"));
                            membersEntity.setAvatar(ject.optString("avatar"));
                            // The remark name is read from the name key.
                            membersEntity.setRemarkname(ject.optString("name"));
                            memberEntities.add(membersEntity);
                        }
                    }
                }

               SentUserEntity sentUserEntity=new SentUserEntity();
                JSONObject jSentUser=contentObject.optJSONObject("sentUser");
                sentUserEntity.setId(jSentUser.optLong("id"));
                sentUserEntity.setAuthname(jSentUser.optString("authname"));
                sentUserEntity.setMobile(jSentUser.optString("mobile"));
                sentUserEntity.setRealname(jSentUser.optString("realname"));

                // Missing keys fall back to the org.json opt defaults: 0 for numbers, an empty
                // string for text and false for edit.
                entity.setId(contentObject.optInt("id"));
                entity.setProjectId(contentObject.optInt("projectId"));
                entity.setUserId(contentObject.optInt("userId"));
                entity.setContent(contentObject.optString("content"));
                entity.setTime(contentObject.optString("time"));
                entity.setStatus(contentObject.optInt("status"));
                entity.setEdit(contentObject.optBoolean("edit"));
                entity.setAddTime(contentObject.optString("addTime"));
                entity.setSentUser(sentUserEntity);
                entity.setShares(memberEntities);
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
