/*
 * Lets the user set or change either the login password or the payment password, picking the mode
 * from an intent extra and from flags cached on the current user. onResume reads those flags, then
 * relabels, hides and restricts the input fields; the button handler checks the fields against the
 * same flags and sends one of three requests. Each request shows a progress dialog, wraps the
 * request in a YouyHttpResponseHandler with a finish callback, then executes it. On status 0 the
 * callback may update a cached user flag and closes the screen. The click handler reads
 * isResetPassWord and hasPayPsw, which only onResume assigns, so it depends on onResume having
 * run.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.profile.UserInfoAPIResetPayPassWord;
import com.jalmerel.net.profile.UserInfoAPIUpdatePassWord;
import com.jalmerel.net.profile.UserInfoAPIUpdatePayPassWord;

public class ResetPassWordActivity2 extends BaseActivity {
    private String mOldPassWord;
    private String mPassWord;
    /**
     * True means login-password mode and false means payment-password mode; it is re-read from the
     * intent on every onResume.
     */
    private boolean isResetPassWord;
    private EditText mNewPassWordView;
    private EditText mNewPassWordAgainView;
    private EditText mOldPassWordView;
    private Button mActionBtn;
    private RelativeLayout mOrignLayout;
    private LinearLayout ll_chongzhi;
    private TextView mTempView, text1, text2;
    private EditText et_xinming, et_sfz, et_denglupw;

    /**
     * Read from the three verification fields on each click; only doResetPayPassword sends them.
     */
    private String mRealname, midcard, mLoginPW;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views once the
        // layout is inflated.
        setContentView(R.layout.activity_reset_password2);
        initTitleView();
        initViews();
    }

    /**
     * Snapshot of the cached payment-password flag. It picks the labels and, at click time,
     * whether the reset or the first-time-set request is sent.
     */
    private boolean hasPayPsw;

    @Override protected void onResume() {
        super.onResume();
        // A missing extra defaults to false, which opens payment-password mode.
        isResetPassWord = getIntent().getBooleanExtra("isResetPassword", false);
        hasPayPsw = WorkingHoursApp.getInst().mUserModel.getUser().isHasPayPWD();
        if (!isResetPassWord) {
            //跟新支付密码
            if (hasPayPsw) {
                //说明支付密码已经设置
                mTitleView.setText("重置支付密码");
                ll_chongzhi.setVisibility(View.VISIBLE);
                text1.setText("新的支付密码");
                text2.setText("确认支付密码");
            } else {
                //说明支付密码未设置
                mTitleView.setText("设置支付密码");
                text1.setText("新的支付密码");
                text2.setText("确认支付密码");
                mOldPassWordView.setHint("请设置新的支付密码");
                mOrignLayout.setVisibility(View.GONE);
                mTempView.setVisibility(View.VISIBLE);
            }
            // Runs in both payment sub-cases, so the original-password row is never shown when
            // handling the payment password.
            mOrignLayout.setVisibility(View.GONE);
            mNewPassWordView.setHint("请设置新的支付密码");
            mNewPassWordAgainView.setHint("请重新输入支付密码");
            // Typing stops at 6 characters; the click checks then require at least 6, so a payment
            // password ends up exactly 6 digits.
            mNewPassWordView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(6)
            });
            mNewPassWordAgainView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(6)
            });
            // Numeric keyboard with masked input for both payment fields.
            mNewPassWordView.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            mNewPassWordAgainView.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

        } else {
            //跟新登录密码
            if ("true".equals(WorkingHoursApp.getInst().mUserModel.getUser().getHasPassword())) {
                //说明有登录密码
                mTitleView.setText("修改登录密码");
                mOldPassWordView.setHint("请输入登录密码");
                mNewPassWordAgainView.setHint("请再次输入登录密码");
                mNewPassWordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mNewPassWordAgainView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mOldPassWordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mTitleView.setText("设置登录密码");
                // Hidden because there is no existing login password to confirm.
                mOrignLayout.setVisibility(View.GONE);
                mNewPassWordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mNewPassWordAgainView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    private void initViews() {
        mTempView = (TextView) findViewById(R.id.tv_temp);
        mOrignLayout = (RelativeLayout) findViewById(R.id.rl_origin_psw);
        ll_chongzhi = (LinearLayout) this.findViewById(R.id.ll_chongzhi);
        et_xinming = (EditText) findViewById(R.id.et_xinming);
        et_sfz = (EditText) findViewById(R.id.et_sfz);
        et_denglupw = (EditText) findViewById(R.id.et_denglupw);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        mNewPassWordView = (EditText) findViewById(R.id.et_new_pw);
        // Each of the three password fields gets its own watcher bound to that field.
        mNewPassWordView.addTextChangedListener(new MyTextWatcher(mNewPassWordView));
        mOldPassWordView = (EditText) findViewById(R.id.et_old_pw);
        mOldPassWordView.addTextChangedListener(new MyTextWatcher(mOldPassWordView));
        mNewPassWordAgainView = (EditText) findViewById(R.id.et_again_new_pw);
        mNewPassWordAgainView.addTextChangedListener(new MyTextWatcher(mNewPassWordAgainView));
        mActionBtn = (Button) findViewById(R.id.btn_action);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // All six fields are read and trimmed on every click, whatever the mode; values
                // not needed by the chosen request are simply unused.
                mRealname = et_xinming.getText().toString().trim();
                midcard = et_sfz.getText().toString().trim();
                mLoginPW = et_denglupw.getText().toString().trim();
                mOldPassWord = mOldPassWordView.getText().toString().trim();
                mPassAgainWord = mNewPassWordAgainView.getText().toString().trim();
                mPassWord = mNewPassWordView.getText().toString().trim();
                // The old password is required only in login mode when the account already has
                // one.
                if (TextUtils.isEmpty(mOldPassWord) && isResetPassWord && "true".equals(WorkingHoursApp.getInst().mUserModel.getUser().getHasPassword())) {
                    showToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(mPassWord)) {
                    showToast("请输入密码");
                    return;
                }
                // The minimum length applies to both modes, so login passwords also need 6 or more
                // characters.
                if (mPassWord.length() < 6) {
                    showToast("输入的密码必须不少于6位");
                    return;
                }
                // The three identity checks apply only when replacing an existing payment
                // password.
                if (TextUtils.isEmpty(mRealname) && !isResetPassWord && hasPayPsw) {
                    showToast("请输入真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(midcard) && !isResetPassWord && hasPayPsw) {
                    showToast("请输入身份证号");
                    return;
                }

                if (TextUtils.isEmpty(mLoginPW) && !isResetPassWord && hasPayPsw) {
                    showToast("请输入登陆密码");
                    return;
                }
                // In payment mode the length must equal 6. A 5-character value already stopped at
                // the minimum check, so this rejects only values longer than 6.
                if (mPassWord.length() != 6 && !isResetPassWord) {
                    showToast("请输入6位支付密码");
                    return;
                }
                // Compared after trimming, so "123456 " and "123456" count as matching.
                if (!mPassAgainWord.equals(mPassWord)) {
                    showToast("输入的密码不一致");
                    return;
                }
                // Login mode goes to the login update. Payment mode goes to reset if a payment
                // password exists, otherwise to first-time set.
                if (isResetPassWord) {
                    doUpdateLoginPassword();
                } else {
                    if (hasPayPsw) {
                        doResetPayPassword();
                    } else {
                        doUpdatePayPassword();
                    }
                }
            }
        });
    }

    private void doUpdateLoginPassword() {
        showProgressDialog();
        // mOldPassWord is empty when the account had no login password, because its row was hidden
        // and the check at the click skipped it.
        UserInfoAPIUpdatePassWord userInfoAPIUpdatePassWord =
                new UserInfoAPIUpdatePassWord(mOldPassWord, mPassWord, WorkingHoursApp
                        .getInst().mUserModel);
        // The handler pairs the request with the finish callback before the request is executed
        // below.
        new YouyHttpResponseHandler(
                userInfoAPIUpdatePassWord, new BasicResponse.APIFinishCallback() {
            @Override public void OnRemoteApiFinish(BasicResponse result) {
                dismissProgressDialog();
                // Status 0 means success; any other status shows the server's message and keeps
                // the screen open so the user can retry.
                if (result.status == 0) {
                    showToast("成功");
                    // The cached flag is updated so a later visit opens in change-login-password
                    // mode and asks for the old password.
                    WorkingHoursApp.getInst().mUserModel.getUser().setHasPassword("true");
                    finish();
                } else {
                    showToast(result.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIUpdatePassWord);

    }

    private void doUpdatePayPassword() {
        showProgressDialog();
        UserInfoAPIUpdatePayPassWord userInfoAPIUpdatePayPassWord =
                new UserInfoAPIUpdatePayPassWord(mOldPassWord, mPassWord,
                        WorkingHoursApp
                                .getInst().mUserModel);

        new YouyHttpResponseHandler(
                userInfoAPIUpdatePayPassWord, new BasicResponse.APIFinishCallback() {
            @Override public void OnRemoteApiFinish(BasicResponse result) {
                dismissProgressDialog();
                if (result.status == 0) {
                    showToast("设置支付密码成功");
                    // Marking the cached user as having a payment password makes the next visit
                    // use the reset path with identity checks.
                    WorkingHoursApp.getInst().mUserModel.getUser().setHasPayPWD(true);
                    finish();
                } else {
                    showToast(result.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIUpdatePayPassWord);
    }

    /**
     * Sets the watched field's text back to black on every edit.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText edittext) {
            mEditText = edittext;
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEditText.setTextColor(Color.BLACK);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {
        }

    }

    /**
     * The confirmation entry captured on click and compared with mPassWord.
     */
    private String mPassAgainWord;

    /**
     * Pass true for login-password mode and false for payment-password mode; onResume reads the
     * value back under the same key.
     */
    public static Intent buildIntent(Context ctx, boolean isResetPassword) {
        Intent intent = new Intent(ctx, ResetPassWordActivity2.class);
        intent.putExtra("isResetPassword", isResetPassword);
        return intent;
    }

    /**
     * Replaces an existing payment password using the login password, ID number and real name
     * instead of the old payment password.
     */
    private void doResetPayPassword() {
        showProgressDialog();
        UserInfoAPIResetPayPassWord userInfoAPIResetPayPassWord = new UserInfoAPIResetPayPassWord(mLoginPW, mPassWord, midcard, mRealname,
                WorkingHoursApp.getInst().mUserModel);
        new YouyHttpResponseHandler(userInfoAPIResetPayPassWord, new BasicResponse.APIFinishCallback() {
            @Override public void OnRemoteApiFinish(BasicResponse result) {
                dismissProgressDialog();
                // The cached hasPayPWD flag is left alone because it was already true for this
                // path to be chosen.
                if (result.status == 0) {
                    showToast("修改支付密码成功");
                    finish();

                } else {
                    showToast(result.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIResetPayPassWord);
    }
}
