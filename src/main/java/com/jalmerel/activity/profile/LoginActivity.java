/*
 * Shows the sign-in screen, pre-filling the phone field with the account stored on the app object,
 * and routes taps to sign-in, password reset or registration. Sign-in validates the trimmed phone
 * and password locally, then hands them to the app-wide login model. Its callback either shows the
 * returned message, or saves the phone as the account, drops the last cached activity and opens
 * the main screen. Pressing back here finishes every cached activity and ends the process.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPhoneView;
	private String mPhoneMobile;
	private EditText mPassWordView;
	private String mPassword;
	private Button mLoginView;
	private LinearLayout mRegsiterView;
	private TextView mForgetPwView;
	private String mCurrentNum;

    /**
     * Builds the launch intent and stores the boolean under the "turnToMain" key.
     */
    public static Intent buildIntent(Context context, boolean turnToMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("turnToMain", turnToMain);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleView();
        mTitleBarLayout.setVisibility(View.GONE);
		mPhoneView = (EditText) findViewById(R.id.et_account);
		mPassWordView = (EditText) findViewById(R.id.et_pass);
		mLoginView = (Button) findViewById(R.id.btn_action);
		mRegsiterView = (LinearLayout) findViewById(R.id.tv_regsiter_user);
		mForgetPwView = (TextView) findViewById(R.id.tv_forget_password);
		mCurrentNum = WorkingHoursApp.getInst().getUserAccount();
		// When a saved account exists it is shown and focus jumps to the password field, so the
		// user only has to type the password.
		if(null != mCurrentNum){
			mPhoneView.setText(mCurrentNum);
			mPassWordView.requestFocus();
		}
		mRegsiterView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mForgetPwView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_action:
				login();
				break;
			case R.id.tv_forget_password:
				startActivity(new Intent(this, ResetPassWordActivity.class));
				break;
			case R.id.tv_regsiter_user:
				startActivity(new Intent(this,RegisterActivity.class));
				break;
			default:
				break;
		}
	}

	private void login() {
		mPhoneMobile = mPhoneView.getText().toString().trim();
		mPassword = mPassWordView.getText().toString().trim();
		// Checks run in a fixed order and only the first failing one shows a toast. For example, a
		// blank phone with a typed password reports the missing phone, and a malformed phone is
		// reported before a missing password.
		if (TextUtils.isEmpty(mPhoneMobile) && TextUtils.isEmpty(mPassword)) {
			showToast(getString(R.string.empty_phone_psw));
		} else if (TextUtils.isEmpty(mPhoneMobile)) {
			showToast(getString(R.string.empty_phoneNum));
		} else if (!CommonUtils.isMobileNO(mPhoneMobile)) {
			showToast(getString(R.string.right_phoneNum));
		} else if (TextUtils.isEmpty(mPassword)) {
			showToast(getString(R.string.empty_password));
		} else {
			showProgressDialog();
			WorkingHoursApp.getInst().mLoginModel.loginMobile(mPhoneMobile, mPassword, new LoginModel.OnAPIBackEventListener() {
				@Override
				public void OnAPIFinish(int status, String info) {
					dismissProgressDialog();
					if (status == 0) {
						// Only trims the cached list when it has an entry, so an empty list is
						// left untouched.
						if(CacheActivity.activityList.size() > 0){
							//去掉登陆页面
							CacheActivity.activityList.removeLast();
						}
						// The stored account is updated only after a status of 0, so a failed
						// attempt keeps the previous number for the next prefill.
						WorkingHoursApp.getInst().setUserAccount(mPhoneMobile);
						startActivity(MainActivity.buildIntent(LoginActivity.this));
						finish();
					} else {
						showToast(info);
					}
				}
			}, 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole app instead of returning to an earlier screen; any other key returns
		// false without going through the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			CacheActivity.finishActivity();
			System.runFinalizersOnExit(true);
			System.exit(0);
		}
		return false;
	}


}
