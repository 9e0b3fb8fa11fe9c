/*
 * Lets the signed-in user delete their account in two steps. Once the agreement box is ticked, a
 * tap on the button requests a verification code for the stored mobile number with the purpose
 * "remove_user" and opens a code-entry dialog. A five-character code entered there is sent with
 * the removal request. On status 0 the stored user and the HTTP cookies are cleared, and the login
 * screen starts as the root of a new task. From inside the dialog the user can ask for another
 * code through the same request method.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.InfoAPIRemoveUser;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.LogoutBtnDialog;

/**
 *注销服务
 */
public class LogoutActivity extends BaseActivity{

    /**
     * The only control that starts the flow; it does nothing beyond a prompt until agree_btn is
     * checked.
     */
    private TextView logout_btn;
    private CheckBox agree_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logut_layout);
        initTitleView();
        initViews();
        initLister();
    }

    private void initViews() {
        mTitleView.setText("注销服务");
        agree_btn = (CheckBox)findViewById(R.id.agree_btn);
        logout_btn = (TextView)findViewById(R.id.logout_btn);
    }
    /**
     * Requests a code for the stored user's mobile, so it expects a signed-in user. The response
     * only produces a toast: the success text on status 0, otherwise the server's message. Both
     * the button and the dialog's doSend call it.
     */
    public void sendCode(){
        UserInfo userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
        InfoAPIQequestCoe infoAPIQequestCoe = new InfoAPIQequestCoe(userInfo.getMobile(),"remove_user");
        YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIQequestCoe,new BasicResponse.APIFinishCallback(){
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                dismissProgressDialog();
                if (basicResponse.status == 0){
                    ToastAlone.showToast(LogoutActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                }else {
                    showToast(basicResponse.msg);
                }
            }
        });
        YouyRestClient.execute(infoAPIQequestCoe);
    }

    private void initLister() {
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The agreement box gates the whole flow; when it is unchecked, no request is sent and
            // no dialog is created.
            if (agree_btn.isChecked()) {
                // The first code request goes out as the dialog is built, so the user has a code
                // to enter without pressing send.
                sendCode();
                final LogoutBtnDialog dialog = new LogoutBtnDialog(LogoutActivity.this, R.style.MyDialog_new_user);
                dialog.setClicklistener(new LogoutBtnDialog.ClickListenerInterface() {

                    @Override
                    public void doJump(String code) {
                        // Only a non-blank string of exactly five characters is submitted. For
                        // example, "12345" is sent, while "1234" or "123456" shows the code-error
                        // toast without any request.
                        if (StringUtil.isNotBlank(code) && code.length() == 5) {
                            showProgressDialog("正在注销");
                            InfoAPIRemoveUser infoAPIRemoveUser = new InfoAPIRemoveUser(code);
                            YouyHttpResponseHandler handler = new YouyHttpResponseHandler(infoAPIRemoveUser,
                                    new BasicResponse.APIFinishCallback() {
                                        @Override
                                        public void OnRemoteApiFinish(BasicResponse basicResponse) {
                                            dismissProgressDialog();
                                            // Only a successful removal dismisses the dialog and
                                            // drops the local session; any other status leaves the
                                            // dialog open for a retry.
                                            if (basicResponse.status == 0) {
                                                dialog.dismiss();
                                                WorkingHoursApp.getInst().mUserModel.clearObject();
                                                YouyRestClient.clearCookie(null);
                                                Intent intent = new Intent(LogoutActivity.this, LoginVerificationCodeActivity.class);
                                                // NEW_TASK together with CLEAR_TASK leaves the login
                                                // screen as the only activity, so Back cannot return
                                                // to this or any profile screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            } else {
                                                // The server's message is shown and nothing local is
                                                // cleared, so the user is still signed in.
                                                showToast(basicResponse.msg);
                                            }
                                        }
                                    });
                            YouyRestClient.execute(infoAPIRemoveUser);
                        } else {
                            ToastAlone.showToast(LogoutActivity.this, "验证码错误", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void doSend() {
                        sendCode();
                    }

                    @Override
                    public void doClose() {
                        dialog.dismiss();

                    }
                });
                // The dialog closes only through doClose or a successful removal.
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            } else {
                ToastAlone.showToast(LogoutActivity.this, "请您先同意", Toast.LENGTH_SHORT);
                return;
            }
            }
        });
    }
}
