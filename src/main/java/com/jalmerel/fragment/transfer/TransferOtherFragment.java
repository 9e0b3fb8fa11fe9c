/*
 * Shows the person picked in the host TransferOtherActivity, then either submits a transfer order
 * to them or, if they have no user id, sends them an invitation. onResume reads the picked
 * UserInfo from the activity and the target ids, per-target amounts, total and note from the
 * fragment arguments. initData then sets the labels and the flag that onClick uses to choose
 * between doTransfer and inviterUser. Both paths post a request through YouyRestClient and act in
 * the callback: on success they close the activity, otherwise they show the server message.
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
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.project.InfoAPInviteUser;
import com.jalmerel.net.transfer.InfoAPITransferOrder;
import com.jalmerel.utils.NetConstants;

public class TransferOtherFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Person chosen in the host activity, read again on every onResume; its user id feeds the
     * order and its mobile feeds the invitation.
     */
    private UserInfo mApplyInfo;
    private CircleImageView mIconView;  //头像
    private TextView mNameView;         //名字
    private TextView mPhoneView;        //电话
    private EditText mMoneyView;        //转账金额
    private EditText mNoteView;         //备注
    private Button mTransferBtn;        //转账按钮
    /**
     * Original button caption, saved in initViews before initData can replace it with the invite
     * caption, so it can be put back when a registered user is shown.
     */
    private CharSequence mTransferLabel;
    private TransferOrderEntity mOrderEntity;
    /**
     * Set by initData: true when the picked user has a non-empty user id; onClick uses it to
     * choose between transfer and invite.
     */
    private boolean isRegistered;        //是不是查询到了
    /**
     * Order values taken from the arguments in onResume; assembleOrder reads these, not the text
     * in mMoneyView or mNoteView.
     */
    private String mTargetId;
    private String mAmount;
    private String mNote;
    /**
     * Total for all targets, sent as the order's amount; mAmount holds the per-target amounts as
     * passed in.
     */
    private int mTotalAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_other2, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a person picked after this fragment was created is shown; the
        // cast requires the host to be TransferOtherActivity.
        mApplyInfo = ((TransferOtherActivity) getActivity()).getSearchInfo();
        initData(mApplyInfo);
        // The arguments must be set with these keys; a missing string key yields null and a
        // missing int key yields 0.
        mTargetId = getArguments().getString("targetId");
        mAmount = getArguments().getString("amount");
        mTotalAmount = getArguments().getInt("totalAmount");
        mNote = getArguments().getString("note");
    }

    private void initViews(View view) {
        mIconView = (CircleImageView) view.findViewById(R.id.iv_icon);
        mNameView = (TextView) view.findViewById(R.id.tv_card_num);
        mPhoneView = (TextView) view.findViewById(R.id.tv_phone);
        mMoneyView = (EditText) view.findViewById(R.id.et_account);
        mNoteView = (EditText) view.findViewById(R.id.et_note);
        mTransferBtn = (Button) view.findViewById(R.id.btn_transfer);
        // Captured before any initData call can change the button text.
        mTransferLabel = mTransferBtn.getText();
        mTransferBtn.setOnClickListener(this);
        mMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot. With "12.345" the dot is at index 2, so
                    // 6 - 1 - 2 = 3 > 2, and the text is cut to "12.34" with the cursor at the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mMoneyView.setText(s);
                        mMoneyView.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mMoneyView.setText(s);
                    mMoneyView.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.subSequence(0, 1);
                        mMoneyView.setText(s.subSequence(0, 1));
                        mMoneyView.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData(UserInfo userInfo) {
        String iconUrl = null;
        // An empty user id means the number has no account: the mobile is shown in the name slot,
        // the button gets the invite caption, and iconUrl stays null, so the default avatar is
        // used.
        if (TextUtils.isEmpty(userInfo.getUserId())) {                   //userId 是空的
            mNameView.setText(userInfo.getMobile());                     //代表这个电话号码用户没有注册
            mPhoneView.setText(getString(R.string.project_not_user_in_system));         //不是系统用户
            isRegistered = false;
            mTransferBtn.setText(getString(R.string.project_invitation_user));
        } else {
            mNameView.setText(userInfo.getRealname());        //这个电话号码代表的用户已经注册
            mPhoneView.setText(userInfo.getMobile());         //代表这个用户是系统用户
            isRegistered = true;
            mTransferBtn.setText(mTransferLabel);
            iconUrl = NetConstants.getImgUrl(userInfo.getAvatar());
        }
        ImageLoader.getInstance().displayImage(iconUrl, mIconView, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_transfer:                     //转账操作
                if (isRegistered) {
                    // Disabled to stop repeat submits while the request runs; it is re-enabled
                    // only on failure, because success finishes the activity.
                    mTransferBtn.setEnabled(false);
                    // Type 3 is passed through assembleOrder into the order's type field.
                    doTransfer(3);
                } else {
                    inviterUser();
                }
                break;
        }
    }

    private void doTransfer(int type) {
        final String msg = mNoteView.getText().toString().trim();        //将钱转给某个人后的留言

        TransferOrderEntity entity = assembleOrder(type);
        InfoAPITransferOrder infoAPITransferOrder = new InfoAPITransferOrder(entity);
        new YouyHttpResponseHandler(infoAPITransferOrder, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 is treated as success: MyBillsActivity is opened with clear-top and
                // this activity closes.
                if (response.status == 0) {
                    mOrderEntity = ((InfoAPITransferOrder.Response) response).mOrderEntity;
                    showToast("申请代付成功");
                    Intent intent = new Intent(getActivity(), MyBillsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    mTransferBtn.setEnabled(true);
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(infoAPITransferOrder);
    }

    /**
     * Builds the order from the values read in onResume plus the signed-in user's id as the
     * applicant; mApplyInfo supplies the receiving user id.
     */
    private TransferOrderEntity assembleOrder(int type) {
        TransferOrderEntity entity = new TransferOrderEntity();
        entity.setAmount(mTotalAmount);
        entity.setRemark(mNote);
        entity.setUserId(mApplyInfo.getUserId());
        entity.setTargetIds(mTargetId);
        entity.setApplyId(WorkingHoursApp.getInst().mUserModel.getUser().getUserId());
        entity.setAmounts(mAmount);
        entity.setType(type);
        return entity;
    }

    private void inviterUser() {
        showProgressDialog();
        // Invites by the picked mobile number; the progress dialog shown just before is dismissed
        // in the callback on either outcome.
        InfoAPInviteUser infoAPInviteUser = new InfoAPInviteUser(mApplyInfo.getMobile(), "user", null);
        new YouyHttpResponseHandler(infoAPInviteUser, new BasicResponse.APIFinishCallback() {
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
        YouyRestClient.execute(infoAPInviteUser);
    }
}
