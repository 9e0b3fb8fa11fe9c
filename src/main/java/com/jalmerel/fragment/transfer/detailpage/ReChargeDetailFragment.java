/*
 * Shows the detail page of one deposit: the fragment reads a DepositEntity and an isClose flag
 * from its arguments and fills an inflated layout with the amount, time, payment label and icon.
 * All binding happens in onCreateView, so the arguments must already carry a serializable
 * "deposit" entry before the view is created. The action button gets a click handler that either
 * finishes the host activity or returns to MyBanlanceActivity, but the same method hides the
 * button before attaching it.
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
import com.jalmerel.entity.DepositEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.view.RoundedImageView;

public class ReChargeDetailFragment extends BaseFragment {

    private Button mActionBtn;
    private TextView mCreateTimeView;
    private TextView mAmountView;
    private RoundedImageView mIcon;
    private boolean mIsClose;
    private TextView mPayType;
    private RelativeLayout timeLayout;
    private TextView mTvname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_billing, container, false);
        mActionBtn = (Button) v.findViewById(R.id.btn_action);
        mCreateTimeView = (TextView) v.findViewById(R.id.tv_create_time);
        mAmountView = (TextView) v.findViewById(R.id.tv_transfer_amount);
        mIcon = (RoundedImageView) v.findViewById(R.id.iv_recharge_icon);
        mPayType = (TextView) v.findViewById(R.id.tv_pay_type);
        timeLayout = (RelativeLayout) v.findViewById(R.id.layout_time);
        DepositEntity deposit = (DepositEntity) getArguments().getSerializable("deposit");
        // The stored amount is divided by 100.0 and printed with a leading plus sign; for example
        // 12345 becomes "+123.45" and 500 becomes "+5.0".
        mAmountView.setText("+" + String.valueOf(deposit.getAmount() / 100.0));
        // Creation time is used first and the return time is the fallback; when both are empty the
        // whole time row is hidden.
        if (!TextUtils.isEmpty(deposit.getCreateTime())) {
            mCreateTimeView.setText(deposit.getCreateTime());
        } else if (!TextUtils.isEmpty(deposit.getRetTime())) {
            mCreateTimeView.setText(deposit.getRetTime());
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        // Types 1 and 4 share the same label, and any other value leaves the layout's default text
        // untouched.
        if (deposit.getBankType() == 1) {
            mPayType.setText("银联支付");
        } else if (deposit.getBankType() == 2) {
            mPayType.setText("建行支付");
        } else if (deposit.getBankType() == 4) {
            mPayType.setText("银联支付");
        }
        ImageLoader.getInstance().displayImage(deposit.getIcon(), mIcon,
                WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
        // The flag comes from the caller's arguments and decides which branch the click handler
        // below takes.
        mIsClose = getArguments().getBoolean("isClose");
        mActionBtn.setVisibility(View.GONE);
        mActionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsClose) {
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), MyBanlanceActivity.class);
                    // With CLEAR_TOP, if MyBanlanceActivity is already in the task, the activities
                    // above it are removed instead of stacking a new copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        return v;
    }

}
