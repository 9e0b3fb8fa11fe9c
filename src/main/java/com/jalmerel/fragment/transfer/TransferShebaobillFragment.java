/*
 * Shows the detail of one payment record, built from its "shebao" and "order" arguments. Both are
 * read in onCreate and written into the views when initViews calls initData. Status, member name
 * and coverage label come from the PayRecordEntity; amount, avatar, pay way and time come from the
 * OrderEntity.
 */
package com.jalmerel.fragment.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

public class TransferShebaobillFragment extends BaseFragment {

    private TextView transferStatus;
    private TextView tvAmount;
    private RoundedImageView ivIcon;
    private TextView tvName;
    private TextView tvPayWay;
    private TextView tvStyle;
    private TextView tvDate;
    private PayRecordEntity mShebaoEntity;
    private OrderEntity mOrderEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments must be present, because initData dereferences them without null checks.
        mShebaoEntity = (PayRecordEntity) getArguments().getSerializable("shebao");
        mOrderEntity = getArguments().getParcelable("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shebaobill, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        transferStatus = (TextView) view.findViewById(R.id.tv_shebao_status);
        tvAmount = (TextView) view.findViewById(R.id.tv_shebao_amount);
        ivIcon = (RoundedImageView) view.findViewById(R.id.iv_shebao_icon);
        tvName = (TextView) view.findViewById(R.id.tv_shebao_member);
        tvPayWay = (TextView) view.findViewById(R.id.tv_shebao_payway);
        tvStyle = (TextView) view.findViewById(R.id.tv_shebao_style);
        tvDate = (TextView) view.findViewById(R.id.tv_shebao_time);

        // Runs after all views are bound, since initData writes to each of them.
        initData();
    }

    private void initData() {
        // Only status 3 shows the success text; every other status shows the failure text.
        if (mShebaoEntity.getStatus() == 3) {
            transferStatus.setText("交易成功");
        } else {
            transferStatus.setText("交易失败");
        }
        // Divides by 100.00 and prefixes a minus sign; an amount of 1250 shows "-12.5".
        tvAmount.setText("-" + mOrderEntity.getAmount() / 100.00);
        // Uses the avatar of the first order item, so the item list must be non-empty.
        String url = mOrderEntity.getItems().get(0).getAvatar();
        ImageLoader.getInstance().displayImage(url, ivIcon, WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));
        tvName.setText(mShebaoEntity.getName());
        // A fiveIn value of 2 selects the combined label; any other value shows the single label.
        if (mShebaoEntity.getFiveIn() == 2) {
            tvStyle.setText("社保+公积金");
        } else {
            tvStyle.setText("社保");
        }
        String payType = NetConstants.getPayType(mOrderEntity.getType());
        // The pay way text is left unchanged when the order type maps to null or an empty string.
        if (!TextUtils.isEmpty(payType)) {
            tvPayWay.setText(NetConstants.getPayType(mOrderEntity.getType()));
        }
        tvDate.setText(mOrderEntity.getTime());
    }
}
