/*
 * Collects a bank card number, a phone number and an SMS code, then submits them either as a new
 * card or, together with a name and ID number, as a real-name certification. The isAddCard extra
 * picks which of the two flows runs. Typing a card number triggers a remote lookup that shows the
 * bank name and sets isCheck, and both submit paths require isCheck. The code button requests an
 * SMS code and starts a 60-second countdown, and while it runs isCheckPhone stays false, which the
 * phone watcher also reads. On submit, checkData copies the field values into the Current* fields
 * before toAddCard or toCertification reads them; success posts EventBus events and finishes the
 * activity.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MyWithdrawalActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.AddBankCardApi;
import com.jalmerel.net.CertificationApi;
import com.jalmerel.net.CheckBankCardApi;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.utils.EditTextDateFormet;
import com.jalmerel.utils.StringUtil;

public class AddBankCardActivity extends BaseActivity {
	private LinearLayout certificationLayout;
	/**
	 * Set by the last successful card lookup. toAddCard reads its id, so the add-card request
	 * relies on a lookup having succeeded first.
	 */
	private BankEntity mBankEntity;
	private Button mBtnCode, mBtnSubmit;
	private EditText mName, mIdCard, mBankCard, mPhone, mEditCode;
	/**
	 * Created on the first successful code request and reused by later requests.
	 */
	private Count mCount;
	private String CurrentPhone;// 当前手机号码
	private String CurrentIdCard;
	private String CurrentName;
	private String CurrentCardNum;// 当前的银行卡号
	private String CurrentCode;// 当前验证码
	/**
	 * True selects the add-card flow. False selects the certification flow, which also asks for a
	 * name and an ID number.
	 */
	private boolean isAddCardMode = false;
	private TextView tvBankType, tvRemind;
	/**
	 * True while the current card number extends a lookup that returned a bank name. Both submit
	 * paths refuse the card while it is false.
	 */
	private boolean isCheck = false;
	private String checkedCard;// 最近一次查询的银行卡号
	/**
	 * bankName is read from the displayed bank label at submit time, and bankAvatar comes from the
	 * lookup. Both go into the entity passed on to the withdrawal screen.
	 */
	private String bankName, bankAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);
		// A missing extra defaults to false, which opens the certification flow.
		isAddCardMode = getIntent().getBooleanExtra("isAddCard", false);
		initTitleView();
		initViews();
	}

	private void initViews() {
		certificationLayout = (LinearLayout) findViewById(R.id.layout_certification);
		mName = (EditText) findViewById(R.id.edt_name);
		mIdCard = (EditText) findViewById(R.id.edt_idcard);
		tvRemind = (TextView) findViewById(R.id.tv_remind);
		mBankCard = (EditText) findViewById(R.id.edt_bankcard);
		tvBankType = (TextView) findViewById(R.id.tv_bankType);
		mPhone = (EditText) findViewById(R.id.edt_phone);
		mEditCode = (EditText) findViewById(R.id.edt_code);
		mBtnCode = (Button) findViewById(R.id.btn_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_addbank_submit);
		// Add mode hides the reminder and the name and ID section, since it only sends card, phone
		// and code.
		if (isAddCardMode) {
			mTitleView.setText("添加银行卡");
			tvRemind.setVisibility(View.GONE);
			certificationLayout.setVisibility(View.GONE);
			mBtnSubmit.setText("提交");
		}
		else {
			mTitleView.setText("添加银行卡");
			certificationLayout.setVisibility(View.VISIBLE);
			mBtnSubmit.setText("提交认证");

		}
		// Every later read of these two fields strips spaces before the value is used.
		EditTextDateFormet.bankCardNumAddSpace(mBankCard);
		EditTextDateFormet.phoneNumAddSpace(mPhone);
		mBankCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					// The card lookup runs once the digits, with spaces stripped, reach 10.
					// Success sets isCheck so later keystrokes that extend the looked-up number
					// don't query again; a number that no longer starts with it is looked up anew.
					// Dropping below 10 hides the bank name and clears isCheck, so the next
					// 10-digit input looks the card up again.
					String digits = s.toString().replaceAll(" ", "");
					if (digits.length() >= 10) {
						if (isCheck && !digits.startsWith(checkedCard)) {
							isCheck = false;
							tvBankType.setVisibility(View.GONE);
						}
						if (!isCheck) {
							checkedCard = digits;
							checkBankCard(digits);
						}
					}
				}
				// This also runs for empty text, so clearing the field hides the bank label and
				// resets isCheck.
				if (s.toString().replaceAll(" ", "").length() < 10) {
					tvBankType.setVisibility(View.GONE);
					isCheck = false;
				}
			}
		});
		mPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code button is enabled only for a valid mobile number while no countdown is
				// running. Because each tick sets isCheckPhone to false, edits made during the
				// countdown cannot re-enable the button.
				if (StringUtil.isMobileNum(s.toString().replaceAll(" ", ""))
						&& isCheckPhone) {
					btnType(true);
				}
				else {
					btnType(false);
				}
			}
		});
		// Both buttons share one listener, which dispatches on the view id.
		mBtnCode.setOnClickListener(l);
		mBtnSubmit.setOnClickListener(l);
	}

	/**
	 * On status 0 with a non-empty real name, the label is shown, the avatar is kept and isCheck
	 * is set. On status 0 with an empty name, isCheck is left as it was. A non-zero status clears
	 * isCheck and shows the server message.
	 */
	private void checkBankCard(String bankCard) {
		CheckBankCardApi checkBankCardApi = new CheckBankCardApi(bankCard);
		new YouyHttpResponseHandler(checkBankCardApi,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (response.status == 0) {
							mBankEntity = ((CheckBankCardApi.Response) response).mBankEntity;
							if (!TextUtils.isEmpty(mBankEntity.getRealname())) {
								tvBankType.setVisibility(View.VISIBLE);
								tvBankType.setText(mBankEntity.getRealname());
								bankAvatar = mBankEntity.getAvatar();
								isCheck = true;
								setBankCard();
							}
						}
						else {
							isCheck = false;
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(checkBankCardApi, true);
	}

	/**
	 * On success a toast is shown and a 60000 ms countdown with 1000 ms ticks starts. On failure
	 * only the server message is shown and the button state is left as it is.
	 */
	private void QequestCode(final String phone, final String verifyType) {
		InfoAPIQequestCoe qequestCoe = new InfoAPIQequestCoe(phone, verifyType);
		new YouyHttpResponseHandler(qequestCoe, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					showToast("发送成功");
					if (mCount == null) {
						mCount = new Count(60000, 1000);
					}
					mCount.start();
				}
				else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(qequestCoe);
	}

	/**
	 * Sets the enabled state and the background together: the orange drawable when enabled, the
	 * gray one when disabled.
	 */
	private void btnType(boolean isClickable) {
		if (isClickable == true) {
			mBtnCode.setEnabled(true);
			mBtnCode.setBackgroundResource(R.drawable.role_orange_button2);
		}
		else {
			mBtnCode.setEnabled(false);
			mBtnCode.setBackgroundResource(R.drawable.role_gray_button);
		}
	}

	/**
	 * Starts true so the code button works before any countdown. Count sets it to false on every
	 * tick and back to true when it finishes.
	 */
	private boolean isCheckPhone = true;

	class Count extends CountDownTimer {
		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btnType(true);
			isCheckPhone = true;
			mBtnCode.setText(getString(R.string.reget));
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			btnType(false);
			isCheckPhone = false;
			// Shows whole seconds left. For example, 45300 ms remaining becomes 45 through integer
			// division, appended to the resend text and closed with ")".
			mBtnCode.setText(getString(R.string.resend) + millisUntilFinished
					/ 1000 + ")");
		}
	}

	public View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_code:
					CurrentPhone = mPhone.getText().toString()
							.replaceAll(" ", "");
					if (!TextUtils.isEmpty(CurrentPhone)) {
						if (isAddCardMode) {
							// The verify type is "bank" in add mode and "authname" in
							// certification mode.
							QequestCode(CurrentPhone, "bank");
						}
						else {
							QequestCode(CurrentPhone, "authname");
						}
					}
					else {
						showToast("手机号码不能为空");
					}
					break;
				case R.id.btn_addbank_submit:
					// checkData fills the Current* fields that toCertification reads. The add-card
					// branch below then reads its three fields again itself.
					checkData();
					if (isAddCardMode) {
						CurrentCardNum = mBankCard.getText().toString()
								.replaceAll(" ", "");
						CurrentPhone = mPhone.getText().toString()
								.replaceAll(" ", "");
						CurrentCode = mEditCode.getText().toString().trim();
						// Checks run in order: card with a successful lookup, then phone, then
						// code. The first failure shows a toast and nothing is sent.
						if (!TextUtils.isEmpty(CurrentCardNum) && isCheck) {
							if (!TextUtils.isEmpty(CurrentPhone)) {
								if (!TextUtils.isEmpty(CurrentCode)) {
									toAddCard();
								}
								else {
									showToast("验证码不能为空");
								}
							}
							else {
								showToast("手机号不能为空");
							}
						}
						else {
							showToast("银行卡号有误");
						}
					}
					else {
						toCertification();
					}
					break;
			}
		}
	};

	/**
	 * 认证实名
	 */
	private void toCertification() {
		// Uses only the values copied by checkData. Checks name, ID, card with lookup, phone and
		// code in that order, and shows a toast for the first one that fails.
		if (!TextUtils.isEmpty(CurrentName)) {
			if (!TextUtils.isEmpty(CurrentIdCard)) {
				if (!TextUtils.isEmpty(CurrentCardNum) && isCheck) {
					if (!TextUtils.isEmpty(CurrentPhone)) {
						if (!TextUtils.isEmpty(CurrentCode)) {
							CertificationApi certificationApi = new CertificationApi(
									CurrentCardNum, CurrentPhone, CurrentCode,
									CurrentIdCard, CurrentName);
							new YouyHttpResponseHandler(certificationApi,
									new BasicResponse.APIFinishCallback() {

										@Override
										public void OnRemoteApiFinish(
												BasicResponse response) {
											if (response.status == 0) {
												// Posts ADD_BANKCARD and MIND for subscribers of
												// those events, then marks the cached user's base
												// info as set.
												EventBus.getDefault()
														.post(
																new RemoteEvent(
																		EventArgument.ADD_BANKCARD));
												EventBus.getDefault()
														.post(
																new RemoteEvent(
																		EventArgument.MIND));
												WorkingHoursApp.getInst().mUserModel.getUser().setBaseInfo(true);
												showToast("实名认证成功");
												// finish() only schedules the close, so the code
												// below still runs. It opens the withdrawal screen
												// when the caller passed "from_withdrawal" to
												// buildIntent.
												finish();
												String m=getIntent().getStringExtra("isFrom");
												if ("from_withdrawal".equals(m)) {
													BankEntity entity=new BankEntity();
													entity.setCard(CurrentCardNum);
													entity.setBank(bankName);
													entity.setAvatar(bankAvatar);
													startActivity(MyWithdrawalActivity.buildIntent(AddBankCardActivity.this, entity));
												}
											}
											else {
												showToast(response.msg);
											}
										}
									});
							YouyRestClient.execute(certificationApi);
						}
						else {
							showToast("验证码不能为空");
						}
					}
					else {
						showToast("手机号不能为空");
					}
				}
				else {
					showToast("银行卡号有误");
				}
			}
			else {
				showToast("身份证号码不能为空");
			}
		}
		else {
			showToast("名字不能为空");
		}
	}

	/**
	 * 添加银行卡请求
	 */
	private void toAddCard() {
		// mBankEntity comes from the card lookup, and its id is sent along with the card number,
		// phone and code.
		AddBankCardApi addBankCardApi = new AddBankCardApi(mBankEntity.getId(),
				CurrentCardNum, CurrentPhone, CurrentCode);
		new YouyHttpResponseHandler(addBankCardApi, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					AddBankCardApi.Response mRes = (AddBankCardApi.Response) response;
					// This local variable shadows the field. It holds the card the server
					// returned, which is added to the app-wide list.
					BankEntity mBankEntity = mRes.mBankEntity;
					WorkingHoursApp.getInst().addBankCard(mBankEntity);
					showToast("添加银行卡成功");
					EventBus.getDefault().post(
							new RemoteEvent(EventArgument.ADD_BANKCARD));
					finish();
				}
				else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(addBankCardApi);
	}

	/**
	 * Strips spaces from the card and phone values and trims the code. Name and ID are read and
	 * checked only in certification mode.
	 */
	private void checkData() {
		CurrentCardNum = mBankCard.getText().toString().replaceAll(" ", "");
		CurrentPhone = mPhone.getText().toString().replaceAll(" ", "");
		CurrentCode = mEditCode.getText().toString().trim();
		bankName = tvBankType.getText().toString().trim();
		if (!isAddCardMode) {
			CurrentIdCard = mIdCard.getText().toString().trim();
			CurrentName = mName.getText().toString().trim();
			if (TextUtils.isEmpty(CurrentName)) {
				showToast("名字不能为空");
				return;
			}
			if (TextUtils.isEmpty(CurrentIdCard)) {
				showToast("身份证号码不能为空");
				return;
			}
		}
	}

	/**
	 * isAddCard picks the mode. from is compared with "from_withdrawal" after a successful
	 * certification.
	 */
	public static Intent buildIntent(Context ctx, boolean isAddCard, String from) {
		Intent intent = new Intent(ctx, AddBankCardActivity.class);
		intent.putExtra("isAddCard", isAddCard);
		intent.putExtra("isFrom",from);
		return intent;
	}

	/**
	 * Sets the bank label's left padding to the card field's on-screen x coordinate. If that
	 * coordinate is zero, the padding is left unchanged.
	 */
	private void setBankCard() {
		int[] l = new int[2];
		mBankCard.getLocationOnScreen(l);
		int left = l[0];
		if (left != 0) {
			tvBankType.setPadding(left, 0, 0, 0);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its ticks and finish callback do not update views after
		// the activity is destroyed.
		if (mCount != null) {
			mCount.cancel();
		}
		super.onDestroy();
	}
}
