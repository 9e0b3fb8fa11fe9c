/*
 * Registration screen that collects a name, phone number, verification code and password, and
 * creates the account through the shared LoginModel. A text watcher on the phone field enables the
 * code button only at 11 characters. A click on that button checks the number, requests a code,
 * and on success starts a 60-second countdown that re-enables the button when it ends. The
 * register button checks all fields, then on success marks the app as registered, stores the
 * account, opens MainActivity and finishes the cached activities. One progress dialog at a time
 * covers each request and the agreement WebView load.
 */
package com.jalmerel.activity.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

/**
 * 注册页面
 * 
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPhoneView;// 电话号码
	private EditText mIDView;
	private EditText mVerificationView;// 验证码
	private TextView mVerificationBtn;// 获取验证码
	private TextView mRegisterArgeement;// 注册协议
	private EditText mNameView;// 姓名

	/**
	 * Holds only the most recent progress dialog; showProgressDialog replaces it, and the request
	 * callbacks or the WebView progress close it.
	 */
	protected ProgressiveDialog mProgressiveDialog;// 启动加载框

	private ImageView mRegisterTitleBarLeft;
	private RoundedImageView dialog_icon;

	private ImageView mRegisterView;// 注册

	private String mRealName;

	/**
	 * Handle of the latest code request, cancelled in onDestroy if it is still running.
	 */
	private RequestHandle mHandler;

	private RequestHandle mUploadHandler;
	private Handler mHandler1;
	private Runnable mRunnable;
	private String mPhoneMobile;

	private String mCode, ID;
	private String psw, registerInfo;
	/**
	 * Created once, on the first successful code request, then restarted for every later one;
	 * onDestroy cancels it.
	 */
	private Count mCount;
	private String mCurrentNum;
	/**
	 * Overwritten with the type field of each successful code response.
	 */
	private String codetype = "codeLogin";
	private String url = "http://www.registration-host.example/register/register.html";
	private ImageView register_title_bar_left_iv;
	private EditText et_password;
	private CheckBox img_eye;
	private ImageView img_user;
	private ImageView img_phone;
	private ImageView img_password;
	private ImageView img_mycamera;
	private ImageView img_yanzheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_code);
		initTitleView();
		mTitleView.setText("注册");
		mPhoneView = (EditText) findViewById(R.id.et_account);
		mNameView = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		mRegisterArgeement = (TextView) findViewById(R.id.btn_registerArgeement);
		img_eye = (CheckBox) findViewById(R.id.img_eye);// 初始化眼睛的CheckBox

		mIDView = (EditText) findViewById(R.id.et_ID);
		mVerificationView = (EditText) findViewById(R.id.et_verification_code);
		mVerificationBtn = (TextView) findViewById(R.id.btn_verification_code);
		mRegisterView = (ImageView) findViewById(R.id.btn_register);
		img_user = (ImageView) findViewById(R.id.img_user);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		img_yanzheng = (ImageView) findViewById(R.id.img_yanzheng);// 验证码的
		img_password = (ImageView) findViewById(R.id.img_password);
		// The button starts greyed out with no click listener, so it does nothing until the phone
		// watcher attaches one.
		mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_2);
		mVerificationBtn.setTextColor(getResources().getColor(R.color.color54));

		// All four fields share the watcher class, but afterTextChanged acts only for the phone
		// field.
		mPhoneView.addTextChangedListener(new MyTextWatcher(mPhoneView));
		mNameView.addTextChangedListener(new MyTextWatcher(mNameView));
		et_password.addTextChangedListener(new MyTextWatcher(et_password));
		mVerificationView.addTextChangedListener(new MyTextWatcher(mVerificationView));
		// 点击事件
		mRegisterView.setOnClickListener(this);
		mRegisterArgeement.setOnClickListener(this);
		// Each focus listener below highlights its icon while the field has focus; after focus
		// leaves, the icon stays highlighted if the field has text and goes back to the plain icon
		// if it is empty.
		mNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					img_user.setImageResource(R.drawable.login_yhm2);
				} else {
					if (!TextUtils.isEmpty(mNameView.getText().toString())) {
						img_user.setImageResource(R.drawable.login_yhm2);
					} else {
						img_user.setImageResource(R.drawable.login_yhm1);
					}
				}
			}
		});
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
		mIDView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
		mVerificationView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					img_yanzheng.setImageResource(R.drawable.register_yzm2);
				} else {
					if (!TextUtils.isEmpty(mVerificationView.getText().toString())) {
						img_yanzheng.setImageResource(R.drawable.register_yzm2);
					} else {
						img_yanzheng.setImageResource(R.drawable.register_yzm1);
					}
				}
			}
		});
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					img_password.setImageResource(R.drawable.login_mm2);
				} else {
					if (!TextUtils.isEmpty(et_password.getText().toString())) {
						img_password.setImageResource(R.drawable.login_mm2);
					} else {
						img_password.setImageResource(R.drawable.login_mm1);
					}
				}
			}
		});
		// 给CheckBox设置事件
		img_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Switching the transformation method alone could move the cursor, so each branch puts
			// it back at the end of the text.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 如果选中，显示密码
					et_password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					et_password.setSelection(et_password.getText().length());

				} else {
					// 否则隐藏密码
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				}
			}
		});

	}

	/**
	 * Drives the enabled state of the verification button from the length of the phone number.
	 */
	private class MyTextWatcher implements TextWatcher {
		int beforeLen = 0;
		int afterLen = 0;
		private EditText mEditText;

		public MyTextWatcher(EditText editText) {
			this.mEditText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mEditText == mPhoneView) {
				// 获取输入框中输入后的状态
				afterLen = mEditText.getText().toString().length();
				// Exactly 11 characters is needed: "13800138000" passes, while 10 or 12 characters
				// disable the button and remove its listener.
				if (afterLen == 11) {
					// During the countdown the button text is the remaining time, which matches
					// neither idle label. Editing the number back to 11 digits mid-countdown
					// therefore keeps the button disabled instead of allowing a second request.
					if (!"重新获取".equals(mVerificationBtn.getText().toString().trim())
							&& !"获取验证码".equals(mVerificationBtn.getText().toString().trim())) {
						mVerificationBtn.setTextColor(getResources().getColor(R.color.color54));
						mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_2);
						mVerificationBtn.setEnabled(false);
						mVerificationBtn.setOnClickListener(null);
					} else {
						mVerificationBtn.setTextColor(getResources().getColor(
								R.color.app_main_yellow));
						mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_1);
						mVerificationBtn.setEnabled(true);
						mVerificationBtn.setOnClickListener(LoginRegisterActivity.this);
					}
				} else {
					mVerificationBtn.setTextColor(getResources().getColor(R.color.color54));
					mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_2);
					mVerificationBtn.setEnabled(false);
					mVerificationBtn.setOnClickListener(null);
				}
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_registerArgeement:
			// 用户协议布局

			initRegisterData(url);
			break;
		case R.id.btn_register:
			// 注册
			register();
			break;
		case R.id.btn_verification_code:
			// 获取验证码
			mPhoneMobile = mPhoneView.getText().toString().trim();

			// The number is checked as empty first and then by CommonUtils.isMobileNO; either
			// failure shows a toast and sends no request.
			if (TextUtils.isEmpty(mPhoneMobile)) {

				ToastAlone.showToast(this, R.string.empty_phoneNum, Toast.LENGTH_SHORT).show();

				return;
			}

			else if (!CommonUtils.isMobileNO(mPhoneMobile)) {

				ToastAlone.showToast(this, R.string.right_phoneNum, Toast.LENGTH_SHORT).show();

				return;
			}
			verificationCode(mPhoneMobile);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取验证码方法
	 */

	private void verificationCode(String phoneMobile) {

		// Shows the progress dialog, sends a "reg" request for the given number, and keeps the
		// returned handle in mHandler so onDestroy can cancel it.
		showProgressDialog();
		InfoAPIQequestCoe mcheck = new InfoAPIQequestCoe(phoneMobile, "reg");
		@SuppressWarnings("unused")
		YouyHttpResponseHandler uploadHandler = new YouyHttpResponseHandler(mcheck,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						// Status 0 means the code was sent: the countdown starts and the button is
						// greyed out and disabled until Count.onFinish.
						if (response.status == 0) {
							ToastAlone.showToast(LoginRegisterActivity.this, "发送成功",
									Toast.LENGTH_SHORT).show();
							codetype = ((InfoAPIQequestCoe.Response) response).type;
							Log.v("Yang", codetype);
							// Creating the timer once avoids starting parallel countdowns; start()
							// on the existing timer begins again from 60 seconds.
							if (mCount == null) {
								mCount = new Count(60000, 1000);
							}
							mCount.start();
							mVerificationBtn.setEnabled(false);
							mVerificationBtn.setTextColor(getResources()
									.getColor(R.color.color54));
							mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_2);
						} else {
							ToastAlone.showToast(LoginRegisterActivity.this, response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mHandler = YouyRestClient.execute(mcheck);
	}

	/**
	 * 注册协议方法
	 */
	private void initRegisterData(String url) {
		// Shows the agreement page in a WebView inside a dialog that only its Complete button can
		// close. The progress dialog opened here is closed from the WebView progress callback.
		showProgressDialog();
		// 获取页面协议，弹出dialog
		final Dialog dialog = new Dialog(LoginRegisterActivity.this, R.style.MyDialog_ziliao);
		dialog.setContentView(R.layout.dialog_agreement);
		WebView webView = (WebView) dialog.findViewById(R.id.webView);

		Button complete = (Button) dialog.findViewById(R.id.dialog_complete);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WebSettings setting = webView.getSettings();
		// 设置为false时候，缩放webView上的内容，根据这个参数的适配.
		setting.setUseWideViewPort(false);

		// true表示让webview把内容缩放到适合webview的大小。 false表示不管.
		setting.setLoadWithOverviewMode(true);

		// Links opened inside the agreement load in the same WebView instead of leaving the app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				view.loadUrl(url);
				return true;

			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress reaches 100 when the page has finished loading, and only then is the
				// progress dialog closed.
				if (newProgress == 100) {
					dismissProgressDialog();
				}

			}
		});
		webView.loadUrl(url);

		Window dialogWindow = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sizes come from the display: on 1080x1920 the dialog is 1440 pixels high and 972 wide.
		lp.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(lp);
		// Back and outside touches do not close the dialog; the Complete button dismisses it.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * 注册方法
	 */
	private void register() {
		// Every field is trimmed before checking, so a value of only spaces counts as empty.
		mPhoneMobile = mPhoneView.getText().toString().trim();
		mRealName = mNameView.getText().toString().trim();
		mCode = mVerificationView.getText().toString().trim();
		psw = et_password.getText().toString().trim();
		// Checks run in the order name, phone, code, password, password length; the first failure
		// shows its toast and stops, so only one message appears per tap.
		if (TextUtils.isEmpty(mRealName)) {

			ToastAlone.showToast(this, R.string.realname_empty, Toast.LENGTH_SHORT).show();

			return;
		} else if (TextUtils.isEmpty(mPhoneMobile)) {
			ToastAlone.showToast(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();

			return;
		}
		else if (TextUtils.isEmpty(mCode)) {

			ToastAlone.showToast(this, R.string.empty_checkcode, Toast.LENGTH_SHORT).show();

			return;
		} else if (TextUtils.isEmpty(psw)) {
			ToastAlone.showToast(this, R.string.empty_password, Toast.LENGTH_SHORT).show();
			return;
		} else if (psw.length() < 6 && psw.length() > 0) {
			ToastAlone.showToast(this, "密码不能小于六位", Toast.LENGTH_SHORT).show();

			return;
		}

		else {
			showProgressDialog();
			// The phone number is not format-checked here; it only has to be non-empty.
			WorkingHoursApp.getInst().mLoginModel.register(mPhoneMobile, psw, mRealName, mCode,
					new LoginModel.OnAPIBackEventListener() {

						@Override
						public void OnAPIFinish(int what, String msg) {
							// A what value of 0 means success; any other value shows the message
							// returned with it and leaves the user on this screen.
							if (what == 0) {
								dismissProgressDialog();
								ToastAlone.showToast(LoginRegisterActivity.this, "注册成功",
										Toast.LENGTH_SHORT).show();
								WorkingHoursApp.getInst().setIsRegister(true);
								WorkingHoursApp.getInst().setUserAccount(mPhoneMobile);

								Intent intent = new Intent(LoginRegisterActivity.this,
										MainActivity.class);
								// CLEAR_TOP together with CacheActivity.finishActivity closes the
								// screens opened on the way here, so MainActivity is left as the
								// screen the user returns to.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								CacheActivity.finishActivity();
								LoginRegisterActivity.this.finish();

							} else {
								dismissProgressDialog();
								ToastAlone.showToast(LoginRegisterActivity.this, msg,
										Toast.LENGTH_SHORT).show();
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
		if (mCount != null) {
			mCount.cancel();
		}

		if (mHandler != null && !mHandler.isCancelled()) {
			mHandler.cancel(true);
		}
	}

	// ------------- 进度条视图-----------------
	/**
	 * 获取数据加载 自定义进度条
	 */
	@Override
	public void dismissProgressDialog() {
		if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
			mProgressiveDialog.dismiss();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void showProgressDialog() {
		// Each call closes the dialog shown before and creates a fresh one.
		dismissProgressDialog();
		mProgressiveDialog = null;
		mProgressiveDialog = new ProgressiveDialog(this);
		mProgressiveDialog.show();
		// The window exists only once the dialog is shown, and a dim amount of 0 leaves the screen
		// behind it undimmed.
		mProgressiveDialog.getWindow().setDimAmount(0.0f);
	}

	/**
	 * Builds the Intent that other screens use to open registration.
	 */
	public static Intent buildIntent(Context context) {
		return new Intent(context, LoginRegisterActivity.class);
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class Count extends CountDownTimer {
		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The button is re-enabled here together with its click listener; onClick checks the
			// number.
			mVerificationBtn.setEnabled(true);
			mVerificationBtn.setOnClickListener(LoginRegisterActivity.this);
			mVerificationBtn.setText(getString(R.string.reget));
			mVerificationBtn.setTextColor(getResources().getColor(R.color.app_main_yellow));
			mVerificationBtn.setBackgroundResource(R.drawable.bg_verification_1);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Seconds use integer division: 59980 ms left shows as 59, so the label counts down
			// from 59 and onFinish replaces it at the end.
			mVerificationBtn.setText(getString(R.string.resend) + millisUntilFinished / 1000 + ")");

		}
	}

}
