/*
 * Runs the sign-up screen: the user requests a verification code for a phone number, then fills in
 * password, real name and code and submits them through the app-wide login model. A successful
 * code request starts a one-minute countdown that locks the request button. A separate request
 * fetches agreement text and shows it in a dialog. The phone number is checked once in onClick and
 * cached in a field that register() reads, and onDestroy stops the countdown and cancels the
 * request handles it holds.
 */
package com.jalmerel.activity.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.RegisterAPIArgeement;
import com.jalmerel.utils.CommonUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPhoneView;
	private EditText mVerificationView;
	private EditText mPassWord;
	private EditText mNameView;
	private Button mVerificationBtn;
	private Button mRegisterView;
	private String mPhoneMobile;
	private String mRealName;
	private String mCode;
	private String mPsw;
	private  Count mCount;
	private TextView mRegisterArgeement;
	private String registerInfo;
	private ImageView mRegisterTitleBarLeft;
	private RequestHandle mHandler;
	/**
	 * Handle for the agreement request, kept like the code request handle so onDestroy can cancel
	 * it.
	 */
	private RequestHandle mArgeementHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mRegisterTitleBarLeft = (ImageView) findViewById(R.id.register_title_bar_left_iv);
		mPhoneView = (EditText) findViewById(R.id.et_account);
		mNameView = (EditText) findViewById(R.id.et_name);
		mPassWord = (EditText) findViewById(R.id.et_pass);
		mRegisterArgeement = (TextView) findViewById(R.id.btn_registerArgeement);
		mVerificationView = (EditText) findViewById(R.id.et_verification_code);
		mVerificationBtn = (Button) findViewById(R.id.btn_verification_code);
		mRegisterView = (Button) findViewById(R.id.btn_register);
		mRegisterView.setOnClickListener(this);
		mVerificationBtn.setOnClickListener(this);
		mRegisterTitleBarLeft.setOnClickListener(this);
		mRegisterArgeement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(R.id.register_title_bar_left_iv == v.getId()){
			finish();
		} else if(R.id.btn_registerArgeement == v.getId()){
			initRegisterData();
		}else {
			mPhoneMobile = mPhoneView.getText().toString().trim();
			if (TextUtils.isEmpty(mPhoneMobile)) {
				showToast(getString(R.string.empty_phoneNum));
				return;
			} else if (!CommonUtils.isMobileNO(mPhoneMobile)) {
				showToast(getString(R.string.right_phoneNum));
				return;
			}
			switch (v.getId()) {
				case R.id.btn_verification_code:
					//获取验证码
					verificationCode(mPhoneMobile);
					break;
				case R.id.btn_register:
					//注册
					register();
					break;
			}
		}

	}

	private void verificationCode(String phoneMobile) {
		showProgressDialog();
		InfoAPIQequestCoe api = new InfoAPIQequestCoe(phoneMobile,"reg");
		YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				// A status of 0 starts the countdown; any other status shows the server message
				// and leaves the button enabled.
				if (response.status == 0) {
					// The timer is created on the first successful request and reused; calling
					// start again restarts it from a full minute.
					if(mCount == null){
						// 60*1000 ms in total with a 1000 ms tick gives roughly one label update
						// per second for a minute.
						mCount = new Count(60*1000, 1000);
					}
					mCount.start();
				} else {
					showToast(response.msg);
				}

			}
		});
		// This handle is kept so onDestroy can cancel a pending code request.
		mHandler = YouyRestClient.execute(api);

	}
	private void initRegisterData() {
		showProgressDialog();
		RegisterAPIArgeement api = new RegisterAPIArgeement();
		YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					RegisterAPIArgeement.Respone respone = (RegisterAPIArgeement.Respone) response;
					// The text is kept in a field as well as shown; the confirm button's listener
					// is empty, so pressing it only closes the dialog.
					registerInfo = respone.registerInfo;
					new AlertDialog.Builder(RegisterActivity.this)
							.setTitle(getString(R.string.registerArgeement))
							.setMessage(registerInfo)
							.setPositiveButton(getString(R.string.registerArgeement_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
				} else {
					showToast(response.msg);
				}
			}
		});
		mArgeementHandler = YouyRestClient.execute(api);

	}
	private void register() {
		mPsw = mPassWord.getText().toString().trim();
		mRealName = mNameView.getText().toString().trim();
		mCode = mVerificationView.getText().toString().trim();

		// Fields are checked in the order password, name, code; the first empty one is reported
		// and nothing is sent.
		if (TextUtils.isEmpty(mPsw)) {
			showToast(R.string.empty_password);
		} else if (TextUtils.isEmpty(mRealName)) {
			showToast(R.string.realname_empty);
		} else if (TextUtils.isEmpty(mCode)) {
			showToast(R.string.empty_checkcode);
		} else {
			showProgressDialog();
			WorkingHoursApp.getInst().mLoginModel.register(mPhoneMobile, mPsw, mRealName, mCode, new LoginModel.OnAPIBackEventListener() {
				@Override
				public void OnAPIFinish(int status, String info) {
					dismissProgressDialog();
					if (status == 0) {
						showToast("注册成功");
						Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
						// If a main screen is already in the task, the activities above it are
						// cleared when it is brought forward.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						showToast(info);
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer changes the button, and cancels each request handle
		// that is set and not already cancelled.
		if (mCount != null) {
			mCount.cancel();
		}
		if(null != mHandler && !mHandler.isCancelled()){
			mHandler.cancel(true);
		}
		if(null != mArgeementHandler && !mArgeementHandler.isCancelled()){
			mArgeementHandler.cancel(true);
		}

	}

	/**
	 * Drives the code button while a resend is blocked, ticking through the minute set up in the
	 * code request callback.
	 */
	class Count extends CountDownTimer {

		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			mVerificationBtn.setEnabled(false);
			// The label is the resend string followed by whole seconds left and a full-width
			// closing parenthesis; with 42500 ms left it appends "42）".
			mVerificationBtn.setText(getString(R.string.resend)
					+(l / 1000) + "）");
			mVerificationBtn.setBackgroundResource(R.color.color3);
		}

		@Override
		public void onFinish() {
			// At the end of the minute the button is enabled again with the re-request label and
			// the color6 background.
			mVerificationBtn.setEnabled(true);
			mVerificationBtn.setText(getString(R.string.reget));
			mVerificationBtn.setBackgroundResource(R.color.color6);
		}

	}

}
