/*
 * Shows the detail screen for one transfer order. onCreate takes the order data from the fragment
 * arguments, and onCreateView builds the view. initViews binds the widgets and the action button
 * handler, then initData fills them: the counterpart comes from the order's first bill item or
 * from the order itself, and the amount is signed by way code. After that comes a phone or data
 * recharge layout, a social security layout, or setStatus for per-way status text and row
 * visibility. The action button starts a balance check for an unpaid way-6 order, closes the
 * activity, or returns to the balance screen.
 */
package com.jalmerel.fragment.transfer.detailpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.fragment.transfer.TransferApplyBaseFragment;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

public class TransferOutSingleFragment extends TransferApplyBaseFragment {
	private boolean mIsClose;
	private OrderEntity mOrderEntity;
	private TextView mAmountView;
	private RoundedImageView mIconView;
	private TextView mNameView;
	private TextView mPhoneView;
	private TextView mLeftPhone;
	private TextView mPayTypeView;
	private TextView mCreateTimeView;
	private TextView mRemarkView;
	private TextView mStatusView;
	private RelativeLayout mPriceLayout;
	private RelativeLayout mNoteLayout;
	private TextView mLastName;
	private TextView mPrice;
	private TextView mPayWayTitleView;
	private Button mActionBtn;
	private RelativeLayout mPayWayLayout;
	private RelativeLayout mPhoneLayout;
	private RetPhoneEntity mPhoneEntity;
	private String lastNameStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All four values come from the arguments bundle, so the fragment must be created with
		// arguments. initData and the click handler dereference "order" throughout.
		mIsClose = getArguments().getBoolean("isClose");
		mOrderEntity = (OrderEntity) getArguments().getParcelable("order");
		// mPaiedEntity is not declared in this class, so this fills an inherited field of
		// TransferApplyBaseFragment.
		mPaiedEntity = (OrderEntity) getArguments().getParcelable("paiedOrder");
		mPhoneEntity = (RetPhoneEntity) getArguments().getSerializable("phone");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_single_billing, container,
				false);

		// initViews must run first because initData writes to the view fields it assigns; in the
		// other order those fields would still be null.
		initViews(v);
		initData();
		return v;
	}

	private void initViews(View v) {
		mAmountView = (TextView) v.findViewById(R.id.tv_transfer_amount);
		mIconView = (RoundedImageView) v.findViewById(R.id.iv_icon);
		mNameView = (TextView) v.findViewById(R.id.tv_name);
		mPhoneView = (TextView) v.findViewById(R.id.tv_phone);
		mLeftPhone = (TextView) v.findViewById(R.id.tv_phone_left);
		mPayTypeView = (TextView) v.findViewById(R.id.tv_pay_type);
		mCreateTimeView = (TextView) v.findViewById(R.id.tv_create_time);
		mRemarkView = (TextView) v.findViewById(R.id.tv_remark);
		mStatusView = (TextView) v.findViewById(R.id.tv_status);
		mPriceLayout = (RelativeLayout) v.findViewById(R.id.rl_price);
		mNoteLayout = (RelativeLayout) v.findViewById(R.id.rl_remark);
		mLastName = (TextView) v.findViewById(R.id.tv_single_lastName);
		mPrice = (TextView) v.findViewById(R.id.tv_pay_price);
		mPayWayTitleView=(TextView)v.findViewById(R.id.tv_pay_way);
		mPayWayLayout = (RelativeLayout) v.findViewById(R.id.rl_payway);

		mActionBtn = (Button) v.findViewById(R.id.btn_action);
		mActionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With mIsClose true, the only case that pays from this screen is a way-6 order
				// that has not reached status 2, the same state in which setStatus labels the
				// button "支付". Every other order just closes the hosting activity.
				if (mIsClose) {
					if (mOrderEntity.getWay() == 6
							&& mOrderEntity.getStatus() != 2) {
						// 支付
						// 检查余额是否不足
						doCheckBalance(mOrderEntity.getAmount(),
								mOrderEntity.getRealname());
					} else {
						getActivity().finish();
					}
				} else {
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing MyBanlanceActivity in the task to
					// the front and removes the activities above it, instead of stacking a new
					// copy.
					Intent intent = new Intent(getActivity(),
							MyBanlanceActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		// The phone row starts hidden; initData shows it only when the first bill item carries a
		// mobile number.
		mPhoneLayout = (RelativeLayout) v.findViewById(R.id.rl_phone);
		mPhoneLayout.setVisibility(View.GONE);
	}

	private void initData() {

		// When there is a usable first bill item, the avatar and name come from that item;
		// otherwise the order's own avatar and realname are used.
		if (mOrderEntity.getItems() != null
				&& mOrderEntity.getItems().get(0) != null) {
			BillEntity billEntity = mOrderEntity.getItems().get(0);

			ImageLoader
					.getInstance()
					.displayImage(
							billEntity.getAvatar(),
							mIconView,
							WorkingHoursApp
									.getInst()
									.getDisplayImageOptionsNet(
											R.drawable.icon_default_avator));
			mNameView.setText(billEntity.getTargetRealname());

			// Keeps only the final character of the name, so a three-character name yields its
			// third character. An empty name gives none.
			lastNameStr = TextUtils.isEmpty(billEntity.getTargetRealname()) ? "" : billEntity.getTargetRealname().substring(
					billEntity.getTargetRealname().length() - 1);

			// The one-character label is filled only when isAvatarMissing is true.
			if (CommonUtils.isAvatarMissing(billEntity.getAvatar())) {
				if (!TextUtils.isEmpty(lastNameStr)) {
					mLastName.setText(lastNameStr);
				}
			}

			if (!TextUtils.isEmpty(billEntity.getMobile())) {
				mPhoneLayout.setVisibility(View.VISIBLE);
				mPhoneView.setText(billEntity.getMobile());
			}
		} else {
			// 公用的数据
			ImageLoader
					.getInstance()
					.displayImage(
							mOrderEntity.getAvatar(),
							mIconView,
							WorkingHoursApp
									.getInst()
									.getDisplayImageOptionsNet(
											R.drawable.icon_default_avator));
			mNameView.setText(mOrderEntity.getRealname());

			lastNameStr = TextUtils.isEmpty(mOrderEntity.getRealname()) ? "" : mOrderEntity.getRealname().substring(
					mOrderEntity.getRealname().length() - 1);

			if (CommonUtils.isAvatarMissing(mOrderEntity.getAvatar())) {
				if (!TextUtils.isEmpty(lastNameStr)) {
					mLastName.setText(lastNameStr);
				}
			}
		}

		// Division binds before concatenation, so the amount is divided by 100 before the sign is
		// prepended: an amount of 1250 shows as "+12.5". Ways 1, 8, 10 and 12 get the plus sign
		// and color5; all other ways get a minus sign in the default color.
		if (mOrderEntity.getWay() == 1) {
			mAmountView.setTextColor(getResources().getColor(R.color.color5));
			mAmountView.setText(String.valueOf("+" + mOrderEntity.getAmount()
					/ 100.0f));
		} else if (mOrderEntity.getWay() == 8) {
			mAmountView.setTextColor(getResources().getColor(R.color.color5));
			mAmountView.setText(String.valueOf("+" + mOrderEntity.getAmount()
					/ 100.0f));

		} else if (mOrderEntity.getWay() == 10) {
			mAmountView.setTextColor(getResources().getColor(R.color.color5));
			mAmountView.setText(String.valueOf("+" + mOrderEntity.getAmount()
					/ 100.0f));

		} else if (mOrderEntity.getWay() == 12) {
			mAmountView.setTextColor(getResources().getColor(R.color.color5));
			mAmountView.setText(String.valueOf("+" + mOrderEntity.getAmount()
					/ 100.0f));
		} else if (mOrderEntity.getWay() == 5) {
			// Ways 5 and 6 reuse the phone row to show the order's realname under a different left
			// label.
			mLeftPhone.setText("代  付  方");
			mPhoneView.setText(mOrderEntity.getRealname());
			mAmountView.setText(String.valueOf("-" + mOrderEntity.getAmount()
					/ 100.0f));
		} else if (mOrderEntity.getWay() == 6) {
			mLeftPhone.setText("申  请  方");
			mPhoneView.setText(mOrderEntity.getRealname());
			mAmountView.setText(String.valueOf("-" + mOrderEntity.getAmount()
					/ 100.0f));
		} else {
			mAmountView.setText(String.valueOf("-" + mOrderEntity.getAmount()
					/ 100.0f));
		}
		// The pay type text is replaced only when NetConstants maps the order type to a non-empty
		// string; otherwise the layout's default stays.
		if (!TextUtils.isEmpty(NetConstants.getPayType(mOrderEntity.getType()))) {
			mPayTypeView.setText(NetConstants.getPayType(mOrderEntity.getType()));
		}
		if (!TextUtils.isEmpty(mOrderEntity.getTime())) {
			mCreateTimeView.setText(mOrderEntity.getTime());
		}

		// 话费充值
		if (mPhoneEntity != null && mPhoneEntity.getType() == 0) {
			mOrderEntity.getRemark().split(":");
			mPhoneView.setText(mPhoneEntity.getTelString());
			mStatusView.setText("交易成功");
			mRemarkView.setText("话费充值");
			mNameView.setText("话费充值");
			// The unit suffix depends on the type: 元 here, M for type 1.
			mPrice.setText(mPhoneEntity.getAmount() / 100 + "元");
			mActionBtn.setVisibility(View.GONE);
			mPriceLayout.setVisibility(View.VISIBLE);
			mNoteLayout.setVisibility(View.GONE);
			// 流量充值
		} else if (mPhoneEntity != null && mPhoneEntity.getType() == 1) {
			mOrderEntity.getRemark().split(":");
			mPhoneView.setText(mPhoneEntity.getTelString());
			mStatusView.setText("交易成功");
			mRemarkView.setText("流量充值");
			mNameView.setText("流量充值");
			mActionBtn.setVisibility(View.GONE);
			mPrice.setText(mPhoneEntity.getAmount() / 100 + "M");
			mPriceLayout.setVisibility(View.VISIBLE);
			mNoteLayout.setVisibility(View.GONE);
			// 社保缴纳
		} else if (mOrderEntity.getRemark().contains("社保缴纳")) {
			if (mOrderEntity.getRemark().contains(":")) {
				String[] timeArr = mOrderEntity.getRemark().split(":");
				mPhoneView.setText(timeArr[0]);
			}
			mActionBtn.setVisibility(View.GONE);
			mRemarkView.setText("社保缴纳");
			mStatusView.setText("交易成功");
		} else {
			// A way that setStatus does not list leaves the status, button and rows as initData
			// and the layout left them.
			setStatus(mOrderEntity.getWay());
		}
	}

	/**
	 * Runs after the amount and pay type are set, so its label and text changes overwrite those
	 * earlier values for the matched way.
	 */
	private void setStatus(int way) {
		switch (way) {
		case 1:
			mStatusView.setText("交易成功");
			mRemarkView.setText(mOrderEntity.getRemark());
			// Hiding the phone row here also hides any mobile number that initData revealed, for
			// both way 1 and way 2.
			mPhoneLayout.setVisibility(View.GONE);
			mActionBtn.setVisibility(View.GONE);
			mPayWayLayout.setVisibility(View.GONE);
			break;
		case 2:
			mStatusView.setText("交易成功");
			mRemarkView.setText(mOrderEntity.getRemark());
			mPayWayLayout.setVisibility(View.VISIBLE);
			mPhoneLayout.setVisibility(View.GONE);
			mActionBtn.setVisibility(View.GONE);
			break;
		// Refund ways reuse the existing rows. The phone row holds the refund category, and the
		// pay-way row, with a new title, holds the remark in place of the pay type written
		// earlier.
		case 8:
		case 10://社保缴纳
		case 12:
			mStatusView.setText("交易成功");
			mNameView.setText("系统退款");
			mLeftPhone.setText("退款类型");
			if(way==8){
				mPhoneView.setText("手机充值");
			}else if(way == 10){
				mPhoneView.setText("社保缴纳");
			}else if(way == 12){
				mPhoneView.setText("意外险缴纳");
			}
			mPayWayTitleView.setText("退款原因");
			mPayTypeView.setText(mOrderEntity.getRemark());
			// Reloads the icon from the order's own avatar, replacing any avatar loaded from the
			// first bill item.
			ImageLoader
					.getInstance()
					.displayImage(
							mOrderEntity.getAvatar(),
							mIconView,
							WorkingHoursApp
									.getInst()
									.getDisplayImageOptionsNet(
											R.drawable.icon_default_avator));
			mNoteLayout.setVisibility(View.GONE);
			mActionBtn.setVisibility(View.GONE);
			break;
		case 5:
			// Status 2 counts as finished. Either way the action button is hidden, and the pay-way
			// row is set to gone after both cases.
			if (mOrderEntity.getStatus() == 2) {
				mStatusView.setText("交易成功");
				mActionBtn.setVisibility(View.GONE);
			} else {
				mStatusView.setText("等待对方支付");
				mActionBtn.setVisibility(View.GONE);
				mPayWayTitleView.setText("代付人");
				mPayTypeView.setText(mOrderEntity.getRealname());
			}
			mPayWayLayout.setVisibility(View.GONE);
			break;
		case 6:
			// A finished way-6 order hides the button and shows the pay-way row. An unfinished one
			// keeps the button visible and renames it "支付", so when isClose was passed the click
			// handler's balance check is the next step.
			if (mOrderEntity.getStatus() == 2) {
				mStatusView.setText("交易成功");
				mActionBtn.setVisibility(View.GONE);
				mPayWayLayout.setVisibility(View.VISIBLE);
			} else {
				mStatusView.setText("等待支付");
				mPayWayTitleView.setText("申请人");
				mPayWayLayout.setVisibility(View.GONE);
				mPayTypeView.setText(mOrderEntity.getRealname());
				mActionBtn.setText("支付");
			}
			break;
		}
	}
}
