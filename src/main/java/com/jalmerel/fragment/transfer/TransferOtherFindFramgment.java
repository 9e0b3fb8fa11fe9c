/*
 * Asks for the mobile number of another user who should pay a transfer, validates it and looks the
 * number up before handing a user to TransferOtherActivity. The total in cents arrives in the
 * "totalAmount" argument and is displayed in yuan. A click checks the number locally, then
 * searchPeople runs UserInfoAPICheckPhone. On success or failure it calls switchToResult on the
 * host activity, which must therefore be a TransferOtherActivity.
 */
package com.jalmerel.fragment.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.profile.UserInfoAPICheckPhone;
import com.jalmerel.utils.CommonUtils;

public class TransferOtherFindFramgment extends BaseFragment implements
		View.OnClickListener {

	private EditText mPhoneView;
	private Button mBtn;
	private TextView mAmountView;
	private int mAmount;
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Defaults to 0 cents when the argument is missing.
			mAmount = getArguments().getInt("totalAmount",0);
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_transfer_other,
				container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		mPhoneView = (EditText) rootView.findViewById(R.id.et_account);
		mBtn = (Button) rootView.findViewById(R.id.btn_action);
		mAmountView = (TextView) rootView.findViewById(R.id.tv_amount);
		mBtn.setOnClickListener(this);
		// Float division turns cents into yuan, e.g. 2500 shows as "25.0".
		mAmountView.setText(String.valueOf(mAmount/100.0f));
	}

	@Override
	public void onClick(View v) {
		final String phone = mPhoneView.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.empty_phoneNum));
			return;
		} else if (!CommonUtils.isMobileNO(phone)) {
			showToast(getString(R.string.right_phoneNum));
			return;
		}else if (phone.endsWith(WorkingHoursApp.getInst().mUserModel.getUser().getMobile())) {
			showToast("不能邀请自己代付");
			return;
		}
		searchPeople(phone);
	}
	
	private void searchPeople(final String phone) {
		showProgressDialog();
		UserInfoAPICheckPhone api = new UserInfoAPICheckPhone(phone);
		new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// The dialog is dismissed before either branch, so it is closed whatever
						// the reply status.
						dismissProgressDialog();
						if (response.status == 0) {
							UserInfo mUserInfo = ((UserInfoAPICheckPhone.Respone) response).mUserInfo;
							((TransferOtherActivity) getActivity()).switchToResult(mUserInfo,
									true);
						} else {
							// unknown number: continue with a placeholder user carrying only the phone
							showToast(response.msg);
							UserInfo user = new UserInfo(true);
							user.setMobile(phone);
							((TransferOtherActivity) getActivity()).switchToResult(user,
									true);
						}
					}
				});
		YouyRestClient.execute(api);
	}
}
