/*
 * A screen that loads one project's per-member work records for a chosen day, lets the user select
 * members and apply one hour value to them through a keypad dialog, and then submits only the
 * records that changed. onCreate reads the intent extras, initViews builds the title and list, and
 * initData fetches the day's members, keeps those with status 0 and snapshots their hours into
 * recordData. Selection lives in the items map, which holds the same entity objects as
 * membersEntities, so setChangeRecord edits both at once. CommitData compares the list against
 * recordData and sends the changed entries; until a load has filled recordData it does nothing.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.GetRecordDayDetailApi;
import com.jalmerel.net.InputAllRecordApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.MyKeyBoradDialog;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：选择时间、人员进行统计记工
 */
public class CountRecordActivity extends BaseActivity {
    private CheckBox cbAll;
    private ListView lvRecord;
    /**
     * The adapter receives this same list reference through setData, so edits to its entries
     * appear after notifyDataSetChanged.
     */
    private List<MembersEntity> membersEntities = new ArrayList<>();//需统计的人员信息
    private LinearLayout llSave;
    private RelativeLayout relativeLayoutTop;
    private MyKeyBoradDialog dialog;
    /**
     * Currently selected members keyed by user id; the values are the very objects stored in
     * membersEntities, not copies.
     */
    private Map<Integer, MembersEntity> items = new HashMap<>();
    private String currentDate, currentYear, currentDay, mTitle;
    private int currentMonth, roleStatus;
    private String projectId, workType;
    private TextView tvSave;
    private ImageView imgAdd;
    private View footerView;
    private MyAdapter myAdapter;
    private boolean isEditable, isChange = false;//是否可以编辑、是否更改
    /**
     * Hours as loaded, index-aligned with membersEntities and in tenths of a unit, which is the
     * same scale as getManhour.
     */
    private int[] recordData;//初始记工

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrecord);
        /**
         * 1、select_day：选择的日期
         * 2、project_id：项目id，用于请求
         * 3、isEditable：是否可编辑
         * 4、project_roleStatus：用户角色
         */
        currentDate = getIntent().getStringExtra("select_day");
        projectId = getIntent().getStringExtra("project_id");
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        roleStatus = getIntent().getIntExtra("project_roleStatus", 0);
        // Unit label shown in rows and the keypad; when empty, the code falls back to "工".
        workType = getIntent().getStringExtra("workType");
        // Must run after the extras are read, because initViews parses currentDate and checks
        // roleStatus.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleView();
        // currentDate is split on "-" into year, month and day, and a value without three parts
        // throws here. The month goes through Integer.valueOf, so a leading zero is dropped ("07"
        // becomes 7), while the year and day stay as strings.
        currentYear = currentDate.split("-")[0];
        currentMonth = Integer.valueOf(currentDate.split("-")[1]);
        currentDay = currentDate.split("-")[2];
        mTitle = "统计工时\n" + currentYear + "年" + currentMonth + "月" + currentDay + "日";
        SpannableStringBuilder style = new SpannableStringBuilder(mTitle);
        // AbsoluteSizeSpan takes pixels, so dip2px converts the dp sizes; the first span covers
        // the four-character heading, the second the newline and date.
        style.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 17)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 前四个字符字体为17dp
        style.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 12)), 4, mTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 其余字符字体为12dp
        mTitleView.setMaxLines(2);
        mTitleView.setText(style);
        mRightView.setText("提交");
        mRightView.setVisibility(View.VISIBLE);

        relativeLayoutTop = (RelativeLayout) findViewById(R.id.relative_top);
        cbAll = (CheckBox) findViewById(R.id.btn_record_checkbox);
        lvRecord = (ListView) findViewById(R.id.lv_record);
        llSave = (LinearLayout) findViewById(R.id.ll_record_save);
        tvSave = (TextView) findViewById(R.id.tv_save);
        footerView = LayoutInflater.from(CountRecordActivity.this).inflate(R.layout.footer_count_record_list, null);
        imgAdd = (ImageView) footerView.findViewById(R.id.add_member);
        myAdapter = new MyAdapter(this);
        // Only role 1 gets the add-member footer; it is added before setAdapter and passed as
        // non-selectable.
        if (roleStatus == 1) {
            lvRecord.addFooterView(footerView, null, false);
        }
        lvRecord.setAdapter(myAdapter);
        initData();
        dialog = new MyKeyBoradDialog(this, TextUtils.isEmpty(workType)?"工":workType);
        // Registers a callback on the keypad dialog, so it has to run after the dialog is created.
        setListener();
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // ADD_PROJECT_MEMBER reloads the day's records from the server.
        if (event.getCode() == EventArgument.ADD_PROJECT_MEMBER) {
            initData();
        }
        super.onEvent(event);
    }

    private void setListener() {
        // Confirming the keypad writes the entered value into every selected member and then
        // closes the dialog.
        dialog.setOnKeyBoradState(new MyKeyBoradDialog.KeyBoradState() {
            @Override
            public void sure(String str) {
                setChangeRecord(str);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CountRecordActivity.this, AddPeopleActivity.class);
                ProjectDetailEntity entity = new ProjectDetailEntity();
                entity.setMembers(membersEntities);
                // Long.valueOf throws if projectId is not numeric; the member list is wrapped in a
                // ProjectDetailEntity to be passed along.
                intent.putExtra("projectId", Long.valueOf(projectId));
                intent.putExtra("from", 1);
                intent.putExtra("searchFrom", 1);
                intent.putExtra("entity", entity);
                startActivity(intent);
            }
        });

        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // By the time onClick runs, the checkbox has already toggled, so isChecked gives the new
        // state.
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChange = true;
                if (cbAll.isChecked()) {
                    selectAll();
                } else {
                    delAll();
                }
            }
        });

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitData();
            }
        });
    }

    /**
     * Applies the editable state to the title button, the save bar and the adapter, then requests
     * the day's records; the progress dialog is dismissed in the callback whether or not the
     * request succeeds.
     */
    private void initData() {
        showProgressDialog();
        if (!isEditable) {
            myAdapter.setEditable(false);
            mRightView.setVisibility(View.GONE);
            llSave.setVisibility(View.GONE);
        } else {
            mRightView.setVisibility(View.VISIBLE);
            myAdapter.setEditable(true);
        }

        // The month is padded to two digits (7 becomes "07") while the day is used exactly as it
        // appeared in select_day, so the request key is year, month and day joined with no
        // separator.
        String strMonth = currentMonth < 10 ? "0" + currentMonth : "" + currentMonth;
        GetRecordDayDetailApi mRecordDetailApi = new GetRecordDayDetailApi(projectId, currentYear + strMonth + currentDay);
        YouyHttpResponseHandler mRecordDetailResponseHandler = new YouyHttpResponseHandler(mRecordDetailApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    List<MembersEntity> members = ((GetRecordDayDetailApi.Respone) response).members;
                    // Clearing both the list and the selection on every reload keeps items from
                    // holding entities from an earlier response.
                    membersEntities.clear();
                    items.clear();
                    for (MembersEntity entity : members) {
                        // Only members with status 0 are shown, selected or compared on commit.
                        if (entity.getStatus() == 0) {
                            membersEntities.add(entity);
                        }
                    }
                    myAdapter.setData(membersEntities);
                    if (membersEntities == null) {
                        return;
                    }
                    // A fresh snapshot on each load keeps recordData the same length as
                    // membersEntities, which the index loop in CommitData depends on.
                    recordData = new int[membersEntities.size()];
                    for (int i = 0; i < membersEntities.size(); i++) {
                        recordData[i] = membersEntities.get(i).getManhour();
                    }
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(mRecordDetailApi);
    }

    private void AddItem(MembersEntity item) {
        // A duplicate user id is ignored. Once the selection count reaches the member count, the
        // select-all box is ticked.
        if (items.containsKey(item.getUserId())) return;
        item.setIsChecked(true);
        items.put(item.getUserId(), item);
        if (items.size() == membersEntities.size()) {
            cbAll.setChecked(true);
        }
    }

    private void delItem(MembersEntity item) {
        if (items.containsKey(item.getUserId())) {
            items.remove(item.getUserId());
        }
        item.setIsChecked(false);
        // setChecked does not fire cbAll's OnClickListener, so unticking it here does not trigger
        // delAll.
        cbAll.setChecked(false);
    }

    /**
     * Marks every member checked and adds it to items, then redraws the list so the row checkboxes
     * follow the model.
     */
    private void selectAll() {
        for (int i = 0; i < membersEntities.size(); i++) {
            membersEntities.get(i).setIsChecked(true);
            items.put(membersEntities.get(i).getUserId(), membersEntities.get(i));
        }
        myAdapter.notifyDataSetChanged();
    }

    private void delAll() {
        for (int i = 0; i < membersEntities.size(); i++) {
            membersEntities.get(i).setIsChecked(false);
        }
        if (items != null) {
            items.clear();
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the given member the only selection: everything is cleared and then this one item is
     * added back.
     */
    private void delOthers(MembersEntity item) {
        delAll();
        AddItem(item);
        myAdapter.notifyDataSetChanged();
    }

    private void setChangeRecord(String rd) {
        for (Integer i : items.keySet()) {
            // The entered text is parsed as a float and stored as tenths, truncated: "1.5" becomes
            // 15 and "0.25" becomes 2. Text that is not numeric makes Float.valueOf throw.
            items.get(i).setManhour((int) (Float.valueOf(rd) * 10));
        }
        myAdapter.notifyDataSetChanged();
    }

    private void CommitData() {
        // recordData stays null until the first successful load, so a submit before then is
        // ignored.
        if(membersEntities == null || recordData == null){
            return;
        }
        showProgressDialog();
        StringBuffer userIds = new StringBuffer();
        StringBuffer records = new StringBuffer();
        for (int i = 0; i < membersEntities.size(); i++) {
            // Only members whose hours differ from the loaded snapshot are sent. For example, ids
            // 12 and 34 changed to 15 and 20 produce "12_34_" and "15_20_".
            if (recordData[i] != membersEntities.get(i).getManhour()) {
                userIds.append(membersEntities.get(i).getUserId() + "_");
                records.append(membersEntities.get(i).getManhour() + "_");
            }
        }
        // When nothing changed, the screen closes without sending a request.
        if(TextUtils.isEmpty(userIds)){
            finish();
            return;
        }
        // Drops the trailing "_" from each joined string, so the two lists pair up by position.
        userIds.delete(userIds.length() - 1, userIds.length());
        records.delete(records.length() - 1, records.length());
        // The submit date is select_day with its hyphens removed, so unlike the load request it
        // keeps the day's original month format.
        InputAllRecordApi api = new InputAllRecordApi(projectId, currentDate.replaceAll("-", ""), userIds.toString(), records.toString());
        YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    showToast("记工成功");
                    // On success, ADD_RECORD_SUCCESS is broadcast on the EventBus for any
                    // registered listener before the screen closes.
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
                    finish();
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * Binds one row per member in the shared list; it reads the activity's dialog, roleStatus,
     * workType and selection helpers directly.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MembersEntity> mData;
        /**
         * This shadows the activity's isEditable and is set only through setEditable.
         */
        private boolean isEditable;

        public MyAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<MembersEntity> datas) {
            mData = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setEditable(boolean flag) {
            isEditable = flag;
            notifyDataSetChanged();
        }

        /**
         * Rows are recycled through the HolderView tag. Tags and listeners are set again on every
         * bind, so a reused view always acts on the member it currently shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_countrecord, parent, false);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            MembersEntity member = mData.get(position);
            // Listeners read the member from these tags instead of capturing the position, so they
            // follow the current binding.
            holderView.edtMoney.setTag(member);
            holderView.cbSelect.setTag(member);
            holderView.edtXg.setTag(member);
            holderView.diem.setText(TextUtils.isEmpty(workType)?"工":workType);
            ImageLoader.getInstance().displayImage(member.getAvatar(), holderView.ivIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            String str = "";
            // A remark name wins over the real name. Its last character is used as the placeholder
            // letter, and an empty real name gives no letter.
            if(TextUtils.isEmpty(member.getRemarkname())) {
                holderView.tvName.setText(member.getRealname());
                str = TextUtils.isEmpty(member.getRealname()) ? "" : member.getRealname().substring(member.getRealname().length()-1);
            }else{
                holderView.tvName.setText(member.getRemarkname());
                str = member.getRemarkname().substring(member.getRemarkname().length()-1);
            }
            // The placeholder letter is shown only when isAvatarMissing is true and a
            // character was taken.
            if(CommonUtils.isAvatarMissing(member.getAvatar())&&!TextUtils.isEmpty(str)){
                holderView.tvLastName.setText(str);
                holderView.tvLastName.setVisibility(View.VISIBLE);
            }else{
                holderView.tvLastName.setVisibility(View.GONE);
            }
            // Read-only rows hide the checkbox and show the edit icon only for role 1; editable
            // rows hide the edit icon and show the checkbox.
            if (!isEditable) {
                holderView.cbSelect.setVisibility(View.GONE);
                if (roleStatus == 1) {
                    holderView.edtXg.setVisibility(View.VISIBLE);
                } else {
                    holderView.edtXg.setVisibility(View.GONE);
                }
            } else {
                holderView.edtXg.setVisibility(View.GONE);
                holderView.cbSelect.setVisibility(View.VISIBLE);
                // A tap on an already checked row makes it the sole selection. Otherwise all are
                // cleared and its box is checked, which fires the change listener and adds it;
                // either way the keypad then opens.
                holderView.fubuju.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderView.cbSelect.isChecked()) {
                            MembersEntity item = (MembersEntity) holderView.cbSelect.getTag();
                            delOthers(item);
                        } else {
                            delAll();
                            holderView.cbSelect.setChecked(true);
                        }
                        dialog.show();
                    }
                });
            }
            // setChecked further down in this method fires this listener only when a recycled
            // checkbox's state differs from the member's, which keeps items in step through
            // AddItem or delItem.
            holderView.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isChange = true;
                    MembersEntity item = (MembersEntity) holderView.cbSelect.getTag();
                    if (isChecked) {
                        AddItem(item);
                    } else {
                        delItem(item);
                    }
                }
            });

            holderView.edtXg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembersEntity item = (MembersEntity) holderView.edtXg.getTag();
                    // The activity is registered with CacheActivity before the per-person record
                    // screen for this member opens.
                    CacheActivity.addActivity(CountRecordActivity.this);
                    startActivity(CountPersonRecordActivity.buildIntent(CountRecordActivity.this, item, currentDate, workType));
                }
            });
            // Hours are stored in tenths and shown as a decimal, so 15 displays as "1.5"; zero
            // shows as "0" rather than "0.0".
            if (member.getManhour() != 0) {
                holderView.edtMoney.setText((member.getManhour() / 10f) + "");
            } else {
                holderView.edtMoney.setText("0");
            }
            // The checkbox is set from the model after the listener is attached, so it always
            // reflects isChecked.
            if (member.isChecked()) {
                holderView.cbSelect.setChecked(true);
            } else {
                holderView.cbSelect.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Caches the child views of one row so that recycled rows skip findViewById.
     */
    class HolderView {
        private CheckBox cbSelect;
        private RoundedImageView ivIcon;
        private TextView tvName, tvLastName;
        private TextView edtMoney, diem;//按人记工工时
        private ImageView edtXg;
        private RelativeLayout fubuju;

        public HolderView(View view) {
            cbSelect = (CheckBox) view.findViewById(R.id.cb_record_select);
            ivIcon = (RoundedImageView) view.findViewById(R.id.iv_record_icon);
            tvName = (TextView) view.findViewById(R.id.tv_record_name);
            edtMoney = (TextView) view.findViewById(R.id.edt_record_money);
            edtXg = (ImageView) view.findViewById(R.id.iv_record_edit);
            diem = (TextView) view.findViewById(R.id.diem);
            tvLastName = (TextView) view.findViewById(R.id.tv_record_lastName);
            fubuju = (RelativeLayout) view.findViewById(R.id.fubuju);
        }
    }

}
