/*
 * Runs the add-bank-card screen: the user picks an opening bank in SelectBankActivity, fills in
 * name, card number, ID number and phone, and asks for an SMS code, which starts a one-minute
 * resend countdown on success. Submitting checks the fields in a fixed order, stops at the first
 * failure with a toast, and then sends a card check. Only when that check passes and its bank name
 * matches the chosen bank does doAddCard send the add request with the code and bank id. On
 * success the user's real-name record may be updated, and an empty app-wide bank list is seeded
 * with the new card.
 */
package com.jalmerel.fragment.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MyWithdrawalActivity;
import com.jalmerel.activity.transfer.SelectBankActivity;
import com.jalmerel.entity.BankCardCheckEntity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.profile.UserInfoAPIUpdateAuthName;
import com.jalmerel.net.transfer.InfoAPIAddCard;
import com.jalmerel.net.transfer.InfoAPIAddCardCheck;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.EditTextDateFormet;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardFragment extends BaseActivity implements View.OnClickListener {

	private EditText mNameView;
	private EditText mCardNumView;
	private EditText mIdCardView;
	private EditText mPhoneView;
	private EditText mCodeView;
	private Button mBtnCode;
	private Button mBtnAction;
	/**
	 * One countdown is reused across code requests. It is created on the first successful request
	 * and cancelled in onDestroy.
	 */
	private Count mCount;
	private RequestHandle mHandler;
	// 银行卡具体参数
	private String mName;
	/**
	 * These values are captured while addNewCard validates the form and are read later inside the
	 * card-check callback, so they hold the last submitted form.
	 */
	private String mCardNum;
	private String mIdCard;
	private String mPhone;
	private String mVerCode;
	private TextView mBankNameView;
	private String mBankName;
	private LinearLayout mTips;
	private TextView mTipTitle;

	/**
	 * Counts card-check attempts and replies for the throttle in addNewCard. Nothing in this class
	 * resets it, so the limit lasts as long as this activity instance.
	 */
	private  int doCardCheckCount=0;
	private RelativeLayout mSelectBankLayout;
	private BankCardCheckEntity mBankCardCheck;
	/**
	 * The initial label equals the placeholder that addNewCard compares against, so submitting
	 * before a bank is chosen shows this same prompt as the toast.
	 */
	private String mSelectBankName="请选择开户银行";
	/**
	 * Bank id sent with the add request. It stays "-1" until onActivityResult receives a
	 * selection.
	 */
	private String mSelectBankId="-1";
	private int isWithDraw=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_add_bank_card);
		initTitleView();
		initViews();

	}

	private void initViews() {
		mTitleView.setText(getResources().getString(R.string.add_bankcard));
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.GONE);
		mTips=(LinearLayout)findViewById(R.id.ll_tips);
		mTipTitle=(TextView)findViewById(R.id.et_tiptitle);
		mNameView = (EditText) findViewById(R.id.et_name);
		mCardNumView = (EditText) findViewById(R.id.et_card_num);
		mIdCardView = (EditText) findViewById(R.id.et_id_card);
		mPhoneView = (EditText) findViewById(R.id.et_phone);
		mCodeView = (EditText) findViewById(R.id.et_verification_code);
		mBtnCode = (Button) findViewById(R.id.btn_verification_code);
		mBtnAction = (Button) findViewById(R.id.btn_action);
		mSelectBankLayout=(RelativeLayout)findViewById(R.id.rl_select_bank);
		mBankNameView=(TextView)findViewById(R.id.tv_bank_name);
		mBankNameView.setText(mSelectBankName);
		isWithDraw=getIntent().getIntExtra("is_withDraw_first", -1);
		mBtnAction.setOnClickListener(this);
		mBtnCode.setOnClickListener(this);
		mSelectBankLayout.setOnClickListener(this);
         mNameView.setEnabled(true);
		//已绑定收款人，需要默认使用该用户
		UserInfo user=WorkingHoursApp.getInst().mUserModel.getUser();
		if(user!=null && user.isAuth()){
			//已实名
			mNameView.setText(user.getAuthname());
			mNameView.setEnabled(false);
			mIdCardView.setText(user.getIdcard());
			mIdCardView.setEnabled(false);
			mTipTitle.setText("只能绑定本人银行卡");
		}
		// Text read from these two fields has its spaces stripped before it is validated or sent.
		EditTextDateFormet.bankCardNumAddSpace(mCardNumView);
		EditTextDateFormet.phoneNumAddSpace(mPhoneView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verification_code:
			//获取验证码
			verificationCode();
			break;
		case R.id.btn_action:
			//添加到网络接口
			addNewCard();
			break;
			case R.id.rl_select_bank:
				// Request code 200 must match the check in onActivityResult.
				startActivityForResult(new Intent(this,SelectBankActivity.class),200);
				break;
		default:
			break;
		}
	}

	private void verificationCode() {
		mPhone = mPhoneView.getText().toString().trim();
		mPhone=mPhone.replace(" ", "");
		if (TextUtils.isEmpty(mPhone)){
			showToast(getString(R.string.empty_phoneNum));
		} else {
			if (!CommonUtils.isMobileNO(mPhone)){
				showToast(getString(R.string.right_phoneNum));
			} else {
				//电话号码验证OK，请求验证码
				showProgressDialog();
				InfoAPIQequestCoe api = new InfoAPIQequestCoe(mPhone, "bank");
				new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						// Only a zero status starts the countdown. Any other status shows the
						// server's message and leaves the button usable.
						if (response.status == 0) {
							//计时1分钟
							if (mCount == null) {
								// 60000 ms with 1000 ms ticks locks the button for one minute.
								// Later requests restart the same timer.
								mCount = new Count(60000, 1000);
							}
							mCount.start();
						} else {
							showToast(response.msg);
						}

					}
				});
				mHandler = YouyRestClient.execute(api);
			}
		}
	}

	private void addNewCard() {
		mBankName=mBankNameView.getText().toString().trim();
		// Compares the shown label with the placeholder text to detect that no bank was chosen.
		if(mBankName.equals("请选择开户银行")){
			showToast(mSelectBankName);
		}else{
			mName = mNameView.getText().toString().trim();
			if (TextUtils.isEmpty(mName)){
				showToast(getString(R.string.empty_realname));
			}
			else {
				// A name that fails the Chinese-name check returns at once, before any other field
				// is read.
				if (!CommonUtils.isChineseName(mName)){
					showToast(getString(R.string.right_realname));
					return;
				}
				mCardNum = mCardNumView.getText().toString().trim();
				mCardNum=mCardNum.replace(" ", "");
				if (TextUtils.isEmpty(mCardNum)){
					showToast(getString(R.string.empty_card_num));
				}
				else{
					mIdCard = mIdCardView.getText().toString().trim();
					if (TextUtils.isEmpty(mName)){
						showToast(getString(R.string.empty_realname));
					}
					else {
						if (!CommonUtils.isIDCard(mIdCard)){
							showToast(getString(R.string.right_idCard));
						} else {
							mPhone = mPhoneView.getText().toString().trim();
							mPhone=mPhone.replace(" ", "");
							if (TextUtils.isEmpty(mPhone)){
								showToast(getString(R.string.empty_phoneNum));
							} else {
								if (!CommonUtils.isMobileNO(mPhone)){
									showToast(getString(R.string.right_phoneNum));
								} else {
									mVerCode = mCodeView.getText().toString().trim();
									if (TextUtils.isEmpty(mVerCode)){
										showToast(getString(R.string.empty_verCode));
									} else {
										//先进行银行账号验证,验证合规后进行添加
										doCardCheckCount++;
										InfoAPIAddCardCheck api = new InfoAPIAddCardCheck(mName, mIdCard,mCardNum);
										showProgressDialog();
										new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
											@Override
											public void OnRemoteApiFinish(BasicResponse response) {
												// Runs when the reply arrives, so each completed
												// check adds a second count on top of the one added
												// before sending.
												doCardCheckCount++;
												if (response.status == 0) {
													mBankCardCheck=((InfoAPIAddCardCheck.Response)response).mBankCardCheck;
													if(mBankCardCheck.getCode()){
														// The bank name returned by the check must equal the
														// label text exactly. On this path the progress
														// dialog stays up, because doAddCard dismisses it
														// when the add request finishes.
														if(mBankCardCheck.getBankName().equals(mBankNameView.getText().toString().trim())){
															//开户行对应
															doAddCard(mPhone, mIdCard, mName, mVerCode, mCardNum,mSelectBankId);
														}else{
															dismissProgressDialog();
															showToast("开户行校验失败，请检查后重试");
														}
													}else{
														dismissProgressDialog();
														showToast("银行卡信息认证失败,请检查后重试");
													}
												}else{
													dismissProgressDialog();
													showToast("银行卡信息认证失败,请检查后重试");
												}
											}
										});
										// The limit is tested after the handler is built but
										// before sending. Trace: the first attempt counts 1 and
										// its reply 2, the second 3 and 4, the third 5 and 6; the
										// fourth attempt counts 7, which is over 5, so nothing is
										// sent.
										if(doCardCheckCount>5){
											dismissProgressDialog();
											showToast("信息认证过于频繁,请稍后再试");
										}else {

											YouyRestClient.execute(api,false);
										}


									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void doAddCard(String mPhone, String mIdCard, String mName,
			String mVerCode, String mCardNum, String mSelectBankId) {
		// The parameters shadow the fields with the same names, so the request uses the values
		// passed in from the card-check callback.
		InfoAPIAddCard api=new InfoAPIAddCard(mPhone, mIdCard, mName, mVerCode, mCardNum, mSelectBankId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					BankEntity entity=((InfoAPIAddCard.Response)response).mBankEntity;
					// Only when a user exists but is not yet authenticated does doUpdateAuth copy
					// the name and ID from the returned card.
					if(WorkingHoursApp.getInst().mUserModel.getUser()!=null && !WorkingHoursApp.getInst().mUserModel.getUser().isAuth()){
						//进行更新用户实名信息
							doUpdateAuth(entity);
					}
					// If the app-wide list is empty, it is replaced by a one-entry list whose bank
					// name is the label text read in addNewCard, and the withdrawal screen is
					// opened.
					if(WorkingHoursApp.getInst().getmBankList().size()==0){
						List<BankEntity> mBankList=new ArrayList<>();
						mBankList.clear();
						entity.setBank(mBankName);
						mBankList.add(entity);
						WorkingHoursApp.getInst().setmBankList(mBankList);
						startActivity(new Intent(AddBankCardFragment.this, MyWithdrawalActivity.class));
					}
					showToast("添加成功");
					// This screen closes after every successful add, whether or not another screen
					// was started.
					finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		mHandler = YouyRestClient.execute(api);
	}


	private void doUpdateAuth(BankEntity entity){
		// The name is trimmed here but the ID number is passed as returned.
		UserInfoAPIUpdateAuthName api=new UserInfoAPIUpdateAuthName(entity.getRealname().trim(), entity.getIdcard());
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// A failed update changes nothing and shows nothing to the user.
				if(response.status==0) {
					UserInfo userInfo = ((UserInfoAPIUpdateAuthName.Response) response).mUserInfo;
					WorkingHoursApp.getInst().mUserModel.setUser(userInfo);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	/**
	 * 计时
	 */
	class Count extends CountDownTimer {

		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnCode.setEnabled(false);
			// The remaining time is shown in whole seconds by integer division; for example, 59999
			// ms shows 59.
			mBtnCode.setText(getString(R.string.resend) + millisUntilFinished / 1000 + "）");
			mBtnCode.setBackgroundResource(R.color.color3);
		}

		@Override
		public void onFinish() {
			// Re-enables the button once the minute has passed so a new code can be requested.
			mBtnCode.setEnabled(true);
			mBtnCode.setText(getString(R.string.reget));
			mBtnCode.setBackgroundResource(R.color.color6);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so that later ticks do not update the button of a destroyed screen.
		if (mCount != null){
			mCount.cancel();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A selection is expected to return "bank" and "id" extras. Any other result is ignored
		// and the previous choice stays in place.
		if(requestCode==200 && resultCode==RESULT_OK){
			mSelectBankName=data.getStringExtra("bank");
			mSelectBankId=data.getStringExtra("id");
			mBankNameView.setText(mSelectBankName);
		}
	}
}
