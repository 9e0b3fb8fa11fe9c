/*
 * Shows one project day's per-member charges, lets an editor change them one row at a time or in a
 * batch, and uploads only the amounts that changed. On create, the select_day, role, project id
 * and editable flag are read from the Intent; then the member list is fetched, and members with
 * status 0 are bound to MyAdapter. A copy of their original bills is kept in billData. Row edits
 * and the shared top field write bills straight into the MembersEntity objects. Bills are held in
 * cents (whole yuan times 100). Saving compares each member with billData and posts the differing
 * user ids and bills as underscore-joined strings. A layout listener and MyHandler hide the batch
 * button while the soft keyboard is up.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.GetBillDayDetailApi;
import com.jalmerel.net.InPutAllBillApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计财务
 *
 */
public class CountChargeActivity extends BaseActivity {

    private CheckBox cbAll;
    private EditText edtAllChager;
    private ListView lvCharge;
    /**
     * Static so that the static MyHandler can change its visibility without holding the activity.
     */
    private static Button btnSave;
    private RelativeLayout relativeLayoutTop;
    /**
     * Selects whether rows take typed amounts (MODE_NORMAL) or are ticked and filled from
     * edtAllChager (MODE_LOT); MyAdapter keeps its own copy through setMode.
     */
    private int mode = MODE_NORMAL;//模式  正常 1  批量 2
    private String projectId;
    private String currentDate;
    private String mTitle;
    private int roleStatus;
    private String currentYear;
    private int currentMonth;
    private String currentDay;

    private MyAdapter myAdapter;
    /**
     * Members with status 0 from the last load, in display order; billData is index-aligned with
     * this list.
     */
    private List<MembersEntity> membersEntities = new ArrayList<>();
    /**
     * Members currently ticked in batch mode, keyed by user id, so ticking the same member twice
     * keeps a single entry.
     */
    private Map<Integer,MembersEntity> items = new HashMap<>();
    /**
     * Bills as loaded from the server, in cents; CommitData compares against these to find what
     * the user changed.
     */
    private int[] billData;
    private boolean isEditable = false;
    private final MyHandler mHandler = new MyHandler(this);
    private static final int MODE_NORMAL = 1;
    private static final int MODE_LOT = 2;
    public static final String IS_EDITABLE = "isEditable";//该页面是否可编辑

    private boolean isChange = false;//用来表明当前选中项变化是由“全选”引起的，还是由于“每一项的选择改变引起的。"全选"键值变化 不引起其他项的变化。（true 表示 "全选"引起）
    /**
     * Minimum drop in the list's bottom edge, a third of the screen height, that
     * layoutChangeListener treats as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countcharge);

        // The day arrives as a "-"-separated year, month and day string; initViews and CommitData
        // both depend on that shape.
        currentDate = getIntent().getStringExtra("select_day");
        roleStatus = getIntent().getIntExtra("project_roleStatus", 0);
        // ChargeActivity puts project_id as a String.
        projectId = getIntent().getStringExtra("project_id");
        LogUtil.i("Yang", projectId + "id");
        isEditable = getIntent().getBooleanExtra(IS_EDITABLE, false);
        initViews();
    }

    private void initViews() {
        initTitleView();
        // The month is parsed to an int, so a zero-padded month loses its padding here; initData
        // adds it back for the request.
        currentYear = currentDate.split("-")[0];
        currentMonth = Integer.valueOf(currentDate.split("-")[1]);
        currentDay = currentDate.split("-")[2];
        mTitle = "统计费用\n" + currentYear + "年" + currentMonth + "月" + currentDay + "日";
        SpannableStringBuilder ssb = new SpannableStringBuilder(mTitle);
        // The first four characters are the heading "统计费用", drawn at 17dp; the date part after the
        // line break is drawn at 12dp.
        ssb.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 17)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 12)), 4, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleView.setText(ssb);
        mRightView.setText("保存");
        mRightView.setVisibility(View.VISIBLE);
        relativeLayoutTop = (RelativeLayout) findViewById(R.id.relative_top);
        cbAll = (CheckBox) findViewById(R.id.btn_charge_checkbox);
        edtAllChager = (EditText) findViewById(R.id.edt_charge_money);
        lvCharge = (ListView) findViewById(R.id.lv_charge);
        btnSave = (Button) findViewById(R.id.btn_charge_save);
        keyHeight = mScreenH / 3;
        setListener();
        initData();
    }

    private void setListener() {
        // Lets the list's size changes reveal the soft keyboard, since the list shrinks when the
        // keyboard takes screen space.
        lvCharge.addOnLayoutChangeListener(layoutChangeListener);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between MODE_NORMAL, where each row is typed into, and MODE_LOT, where
                // rows are ticked and the top field sets all of them.
                if (mode == MODE_NORMAL) {//为正常模式
                    mode = MODE_LOT;
                    relativeLayoutTop.setVisibility(View.VISIBLE);
                    btnSave.setText("退出批量");
                    myAdapter.setMode(mode);
                } else {
                    mode = MODE_NORMAL;
                    relativeLayoutTop.setVisibility(View.GONE);
                    btnSave.setText("批量处理");
                    myAdapter.setMode(mode);
                }
            }
        });

        edtAllChager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the shared amount field hides the batch button right away, before any
                // layout change reports the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendEmptyMessage(0);
                }
                return false;
            }
        });

        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coming change as caused by the select-all box, so clearing
                // edtAllChager below does not make MyTextWatch reset the ticked bills to 0.
                isChange = true;
                edtAllChager.setText("");
                if (cbAll.isChecked()) {
                    selectAll();
                } else {
                    delAll();
                }
            }
        });
        // The watcher pushes the typed amount into every ticked member; see MyTextWatch.
        edtAllChager.addTextChangedListener(new MyTextWatch(edtAllChager));
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitData();
            }
        });
    }

    /**
     * Creates the adapter before the request returns, so the list starts empty (getCount gives 0
     * while mData is null) and fills in when setData runs.
     */
    private void initData() {
        showProgressDialog();
        myAdapter = new MyAdapter(this);
        lvCharge.setAdapter(myAdapter);
        // Read-only pages drop the save action and the batch button, and remove the list margins
        // that those controls would otherwise sit in.
        if (!isEditable) {//判断是否可以编辑
            mRightView.setVisibility(View.GONE);
            myAdapter.setEditable(false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvCharge.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            lvCharge.setLayoutParams(lp);
            btnSave.setVisibility(View.GONE);
        } else {
            myAdapter.setMode(MODE_NORMAL);
            myAdapter.setEditable(true);
        }
        // Builds the compact day key for the request: month 3 becomes "03", so year, padded month
        // and day are joined without separators.
        String m = currentMonth < 10 ? "0" + currentMonth : currentMonth + "";
        GetBillDayDetailApi getBillDayDetailApi = new GetBillDayDetailApi(projectId, currentYear + m + currentDay);

        new YouyHttpResponseHandler(getBillDayDetailApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                dismissProgressDialog();
                // Status 0 means success; any other status only shows the server message and
                // leaves the list as it was.
                if (resp.status == 0) {
                    GetBillDayDetailApi.Respone response = (GetBillDayDetailApi.Respone) resp;
                    List<MembersEntity> temp = response.members;
                    membersEntities.clear();
                    // Only members whose status is 0 are listed and editable; others in the
                    // response are dropped.
                    for (MembersEntity t : temp) {
                        if (t.getStatus() == 0) {
                            membersEntities.add(t);
                        }
                    }
                    // The adapter shares this same list object, so bill and check changes made on
                    // the entities show up on the next rebind.
                    myAdapter.setData(membersEntities);
                    if (membersEntities == null) {
                        return;
                    }
                    // Snapshots the original bills after filtering, so billData[i] matches
                    // membersEntities.get(i).
                    billData = new int[membersEntities.size()];
                    for (int i = 0; i < membersEntities.size(); i++) {
                        billData[i] = membersEntities.get(i).getBill();
                    }
                } else {
                    showToast(resp.msg);
                }
            }
        });
        YouyRestClient.execute(getBillDayDetailApi);
    }


    /**
     * Adds a ticked member once; a repeat call for the same user id returns early. Once every
     * listed member is ticked, the select-all box is set. Setting it from code does not fire its
     * click listener.
     */
    private void AddItem(MembersEntity entity) {
        if (items.containsKey(entity.getUserId())) {
            return;
        }
        entity.setIsChecked(true);
        items.put(entity.getUserId(), entity);
        if (items.size() == membersEntities.size()) {
            cbAll.setChecked(true);
        }
    }

    /**
     * Unticking any single member always clears the select-all box, even if the member was not in
     * items.
     */
    private void delItem(MembersEntity entity) {//移除items里的该项
        if (items.containsKey(entity.getUserId())) {
            items.remove(entity.getUserId());
        }
        entity.setIsChecked(false);
        cbAll.setChecked(false);
    }

    /**
     * Ticks every member and refills items, then rebinds the rows so their checkboxes match.
     */
    private void selectAll() {//全选
        for (int i = 0; i < membersEntities.size(); i++) {
            membersEntities.get(i).setIsChecked(true);
            items.put(membersEntities.get(i).getUserId(), membersEntities.get(i));
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Unticks every member and empties items; the rebind then shows every row unchecked.
     */
    private void delAll() {//全取消
        for (int i = 0; i < membersEntities.size(); i++) {
            membersEntities.get(i).setIsChecked(false);
        }
        if (items != null) {
            items.clear();
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 批量 选项value改变
     *
     * @param value 改变后的值
     */
    private void setChangeCharge(String value) {
        // Applies the typed yuan amount to each ticked member in cents; for example, "25" sets
        // each ticked bill to 2500.
        for (Integer key : items.keySet()) {
            items.get(key).setBill(Integer.valueOf(value) * 100);
        }
    }

    /**
     * 提交数据
     */
    private void CommitData() {
        // Returns early only when both the list and the snapshot are null.
        if (membersEntities == null && billData == null) {
            return;
        }
        showProgressDialog();
        StringBuffer bufferId = new StringBuffer();
        StringBuffer bufferBill = new StringBuffer();
        // Collects only members whose bill differs from the loaded value. For example, if user 7
        // changed to 2500 and user 9 to 0, the lists become "7_9_" and "2500_0_".
        for (int i = 0; i < membersEntities.size(); i++) {
            if (membersEntities.get(i).getBill() != billData[i]) {
                bufferId.append(membersEntities.get(i).getUserId() + "_");
                bufferBill.append(membersEntities.get(i).getBill() + "_");
            }
        }
        // If no bill changed, the page closes without a request.
        if (TextUtils.isEmpty(bufferBill)) {
            finish();
            return;
        }
        // Strips the trailing underscore from both lists, so "7_9_" becomes "7_9" and "2500_0_"
        // becomes "2500_0".
        bufferId.delete(bufferId.length() - 1, bufferId.length());
        bufferBill.delete(bufferBill.length() - 1, bufferBill.length());
        LogUtil.i("xiaojian", "bufferId:" + bufferId);
        LogUtil.i("xiaojian", "bufferBill:" + bufferBill);
        // The day is sent with its dashes removed, and the ids and bills are sent as parallel
        // underscore-joined strings.
        InPutAllBillApi inPutAllBillApi = new InPutAllBillApi(projectId, currentDate.replaceAll("-", ""), bufferId.toString(), bufferBill.toString(), null);
        new YouyHttpResponseHandler(inPutAllBillApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                dismissProgressDialog();
                if (resp.status == 0) {
                    // Posts an ADD_RECORD_SUCCESS RemoteEvent so other pages can refresh, then closes.
                    showToast("记账成功");
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
                    finish();
                } else {
                    showToast(resp.msg);
                }
            }
        });
        YouyRestClient.execute(inPutAllBillApi);
    }

    /**
     * 编辑框背景设置
     *
     * @param editText 编辑框
     * @param hit      提示文字
     * @param isChager 为true时禁用编辑并去掉背景
     */
    private void clearBackground(EditText editText, String hit, boolean isChager) {
        // The hint is set in both branches. Read-only rows pass null, so no hint shows on them.
        if (isChager) {
            editText.setEnabled(false);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setHint(hit);
        } else {
            editText.setEnabled(true);
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_shape_gray));
            editText.setHint(hit);
        }
    }

    /**
     * Binds one row per member. The row's mode (typed or ticked), its editability and the caller's
     * roleStatus decide which controls show and how the amount is rendered.
     */
    private class MyAdapter extends BaseAdapter {
        private boolean isEditable;
        private List<MembersEntity> mData;
        private Context mContex;
        /**
         * Position of the last row whose amount field was touched; -1 means no row has been
         * touched yet.
         */
        private int index = -1;
        /**
         * Starts at 0, which matches neither mode, until setMode is called; in that state editable
         * rows take the batch-mode branches.
         */
        private int currentMode;


        public MyAdapter(Context mContex) {
            this.mContex = mContex;
        }

        public void setData(List<MembersEntity> mData) {
            this.mData = mData;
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

        /**
         * 设置模式
         *
         * @param mode
         */
        public void setMode(int mode) {
            currentMode = mode;
            notifyDataSetChanged();
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HolderView holderView;
            // Recycles row views; the HolderView stored in the tag holds the child views, so each
            // lookup is done once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContex).inflate(R.layout.item_countcharge, parent, false);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            final MembersEntity entity = mData.get(position);

            // Tags are set before any text or check state is applied below. The listeners read the
            // entity from the tags, so they act on the member this recycled view now shows.
            holderView.edtMoney.setTag(entity);
            holderView.cbSelect.setTag(entity);
            holderView.edtXg.setTag(entity);
            // Drops focus left over from a recycled row; the touched row gets focus back further
            // down.
            holderView.edtMoney.clearFocus();
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holderView.ivIcon,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            // A remark name, when set, takes precedence over the real name.
            if (TextUtils.isEmpty(entity.getRemarkname())) {
                holderView.tvName.setText(entity.getRealname());
            } else {
                holderView.tvName.setText(entity.getRemarkname());
            }
            // Read-only rows show no checkbox. The edit icon shows only when roleStatus is 1.
            if (!isEditable) {
                holderView.cbSelect.setVisibility(View.GONE);
                if (roleStatus == 1) {
                    holderView.edtXg.setVisibility(View.VISIBLE);
                } else {
                    holderView.edtXg.setVisibility(View.GONE);
                }
                clearBackground(holderView.edtMoney, null, true);
                holderView.edtMoney.setTextSize(16);
                // Allows one more character than editable rows, which fits six digits plus the "元"
                // suffix used on read-only rows.
                holderView.edtMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            } else {
                holderView.edtXg.setVisibility(View.GONE);
                // In normal mode the amount field is typed into directly. In batch mode it is
                // disabled and shows the amount that edtAllChager sets.
                if (currentMode == MODE_NORMAL) {
                    holderView.cbSelect.setVisibility(View.GONE);
                    clearBackground(holderView.edtMoney, "请输入费用", false);
                } else {
                    holderView.cbSelect.setVisibility(View.VISIBLE);
                    clearBackground(holderView.edtMoney, null, true);
                }
                holderView.edtMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }

            // Records which row was touched so getView can restore its focus after a rebind, and
            // hides the batch button as the keyboard comes up.
            holderView.edtMoney.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    index = position;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        btnSave.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            //费用编辑
            holderView.edtMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the member from the tag, so text set by getView for a recycled row
                    // updates the member now bound there.
                    MembersEntity editEntity = (MembersEntity) holderView.edtMoney.getTag();
                    if (!TextUtils.isEmpty(s.toString())) {//如果当前内容不为空 则设置字体设置大号
                        holderView.edtMoney.setTextSize(16);
                        // Read-only rows show amounts as "N元". The suffix is stripped before
                        // parsing so the number can still be read. Text that still shows the
                        // bill's whole yuan, as getView sets it, keeps the bill's cents.
                        if (s.toString().contains("元")) {//用于在编辑状态 再次编辑时。去掉“元”
                            editEntity.setBill(Integer.valueOf(s.toString().replace("元", "")) * 100);
                        } else if (Integer.valueOf(s.toString()) != editEntity.getBill() / 100) {
                            editEntity.setBill(Integer.valueOf(s.toString()) * 100);
                        }
                    } else {
                        // Clearing the field sets that member's bill to 0 and returns the text to
                        // the smaller size.
                        editEntity.setBill(0);
                        holderView.edtMoney.setTextSize(14);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //checkbox选择监听
            holderView.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Handled like the select-all click: the flag keeps the cleared shared field
                    // from zeroing bills. Because this listener is set before setChecked below,
                    // binding a row also runs AddItem or delItem for it.
                    isChange = true;
                    edtAllChager.setText("");
                    MembersEntity entity1 = (MembersEntity) holderView.cbSelect.getTag();
                    if (isChecked) {
                        AddItem(entity1);
                    } else {
                        delItem(entity1);
                    }
                }
            });

            holderView.edtXg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit icon is visible only on read-only rows with roleStatus 1. It opens
                    // the per-person charge page for the tagged member and day, after registering
                    // this activity with CacheActivity.
                    MembersEntity entity1 = (MembersEntity) holderView.edtXg.getTag();
                    CacheActivity.addActivity(CountChargeActivity.this);
                    startActivity(CountPersonChargeActivity.buildIntent(CountChargeActivity.this, entity1, currentDate));
                }
            });
            // Bills are shown in whole yuan, so the cents are dropped from the text; for example,
            // 2550 shows as "25", or as "25元" on a read-only row.
            if (entity.getBill() != 0) {
                if (!isEditable) {
                    holderView.edtMoney.setText(entity.getBill() / 100 + "元");
                } else {
                    holderView.edtMoney.setText((entity.getBill() / 100) + "");
                }
            } else {
                // A zero bill reads "0元" on read-only rows and in batch mode, but stays empty in
                // normal edit mode so the hint shows.
                if (!isEditable || currentMode == MODE_LOT) {
                    holderView.edtMoney.setText(0 + "元");
                } else {
                    holderView.edtMoney.setText("");
                }

            }
            //在正常模式下，恢复正在编辑项的焦点，光标移到最后
            if (index != -1 && index == position && currentMode == MODE_NORMAL) {
                // Runs only for the row touched last, and only in normal mode; the cursor moves to
                // the end so typing continues after the existing digits.
                holderView.edtMoney.requestFocus();
                holderView.edtMoney.setSelection(holderView.edtMoney.getText().toString().length());
            }

            //判断要不要check选中
            if (entity.isChecked()) {
                // Setting the check state here fires the listener attached above, which keeps
                // items in step with each member's flag.
                holderView.cbSelect.setChecked(true);
            } else {
                holderView.cbSelect.setChecked(false);
            }

            // A non-zero bill2 is shown with its fraction, so 1250 reads "12.5元"; otherwise its
            // container is hidden.
            if (entity.getBill2() != 0) {
                holderView.layoutTransfer.setVisibility(View.VISIBLE);
                holderView.tvTransfer.setText("" + (entity.getBill2() / 100.0f) + "元");
            } else {
                holderView.layoutTransfer.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Holds the child views of one row so recycled rows skip repeated findViewById calls.
     */
    class HolderView {
        private CheckBox cbSelect;
        private RoundedImageView ivIcon;
        private TextView tvName;
        private EditText edtMoney;
        private ImageView edtXg;
        private TextView tvTransfer;
        private LinearLayout layoutTransfer;//聚合容器

        public HolderView(View view) {
            cbSelect = (CheckBox) view.findViewById(R.id.cb_charge_select);
            ivIcon = (RoundedImageView) view.findViewById(R.id.iv_charge_icon);
            tvName = (TextView) view.findViewById(R.id.tv_charge_name);
            edtMoney = (EditText) view.findViewById(R.id.edt_charge_money);
            edtXg = (ImageView) view.findViewById(R.id.iv_charge_edit);
            tvTransfer = (TextView) view.findViewById(R.id.tv_charge_transfer);
            layoutTransfer = (LinearLayout) view.findViewById(R.id.layout_transfer);

        }
    }

    /**
     * Watches the shared batch amount field and pushes its value into every ticked member.
     */
    public class MyTextWatch implements TextWatcher {

        private EditText mEditText;

        public MyTextWatch(EditText edittext) {
            this.mEditText = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any typed text clears the flag, so later edits, including deleting back to empty,
            // reach the ticked members.
            if (!TextUtils.isEmpty(s.toString())) {
                isChange = false;
            }
            // Skipped only when the text went empty while the flag was set, which is the case
            // after a checkbox change clears the field.
            if (!isChange) {
                // Only edtAllChager is handled; other fields would just trigger a rebind.
                if (mEditText == edtAllChager) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        mEditText.setTextSize(16);
                        setChangeCharge(s.toString());
                    } else {
                        // An emptied shared field sets every ticked bill to 0.
                        setChangeCharge("0");
                        mEditText.setTextSize(14);
                    }
                }
                // Rebinds the rows so that batch-mode fields show the new amounts.
                myAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a closed page in memory;
     * messages that arrive after the activity is gone are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CountChargeActivity> mActivity;

        public MyHandler(CountChargeActivity activity) {
            mActivity = new WeakReference<CountChargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CountChargeActivity activity = mActivity.get();
            if (activity != null) {
                // Message 0 hides the batch button (keyboard up or field touched); message 1 shows
                // it again.
                if (msg.what == 0) {
                    btnSave.setVisibility(View.GONE);
                } else if (msg.what == 1) {
                    btnSave.setVisibility(View.VISIBLE);
                }


            }
        }
    }


    /**
     * Guesses the soft keyboard's state from the list's bottom edge. The zero checks skip the
     * first layout, when the old bottom is 0.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

            LogUtil.i("Yang", "oldBottom:" + oldBottom + "  bottom:" + bottom);

            // For example, on a 1800px screen, keyHeight is 600. A bottom that moves up by more
            // than 600 counts as the keyboard opening; a bottom that moves down by more than 600
            // counts as it closing.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                // 软件盘弹起
                LogUtil.v("Yang", "显示");
                mHandler.sendEmptyMessage(0);

            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                LogUtil.v("Yang", "隐藏");

                mHandler.sendEmptyMessage(1);
            }
        }
    };

}
