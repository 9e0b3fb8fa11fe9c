/*
 * Edits an existing note with a POST to /note/update, sending its id under nid together with a new
 * userIds string and the new content. The Response only logs the raw reply. parseResponse returns
 * null after printing any JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPINoteUpData extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/note/update";

    /**
     * This id is sent under the same nid key that InfoAPIGetNoteDetail uses for reading a note.
     */
    private final int nid;
    private final String content;
    private final String userIds;


    /**
     * The argument order is nid, userIds, then content.
     */
    public InfoAPINoteUpData(int nid, String userIds, String content) {
        super(RELATIVE_URL);

        this.nid = nid;

        this.userIds = userIds;
        this.content = content;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();

        // The note id is sent as a decimal string.
        params.put("nid", Integer.toString(nid));
        params.put("userIds", userIds);
        // The full content is sent, not a diff, so it replaces the note text as given.
        params.put("content", content);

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


        public Response(JSONObject json) throws JSONException {
            super(json);
            // Logged for every reply, successful or not.
            Log.v("NetTrace",json.toString());

        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
