/*
 * Shows the receipt of a finished insurance order: its status, charged amount, product name,
 * payment type and time, plus a grid of the covered members. onCreate reads the insurance entity
 * and the order from the arguments, and onCreateView then binds them in initData. The order must
 * be present before the view is built, because initData dereferences it without checks. The member
 * grid is filled from a copy of the insurance entity's member list through MyAdapter, which reuses
 * row views through HolderView tags.
 */
package com.jalmerel.fragment.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.InsuranceOrderEntity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.MyGridView;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TransferInsuranceBillFragment extends BaseFragment {

    private TextView transferStatus;
    private TextView transferAmount;
    private RoundedImageView transferIcon;
    private MyGridView mGridView;
    private MyAdapter myAdapter;
    private TextView insuranceType;
    private TextView payWay;
    private TextView creatTime;
    
    
    private InsuranceOrderEntity mInsuranceEntity;
    private List<MembersEntity> mMembers;
    private OrderEntity mOrderEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; both "insurance" and "order" are required,
        // since their getters are called without null checks.
        mInsuranceEntity = (InsuranceOrderEntity) getArguments().getSerializable("insurance");
        // Copied into a new list, so the adapter holds its own list object rather than the
        // entity's.
        mMembers = new ArrayList<MembersEntity>();
        mMembers.addAll(mInsuranceEntity.getMembers());
        mOrderEntity = getArguments().getParcelable("order");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance_bill, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        transferStatus = (TextView) rootView.findViewById(R.id.tv_insurance_status);
        transferAmount = (TextView) rootView.findViewById(R.id.tv_insurance_amount);
        transferIcon = (RoundedImageView) rootView.findViewById(R.id.iv_insurance_icon);
        mGridView = (MyGridView) rootView.findViewById(R.id.gv_insurance_member);
        insuranceType = (TextView) rootView.findViewById(R.id.tv_insurance_type);
        payWay = (TextView) rootView.findViewById(R.id.tv_insurance_payway);
        creatTime = (TextView) rootView.findViewById(R.id.tv_insurance_time);
        
        initData();
    }

    private void initData() {
        myAdapter = new MyAdapter(getActivity());
        mGridView.setAdapter(myAdapter);
        myAdapter.setData(mMembers);
        
        // Only status 2 counts as success; every other value shows the failure text.
        if (mOrderEntity.getStatus() == 2) {
            transferStatus.setText("交易成功");
        } else {
            transferStatus.setText("交易失败");
        }

        // The amount is in cents and is shown negated in yuan, e.g. 1999 becomes "-19.99".
        transferAmount.setText("-" + (mOrderEntity.getAmount() / 100.0));
        // The order must carry at least one item; the first item's avatar is shown.
        ImageLoader.getInstance().displayImage(
                mOrderEntity.getItems().get(0).getAvatar(), transferIcon,
                WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));
        
        insuranceType.setText(mInsuranceEntity.getProductName());
        // The pay-way label keeps its layout text when no pay-type name is found for the order
        // type.
        if (!TextUtils.isEmpty(NetConstants.getPayType(mOrderEntity.getType()))) {
            payWay.setText(NetConstants.getPayType(mOrderEntity.getType()));
        }
        creatTime.setText(mOrderEntity.getTime());
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<MembersEntity> mData;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports no rows until setData has supplied a list.
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }

        @Override
        public MembersEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        public void setData(List<MembersEntity> members) {
            mData = members;
            // Tells the grid to redraw with the new list.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_transfer_project_gridview, parent,
                        false);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            MembersEntity membersEntity = mData.get(position);
            holderView.mName.setText(membersEntity.getRealname());
            // The layout's check mark is hidden for every member.
            holderView.isChecked.setVisibility(View.GONE);
            // The icon size is set to 70 by 70 pixels, not dp, on every bind.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(70, 70);
            holderView.mIcon.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(
                    membersEntity.getAvatar(),
                    holderView.mIcon,
                    WorkingHoursApp.getInst().getDisplayImageOptions(
                            R.drawable.icon_default_avator));
            return convertView;
        }
    }

    

    /**
     * Caches the three row views, which are looked up once per inflated view.
     */
    private class HolderView {
        private CircleImageView mIcon;
        private TextView mName;
        private ImageView isChecked;

        public HolderView(View view) {
            mIcon = (CircleImageView) view.findViewById(R.id.iv_icon);
            mName = (TextView) view.findViewById(R.id.tv_name);
            isChecked = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }
}
