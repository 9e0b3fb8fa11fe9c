/*
 * Runs a phone-and-password login screen. Both fields are checked locally before the shared
 * LoginModel is called; on a zero result code the account is saved, MainActivity opens and this
 * screen closes. The last saved account is prefilled on start, and focus listeners swap each
 * field's icon. The class keeps its own mProgressiveDialog and overrides show and dismiss, so
 * login uses a dialog this class creates.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;

/**
 * 登录
 */
public class LoginPassWordActivity extends BaseActivity implements View.OnClickListener {
	private TextView mForgetPwView;

	private EditText mPhoneView, mPassWordView;

	private String mPhoneMobile, mPassword;

	private String mCurrentNum;

	private Button mLoginView;
	private TextView tv_codelogin;
	private ImageView img_user;
	private ImageView img_password;
	protected ProgressiveDialog mProgressiveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		CacheActivity.finishActivity();
	}

	private void initView() {
		mPhoneView = (EditText) findViewById(R.id.et_account);
		mPassWordView = (EditText) findViewById(R.id.et_pass);
		mLoginView = (Button) findViewById(R.id.btn_action);
		tv_codelogin = (TextView) findViewById(R.id.tv_codelogin);
		img_user = (ImageView) findViewById(R.id.img_user);
		img_password = (ImageView) findViewById(R.id.img_password);
		mForgetPwView = (TextView) findViewById(R.id.tv_forget_password);
		setListener();
		mCurrentNum = WorkingHoursApp.getInst().getUserAccount();
		// Only a non-null saved account fills the phone field, switches its icon to the filled
		// drawable and moves focus to the password.
		if (mCurrentNum != null) {
			mPhoneView.setText(mCurrentNum);
			img_user.setImageResource(R.drawable.register_sjhm2);
			mPassWordView.requestFocus();
		}
	}

	private void setListener() {
		tv_codelogin.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mForgetPwView.setOnClickListener(this);
		mPhoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The filled icon stays while the field has focus or holds text; only an empty,
				// unfocused field gets the plain icon. The password listener follows the same
				// rule.
				if (hasFocus) {
					img_user.setImageResource(R.drawable.register_sjhm2);
				} else {
					if (!TextUtils.isEmpty(mPhoneView.getText().toString())) {
						img_user.setImageResource(R.drawable.register_sjhm2);
					} else {
						img_user.setImageResource(R.drawable.register_sjhm1);
					}
				}
			}
		});
		mPassWordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					img_password.setImageResource(R.drawable.login_mm2);
				} else {
					if (!TextUtils.isEmpty(mPassWordView.getText().toString())) {
						img_password.setImageResource(R.drawable.login_mm2);
					} else {
						img_password.setImageResource(R.drawable.login_mm1);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_codelogin:
				startActivity(new Intent(this, LoginRegisterActivity.class));
				break;
			case R.id.btn_action:
				login();
				break;
			case R.id.tv_forget_password:
				startActivity(ResetPassWordActivity.buildIntent(LoginPassWordActivity.this, false));
				break;
		}
	}

	private void login() {
		// Both values are trimmed first, so a field holding only spaces counts as empty.
		mPhoneMobile = mPhoneView.getText().toString().trim();
		mPassword = mPassWordView.getText().toString().trim();

		// Checks run in order and stop at the first failure, each with its own toast. E.g. a blank
		// phone with a password gives the empty-phone message, never the format one.
		if (TextUtils.isEmpty(mPhoneMobile) && TextUtils.isEmpty(mPassword)) {
			ToastAlone.showToast(this, R.string.empty_phone_psw, Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(mPhoneMobile)){
            ToastAlone.showToast(this, R.string.empty_phoneNum, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CommonUtils.isMobileNO(mPhoneMobile)) {
			ToastAlone.showToast(this, R.string.right_phoneNum, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mPassword)) {
			ToastAlone.showToast(this, R.string.empty_password, Toast.LENGTH_SHORT).show();
			return;
		}

		showProgressDialog("登录中……");
		WorkingHoursApp.getInst().mLoginModel
				.loginMobile(mPhoneMobile, mPassword, new LoginModel.OnAPIBackEventListener() {
					@Override
					public void OnAPIFinish(int code, String data) {
						// The dialog is dismissed whatever the code, so a failed login does not
						// leave it on screen.
						dismissProgressDialog();
						// Any nonzero code shows the returned data as a long toast and keeps the
						// user here to retry.
						if(code==0){
							if (CacheActivity.activityList.size() > 0) {
								Log.e("LoginTag", "" + CacheActivity.activityList.size());
								CacheActivity.finishActivity();
							}
							// The account is stored before MainActivity starts, so the next visit
							// to this screen prefills it.
							WorkingHoursApp.getInst().setUserAccount(mPhoneMobile);
							startActivity(MainActivity.buildIntent(LoginPassWordActivity.this));
							finish();
						}else{
							ToastAlone.showToast(LoginPassWordActivity.this,data,Toast.LENGTH_LONG).show();
						}

					}
				}, 1);
	}

	public static Intent buildIntent(Context context) {
		return new Intent(context, LoginPassWordActivity.class);
	}


	@Override
	public void showProgressDialog() {
		// Any dialog still showing is closed before a new one is made, so only the newest instance
		// is held.
		dismissProgressDialog();
		mProgressiveDialog = null;
		mProgressiveDialog = new ProgressiveDialog(this); // 实例化一个对话框布局
		mProgressiveDialog.show();// 显示对话框
		mProgressiveDialog.getWindow().setDimAmount(0.0F); // 设置对话框的背景全透明
	}

	@Override
	public void showProgressDialog(String title) {
		dismissProgressDialog();
		mProgressiveDialog = null;
		mProgressiveDialog = new ProgressiveDialog(this); // 实例化一个对话框布局
		mProgressiveDialog.setTitleText(title);
		mProgressiveDialog.show();// 显示对话框
		mProgressiveDialog.getWindow().setDimAmount(0.0F); // 设置对话框的背景全透明
	}

	@Override
	public void dismissProgressDialog() {
		// The null check covers calls made before any dialog exists, such as the dismiss at the
		// top of showProgressDialog.
		if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
			mProgressiveDialog.dismiss();
		}
	}
}
