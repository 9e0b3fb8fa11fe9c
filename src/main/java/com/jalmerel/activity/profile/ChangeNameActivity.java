/*
 * Lets the user change their real name: the cached user model's current name appears as the hint,
 * and the title bar's right button saves. A save sends UserInfoAPIChangeName through
 * YouyRestClient. On status 0 the cached user gets the new name and the screen closes; otherwise
 * the server's msg is shown.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.profile.UserInfoAPIChangeName;

/**
 * @描述 修改姓名的界面
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameView;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initTitleView();
        mTitleView.setText("修改姓名");
        mNameView = (EditText) findViewById(R.id.et_name);
        mRightView.setText("保存");
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setTextColor(getResources().getColor(R.color.color1));
        mRightView.setOnClickListener(this);
        // No hint is set when the stored name is null.
        if(WorkingHoursApp.getInst().mUserModel.getUser().getRealname() != null){
            mNameView.setHint(WorkingHoursApp.getInst().mUserModel.getUser().getRealname());
        }

    }

    @Override
    public void onClick(View view) {
        // The input is trimmed, so a name made only of spaces is rejected as empty.
        mName = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            showToast("名字不能为空");
            return;
        }
        showProgressDialog();
        final UserInfoAPIChangeName userInfoAPIChangeName = new UserInfoAPIChangeName(mName);
        // The callback reads the mName captured on this click, so later edits to the field do not
        // change what is stored.
        new YouyHttpResponseHandler(userInfoAPIChangeName, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0){
                    showToast("更新成功");
                    // The cached user is updated only after the server reports status 0.
                    UserInfo userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                    userInfo.setRealname(mName);
                    WorkingHoursApp.getInst().mUserModel.setUser(userInfo);
                    finish();
                }else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIChangeName);
    }
}
