/*
 * Resets a password by phone verification code, in one of two modes set by the isPay extra: the
 * login password, or a six-digit numeric payment password when isPay is true. The user enters a
 * phone number and requests a code, then enters the code and a new password. onClick checks the
 * input, verificationCode sends the code request and starts a 60-second Count timer, and
 * doResetPassword submits phone, password and code. MyTextWatcher and Count share control of the
 * code button: it is enabled for an 11-character number only when no countdown is running.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.profile.UserInfoAPIResetPassWord;
import com.jalmerel.utils.CommonUtils;

/*
 * 忘记密码
 */
public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone number trimmed from mPhoneView in onClick; the code request and the reset request both
     * use the value from the latest click.
     */
    private String mPhone;
    private EditText mPhoneView;
    private TextView mPhoneTV;
    private EditText mNewPassWordView;
    private ImageView mActionBtn;
    private RelativeLayout mPhoneLayout;
    /**
     * New password read in onClick; it reaches doResetPassword only after the length checks pass.
     */
    private String mPassWord;
    private EditText mVerificationCodeView;
    private TextView mVerificationCodeBtn;
    /**
     * Countdown for the code button, created on the first successful code request and reused after
     * that; onDestroy cancels it.
     */
    private Count mCount;
    private String mCode;
    /**
     * Chosen through buildIntent and fixed for the activity's life; it selects the code request
     * type, the input rules and whether a reset is submitted.
     */
    private boolean isPay;
    private CheckBox img_eye;
    private ImageView img_phone;
    private ImageView img_yanzheng;
    private ImageView img_password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initTitleView();
        mTitleView.setText(R.string.reset_password);
        // A missing extra defaults to false, the login-password mode; it must be read before
        // initViews, which branches on it.
        isPay = getIntent().getBooleanExtra("isPay", false);
        initViews();
    }

    private void initViews() {
        mNewPassWordView = (EditText) findViewById(R.id.et_new_pw);
        mPhoneView = (EditText) findViewById(R.id.et_phone);
        mVerificationCodeView = (EditText) findViewById(R.id.et_verification_code);
        mVerificationCodeBtn = (TextView) findViewById(R.id.btn_verification_code);
        mActionBtn = (ImageView) findViewById(R.id.btn_action);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        mPhoneTV = (TextView) findViewById(R.id.tv_phone);
        img_eye = (CheckBox) findViewById(R.id.img_eye);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_yanzheng = (ImageView) findViewById(R.id.img_yanzheng);
        img_password = (ImageView) findViewById(R.id.img_password);
        // The code button starts with the inactive colours; MyTextWatcher gives it the active look
        // once the number reaches 11 characters.
        mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_2);
        mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.color54));
        mVerificationCodeBtn.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);

        // Attached before the pay-mode prefill below, so setText on this field also runs
        // afterTextChanged and updates the code button.
        mPhoneView.addTextChangedListener(new MyTextWatcher(mPhoneView));
        // The icon stays highlighted while the field has focus or holds text, and goes back to the
        // plain icon only when focus leaves an empty field; the two listeners below follow the
        // same rule.
        mPhoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    img_phone.setImageResource(R.drawable.register_sjhm2);
                } else {
                    if (!TextUtils.isEmpty(mPhoneView.getText().toString())) {
                        img_phone.setImageResource(R.drawable.register_sjhm2);
                    } else {
                        img_phone.setImageResource(R.drawable.register_sjhm1);
                    }
                }
            }
        });
        mVerificationCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    img_yanzheng.setImageResource(R.drawable.register_yzm2);
                } else {
                    if (!TextUtils.isEmpty(mVerificationCodeView.getText().toString())) {
                        img_yanzheng.setImageResource(R.drawable.register_yzm2);
                    } else {
                        img_yanzheng.setImageResource(R.drawable.register_yzm1);
                    }
                }
            }
        });

        mNewPassWordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    img_password.setImageResource(R.drawable.login_mm2);
                } else {
                    if (!TextUtils.isEmpty(mNewPassWordView.getText().toString())) {
                        img_password.setImageResource(R.drawable.login_mm2);
                    } else {
                        img_password.setImageResource(R.drawable.login_mm1);
                    }
                }
            }
        });


        // Checked shows the password as plain text and unchecked masks it; after the
        // transformation changes, the cursor is moved back to the end of the text.
        img_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean hastext) {
                if (hastext) {
                    mNewPassWordView.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mNewPassWordView.setSelection(mNewPassWordView.getText().length());
                } else {
                    mNewPassWordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPassWordView.setSelection(mNewPassWordView.getText().length());
                }
            }
        });

        // Pay mode fills in the account's mobile number and limits the new password to six
        // characters typed on a numeric keypad; otherwise masked free text is allowed.
        if (isPay) {
            mPhoneView.setText(WorkingHoursApp.getInst().mUserModel.getUser().getMobile());
            mNewPassWordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mNewPassWordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            mNewPassWordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Each branch reads the fields again and returns after a toast at the first failed check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code: {
                // Read again on each click, so a number edited after an earlier request is the one
                // checked and sent.
                mPhone = mPhoneView.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showToast(getString(R.string.empty_phoneNum));
                    return;
                }

                if (!CommonUtils.isMobileNO(mPhone)) {
                    showToast(getString(R.string.right_phoneNum));
                    return;
                }
                //  2. 发送验证码到当前手机号
                verificationCode(mPhone);
            }
            break;

            case R.id.btn_action: {
                mPhone = mPhoneView.getText().toString().trim();
                mCode = mVerificationCodeView.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    showToast("请输入验证码");
                    return;
                }

                mPassWord = mNewPassWordView.getText().toString().trim();
                if (TextUtils.isEmpty(mPassWord)) {
                    showToast("请输入密码");
                    return;
                }

                // Pay mode needs exactly six characters, so 5 or 7 both fail here; login mode
                // skips this check and only rejects lengths under six below, so 6 or 12 characters
                // pass.
                if (mPassWord.length() != 6) {
                    if (isPay) {
                        showToast("请输入6位支付密码");
                        return;
                    }
                }

                if (mPassWord.length() < 6 && mPassWord.length() > 0) {
                    showToast("密码不能小于六位");
                    return;
                }

                // Only login mode submits a reset from this screen.
                if (!isPay) {
                    // 3. 重置密码
                    doResetPassword();
                }
            }
            break;
        }
    }

    /**
     * Requests a code for the given number and keeps a progress dialog up until the response
     * callback runs.
     */
    private void verificationCode(final String phone) {
        showProgressDialog();
        // The request type follows the mode: resetPay in pay mode, reset otherwise.
        String type = isPay ? "resetPay" : "reset";
        final InfoAPIQequestCoe api = new InfoAPIQequestCoe(phone, type);

        YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                // Dismissed before the status check, so the dialog also closes on failure.
                dismissProgressDialog();
                // Status 0 means success; any other status shows the response message and leaves
                // the button as it was, so the user can ask again.
                if (basicResponse.status == 0) {
                    ToastAlone.showToast(ResetPassWordActivity.this, "发送成功", Toast.LENGTH_SHORT)
                            .show();
                    String type = ((InfoAPIQequestCoe.Response) basicResponse).type;
                    // With one reused timer, start begins a fresh 60-second run instead of adding
                    // a second countdown that would write to the same button.
                    if (mCount == null) {
                        mCount = new Count(60000, 1000);
                    }
                    mCount.start();

                    // Disabled for the countdown; Count.onFinish re-enables it.
                    mVerificationCodeBtn.setEnabled(false);
                    mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.color54));
                    mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_2);
                } else {
                    showToast(basicResponse.msg);
                }
            }
        });

        YouyRestClient.execute(api);
    }

    /**
     * Submits the reset with the fields that onClick filled, so it runs only after onClick's
     * checks.
     */
    private void doResetPassword() {
        showProgressDialog();

        // Sends the phone, password and code from the last onClick, plus the app's user model.
        final UserInfoAPIResetPassWord api = new UserInfoAPIResetPassWord(mPhone, mPassWord, mCode,
                WorkingHoursApp.getInst().mUserModel);
        YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse basicResponse) {
                        dismissProgressDialog();
                        // On success the activity closes; on failure it stays open with the
                        // entered values so the user can correct them.
                        if (basicResponse.status == 0) {
                            showToast("密码修改成功");
                            finish();
                        } else {
                            showToast(basicResponse.msg);

                        }
                    }
                });

        YouyRestClient.execute(api);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to the button after the activity is destroyed.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Watches one EditText, and afterTextChanged acts only when that field is mPhoneView, the only
     * field it is attached to here.
     */
    private class MyTextWatcher implements TextWatcher {

        int beforeLen = 0;
        int afterLen = 0;
        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mEditText == mPhoneView) {
                afterLen = mEditText.getText().toString().length();
                // An 11-character number enables the button only when its text is one of the two
                // idle labels, so editing the number cannot cut a running countdown short. Any
                // other length, such as 10 or 12, disables the button and removes its click
                // listener.
                if (afterLen == 11) {
                    if ("重新获取".equals(mVerificationCodeBtn.getText().toString().trim())
                            || "获取验证码".equals(mVerificationCodeBtn.getText().toString().trim())) {
                        mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.app_main_yellow));
                        mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_1);
                        mVerificationCodeBtn.setEnabled(true);
                        mVerificationCodeBtn.setOnClickListener(ResetPassWordActivity.this);
                    } else {
                        mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.color54));
                        mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_2);
                        mVerificationCodeBtn.setEnabled(false);
                        mVerificationCodeBtn.setOnClickListener(null);
                    }
                } else {
                    mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.color54));
                    mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_2);
                    mVerificationCodeBtn.setEnabled(false);
                    mVerificationCodeBtn.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Updates the code button once per interval and restores it when time runs out;
     * verificationCode creates it as new Count(60000, 1000), a 60-second wait that ticks each
     * second.
     */
    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long m) {
            // Remaining time is shown in whole seconds by integer division: 45,300 ms left gives
            // 45, followed by the resend text and a closing parenthesis.
            mVerificationCodeBtn.setText(getString(R.string.resend) + m / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and re-attaches its click listener whatever the phone field
            // holds, then sets the label to the reget text.
            mVerificationCodeBtn.setEnabled(true);
            mVerificationCodeBtn.setOnClickListener(ResetPassWordActivity.this);
            mVerificationCodeBtn.setText(getString(R.string.reget));
            mVerificationCodeBtn.setTextColor(getResources().getColor(R.color.app_main_yellow));
            mVerificationCodeBtn.setBackgroundResource(R.drawable.bg_verification_1);
        }
    }

    /**
     * Builds the launch intent; onCreate reads isPay back under the same key.
     */
    public static Intent buildIntent(Context origin, boolean isPay) {
        Intent intent = new Intent(origin, ResetPassWordActivity.class);
        intent.putExtra("isPay", isPay);
        return intent;
    }
}
