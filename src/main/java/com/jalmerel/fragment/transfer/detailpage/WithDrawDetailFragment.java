/*
 * Shows the details of one withdrawal passed in the fragment arguments, filling the time, card
 * tail, bank icon and a status-dependent block in onCreateView. Statuses 1, 2 and 3 each set their
 * own status text, info line and amount sign. The button either closes the activity or returns to
 * the bills screen.
 */
package com.jalmerel.fragment.transfer.detailpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.entity.WithdrawEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.view.RoundedImageView;

public class WithDrawDetailFragment extends BaseFragment {
	private boolean mIsClose;
	private Button mActionBtn;
	private WithdrawEntity mEntity;
	private TextView mCreateTimeView, mCardNumView, mStatusView, mAmountView;

	private RoundedImageView iconBank;
	private TextView tvInformation;
	private TextView tvContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a "withdraw" entity, because onCreateView reads its fields
		// directly.
		mEntity = (WithdrawEntity) getArguments().getSerializable("withdraw");
		mIsClose = getArguments().getBoolean("isClose");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_withdraw_billing, container, false);
		mActionBtn = (Button) v.findViewById(R.id.btn_action);
		mCreateTimeView = (TextView) v.findViewById(R.id.tv_create_time);
		mCardNumView = (TextView) v.findViewById(R.id.tv_card_num);
		mStatusView = (TextView) v.findViewById(R.id.tv_withdraw_status);
		mAmountView = (TextView) v.findViewById(R.id.tv_amount);
		iconBank = (RoundedImageView) v.findViewById(R.id.iv_bank_icon);
		tvInformation = (TextView) v.findViewById(R.id.tv_withdraw_information);
		tvContent = (TextView) v.findViewById(R.id.tv_withdraw_content);
		mCreateTimeView.setText(mEntity.getCreateTime());
		// The card value follows the 尾号 prefix as given, so a card of "1234" shows "尾号1234".
		String tail = "尾号" + mEntity.getCard();
		mCardNumView.setText(tail);
		mActionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsClose){
					getActivity().finish();
				} else {
					// CLEAR_TOP brings an existing MyBillsActivity forward and removes the
					// activities above it; this activity is also finished explicitly.
					Intent intent=new Intent(getActivity(),MyBillsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});
		ImageLoader
				.getInstance()
				.displayImage(
						mEntity.getAvatar(),
						iconBank,
						WorkingHoursApp.getInst()
								.getDisplayImageOptions(
										R.drawable.icon_default_avator));
		// The amount is divided by 100.0 as a double, so 1250 shows "12.5". Status 2 adds a minus
		// sign and shows the finish time; status 1 shows no sign and a fixed 24-hour estimate;
		// status 3 adds a plus sign in color5 with the remark. Any other status leaves these views
		// at their layout defaults.
		if (mEntity.getStatus() == 2) {
			mStatusView.setText("提现成功");
			tvInformation.setText("到账时间");
			tvContent.setText(mEntity.getFinishTime());
			mAmountView.setText("-" + String.valueOf(mEntity.getAmount() / 100.0));
		} else if (mEntity.getStatus() == 1) {
			mStatusView.setText("处理中");
			tvInformation.setText("预计到账");
			tvContent.setText("24小时内到账");
			mAmountView.setText(String.valueOf(mEntity.getAmount() / 100.0));
		} else if(mEntity.getStatus() == 3){
			mStatusView.setText("提现失败");
			tvInformation.setText("备        注");
			tvContent.setText(mEntity.getRemark());
			mAmountView.setText("+" + String.valueOf(mEntity.getAmount() / 100.0));
			mAmountView.setTextColor(getResources().getColor(R.color.color5));
		}

		return v;
	}
}
