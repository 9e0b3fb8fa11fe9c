/*
 * Lets the user change a project member's remark name and push it to the server. onCreate reads
 * the member passed under EDIT_MEMBER, and initViews shows that member's current remark name and
 * wires the title bar's right button. A non-empty entry leads to syncMemberInfomation, which sends
 * the request and, on success, hands the new name back to the caller and closes the screen.
 */
package com.jalmerel.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.net.project.InfoAPIProjecMemberSync;

public class EditUserNameActivity extends BaseActivity{
    public static final String EDIT_MEMBER = "member";
    public static final String EDIT_NAME = "name";
    public static final int EDIT_REQUST_CODE=1;
    public static final int EDIT_RESULT_CODE=2;
    private MembersEntity member;
    private EditText mEdtName;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editusername);
        // The caller must supply the member, because initViews reads its remark name right away.
        member = (MembersEntity) getIntent().getSerializableExtra(EDIT_MEMBER);
        initViews();
    }

    private void initViews() {
        initTitleView();
        mTitleView.setText("修改信息");
        mRightView.setText("完成");
        mRightView.setVisibility(View.VISIBLE);

        mEdtName = (EditText) findViewById(R.id.edt_name);
        //判断备注是为空
        if(TextUtils.isEmpty(member.getRemarkname())){
            mEdtName.setHint("请输入备注姓名");
        }else {
            mEdtName.setHint(member.getRemarkname());
        }

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mName = mEdtName.getText().toString().trim();
                // The input is trimmed first, so a value of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(mName)){
                    showToast("名字不能为空");
                }else {
                    syncMemberInfomation();
                }
            }
        });
    }


    private void syncMemberInfomation() {
        showProgressDialog();
        // Every space is stripped, not just the ends, so "a b c" is sent as "abc".
        InfoAPIProjecMemberSync api = new InfoAPIProjecMemberSync(member.getUserId(),Integer.valueOf(member.getProjectId()), mEdtName.getText().toString().trim().replace(" ",""));
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                // Status 0 means success. Any other status shows the server's message and leaves
                // the screen open for another try.
                if (response.status == 0){
                    showToast("更新成功");
                    Intent intent = new Intent(EditUserNameActivity.this, MemberDetailActivity.class);
                    // The caller reads the name as sent to the server, with spaces removed, under
                    // EDIT_NAME and should check for EDIT_RESULT_CODE.
                    intent.putExtra(EDIT_NAME,mName.replace(" ",""));
                    setResult(EDIT_RESULT_CODE, intent);
                    finish();
                }else{
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }
}
