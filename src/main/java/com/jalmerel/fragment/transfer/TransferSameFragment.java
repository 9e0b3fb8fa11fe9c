/*
 * Lets the user send the same amount to every member passed in the "memberList" argument. While
 * typing, the amount is trimmed to two decimals and the grand total for all members is shown live;
 * on a click it is converted to cents in mAmount. The TransferBaseFragment getters expose that
 * state: member user ids and project ids joined with "_", the per-member cents repeated once per
 * member, and the total as cents times member count. The find-other button passes these to
 * TransferOtherActivity, and the transfer button calls doCheckBalance.
 */
package com.jalmerel.fragment.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.adapter.MemberAdapter;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransferSameFragment extends TransferBaseFragment implements View.OnClickListener {

    private EditText mFigureView; //操作金额
    private EditText mNoteView;
    /**
     * Members from the "memberList" argument, read in onCreate; must be non-null, since its size
     * is used in the views, the watcher and every getter.
     */
    private ArrayList<MembersEntity> mData;
    private TextView mTotalMemberView;
    private TextView mTotalMoneyView;//转账金额总和
    private DecimalFormat format;
    private MyGridView mGridView;
    private MemberAdapter mAdapter;
    private Button mTransferView;
    private Button mFindOtherView;
    /**
     * Per-member amount in cents, set on each click; getAmount and getTotalAmount read it.
     */
    private int mAmount;
    private TextView mTransferMemberCountView;
    /**
     * The two id strings are built on first request and then cached, while mAmountString is
     * rebuilt on every getAmount call.
     */
    private String mTargetIds = "";
    private String mProjectIds = "";
    private String mAmountString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (ArrayList<MembersEntity>) getArguments().getSerializable("memberList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_transfer_same, container, false);
        // "##.##" keeps at most two decimals and drops trailing zeros, so 2.50 shows as "2.5" and
        // 10.00 as "10".
        format = new DecimalFormat("##.##");        //保留两位小数且当为0的时候去掉

        initViews(view);
        mAdapter = new MemberAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        return view;
    }

    private void initViews(View view) {
        mFigureView = (EditText) view.findViewById(R.id.et_account);
        mNoteView = (EditText) view.findViewById(R.id.et_note);
        mTotalMemberView = (TextView) view.findViewById(R.id.tv_total);
        mTotalMoneyView = (TextView) view.findViewById(R.id.et_total);
        mTransferView = (Button) view.findViewById(R.id.btn_transfer);
        mFindOtherView = (Button) view.findViewById(R.id.btn_find_other);
        mTransferMemberCountView = (TextView) view.findViewById(R.id.tv_transfer_member_count);
        mGridView = (MyGridView) view.findViewById(R.id.gridView);

        // Both counts are set once from the member list, which this screen does not change.
        mTotalMemberView.setText(mData.size() + "人共计：");
        mTransferMemberCountView.setText(getString(R.string.transfer_member_count, mData.size()));

        mTransferView.setOnClickListener(this);
        mFindOtherView.setOnClickListener(this);

        mFigureView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Example: with "3.456", 6 - 1 - 1 = 4 > 2, so the text is cut to "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mFigureView.setText(s);
                        mFigureView.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mFigureView.setText(s);
                    mFigureView.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.subSequence(0, 1);
                        mFigureView.setText(s.subSequence(0, 1));
                        mFigureView.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable text counts as 0. Example: "2.5" with 4 members shows
                // "10".
                double totalMoney = 0;
                try {
                    double amount = Double.parseDouble(mFigureView.getText().toString());
                    totalMoney = totalMoney + amount;
                } catch (NumberFormatException e) {

                }
                mTotalMoneyView.setText(format.format(totalMoney * mData.size()));

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The amount is checked before the button is identified, so both buttons need a non-zero
        // amount.
        String amount = mFigureView.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入转账金额");
            return;
        }
        try {
            // Stored in cents, rounded to the nearest cent. Example: "1.5" becomes 150.
            mAmount = (int) Math.round(Double.parseDouble(amount) * 100);
        } catch (NumberFormatException e) {
        }
        // An amount that rounds to zero cents, such as "0.004", is rejected here.
        if (mAmount == 0) {
            showToast("转账金额必须大于0");
            return;
        }
        switch (id) {
            case R.id.btn_find_other:
                // Hands the total, per-member amount list, joined target ids and note to the
                // activity that picks another person.
                Intent intent = TransferOtherActivity.buildIntent(
                        getActivity(), getTotalAmount(),
                        getAmount(), getTargetId(), getNote());
                startActivity(intent);
                break;
            case R.id.btn_transfer:
                // doCheckBalance is inherited; this fragment does not define it.
                doCheckBalance();
                break;
        }
    }

    @Override
    protected String getNote() {
        return mNoteView.getText().toString().trim();
    }

    @Override
    protected String getTargetId() {
        // Built only while empty, so later calls return the cached string; members with ids 11, 12
        // and 13 give "11_12_13".
        if (TextUtils.isEmpty(mTargetIds)) {
            for (int i = 0; i < mData.size(); i++) {
                MembersEntity membersEntity = mData.get(i);
                if (i == mData.size() - 1) {
                    mTargetIds = mTargetIds + membersEntity.getUserId();
                } else {
                    mTargetIds = mTargetIds + membersEntity.getUserId() + "_";
                }
            }
        }
        return mTargetIds;
    }

    @Override
    protected String getAmount() {
        // Reset first because mAmount can change between clicks; 3 members at 150 cents give
        // "150_150_150".
        mAmountString = "";
        for (int i = 0; i < mData.size(); i++) {
            if (i == mData.size() - 1) {
                mAmountString = mAmountString + String.valueOf(mAmount);
            } else {
                mAmountString = mAmountString + String.valueOf(mAmount) + "_";
            }
        }
        return mAmountString;
    }

    @Override
    protected String getProjectIds() {
        // Same join and caching as getTargetId, but over each member's project id.
        if (TextUtils.isEmpty(mProjectIds)) {
            for (int i = 0; i < mData.size(); i++) {
                MembersEntity membersEntity = mData.get(i);
                if (i == mData.size() - 1) {
                    mProjectIds = mProjectIds + membersEntity.getProjectId();
                } else {
                    mProjectIds = mProjectIds + membersEntity.getProjectId() + "_";
                }
            }
        }
        return mProjectIds;
    }

    @Override
    protected int getTotalAmount() {
        // Example: 150 cents for 4 members gives 600.
        return mAmount * mData.size();
    }
}
