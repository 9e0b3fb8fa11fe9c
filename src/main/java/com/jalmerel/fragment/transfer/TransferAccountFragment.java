/*
 * Shows the transfer target supplied by the hosting TransferAccountActivity and either starts a
 * payment to them or sends them an invitation. onResume pulls the target user, preset price, note
 * and type from the activity, and initData fills the views from them. initData must run after
 * onCreateView, because it writes to the views that initViews looked up. For a registered target,
 * the transfer button converts the amount to hundredths, checks the balance and opens a
 * TransferDialog that creates the order. A payment-result listener registered with the activity
 * then verifies the returned signature through UnionpayManager and pays the order, using the
 * orderEntity and currentOrderId fields that the click path filled in.
 */
package com.jalmerel.fragment.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.project.InfoAPInviteUser;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CheckBalanceUtil;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.UnionpayManager;
import com.jalmerel.view.RoundedImageView;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferDialogPayView;

/**
 * Handles clicks on both buttons itself; onClick tells them apart by view id.
 */
public class TransferAccountFragment extends BaseFragment implements View.OnClickListener {

	private EditText mMoneyView, mNoteView;
	private TextView mNameView, mLastName, mPhoneView;
	private RelativeLayout mAmountLayout, mNoteLayout;
	private Button mTransferBtn, mFindOtherBtn;
	private RoundedImageView mIconView;
	private UserInfo mInfo;
	/**
	 * Entered amount in hundredths, e.g. "12.34" becomes 1234; the same value is sent as both the
	 * int and the string amount.
	 */
	private int mAmount;

	/**
	 * Kept in a field because the payment-result listener passes it to
	 * TransferDialogPayView.orderPay after the dialog has closed.
	 */
	private CreatOrderEntity orderEntity;
	private double CurrentPrice;
	/**
	 * currentOrderId is only set when TransferDialog reports a created order; payment verification
	 * and status checks read it afterwards.
	 */
	private String CurrentNote, CurrentPhone, CurrentType, lastStr,currentOrderId;
	/**
	 * Chooses what the transfer button does: true starts a transfer, false sends an invitation.
	 */
	private boolean isRegistered;
	private TransferOrderEntity mOrderEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_transfer_account2, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host to be a TransferAccountActivity; re-reading on every resume
		// picks up values the activity changed while this fragment was paused.
		mInfo = ((TransferAccountActivity) getActivity()).getSearchInfo();
		CurrentPrice = ((TransferAccountActivity) getActivity()).getPrice();
		CurrentNote = ((TransferAccountActivity) getActivity()).getNote();
		CurrentType = ((TransferAccountActivity) getActivity()).getType();
		initData(mInfo);
	}

	private void initViews(View view) {
		mIconView = (RoundedImageView) view.findViewById(R.id.iv_icon);
		mNameView = (TextView) view.findViewById(R.id.tv_name);
		mLastName = (TextView) view.findViewById(R.id.tv_account_lastName);
		mPhoneView = (TextView) view.findViewById(R.id.tv_phone);
		mMoneyView = (EditText) view.findViewById(R.id.et_account);
		mNoteView = (EditText) view.findViewById(R.id.et_note);
		mTransferBtn = (Button) view.findViewById(R.id.btn_transfer);
		mFindOtherBtn = (Button) view.findViewById(R.id.btn_find_other);

		mAmountLayout = (RelativeLayout) view.findViewById(R.id.rl_amount);
		mNoteLayout = (RelativeLayout) view.findViewById(R.id.rl_note);

		mTransferBtn.setOnClickListener(this);
		mFindOtherBtn.setOnClickListener(this);
		mMoneyView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// keep at most two decimal places
						if (s.toString().contains(".")&& s.length() - 1- s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
							mMoneyView.setText(s);
							mMoneyView.setSelection(s.length());
							
						}
						// A lone "." becomes "0." with the cursor placed after the dot at index 2.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							mMoneyView.setText(s);
							mMoneyView.setSelection(2);
						}						
						// no leading zero unless followed by the decimal point
						if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
							if (!s.toString().substring(1,2).equals(".")) {
								s = s.subSequence(0, 1);
								mMoneyView.setText(s.subSequence(0, 1));
								mMoneyView.setSelection(1);
							}
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
		});

	}


	/**
	 * Only reads info; an unregistered target is detected by an empty userId, and imageUrl stays
	 * null in that case.
	 */
	private void initData(UserInfo info) {
		String imageUrl = null;
		// A user with no userId is not registered. The button becomes an invite, and isRegistered =
		// false routes clicks to inviterUser().
		if (TextUtils.isEmpty(info.getUserId())) {
			mNameView.setText(info.getMobile());
			mPhoneView.setText(getString(R.string.project_not_user_in_system));
			isRegistered = false;
			mTransferBtn.setText(getString(R.string.project_invitation_user));
			mAmountLayout.setVisibility(View.GONE);
			mNoteLayout.setVisibility(View.GONE);
			mFindOtherBtn.setVisibility(View.GONE);

		} else {
			isRegistered = true;
			CurrentPhone = info.getMobile();
			mNameView.setText(info.getRealname());
			// The last character of the real name is shown in mLastName only when
			// isAvatarMissing(imageUrl) is true.
			lastStr = TextUtils.isEmpty(info.getRealname()) ? "" : info.getRealname().substring(info.getRealname().length() - 1);
			mPhoneView.setText(CurrentPhone);	
			
			// Prefill applies only when the activity passed a type: a non-zero price locks the
			// amount field, while zero clears it and leaves it editable, and the note follows the
			// same rule.
			if (!TextUtils.isEmpty(CurrentType)){

				if (CurrentPrice != 0) {
					 mMoneyView.setText(String.valueOf(CurrentPrice));
					 mMoneyView.setEnabled(false);
				} else {
					mMoneyView.setText("");
					mMoneyView.setEnabled(true);
				}
				
				if (!TextUtils.isEmpty(CurrentNote)) {
					mNoteView.setText(CurrentNote);
					mNoteView.setEnabled(false);
				} else {
					mNoteView.setText("");
					mNoteView.setEnabled(true);
				}
			}
			imageUrl = NetConstants.getImgUrl(info.getAvatar());
		}
		// The display options carry the default avatar drawable, which covers the null imageUrl of
		// an unregistered target.
		ImageLoader.getInstance().displayImage(imageUrl, mIconView, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
        
		if (CommonUtils.isAvatarMissing(imageUrl) && !TextUtils.isEmpty(lastStr)) {
			   mLastName.setText(lastStr);
		}
		
		((TransferAccountActivity) getActivity()).setTransferListener(new TransferAccountActivity.OnTransferListener() {
			@Override
			public void OnTransfer(Intent data) {				
				if (data != null && data.getExtras() != null) {
					String str = data.getExtras().getString("pay_result");
					LogUtil.i("PayTrace", "支付结果:" + str);
					// "success" with result_data sends the sign to UnionpayManager for
					// verification; "success" without it falls back to a server status check of
					// currentOrderId.
					if (str.equalsIgnoreCase("success")) {
						String sign = null;
						if (data.hasExtra("result_data")) {
							sign = data.getExtras().getString("result_data");
							LogUtil.i("PayTrace", "sign:" + sign);

							CacheActivity.addActivity(getActivity());
							// Set before verify() so that the callback is in place when
							// verification reports back: a passing check pays the order, and a
							// failing one queries its status instead.
							UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {
										@Override
										public void onCheck(boolean state) {
											if (state) {
												showToast("转账成功 ");
											TransferDialogPayView.orderPay(getActivity(), currentOrderId, orderEntity);
											} else {
												UnionpayManager.CheckOrderStatus(currentOrderId);
											}
										}
									});	
							UnionpayManager.getInstance(getActivity(), sign).verify();
						} else {
							UnionpayManager.CheckOrderStatus(currentOrderId);
						}
					} else if (str.equalsIgnoreCase("fail")) {
						showToast("支付失败 ");
					} else if (str.equalsIgnoreCase("cancel")) {
						showToast("你已取消了本次订单的支付！");
					}
				}
			}
		});
	}
	



	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both fields are read before the switch because both button branches use them.
		final  String amount = mMoneyView.getText().toString().trim();
		final  String note= mNoteView.getText().toString().trim();
		switch (id) {
		case R.id.btn_transfer:
			if (isRegistered) {
				if (TextUtils.isEmpty(amount)) {
					showToast("请输入转账金额");
					return;
				}
				try {
					// Rounding instead of truncating keeps float error from turning 12.34 into
					// 1233; "0.001" rounds to 0 and is rejected by the check below.
					mAmount = Math.round(Float.parseFloat(amount) * 100);
				} catch (NumberFormatException e) {
					// unparsable input keeps the previous amount
				}
				if(mAmount == 0){
					showToast("转账金额必须大于0");
					return;
				}
				// Type 2 and a single target id describe a one-to-one transfer; the payer id is
				// parsed from the logged-in user model.
				orderEntity = new CreatOrderEntity();
				orderEntity.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId()));
				orderEntity.setRemark(note);
				orderEntity.setAmount(mAmount);
				orderEntity.setType(2);
				orderEntity.setAmounts(mAmount+ "");
				orderEntity.setTargetIds(mInfo.getUserId());
 
				// Each click installs a new callback, and only a successful balance fetch opens
				// the dialog with that balance.
				CheckBalanceUtil.getInstance(getActivity()).setCheckBalanceCallBack(new CheckBalanceUtil.CheckBalanceCallBack() {
					
					@Override
					public void onFail(String message) {
						showToast(message);
					}
					
					@Override
					public void OnSuccess(int balance) {
					
				 TransferDialog dialog = new TransferDialog(getActivity(),orderEntity,balance);
				dialog.show();
				// The dialog reports the created order id here, and the payment-result listener
				// later uses it.
				dialog.setOrderCallBack(new TransferDialog.OnCreatOrderCallBack() {
					@Override
					public void onOrder(String orderId) {
					   currentOrderId = orderId;
					}
				});
					}
				});

			} else {
				inviterUser();
			}
			break;
		// Uses the same amount validation, then hands the amount, target id and note to
		// TransferOtherActivity without a balance check.
		case R.id.btn_find_other:
			if (TextUtils.isEmpty(amount)) {
				showToast("请输入转账金额");
				return;
			}
			try {
				mAmount = Math.round(Float.parseFloat(amount) * 100);
			} catch (NumberFormatException e) {
				// unparsable input keeps the previous amount
			}
			
			if(mAmount == 0){
				showToast("转账金额必须大于0");
				return;
			}
			
			startActivity(TransferOtherActivity.buildIntent(getActivity(),mAmount, String.valueOf(mAmount), mInfo.getUserId(), note));
			break;
		default:
			break;
		}
	}

	/**
	 * 邀请成员
	 */
	private void inviterUser() {
		// The progress dialog is dismissed in the callback whatever the status; status 0 shows a
		// toast and closes the hosting activity.
		showProgressDialog();
		// The invite is keyed by the target's mobile number and tagged with "transfer".
		InfoAPInviteUser inviteAPI = new InfoAPInviteUser(mInfo.getMobile(),
				"transfer", null);
		// The response reaches the callback given to this handler, which is built around
		// inviteAPI.
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(inviteAPI,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							showToast("已发出邀请");
							getActivity().finish();
						} else {
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(inviteAPI);
	}

}
