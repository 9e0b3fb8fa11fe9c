/*
 * Confirm-password page of the payment dialog. A custom keypad fills a six-cell number grid. When
 * the grid reports its maximum length, the entry is compared with the first password that the
 * parent stored through setPassWord. A match is sent to the server as the new pay password and, on
 * status 0, the parent returns to the pay page; a mismatch only shows a toast. init must be called
 * with the parent before the back button or a successful update can reach it.
 */
package com.jalmerel.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.gridpassword.GridPasswordView;
import com.solrinex.widget.gridpassword.PasswordType;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.net.profile.UserInfoAPIUpdatePayPassWord;
import com.jalmerel.utils.LogUtil;

public class TransferDialogPasswrodAgainView extends LinearLayout implements
		View.OnClickListener {
	private TextView mTitleView;
	private ImageView mBackView;
	private GridPasswordView mPassWordView;
	private KeyBoradView mKeyBoradView;

	private TransferDialog mParent;
	/**
	 * First entry of the new password, set by the parent through setPassWord before this page
	 * slides in.
	 */
	private String mPassword;

	public TransferDialogPasswrodAgainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitleView = (TextView) findViewById(R.id.pay_select_back_title);
		mBackView = (ImageView) findViewById(R.id.pay_select_back);
		mPassWordView = (GridPasswordView) findViewById(R.id.password_edit);
		mPassWordView.setPasswordType(PasswordType.NUMBER);
		mPassWordView
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
					@Override
					public void onMaxLength(final String psw) {
						// Waits 500 ms after the grid fills before comparing, posting on the
						// looper of the thread that calls onMaxLength.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (psw.equals(mPassword)) {
									doUpdatePayPassword(psw);
								} else {

									// The entry is left in place after a mismatch; the keypad's
									// delete key clears it.
									Toast.makeText(getContext(), "两次密码不一致",
											Toast.LENGTH_SHORT).show();

								}
							}
						}, 500);
					}

					@Override
					public void onChanged(String psw) {
					}

				});

		mBackView.setOnClickListener(this);
		mPassWordView.setOnClickListener(this);

		mKeyBoradView = (KeyBoradView) findViewById(R.id.keyBoradView);
		// The keypad starts GONE and appears after the slide or when the grid is tapped.
		mKeyBoradView.setVisibility(View.GONE);
		mKeyBoradView
				.setLinstener(new KeyBoradView.onKeyClickLinstener() {

					@Override
					public void onKeyClick(int key) {
						LogUtil.e("Yang", "onKeyClick");
						// Digits are appended until there are six: after "12345", a 6 gives
						// "123456" and later digits are ignored. A negative key clears the whole
						// entry, not one digit, and only when something has been typed.
						if (key >= 0 && password.length() < 6) {
							password += String.valueOf(key);
							mPassWordView.setPassword(password);
						} else if (key < 0 && !TextUtils.isEmpty(password)) {
							mKeyBoradView.setMaxLengthReached(false);
							password = "";
							mPassWordView.setPassword(password);
						}
					}
				});
	}

	/**
	 * Digits typed so far, copied into the grid after every key.
	 */
	String password = "";

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_select_back) {
			if (mParent != null) {
				mParent.againPassWordBack();
			}
		} else if (id == R.id.password_edit) {
			mKeyBoradView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears both the typed digits and the grid, so each visit starts empty.
	 */
	public void init(TransferDialog parent) {
		mParent = parent;

		password = "";
		mPassWordView.clearPassword();
	}

	public void setPassWord(String psw) {
		mPassword = psw;
	}

	public void showKeyBoard() {
		mKeyBoradView.setVisibility(View.VISIBLE);
	}

	public void hideKeyBoard() {
		// isKeyBoardHide is true only for INVISIBLE, so the GONE state set at inflation counts as
		// not hidden.
		mKeyBoradView.setVisibility(View.INVISIBLE);
	}

	public boolean isKeyBoardHide() {
		return mKeyBoradView.getVisibility() == View.INVISIBLE;
	}

	private void doUpdatePayPassword(String psw) {
		// Builds the update request from the confirmed password and the app's user model.
		UserInfoAPIUpdatePayPassWord api = new UserInfoAPIUpdatePayPassWord(
				null, psw, WorkingHoursApp.getInst().mUserModel);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (response.status == 0) {
							// Success hands control back to the dialog, which reloads the user and
							// slides back to the pay page.
							mParent.switchToPayFromPswAgain();
						} else {
							Toast.makeText(getContext(), response.msg,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		YouyRestClient.execute(api);
	}

}
