/*
 * Shows the billing detail for an outgoing transfer split across several recipients. onCreate
 * pulls the order, a paid-order copy and the isClose flag from the arguments. onCreateView then
 * inflates the layout, wires views in initViews and binds them in initData; this order is required
 * because initData writes to the fields that initViews fills. initData sums the recipient amounts
 * for the header, lists each recipient through MultipleBillingAdapter and lets setStatus rewrite
 * the status, payer row and button according to the order's way and status. The single action
 * button either settles a pending request through doCheckBalance, finishes the activity, or
 * returns to the balance screen.
 */
package com.jalmerel.fragment.transfer.detailpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.fragment.transfer.TransferApplyBaseFragment;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.MyListView;
import com.jalmerel.view.RoundedImageView;

/**
 * Billing detail page for an outgoing transfer with multiple recipients.
 */
public class TransferOutMultipleFragment extends TransferApplyBaseFragment {

    private TextView mAmountView;
    private MyListView mListView;
    private TextView mPayTypeView;
    private TextView mCreateTimeView;
    private RelativeLayout mNoteLayout;
    private TextView mStatusView;
    private TextView mRemarkView;
    private TextView mPayWayTitleView;
    private Button mActionBtn;

    private OrderEntity mOrderEntity;
    private boolean mIsClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsClose = getArguments().getBoolean("isClose");
        mOrderEntity = (OrderEntity) getArguments().getParcelable("order");
        // mPaiedEntity is not declared in this class, so it is a field of
        // TransferApplyBaseFragment; it is filled from the "paiedOrder" argument.
        mPaiedEntity = (OrderEntity) getArguments().getParcelable("paiedOrder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multiple_billing, container, false);
        initViews(v);
        initData();
        return v;
    }

    /**
     * Caches every view reference and attaches the button handler; visibility and texts are left
     * for initData and setStatus to decide afterwards.
     */
    private void initViews(View v) {
        mAmountView = (TextView) v.findViewById(R.id.tv_transfer_amount);
        mListView = (MyListView) v.findViewById(R.id.listview);
        mPayTypeView = (TextView) v.findViewById(R.id.tv_pay_type);
        mCreateTimeView = (TextView) v.findViewById(R.id.tv_create_time);
        mStatusView = (TextView) v.findViewById(R.id.tv_status);
        mRemarkView = (TextView) v.findViewById(R.id.tv_remark);
        mPayWayTitleView = (TextView) v.findViewById(R.id.tv_pay_way);
        mNoteLayout = (RelativeLayout) v.findViewById(R.id.tv_pay_note);
        mActionBtn = (Button) v.findViewById(R.id.btn_action);
        mActionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With isClose set, way 6 orders whose status is not 2 go to doCheckBalance with
                // the order's own amount and realname, not the summed item amounts; every other
                // closing case just finishes the activity.
                if (mIsClose) {
                    if (mOrderEntity.getWay() == 6) {
                        if (mOrderEntity.getStatus() != 2) {
                            doCheckBalance(mOrderEntity.getAmount(), mOrderEntity.getRealname());
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        getActivity().finish();
                    }
                } else {
                    // Without isClose the user is sent back to MyBanlanceActivity, clearing any
                    // activities stacked above an existing instance.
                    Intent intent = new Intent(getActivity(), MyBanlanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // getPayType is called twice for the same type; an empty result keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(NetConstants.getPayType(mOrderEntity.getType()))) {
            mPayTypeView.setText(NetConstants.getPayType(mOrderEntity.getType()));
        }
        if (!TextUtils.isEmpty(mOrderEntity.getTime())) {
            mCreateTimeView.setText(mOrderEntity.getTime());
        }
        mListView.setAdapter(new MultipleBillingAdapter());
        // The header total is the sum of the item amounts, not the order amount; items of 150 and
        // 250 give 400 and show "-4.0", and with no items the header shows "-0.0".
        int amount = 0;
        if (mOrderEntity.getItems() != null) {
            for (BillEntity bill : mOrderEntity.getItems()) {
                amount += bill.getAmount();
            }
        }
        mAmountView.setText("-" + String.valueOf(amount / 100.0));
        // The note row is visible only when the order has a non-empty remark.
        if (TextUtils.isEmpty(mOrderEntity.getRemark())) {
            mNoteLayout.setVisibility(View.GONE);
        } else {
            mRemarkView.setText(mOrderEntity.getRemark());
            mNoteLayout.setVisibility(View.VISIBLE);
        }
        // The success text is set first as the default; setStatus overwrites it only for ways 5
        // and 6 when the status is not 2.
        mStatusView.setText("交易成功");
        setStatus(mOrderEntity.getWay());
    }
    

    /**
     * The parameter receives the order's way, not its status; the status is read from mOrderEntity
     * inside cases 5 and 6. Ways 1 and 2 hide the button, way 5 hides it in both branches and
     * turns the pay-way row into the other party's name, way 6 with status 2 hides it, and any
     * other way changes nothing.
     */
    private void setStatus(int status) {
        switch (status) {
            case 1:
            case 2:

                mActionBtn.setVisibility(View.GONE);
                break;
            case 5:
                if (mOrderEntity.getStatus() == 2) {
                    mActionBtn.setVisibility(View.GONE);
                } else {
                    mStatusView.setText("等待对方支付");
                    mActionBtn.setVisibility(View.GONE);
                }
                mPayWayTitleView.setText("代付人");
                mPayTypeView.setText(mOrderEntity.getRealname());
                break;
            case 6:
                if (mOrderEntity.getStatus() == 2) {
                    mActionBtn.setVisibility(View.GONE);
                } else {
                    // For an unpaid way 6 order the row shows the applicant's name and the button
                    // gets the pay label, which matches the doCheckBalance branch in the click
                    // handler.
                    mStatusView.setText("等待支付");
                    mPayWayTitleView.setText("申  请  人");
                    mPayTypeView.setText(mOrderEntity.getRealname());
                    mActionBtn.setText("支付");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapts the order's item list to rows; getCount and getItem treat a null list as empty, while
     * getView reads the list directly because it is only asked for positions below getCount.
     */
    class MultipleBillingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrderEntity.getItems() == null ? 0 : mOrderEntity.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderEntity.getItems() == null ? null : mOrderEntity.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as the tag set by findViewAndCache, so
            // only new rows are inflated and looked up.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_multiple_transfer, parent, false);
                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BillEntity mEntity = mOrderEntity.getItems().get(position);
            holder.mNameView.setText(mEntity.getTargetRealname());
            // Item amounts are divided by 100f, so an amount of 250 shows as "2.5".
            holder.mAmountView.setText(String.valueOf(mEntity.getAmount() / 100f));
            ImageLoader.getInstance().displayImage(mEntity.getAvatar(), holder.mIconView,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            holder.mPhoneView.setText(mEntity.getMobile());
            String realName = mEntity.getTargetRealname();
            // Shows the recipient name's last character over the avatar only when isAvatarMissing
            // is true and the name is non-empty.
            String lastName = realName.isEmpty() ? "" : realName.substring(realName.length() - 1);
            if (CommonUtils.isAvatarMissing(mEntity.getAvatar()) && !TextUtils.isEmpty(lastName)) {
                holder.mLastName.setText(lastName);
                holder.mLastName.setVisibility(View.VISIBLE);
            } else {
                holder.mLastName.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Holds the five child views of one recipient row so getView avoids repeated findViewById
     * calls.
     */
    private static class ViewHolder {
        public TextView mNameView;
        public TextView mPhoneView;
        public TextView mAmountView;
        public TextView mLastName;
        public RoundedImageView mIconView;

        public static ViewHolder findViewAndCache(View v) {
            ViewHolder holder = new ViewHolder();
            holder.mNameView = (TextView) v.findViewById(R.id.tv_card_num);
            holder.mPhoneView = (TextView) v.findViewById(R.id.tv_phone);
            holder.mAmountView = (TextView) v.findViewById(R.id.tv_amount);
            holder.mLastName = (TextView) v.findViewById(R.id.tv_multiple_lastName);
            holder.mIconView = (RoundedImageView) v.findViewById(R.id.iv_icon);
            // Storing the holder as the row's tag is what lets getView recover it when the row is
            // recycled.
            v.setTag(holder);
            return holder;
        }
    }

}
