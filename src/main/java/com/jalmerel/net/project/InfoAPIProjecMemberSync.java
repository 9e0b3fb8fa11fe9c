/*
 * Posts a member's user id, project id and a name string to /member/sync. The constructor values
 * are copied into the request parameters unchanged. The Response keeps only what BasicResponse
 * reads and logs the reply when status is 0. A JSONException during parsing is printed and
 * parseResponse returns null.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIProjecMemberSync extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/member/sync";
    private int mUserId;
    /**
     * This project id is an int, unlike the long project ids taken by InfoAPIOwnTransfer and
     * InfoAPIMemberWeekRemind.
     */
    private int mProjectId;
    private String mName;

    public InfoAPIProjecMemberSync(int userId, int projectId, String name) {
        super(RELATIVE_URL);
        this.mUserId = userId;
        this.mProjectId = projectId;
        this.mName = name;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("userId", mUserId);
        params.put("projectId", mProjectId);
        // The name string is passed through exactly as the caller supplied it, with no trimming or
        // empty check.
        params.put("name", mName);
        return params;
    }

    @Override
    public Response parseResponse(JSONObject json) {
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
            // Only a status-0 reply is logged, and it is logged at error level under the NetTrace
            // tag.
            if (status == 0) {
                LogUtil.e("NetTrace", json.toString());
            }

        }
    }

    @Override
    protected int getHttpRequestType() {
        // Like the other write calls in this package, it is sent as POST.
        return POST_REQUEST;
    }
}
