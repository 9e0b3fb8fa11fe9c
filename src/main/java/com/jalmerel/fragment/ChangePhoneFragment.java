/*
 * Shows the signed-in user's mobile number masked, lets them request a verification code for it,
 * and submits that code to the server for checking. The phone is read once from the app's user
 * model in onCreateView, and both requests use it. The typed code is kept in mCode so the success
 * callback can hand both values to the host ChangePhoneNumActivity. A successful code request
 * starts a 60-second Count timer that locks the request button; successful verification or
 * destruction of the fragment cancels it. A separate text link asks the activity to switch
 * fragments without verifying here.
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
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.ChangePhoneNumActivity;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.profile.UserInfoAPICheckOldPhone;

public class ChangePhoneFragment extends BaseFragment implements View.OnClickListener {
    private TextView mPhoneView;
    private EditText mVerificationCodeView;
    private Button mVerificationCodeBtn;
    private Button mActionBtn;
    private TextView mVerTextView;

    private String mPhone;
    private String mCode;
    /**
     * Created on the first successful code request and reused afterwards; it is null until then,
     * hence the null checks before cancel.
     */
    private Count mCount;
    /**
     * Holds the RequestHandle of the latest request started here.
     */
    private RequestHandle mHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_phone, container, false);
        initViews(rootView);
        // Must run after initViews and before getFormatPhoneNum, which reads mPhone to build the
        // masked text.
        mPhone = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
        mPhoneView.setText(getFormatPhoneNum());
        return rootView;
    }

    private void initViews(View rootView) {
        mPhoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        mVerificationCodeView = (EditText) rootView.findViewById(R.id.et_verification_code);
        mVerificationCodeBtn = (Button) rootView.findViewById(R.id.btn_verification_code);
        mActionBtn = (Button) rootView.findViewById(R.id.btn_action);
        mVerTextView = (TextView) rootView.findViewById(R.id.tv_validate_now);
        mVerificationCodeBtn.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);
        mVerTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code:
                verificationCode(mPhone);
                break;
            case R.id.btn_action:
                // Trimmed so a code of only spaces counts as empty and never reaches the server.
                mCode = mVerificationCodeView.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                verifiPhone(mPhone, mCode);
                break;
            case R.id.tv_validate_now:
                // The cast assumes the host is ChangePhoneNumActivity; any other host fails here
                // with ClassCastException.
                ChangePhoneNumActivity activity = (ChangePhoneNumActivity) getActivity();
                activity.switchFragemnt(2);
                break;
            default:
                break;

        }
    }


    /**
     * 验证原手机
     */
    private void verifiPhone(String mPhone, String mCode) {
        // The dialog is dismissed first thing in the callback, on success and failure alike.
        showProgressDialog();
        UserInfoAPICheckOldPhone userInfoAPICheckOldPhone = new UserInfoAPICheckOldPhone(mPhone, mCode);
        new YouyHttpResponseHandler(userInfoAPICheckOldPhone, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    // The response can arrive after the fragment has left its activity, in which
                    // case getActivity returns null and nothing is switched.
                    ChangePhoneNumActivity activity = (ChangePhoneNumActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Reads the fields through the outer instance because the method parameters
                    // share their names; both hold the same values, since onClick passes the
                    // fields in.
                    activity.switchToUpDatePhone(ChangePhoneFragment.this.mCode, ChangePhoneFragment.this.mPhone);
                    // Stops the resend countdown so it no longer updates this fragment's button
                    // after the flow moves on.
                    if (mCount != null) {
                        mCount.cancel();
                    }
                } else {
                    showToast(response.msg);
                }
            }
        });
        mHandler = YouyRestClient.execute(userInfoAPICheckOldPhone);

    }

    /**
     * 获取验证码
     */
    private void verificationCode(String mPhone) {
        showProgressDialog();
        // The type "old" marks this as a code for the current number; ChangePhoneFragment3 sends
        // "new" or "new2" for the new number.
        InfoAPIQequestCoe infoAPIQequestCoe = new InfoAPIQequestCoe(mPhone, "old");
        new YouyHttpResponseHandler(infoAPIQequestCoe, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    // Reusing one timer means each later success restarts the same 60-second
                    // countdown.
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

    private String getFormatPhoneNum() {

        // Keeps the first three characters and everything from index 8 on, e.g. 13812345678 gives
        // center 12345 and 138*****678; the number needs at least 8 characters or substring
        // throws.
        String center = mPhone.substring(3, 8);
        String formatNum = mPhone.replace(center, "*****");
        return formatNum;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the timer would keep calling onTick on a destroyed fragment's views.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Counts down in one-second steps; while it runs, the button is disabled and labelled with the
     * resend text plus the whole seconds left.
     */
    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mVerificationCodeBtn.setEnabled(false);
            // Integer division truncates, so 59,400 ms remaining shows as 59.
            mVerificationCodeBtn.setText(getString(R.string.resend) + (millisUntilFinished / 1000) + "）");
            mVerificationCodeBtn.setBackgroundResource(R.color.color3);
        }

        @Override
        public void onFinish() {
            // Restores the button so the user can ask for another code.
            mVerificationCodeBtn.setEnabled(true);
            mVerificationCodeBtn.setText(getString(R.string.reget));
            mVerificationCodeBtn.setBackgroundResource(R.color.color6);
        }
    }


}
