/*
 * POSTs man-hours for several users on one date to /manhour/statAll and defines no Response type
 * of its own. All four constructor values are kept as strings and sent unchanged under projectId,
 * date, userIds and manhours.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

public class InfoAPICountAllHour extends YouyTravelServerAPI{

    private static final String RELATIVE_URL = "/manhour/statAll";
    private String mProjectId;
    private String mDate;
    private String mUserIds;
    private String mManHours;

    public InfoAPICountAllHour( String mProjectId, String mDate, String mUserIds, String mManHours) {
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
        postParams.put("userIds", mUserIds);
        // The keys are plural here, userIds and manhours, unlike the single-member call.
        postParams.put("manhours", mManHours);
        return postParams;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}
