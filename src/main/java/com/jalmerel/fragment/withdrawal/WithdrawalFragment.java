/*
 * Lets the user enter a withdrawal amount for the card selected in the host WithdrawalActivity and
 * submit it. onCreateView reads that card from the activity and shows its bank name, or a fixed
 * fallback name when the name is blank, plus the card's last digits. Tapping the bank row asks the
 * activity to switch to the card list. The action button runs doAction, which converts the amount,
 * saves the card in shared preferences and sends a withdraw request; on success it opens
 * MyBillsActivity and finishes the host, otherwise it shows the server's message.
 */
package com.jalmerel.fragment.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.solrinex.utils.PreferenceUtils;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.activity.transfer.WithdrawalActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.entity.WithdrawEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.transfer.InfoAPIWithdrawApply;
import com.jalmerel.utils.EditTextDateFormet;

public class WithdrawalFragment extends BaseFragment{
	private TextView tv_bank_name;
	private TextView tv_card_num;
	private EditText tv_amount;
	private CircleImageView iv_icon;
	private Button btn_action;
	private RelativeLayout mBankLayout;
	private WithdrawEntity mWithdrawEntity;
	private BankEntity mEntity;
	private TextView text1;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
		initViews(view);
		// A fresh entity is made each time the view is built, and doAction sets its amount.
		mWithdrawEntity = new WithdrawEntity();
		mEntity = ((WithdrawalActivity)getActivity()).getBank();
		// With no card, the labels keep their layout text, and doAction returns without sending
		// anything.
		if(mEntity!=null){
			if(!TextUtils.isEmpty(mEntity.getBank())){
				tv_bank_name.setText(mEntity.getBank());
			}else{
				tv_bank_name.setText("建设银行");
			}
			// For example, a 16-character card "6222021234567890" gives substring(12, 16) =
			// "7890". A card of four characters or fewer is shown whole after the prefix.
			if(mEntity.getCard().length()>4){
				String num = mEntity.getCard();
				String result = num.substring(num.length()-4, num.length());
				tv_card_num.setText("尾号"+result);
			}else{
				tv_card_num.setText("尾号"+mEntity.getCard());
			}
			
		}
		EditTextDateFormet.cachNumFormate(tv_amount);
		btn_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAction();
			}
		});
		return view;
	}
	
	private void initViews(View view){
		iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
		tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
		tv_card_num = (TextView) view.findViewById(R.id.tv_card_num);
		text1 = (TextView) view.findViewById(R.id.text1);
		tv_amount = (EditText) view.findViewById(R.id.et_account);
		btn_action = (Button) view.findViewById(R.id.btn_action);
		mBankLayout = (RelativeLayout) view.findViewById(R.id.rl_bank);
		mBankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WithdrawalActivity)getActivity()).swithToCardList();
			}
		});
	}
	
	private void doAction() {
		// Without a selected card there is no card id to send, so nothing happens.
		if (mEntity == null) {
			return;
		}
		String num = tv_amount.getText().toString().trim();
		int n = 0;
		try {
			// The amount is sent in hundredths, so "12.5" becomes 1250. The value is rounded
			// to the nearest hundredth, and unparsable input shows a message and sends nothing.
			n = Math.round(Float.parseFloat(num)*100);
		} catch (NumberFormatException e) {
			// Blank or non-numeric input lands here, because Float.parseFloat throws
			// NumberFormatException for it.
			showToast("请输入提现金额");
			return;
		}
		// The card is saved under the user's mobile number as the key before the request is sent,
		// so it stays saved even if the request fails.
		PreferenceUtils.putObject(WorkingHoursApp.getInst().getSharedPreferences(), WorkingHoursApp.getInst().mUserModel.getUser().getMobile(), mEntity);
		// The callback dismisses this dialog first, whatever the status.
		showProgressDialog();
		mWithdrawEntity.setAmount(n);
		// The request carries the card id and the amount in hundredths.
		InfoAPIWithdrawApply api = new InfoAPIWithdrawApply(mEntity.getId(), n, null);
		new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					
					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						dismissProgressDialog();
						// The response can arrive after the fragment has detached, and then
						// getActivity returns null; stopping here avoids using it.
						if (getActivity() == null) {
							return;
						}
							// A status of 0 is taken as success, and any other status shows the
							// server's msg.
							if (basicResponse.status == 0) {
								Intent intent = new Intent(getActivity(),MyBillsActivity.class);
								getActivity().startActivity(intent);
								getActivity().finish();
							}else{
								showToast(basicResponse.msg);
							}
					}
				});
		YouyRestClient.execute(api);
	}
	
}
