/*
 * Adapts FileNetworkModel to hold a UserInfo. It supplies the profile API used to read the user
 * from the network and unwraps that API's response into the stored object.
 */
package com.jalmerel.model;

import android.content.Context;
import android.text.TextUtils;

import com.solrinex.model.FileNetworkModel;
import com.solrinex.model.NetworkObject;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyServerAPI;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.profile.UserInfoAPIProfile;

public class UserModel extends FileNetworkModel {
    public UserModel(Context context) {
        super(context);
    }

    @Override
    protected YouyServerAPI getReadNetworkApi() {
        // A profile request is built only once a UserInfo with a non-empty user id is held;
        // otherwise null is returned.
        if (mObject != null && !TextUtils.isEmpty(((UserInfo) mObject).getUserId())) {
            return new UserInfoAPIProfile(this);
        }
        return null;
    }

    @Override
    protected NetworkObject getAPIResponse(BasicResponse rsp) {
        UserInfoAPIProfile.Response resp = (UserInfoAPIProfile.Response) rsp;
        return resp.mUserInfo;
    }

    @Override
    protected void notifyModelChange(int errCode) {

    }

    public UserInfo getUser() {
        return (UserInfo) mObject;
    }

    public void setUser(UserInfo user) {
        persistToLocal(user);
    }

    /**
     * Needs a loaded user, because with none held getUser() returns null and this call throws.
     */
    public String getUserId() {
        return getUser().getUserId();
    }


}
