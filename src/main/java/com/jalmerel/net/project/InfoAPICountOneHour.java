/*
 * POSTs one member's man-hours for a date to /manhour/statMember and defines no Response type of
 * its own. The constructor arguments are stored as strings and sent unchanged.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

public class InfoAPICountOneHour extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/manhour/statMember";
    private String mProjectId;
    private String mDate;
    private String mUserIds;
    private String mManHours;

    public InfoAPICountOneHour(String mProjectId, String mDate, String mUserIds, String mManHours) {
        super(RELATIVE_URL);
        this.mProjectId = mProjectId;
        this.mDate = mDate;
        this.mUserIds = mUserIds;
        this.mManHours = mManHours;
    }

    @Override
    protected RequestParams getRequestParams(){
        RequestParams postParams = super.getRequestParams();
        postParams.put("projectId", mProjectId);
        postParams.put("date", mDate);
        // Despite the field names, the keys here are singular, userId and manhour, while the
        // all-member call uses userIds and manhours.
        postParams.put("userId", mUserIds);
        postParams.put("manhour", mManHours);
        return postParams;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
