/*
 * Collects a new mobile number, a verification code sent to it and the account password, submits
 * them to change the user's phone, and then logs the user out. The old phone and, if present, the
 * old number's verification code arrive as fragment arguments in onCreate. Whether an old code was
 * passed chooses both the code-request type ("new" with it, "new2" without) and the update request
 * (UserInfoAPIUpDatePhone with it, UserInfoAPIUpDatePhone2 without). Both buttons share onClick,
 * which validates the new number before either action. A 60-second Count locks the code button
 * after each successful code request and is cancelled on a successful update or on destruction.
 */
package com.jalmerel.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.profile.UserInfoAPIUpDatePhone;
import com.jalmerel.net.profile.UserInfoAPIUpDatePhone2;
import com.jalmerel.utils.CommonUtils;

public class ChangePhoneFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * Both old values are read once from the arguments and stay fixed for the fragment's life.
     */
    private String mOldPhone;
    private String mOldCode;
    private EditText mPhoneETView;
    private EditText mCodeView;
    private Button mCodeBtn;
    private Button mActionBtn;
    private EditText mPassWordView;

    private RequestHandle mHandler;

    private String mPhone;
    private String mCode;
    private String mPassWord;
    private Count mCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set before the fragment is created, since a null Bundle here
        // throws; mOldCode may be null or empty, which selects the second update path.
        mOldPhone = getArguments().getString("phone");
        mOldCode = getArguments().getString("oldCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_new_phone, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mPhoneETView = (EditText) rootView.findViewById(R.id.et_phone);
        mCodeView = (EditText) rootView.findViewById(R.id.et_verification_code);
        mCodeBtn = (Button) rootView.findViewById(R.id.btn_verification_code);
        mActionBtn = (Button) rootView.findViewById(R.id.btn_action);
        mPassWordView = (EditText) rootView.findViewById(R.id.et_pass);

        mCodeBtn.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);

    }
    /**
     * 获取验证码
     */
    private void verificationCode(String mPhone, String type) {
        showProgressDialog();
        // type is passed straight to the request; onClick picks it from whether mOldCode is empty.
        InfoAPIQequestCoe infoAPIQequestCoe = new InfoAPIQequestCoe(mPhone, type);
        new YouyHttpResponseHandler(infoAPIQequestCoe, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    // One timer is created lazily and restarted on each later successful request.
                    if (mCount == null) {
                        mCount = new Count(60000, 1000);
                    }
                    mCount.start();
                } else {
                    showToast(response.msg);
                }
            }
        });
        mHandler = YouyRestClient.execute(infoAPIQequestCoe);

    }

    private void upDatePhone() {
        showProgressDialog();
        // Sends the new phone and code, the old phone and old code, and the password; mPhone,
        // mCode and mPassWord must already be filled by onClick.
        UserInfoAPIUpDatePhone userInfoAPIUpDatePhone = new UserInfoAPIUpDatePhone(mPhone, mCode, mOldPhone, mOldCode, mPassWord);
        new YouyHttpResponseHandler(userInfoAPIUpDatePhone, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    showToast("更新成功");
                    if (mCount != null) {
                        mCount.cancel();
                    }
                    // Once the phone is changed on the server, the session is ended and the user
                    // is sent to log in again.
                    WorkingHoursApp.getInst().mLoginModel.logout(new LoginModel.OnAPIBackEventListener() {
                        @Override
                        public void OnAPIFinish(int status, String msg) {
                            startActivity(LoginVerificationCodeActivity.buildIntent(getActivity()));
                            showToast("请重新登录");
                            // Finishing the host activity removes the phone-change screens from
                            // the back stack.
                            getActivity().finish();
                        }
                    });
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIUpDatePhone);
    }

    private void upDatePhone2() {
        showProgressDialog();
        // Same as upDatePhone but without the old code, for the path where none was passed in.
        UserInfoAPIUpDatePhone2 userInfoAPIUpDatePhone2 = new UserInfoAPIUpDatePhone2(mPhone, mCode, mOldPhone,  mPassWord);
        new YouyHttpResponseHandler(userInfoAPIUpDatePhone2, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    showToast("更新成功");
                    if (mCount != null) {
                        mCount.cancel();
                    }
                    WorkingHoursApp.getInst().mLoginModel.logout(new LoginModel.OnAPIBackEventListener() {
                        @Override
                        public void OnAPIFinish(int status, String msg) {
                            startActivity(LoginVerificationCodeActivity.buildIntent(getActivity()));
                            showToast("请重新登录");
                            getActivity().finish();
                        }
                    });
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(userInfoAPIUpDatePhone2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone is read and checked for either button, so both requesting a code and
        // submitting need a valid new number.
        mPhone = mPhoneETView.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            showToast(getString(R.string.empty_phoneNum));
            return;
        } else if (!CommonUtils.isMobileNO(mPhone)) {
            showToast(getString(R.string.right_phoneNum));
            return;
        } else if (mPhone.equals(WorkingHoursApp.getInst().mUserModel.getUser().getMobile())) {
            showToast(getString(R.string.new_phone_num));
            return;
        }

        if (id == R.id.btn_verification_code) {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing argument and an
            // empty one take the same path.
            if (TextUtils.isEmpty(mOldCode)) {
                verificationCode(mPhone, "new2");
            } else {
                verificationCode(mPhone, "new");
            }

        } else if (id == R.id.btn_action) {
            // Code and password are read only for the submit button; each must be non-empty after
            // trimming.
            mCode = mCodeView.getText().toString().trim();
            mPassWord = mPassWordView.getText().toString().trim();
            if (TextUtils.isEmpty(mCode)) {
                showToast("验证码不能为空");
                return;
            } else if (TextUtils.isEmpty(mPassWord)) {
                showToast("密码不能为空");
                return;
            }
            // Uses the same mOldCode test as the code request, so a flow that requested a "new2"
            // code submits through upDatePhone2.
            if (TextUtils.isEmpty(mOldCode)) {
                upDatePhone2();
            } else {
                upDatePhone();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching mCodeBtn after the fragment is destroyed.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Same countdown as ChangePhoneFragment.Count but drives mCodeBtn: 60 one-second ticks, e.g.
     * 30,000 ms left shows 30.
     */
    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCodeBtn.setEnabled(false);
            mCodeBtn.setText(getString(R.string.resend) + (millisUntilFinished / 1000) + "）");
            mCodeBtn.setBackgroundResource(R.color.color3);
        }

        @Override
        public void onFinish() {
            // Re-enables the button for another request once the 60 seconds run out.
            mCodeBtn.setEnabled(true);
            mCodeBtn.setText(getString(R.string.reget));
            mCodeBtn.setBackgroundResource(R.color.color6);
        }
    }
}
