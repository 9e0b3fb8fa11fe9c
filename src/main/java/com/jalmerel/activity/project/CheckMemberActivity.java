/*
 * Shows one project member's name and avatar and lets the user remove that member from the
 * project. The member and project id arrive as intent extras, written by buildIntent and read in
 * initData. The delete button sends a remove request with the member's user id and the numeric
 * project id under a progress dialog. Status 0 returns RESULT_OK to the caller and closes the
 * screen; any other status only shows a failure toast.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.net.project.InfoAPIProjectDeleteMembers;
import com.jalmerel.utils.NetConstants;

public class CheckMemberActivity extends BaseActivity {

    private CircleImageView mAvatar;
    private TextView mNameView;
    private TextView mPhoneView;
    private Button mBtn;

    /**
     * Member and project read from the intent in initData; the delete request uses both.
     */
    private MembersEntity mEntity;
    private String mProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_member);
        initTitleView();
        initViews();
        initData();
    }

    private void initViews() {
        mAvatar = (CircleImageView) findViewById(R.id.iv_icon);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mPhoneView = (TextView) findViewById(R.id.tv_phone);
        mBtn = (Button) findViewById(R.id.btn_action);
        // The action button is restyled as a delete button with color8 and delete text.
        mBtn.setBackgroundColor(getResources().getColor(R.color.color8));
        mBtn.setText("删除成员");
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除成员
                deleteProjectMember();
            }
        });
    }

    private void initData() {
        // Requires a "member" extra, since its name and avatar are read straight away; the name is
        // also the screen title.
        mEntity = getIntent().getParcelableExtra("member");
        mProjectId = getIntent().getStringExtra("projectId");
        mTitleView.setText(mEntity.getRealname());
        mNameView.setText(mEntity.getRealname());
        String avatarUrl = NetConstants.getImgUrl(mEntity.getAvatar());
        ImageLoader.getInstance().displayImage(avatarUrl, mAvatar, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
    }

    /**
     * mProjectId must be an integer string, because deleteProjectMember parses it.
     */
    public static Intent buildIntent(Context context, MembersEntity entity, String projectId) {
        Intent intent = new Intent(context, CheckMemberActivity.class);
        intent.putExtra("member", (java.io.Serializable) entity);
        intent.putExtra("projectId", projectId);
        return intent;
    }

    private void deleteProjectMember() {
        // The progress dialog is dismissed in the callback on both success and failure.
        showProgressDialog();
        InfoAPIProjectDeleteMembers action = new InfoAPIProjectDeleteMembers(mEntity.getUserId(), Integer.parseInt(mProjectId));
        new YouyHttpResponseHandler(action, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                // Only status 0 counts as success; RESULT_OK before finish lets the calling screen
                // know the member list changed.
                if (response.status == 0) {
                    showToast("删除成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("删除失败");
                }
            }
        });
        YouyRestClient.execute(action);
    }
}
