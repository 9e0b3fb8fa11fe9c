/*
 * Shows a project's members as two checkable lists and passes the chosen members on. Members come
 * from a server request and are split by status: status 0 goes to the first list, any other status
 * to the second. Rows whose user id appears in a member list passed in the launching intent start
 * out checked. Each list has a select-all checkbox and a selected-count label, and each list's
 * adapter shares a SparseBooleanArray with the activity, keyed by row position. When the action
 * button is pressed, the checked members are collected and, depending on the TYPE_FROM extra,
 * either returned as the activity result or forwarded to ProjectTransferActivity.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.MemberListApi;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The mode read from the TYPE_FROM extra decides three things: whether the current user is listed,
 * whether managers are added, and how the selection leaves the screen.
 */
public class AddWorkFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TYPE_FROM is the intent extra key, and the three constants are its accepted values; any
     * other value, including the -1 default, matches no mode-specific branch.
     */
    public static final String TYPE_FROM = "type_from";
    public static final int TYPE_ADDFRIDEND = 1;
    public static final int TYPE_TRANSFER = 2;
    public static final int TYPE_ADDBILLRECORD = 3;
    private RelativeLayout not_leave_member_layout;
    private RelativeLayout is_leave_member_layout;
    private LinearLayout mEmptyLayout;
    private ListView not_levea_member_list;
    private ListView is_levea_member_list;
    private View view1;
    private View view2;
    private Button bt_action;
    private String projectid;
    private String myUserId;
    private TextView tv_count1;
    private TextView tv_count2;
    private CheckBox quanxuan_checkbox1;
    private CheckBox quanxuan_checkbox2;
    /**
     * These are only starting values copied into the adapters and allSelecte; each adapter keeps
     * its own running count field, which is the one that changes.
     */
    private int count1 = 0;
    private int count2 = 0;
    private int mType;
    private MemberListAdapter mAdapter1;
    private MemberListAdapter mAdapter2;
    /**
     * One flag is shared by both adapters and both select-all listeners, so a row click in either
     * list arms it for the next select-all change in whichever list it touches.
     */
    private int quanxuanType = 0; //0 全选框变化时全选或全不选  1 全选框由单项点击联动改变，本次忽略

    /**
     * Position i in each list matches key i in its selection array; the first list also receives
     * managers in add-friend mode.
     */
    private List<MembersEntity> isLeaveMemberList = new ArrayList<>();
    private List<MembersEntity> notLeaveMemberList = new ArrayList<>();

    /**
     * selecteList is filled in onClick from the checked rows; formorList holds the previously
     * chosen members from the intent and is compared by user id when an adapter receives data.
     */
    private List<MembersEntity> selecteList = new ArrayList<>();
    private List<MembersEntity> formorList = new ArrayList<>();

    /**
     * The adapters hold these arrays by reference, so row clicks written there are seen directly
     * by onClick and allSelecte.
     */
    private SparseBooleanArray isSelected1 = new SparseBooleanArray();
    private SparseBooleanArray isSelected2 = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which sets the title and starts the request whose
        // callback writes into these views.
        setContentView(R.layout.activity_add_workfriend);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 通过控件的Id获取对应的控件
     */
    private void initView() {
        initTitleView();
        not_leave_member_layout = (RelativeLayout) findViewById(R.id.not_leave_member_layout);
        is_leave_member_layout = (RelativeLayout) findViewById(R.id.is_leave_member_layout);
        not_levea_member_list = (ListView) findViewById(R.id.not_levea_member_list);
        is_levea_member_list = (ListView) findViewById(R.id.is_levea_member_list);
        mEmptyLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        tv_count1 = (TextView) findViewById(R.id.tv_count1);
        tv_count2 = (TextView) findViewById(R.id.tv_count2);
        quanxuan_checkbox1 = (CheckBox) findViewById(R.id.quanxuan_checkbox);
        quanxuan_checkbox2 = (CheckBox) findViewById(R.id.quanxuan_checkbox2);
        bt_action = (Button) findViewById(R.id.bt_action);
        bt_action.setOnClickListener(this);

        // Each adapter gets its section's selection array, count label and select-all checkbox, so
        // a row click can update all three without calling back into the activity.
        mAdapter1 = new MemberListAdapter(this, isSelected1, tv_count1, count1, quanxuan_checkbox1);
        mAdapter2 = new MemberListAdapter(this, isSelected2, tv_count2, count2, quanxuan_checkbox2);
        not_levea_member_list.setAdapter(mAdapter1);
        is_levea_member_list.setAdapter(mAdapter2);
        // The override ignores both arguments and looks up the empty-state views from the activity
        // layout, so passing null is accepted.
        onCreateEmptyView(LayoutInflater.from(this), null);

        // This listener also fires when a row click calls setChecked on the box; allSelecte uses
        // quanxuanType to tell that case apart from a user tap.
        quanxuan_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allSelecte(isChecked, notLeaveMemberList, mAdapter1, tv_count1, count1);

            }
        });
        quanxuan_checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allSelecte(isChecked, isLeaveMemberList, mAdapter2, tv_count2, count2);

            }
        });
    }

    private void initData() {
        myUserId = WorkingHoursApp.getInst().mUserModel.getUserId();
        projectid = getIntent().getStringExtra(AddNoteActivity.PROJECT_ID);

        // Every known mode sets the same title, and an unknown mode leaves the title as
        // initTitleView left it.
        mType = getIntent().getIntExtra(TYPE_FROM, -1);
        if (mType == TYPE_ADDFRIDEND) {
            mTitleView.setText("选择成员");
        } else if (mType == TYPE_TRANSFER
                || mType == TYPE_ADDBILLRECORD) {
            mTitleView.setText("选择成员");
        }
        // The MEMBERS extra takes precedence; "record_members" is read only when MEMBERS is
        // absent, not when it is present but empty, and an empty list adds nothing.
        if ((List<MembersEntity>) getIntent().getSerializableExtra(AddNoteActivity.MEMBERS) != null) {
            if (((List<MembersEntity>) getIntent().getSerializableExtra(AddNoteActivity.MEMBERS)).size() != 0) {
                formorList.addAll((List<MembersEntity>) getIntent().getSerializableExtra(AddNoteActivity.MEMBERS));
            }
        } else if ((List<MembersEntity>) getIntent().getSerializableExtra("record_members") != null) {
            if (((List<MembersEntity>) getIntent().getSerializableExtra("record_members")).size() != 0) {
                formorList.addAll((List<MembersEntity>) getIntent().getSerializableExtra("record_members"));
            }
        }
        // This must run after formorList is filled, because the response handler calls setData,
        // which reads formorList to pre-check rows.
        getMemberList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_action:
                // setData writes contiguous keys 0..n-1, so size() equals the list length and key
                // i maps to list index i; for example, with three rows and only row 1 checked,
                // only notLeaveMemberList.get(1) is added. Before data arrives both arrays are
                // empty and these loops add nothing.
                for (int i = 0; i < isSelected1.size(); i++) {
                    if (isSelected1.get(i)) {
                        selecteList.add(notLeaveMemberList.get(i));
                    }
                }
                for (int i = 0; i < isSelected2.size(); i++) {
                    if (isSelected2.get(i)) {
                        selecteList.add(isLeaveMemberList.get(i));
                    }
                }
                // With nothing checked, the screen stays open and only the toast appears.
                if (selecteList.size() == 0) {
                    showToast("请选择成员");
                    return;
                }
                // Add-friend mode returns a parcelable list with RESULT_CODE_ADD, while transfer
                // mode opens ProjectTransferActivity with a Serializable list instead of returning
                // a result.
                if (mType == TYPE_ADDFRIDEND) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selecteList", (ArrayList) selecteList);
                    setResult(AddNoteActivity.RESULT_CODE_ADD, intent);

                } else if (mType == TYPE_TRANSFER) {
                    Intent intent = new Intent(this, ProjectTransferActivity.class);
                    intent.putExtra("selecteList", (Serializable) selecteList);
                    startActivity(intent);

                } else if (mType == TYPE_ADDBILLRECORD) {
                    Intent intent = new Intent();
                    intent.putExtra("selecteList", (Serializable) selecteList);
                    // TYPE_ADDBILLRECORD returns AddRecordActivity.RESULT_CODE with a Serializable
                    // list. TYPE_ADDFRIDEND returns RESULT_CODE_ADD with a parcelable list.
                    setResult(AddRecordActivity.RESULT_CODE, intent);
                }
                // The screen closes after every non-empty selection, whatever the mode, including
                // an unrecognised mType.
                finish();

                break;
        }
    }

    @Override
    protected void onCreateEmptyView(LayoutInflater inflater,
                                     View view) {
        mEmptyView = findViewById(R.id.ll_empty_view);
        mEmptyTextView = (TextView) findViewById(R.id.tv_error_text);
        mEmptyImageView = (ImageView) findViewById(R.id.iv_error_icon);
    }

    private void getMemberList() {
        // The callback dismisses this dialog first on any response; on a non-zero status nothing
        // else happens and both lists stay empty.
        showProgressDialog("加载中……");
        MemberListApi api = new MemberListApi(projectid);
        // The callback is registered on the api object before YouyRestClient.execute sends the
        // request, so the response is routed to it.
        new YouyHttpResponseHandler(api,
                new CustomerAPIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        super.OnRemoteApiFinish(response);
                        dismissProgressDialog();
                        if (response.status == 0) {
                            MemberListApi.Respone respone = (MemberListApi.Respone) response;
                            ProjectDetailEntity entity = respone.entity;

                            // Status 0 members go to the first list and all others to the second.
                            // The current user is dropped from the first list except in
                            // bill-record mode. For example, members A (status 0), the user
                            // (status 0) and B (status 1) give [A] and [B] in transfer mode, but
                            // [A, user] and [B] in bill-record mode.
                            for (MembersEntity enti : entity.getMembers()) {
                                if (enti.getStatus() == 0) {
                                    //未退出的成员中去除自己，记账时保留自己
                                    if (enti.getUserId() != Integer.parseInt(myUserId)) {
                                        notLeaveMemberList.add(enti);
                                    } else {
                                        if (mType == TYPE_ADDBILLRECORD) {
                                            notLeaveMemberList.add(enti);
                                        }
                                    }
                                } else {
                                    isLeaveMemberList.add(enti);
                                }
                            }
                            //只有添加成员的时候，会把管理员加入列表中
                            if (mType == TYPE_ADDFRIDEND) {
                                // Managers are appended after the regular members, so they take
                                // the last row positions in the first list.
                                for (int i = 0; i < entity.getManagers().size(); i++) {
                                    notLeaveMemberList.add(entity.getManagers().get(i));
                                }
                            }
                            // An empty section hides only its divider view and leaves its layout
                            // and list untouched; a non-empty one is shown and handed to its
                            // adapter, which resets and pre-checks its selection.
                            if (notLeaveMemberList.size() == 0 || notLeaveMemberList == null) {
                                view1.setVisibility(View.GONE);
                            } else {
                                not_leave_member_layout.setVisibility(View.VISIBLE);
                                not_levea_member_list.setVisibility(View.VISIBLE);
                                mAdapter1.setData(notLeaveMemberList);
                            }
                            if (isLeaveMemberList.size() == 0 || isLeaveMemberList == null) {
                                view2.setVisibility(View.GONE);
                            } else {
                                is_leave_member_layout.setVisibility(View.VISIBLE);
                                is_levea_member_list.setVisibility(View.VISIBLE);
                                mAdapter2.setData(isLeaveMemberList);
                            }

                            // When both sections are empty, the button and both sections are
                            // hidden and the empty-state layout is shown instead.
                            if ((notLeaveMemberList.size() == 0 || notLeaveMemberList == null)
                                    && (isLeaveMemberList.size() == 0 || isLeaveMemberList == null)) {
                                bt_action.setVisibility(View.GONE);
                                is_leave_member_layout.setVisibility(View.GONE);
                                is_levea_member_list.setVisibility(View.GONE);
                                not_leave_member_layout.setVisibility(View.GONE);
                                not_levea_member_list.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        YouyRestClient.execute(api);
    }

    /**
     * 全选实现
     *
     * @param isChecked       返回是否选中全选
     * @param list
     * @param adapter
     * @param mTvCount        需显示的已选总数控件
     * @param countNumChecked 当前已被选中的总数
     */
    private void allSelecte(boolean isChecked, List<MembersEntity> list, MemberListAdapter adapter, TextView mTvCount, int countNumChecked) {
        // A value of 0 means the user tapped select-all, so every position is set; any other value
        // means the change came from a row click, and the flag is only reset. For example, with
        // four rows and three checked, checking the fourth sets the flag to 1 and checks the box,
        // and this call then just resets the flag, leaving the rows as they are.
        if (quanxuanType == 0) {
            if (isChecked) {
                for (int i = 0; i < list.size(); i++) {
                    adapter.isSelected.put(i, true);
                }
                // countNumChecked is a local copy, so the adapter's count is what persists;
                // setting it here lets later row clicks count up or down from the correct total.
                countNumChecked = list.size();
                adapter.count = countNumChecked;
                // Redrawing is needed because each row's checkbox is set from isSelected only in
                // getView.
                adapter.notifyDataSetChanged();
                mTvCount.setText("已选" + countNumChecked + "人");
            } else {
                for (int i = 0; i < list.size(); i++) {
                    adapter.isSelected.put(i, false);
                }
                countNumChecked = 0;
                adapter.count = countNumChecked;
                adapter.notifyDataSetChanged();
                mTvCount.setText("已选" + 0 + "人");
            }
        } else {
            quanxuanType = 0;
        }
    }

    /**
     * 填充数据的list
     */
    class MemberListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * mData stays null until setData is called, and getCount reports 0 until then.
         */
        private List<MembersEntity> mData;
        private SparseBooleanArray isSelected;
        private int count;
        private TextView tv_count;
        private CheckBox check_box;


        public MemberListAdapter(Context context,
                                 SparseBooleanArray isSelected,
                                 TextView tv_count,
                                 int count,
                                 CheckBox check_box) {
            this.mInflater = LayoutInflater.from(context);
            this.isSelected = isSelected;
            this.count = count;
            this.tv_count = tv_count;
            this.check_box = check_box;

        }

        @Override
        public int getCount() {
            if (null == mData) {
                return 0;
            }
            return mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {

            // This returns null only for empty data, in which case getCount is 0 and the list asks
            // for no rows.
            if (null == mData || mData.size() == 0) {
                return null;
            }
            return mData.get(position);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is its position, matching the keys used in isSelected.
            return i;
        }

        /**
         * setData first clears keys 0..n-1, then checks each row whose user id equals the id of
         * any formorList entry, adding to count per match. The label is rewritten only when a
         * match occurs. For example, rows [5, 7, 9] with formorList [7] give {0:false, 1:true,
         * 2:false}, count 1 and a label showing 1.
         */
        public void setData(List<MembersEntity> good) {
            this.mData = good;
            for (int i = 0; i < mData.size(); i++) {
                isSelected.put(i, false);
            }
            for (int i = 0; i < mData.size(); i++) {
                for (int k = 0; k < formorList.size(); k++) {
                    if (formorList.get(k).getUserId() == mData.get(i).getUserId()) {
                        isSelected.put(i, true);
                        count++;
                        tv_count.setText("已选" + count + "人");
                    }
                }
                Log.v("MemberList", isSelected.get(i) + "");
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view tag by findViewAndCache, which
            // avoids repeated findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_add_work_friend_list, parent, false);
                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MembersEntity entity = getItem(position);
            // Both the placeholder and the load-error image are the default avatar icon, so a row
            // never shows an empty image area.
            Glide.with(AddWorkFriendActivity.this)
                    .load(NetConstants.getImgUrl(entity.getAvatar()))
                    .asBitmap()
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .into(holder.img_avator);
            // realname holds the last character of the shown name, with the remark name preferred
            // over the real name; for example, a remark name "Ann" gives "n", and an empty real
            // name gives "".
            String realname;
            if (!TextUtils.isEmpty(entity.getRemarkname())) {
                holder.name.setText(entity.getRemarkname());
                realname = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
            } else {
                holder.name.setText(entity.getRealname());
                realname = TextUtils.isEmpty(entity.getRealname()) ? ""
                        : entity.getRealname().substring(entity.getRealname().length() - 1);
            }
            // The letter overlay is shown only when CommonUtils.isAvatarMissing is true and
            // the character is non-empty. Otherwise it is hidden, so a recycled row never keeps an
            // old letter.
            if (CommonUtils.isAvatarMissing(entity.getAvatar()) && (!TextUtils.isEmpty(realname))) {
                holder.tvLastName.setText(realname);
                holder.tvLastName.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastName.setVisibility(View.GONE);
            }
            // The listeners are reattached on every bind so that they use this row's current
            // position; both the checkbox and the row layout toggle the same entry.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unchecking a row while select-all is on sets quanxuanType to 1 before
                    // unchecking the box, so allSelecte ignores that change instead of clearing
                    // every row. For example, with 3 of 3 rows checked, unchecking one gives count
                    // 2, so only the box is unchecked.
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        count--;
                        tv_count.setText("已选" + count + "人");
                        if (count != mData.size()) {
                            if (check_box.isChecked()) {
                                quanxuanType = 1;
                                check_box.setChecked(false);
                            }
                        }
                    } else {
                        isSelected.put(position, true);
                        count++;
                        tv_count.setText("已选" + count + "人");
                        if (count == mData.size()) {
                            if (!check_box.isChecked()) {
                                quanxuanType = 1;
                                check_box.setChecked(true);
                            }
                        }
                    }
                }
            });

            holder.fubuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        // Unlike a direct checkbox click, a tap on the row layout does not toggle
                        // the checkbox itself, so the list is redrawn to make it reflect
                        // isSelected.
                        notifyDataSetChanged();
                        count--;
                        tv_count.setText("已选" + count + "人");
                        if (count != mData.size()) {
                            if (check_box.isChecked()) {
                                quanxuanType = 1;
                                check_box.setChecked(false);
                            }
                        }
                    } else {
                        isSelected.put(position, true);
                        notifyDataSetChanged();
                        count++;
                        tv_count.setText("已选" + count + "人");
                        if (count == mData.size()) {
                            if (!check_box.isChecked()) {
                                quanxuanType = 1;
                                check_box.setChecked(true);
                            }
                        }
                    }
                }
            });

            // setChecked does not trigger the OnClickListeners set above, so binding a row only
            // displays its state and never changes count.
            holder.checkbox.setChecked(isSelected.get(position));

            return convertView;
        }
    }

    /**
     * Caches the row's subviews; viewAll is the inflated row root.
     */
    private static class ViewHolder {
        public CheckBox checkbox;
        public ImageView img_avator;
        public TextView name;
        public TextView tvLastName;
        public RelativeLayout fubuju;
        public View viewAll;


        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.img_avator = (ImageView) view.findViewById(R.id.img_avator);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.tvLastName = (TextView) view.findViewById(R.id.tv_add_lastName);
            holder.fubuju = (RelativeLayout) view.findViewById(R.id.fubuju);
            holder.viewAll = view;
            // Storing the holder in the view tag lets getView recover it when the list recycles
            // this row.
            view.setTag(holder);
            return holder;
        }
    }
}
