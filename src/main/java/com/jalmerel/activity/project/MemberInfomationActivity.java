/*
 * Shows one project member handed over in the "info" extra and saves an edited remark name for
 * that member in the project from the "projectId" extra. onCreate must call initViews before
 * initData, because getMemberInfo reads both the views and the entity that initViews fills in; a
 * missing "info" extra fails at the first getType call. The remark-name field starts with the
 * member's remark name, or with the plain name when there is none. For type 2 members, a title-bar
 * action also leads to CommitMemberInfomationActivity. Saving sends the edited remark name and
 * closes the screen once the server returns status 0.
 */
package com.jalmerel.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MemberListEntity;
import com.jalmerel.net.project.InfoAPIProjecMemberSync;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.RoundedImageView;

public class MemberInfomationActivity extends BaseActivity {


    private TextView mNameView;
    private TextView mPhoneView;
    private Button mBtn;
    private RoundedImageView mAvatar;
    private int mUserId;
    private int mProjectId;
    private MemberListEntity info;
    private EditText beizhuming_et;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_infomation);
        initTitleView();
        mTitleView.setText("成员信息");
        initViews();
        initData();
    }
    private void initViews(){
        mAvatar = (RoundedImageView) findViewById(R.id.iv_icon);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mPhoneView = (TextView) findViewById(R.id.tv_phone);
        mBtn = (Button) findViewById(R.id.btn_action);
        mBtn.setText("保存");
        mBtn.setBackgroundResource(R.drawable.btn_corner_n);
        beizhuming_et= (EditText) findViewById(R.id.beizhuming_et);
        // An absent "projectId" extra leaves the id at 0, and that 0 is what gets sent on save.
        mProjectId = getIntent().getIntExtra("projectId",0);
        info = (MemberListEntity) getIntent().getSerializableExtra("info");

    }

    private void initData(){
        getMemberInfo();
    }

    private void getMemberInfo(){
        // Only type 2 changes the layout; every other value shows the name and the mobile number.
        int type = info.getType();
        ImageLoader.getInstance().displayImage(info.getIcon(), mAvatar, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
        // With no remark name, the plain name is used and must be non-null, since its length
        // places the cursor at the end of the text.
        if(!TextUtils.isEmpty(info.getRemarkname())){
            beizhuming_et.setText(info.getRemarkname());
            beizhuming_et.setSelection(info.getRemarkname().length());
        }else{
            beizhuming_et.setText(info.getName());
            beizhuming_et.setSelection(info.getName().length());
        }
        // Type 2 shows a prompt in place of the phone number and turns the title's right view into
        // a button that opens the commit screen with the same project id and entity.
        if(type == 2){
            mRightView.setText("同步");
            mRightView.setVisibility(View.VISIBLE);
            mNameView.setText(info.getName());
            mPhoneView.setText("该用户已注册，请同步此用户信息");
            mPhoneView.setTextColor(getResources().getColor(R.color.color49));
            mPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberInfomationActivity.this,CommitMemberInfomationActivity.class);
                    intent.putExtra("projectId",mProjectId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    // Registers this screen in CacheActivity before the commit screen starts, so
                    // that it can be handled together with the screens that follow.
                    CacheActivity.addActivity(MemberInfomationActivity.this);
                    startActivity(intent);
                }
            });
        }else{
            mNameView.setText(info.getName());
            mPhoneView.setText(info.getMobile());
        }
        // Replaces the btn_corner_n background set in initViews once the member data is on screen.
        mBtn.setBackgroundResource(R.drawable.btn_corner_y);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncMemberInfomation();
            }
        });
    }

    private void syncMemberInfomation() {
        showProgressDialog();
        // The member id is a string parsed as an int, so a non-numeric id throws
        // NumberFormatException here. The remark is trimmed and has every space removed, so " Li
        // Ming " is sent as "LiMing".
        InfoAPIProjecMemberSync api = new InfoAPIProjecMemberSync(Integer.parseInt(info.getId()),mProjectId,beizhuming_et.getText().toString().trim().replace(" ",""));
        YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse rest) {
                dismissProgressDialog();
                // Status 0 closes the screen. Any other status keeps it open and shows the
                // server's message.
                if (rest.status == 0) {
                    showToast("更新成功");
                    finish();
                } else {
                    showToast(rest.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }
}
