/*
 * Shows a project's bill records in a list with sticky month headers, either for the signed-in
 * user or for one member passed in. onCreate reads the intent extras into fields, initView wires
 * the views and listeners, and initData starts a load from the current month; initView must run
 * first because initData uses the views it finds. Every load goes through getBillRecordGroup,
 * which chooses a request class by mode and role, pages forward (TYPE_UP, pageNoUp) or backward
 * (TYPE_DOWN, pageNoDown), and merges the rows into mEntities, the same list MyAdapter reads. The
 * fields dateIconMode and theMonthId are shared with the adapter and decide which month header
 * shows the date-picker icon. A delayed runnable switches dateIconMode to 4 so that later header
 * binds hide every icon.
 */
package com.jalmerel.activity.project;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.BillRecordEntity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.net.project.InfoAPIBillRecordGroup;
import com.jalmerel.net.project.InfoAPIBillRecordMember;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.AddTextRoundImageView;
import com.jalmerel.view.MyLoadMoreStickyListView;
import com.jalmerel.view.RefreshViewXSS;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersAdapter;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersListView;
import com.jalmerel.view.YearMonthDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillRecordActivity extends BaseActivity {

    private int type = TYPE_UP;
    public static final String PROJECT_ID = "projectId";
    private int projectId;
    public static final String PROJECT_NAME = "projectName";
    public static final String PROJECT_ROLESTATUS = "projectRoleStatus";
    /**
     * Stays 0 when no project extra is passed. A value of 0 selects the member request and the
     * summary header, and it hides the add button (as 2 does) and the filter button.
     */
    private int roleStatus;
    private ImageView ivBack;
    private TextView titleView;
    private MyLoadMoreStickyListView stickyListHeadersListView;
    /**
     * The two directions keep separate counters. Up paging starts on page 1, and down paging
     * starts at 0 so that its first request, after the increment, asks for page 1.
     */
    private int pageNoUp = 1;
    private int pageNoDown = 0;
    private int count;
    private RecyclerRefreshLayout refreshLayout;
    /**
     * This same list object is handed to MyAdapter, so changes made in place show up after
     * notifyDataSetChanged.
     */
    private List<BillRecordEntity> mEntities = new ArrayList<>();
    private List<BillRecordEntity> tempList = new ArrayList<>();
    private MyAdapter myAdapter;
    private ImageView ivAdd;
    private Runnable runnable;
    private Handler handler;
    private LinearLayout layoutEmpty;
    public static final int TYPE_UP = 1;
    public static final int TYPE_DOWN = 2;
    /**
     * The month being viewed, formatted as yyyyMM. Each request sends it, and it is compared with
     * record month ids.
     */
    private String theDate;
    private TextView tvFilter;
    public int transferIncome;
    public int bookBillIncome;
    public int bookBillPay;
    /**
     * Reset to true on every fresh load, and cleared only when that load returns a record from
     * theDate's month.
     */
    private boolean isTheDateEmpty = true;

    private YouyTravelServerAPI api;
    private View headerView;
    private TextView tv_allin_num;
    private TextView tv_jz_in;
    private TextView tv_zz_in;
    private TextView tv_allout_num;
    private TextView tv_jz_out;
    private TextView tv_zz_out;
    private AddTextRoundImageView iv_report_icon;
    private TextView tv_report_name;
    private TextView tv_report_phone;
    private RelativeLayout person_layout;
    private MembersEntity membersEntity;
    //头部日期图标的显示方式,默认只显示第一个
    private int dateIconMode = 1;
    /**
     * The month (yyyyMM as a number) whose header gets the date icon in modes 2 and 3. It is set
     * by sticky-header changes, by the picker and by down loads.
     */
    private long theMonthId;
    private int currentYear;
    private int currentMonth;
    private String monthStr;
    private YearMonthDatePickerDialog dialog;

    private long userId;
    public static final int ACTIVITY_NAME_BILL_RECORD = 101;
    public static final int ACTIVITY_NAME_PERSON = 102;

    /**
     * Chooses between the user's own bill view and the read-only personal report for a member.
     */
    private int activityName = ACTIVITY_NAME_BILL_RECORD;
    private ProjectEntity projectEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_record);
        Intent intent = getIntent();
        activityName = intent.getIntExtra("activityName", ACTIVITY_NAME_BILL_RECORD);
        projectEntity = (ProjectEntity) intent.getSerializableExtra("project");
        if (projectEntity != null) {
            projectId = projectEntity.getId();
            roleStatus = projectEntity.getRoleStatus();
        }
        // Own-records mode takes the id from the app's user model. Person mode reads it straight
        // from the membersEntity extra, so that extra must be present.
        if (activityName == ACTIVITY_NAME_BILL_RECORD) {
            userId = Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId());
        } else {
            membersEntity = (MembersEntity) intent.getSerializableExtra("membersEntity");
            userId = membersEntity.getUserId();
        }
        // Both calls come after the extras are read, because initView already branches on
        // roleStatus, activityName and membersEntity.
        initView();
        initData();
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // An ADD_RECORD_SUCCESS event reloads from the current month and rebuilds the adapter through
        // initData.
        if (EventArgument.ADD_RECORD_SUCCESS.equals(event.getCodeStr())) {
            // A new adapter is built over the same mEntities, and the date is reset to the current
            // month.
            initData();
        }
        super.onEvent(event);
    }

    /**
     * One listener serves the back, filter and add buttons, and it dispatches on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_record_back:
                    finish();
                    break;
                case R.id.iv_filter_record:
                    startActivity(ProjectDetailActivity.buildIntent(BillRecordActivity.this, projectEntity, 2));
                    break;
                case R.id.iv_record_add:
                    // Passes no record, so the next screen starts empty; the adapter's row click
                    // passes the tapped record instead.
                    startActivity(AddRecordActivity.buildIntent(BillRecordActivity.this, projectId, null));
                    break;
            }
        }
    };


    private void initView() {
        person_layout = (RelativeLayout) findViewById(R.id.person_layout);
        ivBack = (ImageView) findViewById(R.id.iv_record_back);
        titleView = (TextView) findViewById(R.id.title);
        tvFilter = (TextView) findViewById(R.id.iv_filter_record);
        iv_report_icon = (AddTextRoundImageView) findViewById(R.id.iv_report_icon);
        tv_report_name = (TextView) findViewById(R.id.tv_report_name);
        tv_report_phone = (TextView) findViewById(R.id.tv_report_phone);
        stickyListHeadersListView = (MyLoadMoreStickyListView) findViewById(R.id.list_add_record);
        //设置头部
        headerView = LayoutInflater.from(this).inflate(R.layout.header_bill_record_view, null);
        tv_allin_num = (TextView) headerView.findViewById(R.id.tv_allin_num);
        tv_jz_in = (TextView) headerView.findViewById(R.id.tv_jz_in);
        tv_zz_in = (TextView) headerView.findViewById(R.id.tv_zz_in);
        tv_allout_num = (TextView) headerView.findViewById(R.id.tv_allout_num);
        tv_jz_out = (TextView) headerView.findViewById(R.id.tv_jz_out);
        tv_zz_out = (TextView) headerView.findViewById(R.id.tv_zz_out);
        if (roleStatus != 1) {
            titleView.setText("账单");
        }
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 60));
        refreshLayout.setRefreshView(new RefreshViewXSS(this), layoutParams);
        refreshLayout.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.NORMAL);
        float offset = 150;
        refreshLayout.setRefreshTargetOffset(offset);
        ivAdd = (ImageView) findViewById(R.id.iv_record_add);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_record_empty);
        stickyListHeadersListView.setEmptyView(layoutEmpty);
        // The summary header is only added for role 0, which matches the role-0 branch that fills
        // its totals in getBillRecordGroup.
        if (roleStatus == 0) {
            stickyListHeadersListView.addHeaderView(headerView);
        }

        handler = new Handler();
        // Runs 800 ms after a load or a scroll to the top. It only sets mode 4 and does not notify
        // the adapter, so the icons disappear the next time headers are bound.
        runnable = new Runnable() {
            @Override
            public void run() {
                dateIconMode = 4;
            }
        };
        if (activityName == ACTIVITY_NAME_PERSON) {
            person_layout.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            tvFilter.setVisibility(View.GONE);
            titleView.setText("个人记账报表");
            if (membersEntity != null) {
                Glide.with(this)
                        .load(membersEntity.getAvatar())
                        .asBitmap()
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(iv_report_icon);
                // If isAvatarMissing is true, the last character of the real name is drawn on the
                // avatar. The isEmpty check keeps substring in range.
                if (CommonUtils.isAvatarMissing(membersEntity.getAvatar())) {
                    if (!TextUtils.isEmpty(membersEntity.getRealname())) {
                        // When isAvatarMissing is true, the last character of the real name is drawn on
                        // the avatar; the isEmpty check keeps substring in range.
                        iv_report_icon.addText(membersEntity.getRealname().substring(membersEntity.getRealname().length() - 1));
                    }
                }
                tv_report_name.setText(membersEntity.getRealname());
                tv_report_phone.setText(membersEntity.getMobile());
            }
        } else {
            if (roleStatus == 0) {
                tvFilter.setVisibility(View.GONE);
            }
        }

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When the current month is on screen, pulling down reloads it from page 1; 1
                // equals TYPE_UP.
                if (DateUtils.formatDate(new Date(), "yyyyMM").equals(theDate)) {
                    dateIconMode = 1;
                    getBillRecordGroup(true, 1);
                } else {
                    if (mEntities.size() != 0) {
                        // Any other month first drops a placeholder row (id 0) at the top, so that
                        // prepended records do not sit under an empty-month row, then fetches the
                        // next TYPE_DOWN page.
                        if (mEntities.get(0).getId() == 0) {
                            mEntities.remove(0);
                        }
                    }
                    dateIconMode = 2;
                    getBillRecordGroup(false, TYPE_DOWN);
                }
            }
        });

        ivBack.setOnClickListener(clickListener);
        ivAdd.setOnClickListener(clickListener);
        tvFilter.setOnClickListener(clickListener);

        stickyListHeadersListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, final View header, final int itemPosition, final long headerId) {
                //粘性头部变化时记录当前月份，并显示该头部的日期图标
                theMonthId = headerId;
                header.findViewById(R.id.img_date).setVisibility(View.VISIBLE);
            }
        });
        stickyListHeadersListView.setTopListener(new MyLoadMoreStickyListView.IsTopListener() {
            @Override
            public void onTop() {
                // At the top, the icon shows only on the first header until the delayed runnable
                // switches to mode 4.
                dateIconMode = 1;
                myAdapter.notifyDataSetChanged();
                handler.postDelayed(runnable, 800);
            }
        });
        stickyListHeadersListView.setLoadListener(new MyLoadMoreStickyListView.IsloadListener() {
            @Override
            public void onLoad() {
                // Mode 3 puts the icon on the header whose month equals theMonthId while the next
                // forward page loads.
                dateIconMode = 3;
                getBillRecordGroup(false, TYPE_UP);
            }
        });
    }

    private void initData() {
        theDate = DateUtils.formatDate(new Date(), "yyyyMM");
        // Both fields start at the current month, so the first header with the icon is this
        // month's.
        theMonthId = Long.parseLong(theDate);
        if (roleStatus == 0 || roleStatus == 2) {
            ivAdd.setVisibility(View.GONE);
        }
        myAdapter = new MyAdapter(this, mEntities);
        stickyListHeadersListView.setAdapter(myAdapter);
        initTimeManager();
        dateIconMode = 1;
        LogUtil.i("BillRecord", "项目id" + projectId + "yonghu" + userId);
        getBillRecordGroup(true, TYPE_UP);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimeManager() {
        // The picker opens on today's year and month.
        final Calendar c = Calendar.getInstance();
        dialog = new YearMonthDatePickerDialog(
                BillRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based and is padded to two digits. Month index 0 appends
                // "01", keeping theDate six characters long for the substring calls and the
                // parseInt below.
                theDate = year + String.format("%02d", monthOfYear + 1);
                theMonthId = Long.parseLong(theDate);
                dateIconMode = 1;
                getBillRecordGroup(true, TYPE_UP);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), YearMonthDatePickerDialog.PICK_YEAR_MONTH);
    }

    /**
     * 根据type(1:上拉,2:下拉)请求账单数据
     *
     * @param isFirst 是否重新加载
     * @param type    上拉或下拉
     */
    private void getBillRecordGroup(final boolean isFirst, final int type) {
        // A fresh load clears the rows and resets both counters. A paging load first advances the
        // counter for its own direction, and that value becomes the page number sent.
        if (isFirst) {
            mEntities.clear();
            pageNoUp = 1;
            pageNoDown = 0;
            isTheDateEmpty = true;
            stickyListHeadersListView.loadReset();
        } else {
            if (type == TYPE_DOWN) {
                pageNoDown++;
            } else {
                pageNoUp++;
            }
        }
        // The group request is used only for the user's own view with a role other than 0. The
        // response casts below must follow the same rule, or the cast fails.
        if (activityName == ACTIVITY_NAME_BILL_RECORD) {
            if (roleStatus == 0) {
                api = new
                        InfoAPIBillRecordMember(type == TYPE_DOWN ? pageNoDown : pageNoUp, 10, projectId, theDate, type, userId);
            } else {
                api = new
                        InfoAPIBillRecordGroup(type == TYPE_DOWN ? pageNoDown : pageNoUp, 10, projectId, theDate, type);
            }
        } else {
            api = new
                    InfoAPIBillRecordMember(type == TYPE_DOWN ? pageNoDown : pageNoUp, 10, projectId, theDate, type, userId);
        }
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 is success. Any other status reaches the rollback branch below.
                if (response.status == 0) {
                    //显示收支汇总
                    if (roleStatus == 0) {
                        transferIncome = ((InfoAPIBillRecordMember.Response) response).transferIncome;
                        bookBillIncome = ((InfoAPIBillRecordMember.Response) response).bookBillIncome;
                        bookBillPay = ((InfoAPIBillRecordMember.Response) response).bookBillPay;
                        tv_jz_in.setText(CommonUtils.addComma(bookBillIncome + ""));
                        tv_zz_in.setText(CommonUtils.addComma(transferIncome + ""));
                        // Total income is the two income parts added together; for example, 1200
                        // plus 300 gives "1500" before addComma formats it.
                        tv_allin_num.setText(CommonUtils.addComma((bookBillIncome + transferIncome) + ""));
                        tv_jz_out.setText(CommonUtils.addComma(bookBillPay + ""));
                        // Total expense shows bookBillPay alone.
                        tv_allout_num.setText(CommonUtils.addComma(bookBillPay + ""));
                    }
                    tempList.clear();
                    if (activityName == ACTIVITY_NAME_BILL_RECORD) {
                        if (roleStatus == 0) {
                            tempList = ((InfoAPIBillRecordMember.Response) response).billRecordList;
                        } else {
                            tempList = ((InfoAPIBillRecordGroup.Response) response).billRecordList;
                        }
                    } else {
                        tempList = ((InfoAPIBillRecordMember.Response) response).billRecordList;
                    }
                    // A page holds 10 rows, so a count under 10 marks the last page below.
                    count = tempList.size();
                    if (type == TYPE_UP) {
                        mEntities.addAll(tempList);
                        // An empty load-more page rolls the counter back, so the next load asks
                        // for the same page again. An empty fresh load goes on below, so the
                        // cleared list still gets its placeholder and is redrawn.
                        if (tempList == null || count == 0 && !isFirst) {
                            // An empty load-more page rolls the counter back, so the next load asks
                            // for the same page again. An empty fresh load goes on below, so the
                            // cleared list still gets its placeholder and is redrawn.
                            pageNoUp--;
                            stickyListHeadersListView.loadComplete();
                        } else {
                            if (count < 10) {
                                stickyListHeadersListView.loadComplete();
                            }
                            if (isFirst) {
                                for (int i = 0; i < tempList.size(); i++) {
                                    // monthId is compared with theDate parsed as an integer. A
                                    // single match is enough to skip the placeholder.
                                    if (tempList.get(i).getMonthId() == Integer.parseInt(theDate)) {
                                        isTheDateEmpty = false;
                                        break;
                                    }
                                }
                                if (isTheDateEmpty) {
                                    //插入一条空数据
                                    BillRecordEntity recordEntity = new BillRecordEntity();
                                    recordEntity.setMonthId(Integer.parseInt(theDate));
                                    // The date is built as "yyyy-MM-0" so that getHeaderView's
                                    // substring(0,4) and substring(5,7) still find the year and
                                    // month.
                                    recordEntity.setDate(theDate.substring(0, 4) + "-" + theDate.substring(4, 6) + "-" + "0");
                                    mEntities.add(0, recordEntity);
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                            handler.postDelayed(runnable, 800);
                        }
                    } else {
                        // Down paging rolls its counter back on an empty page. Otherwise each row
                        // is inserted at index 0 in turn, which reverses the page: a, b, c end up
                        // as c, b, a above the old rows.
                        if (tempList == null || tempList.size() == 0) {
                            pageNoDown--;
                        } else {
                            for (int i = 0; i < tempList.size(); i++) {
                                mEntities.add(0, tempList.get(i));
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                        // Selects the last prepended row, so the old first row stays just below
                        // it. For example, 5 new rows select position 4, and an empty page gives 0
                        // through Math.max.
                        stickyListHeadersListView.setSelection(Math.max(tempList.size() - 1, 0));
                        if (!mEntities.isEmpty()) {
                            // The first visible row's month becomes theMonthId, so the mode-2
                            // header icon follows the list position.
                            theMonthId = mEntities.get(stickyListHeadersListView.getFirstVisiblePosition()).getMonthId();
                        }
                        myAdapter.notifyDataSetChanged();
                        handler.postDelayed(runnable, 800);
                        stickyListHeadersListView.setSelection(Math.max(tempList.size() - 1, 0));
                    }
                } else {
                    // A failure undoes this call's counter change so that a retry reuses the page.
                    // A failed fresh load leaves pageNoUp at 0, and the next load-more raises it
                    // back to 1.
                    if (type == TYPE_UP) {
                        pageNoUp--;
                    } else {
                        pageNoDown--;
                    }
                    stickyListHeadersListView.loadComplete();
                    showToast(response.msg);
                }
                // The refresh spinner is stopped on both the success path and the failure path.
                refreshLayout.setRefreshing(false);
            }
        });
        // The callback is registered before the request is executed.
        YouyRestClient.execute(api);
    }

    /**
     * Adapts the activity's bill list. Each row is a record, and the sticky headers group rows by
     * month.
     */
    private class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private List<BillRecordEntity> billData;
        private Context mContext;

        private MyAdapter(Context mContext, List<BillRecordEntity> billData) {

            this.mContext = mContext;
            this.billData = billData;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than throwing.
            return billData == null ? 0 : billData.size();
        }

        @Override
        public Object getItem(int position) {
            return billData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 创建父头部布局
         */
        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            HeaderViewHolder holderView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_charge_list_title, parent, false);
                holderView = new HeaderViewHolder(view);
                view.setTag(holderView);
            } else {
                holderView = (HeaderViewHolder) view.getTag();
            }
            // The date must begin with "yyyy-MM", which both server rows and the placeholder's
            // "yyyy-MM-0" satisfy.
            String headDate = billData.get(position).getDate().substring(0, 4) + "年" + billData.get(position).getDate().substring(5, 7) + "月";
            holderView.tvDate.setText(headDate);
            // Amounts are in cents and are divided by 100, so 12345 shows as 123.45.
            holderView.tvIncome.setText("收入：" + "¥" + billData.get(position).getIncome() / 100.0f);
            // Pay is negated for display, so a stored -5000 shows as 50.0.
            holderView.tvPay.setText("支出：" + "¥" + -billData.get(position).getPay() / 100.0f);
            // Mode 1 shows the icon only on the position-0 header, modes 2 and 3 show it on the
            // header matching theMonthId, and mode 4 or any other value hides it.
            if (dateIconMode == 1) {
                //只显示第一个头部的日期图标
                LogUtil.e("BillRecord", "1");
                if (position == 0) {
                    holderView.imgDate.setVisibility(View.VISIBLE);
                } else {
                    holderView.imgDate.setVisibility(View.GONE);
                }
            } else if (dateIconMode == 2) {
                LogUtil.e("BillRecord", "2");
                if (billData.get(position).getMonthId() == theMonthId) {
                    holderView.imgDate.setVisibility(View.VISIBLE);
                } else {
                    holderView.imgDate.setVisibility(View.GONE);
                }
            } else if (dateIconMode == 3) {
                LogUtil.e("BillRecord", "3");
                if (billData.get(position).getMonthId() == theMonthId) {
                    holderView.imgDate.setVisibility(View.VISIBLE);
                } else {
                    holderView.imgDate.setVisibility(View.GONE);
                }
            } else {
                LogUtil.e("BillRecord", "4");
                holderView.imgDate.setVisibility(View.GONE);
            }
            //点击日期图标选择月份
            holderView.imgDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
            return view;
        }

        /**
         * 按月份分组，HeaderId即月份
         */
        @Override
        public long getHeaderId(int position) {
            // Consecutive rows with the same month id share one sticky header.
            return billData.get(position).getMonthId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HolderView holderView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_record, null);
                holderView = new HolderView(view);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            final BillRecordEntity billEntity = billData.get(position);
            // An id-0 row returns early, so none of the record fields are bound for it.
            if (billEntity.getId() == 0) {//无记录的显示
                holderView.fubuju.setVisibility(View.GONE);
                holderView.wushuju.setVisibility(View.VISIBLE);
                return view;
            } else {
                holderView.fubuju.setVisibility(View.VISIBLE);
                holderView.wushuju.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(billEntity.getDate())) {
                String date = billEntity.getDate();
                // The date must be "yyyy-MM-dd". Integer.valueOf drops leading zeros, so "03" and
                // "07" become 3月7日.
                holderView.tvDate.setText(Integer.valueOf(date.substring(5, 7)) + "月" + Integer.valueOf(date.substring(8, 10)) + "日");
            }
            // Zero and positive bills get a "+" and one color, while negatives keep their own
            // minus sign; 250 shows as "+2.5".
            if (billEntity.getBill() >= 0) {
                holderView.tvMoney.setTextColor(Color.parseColor("#ffa800"));
                holderView.tvMoney.setText("+" + String.valueOf(billEntity.getBill() / 100.0f));
            } else {
                holderView.tvMoney.setTextColor(Color.parseColor("#08c208"));
                holderView.tvMoney.setText(String.valueOf(billEntity.getBill() / 100.0f));
            }
            if (TextUtils.isEmpty(billEntity.getRemark())) {
                holderView.tvNote.setVisibility(View.GONE);
            } else {
                holderView.tvNote.setText(billEntity.getRemark());
                holderView.tvNote.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(billEntity.getRealname())) {
                holderView.tvName.setText(billEntity.getRealname());
                holderView.tvName.setVisibility(View.VISIBLE);
            } else {
                holderView.tvName.setVisibility(View.GONE);
            }
            // Type 0 hides the type label, and any other type shows it.
            if (billEntity.getType() == 0) {
                holderView.tvType.setVisibility(View.GONE);
            } else {
                holderView.tvType.setVisibility(View.VISIBLE);
            }
            holderView.fubuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The personal report is read-only. Otherwise roles 0 and 2 cannot edit, and
                    // other roles can open any record whose type is not 1.
                    if (activityName == ACTIVITY_NAME_PERSON) {
                        return;
                    }
                    //角色0和2不能编辑，其他角色可编辑type不为1的记录
                    if (roleStatus != 0 && roleStatus != 2) {
                        if (billEntity.getType() == 1) {
                            return;
                        }
                        startActivity(AddRecordActivity.buildIntent(BillRecordActivity.this, projectId, billEntity));
                    }
                }
            });
            return view;
        }

    }

    /**
     * Sets the alpha attribute for the whole window; 1.0f is fully opaque.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The extra keys match the ones onCreate reads. membersEntity may be null for the own-records
     * mode, and it is needed only when activityName is ACTIVITY_NAME_PERSON.
     */
    public static Intent buildIntent(Context context, ProjectEntity projectEntity, int activityName, MembersEntity membersEntity) {
        Intent intent = new Intent(context, BillRecordActivity.class);
        intent.putExtra("project", projectEntity);
        intent.putExtra("activityName", activityName);
        intent.putExtra("membersEntity", (java.io.Serializable) membersEntity);
        return intent;
    }

    /**
     * Caches the header's child views in the view tag, so reused header views skip findViewById.
     */
    private class HeaderViewHolder {
        private TextView tvDate;
        private TextView tvIncome;
        private TextView tvPay;
        private ImageView imgDate;

        private HeaderViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvIncome = (TextView) view.findViewById(R.id.tv_income);
            tvPay = (TextView) view.findViewById(R.id.tv_pay);
            imgDate = (ImageView) view.findViewById(R.id.img_date);
        }
    }

    /**
     * Caches a row's child views the same way for reused rows.
     */
    private class HolderView {
        private RelativeLayout fubuju;
        private TextView wushuju;
        private TextView tvDate;
        private TextView tvName;
        private TextView tvType;
        private TextView tvMoney;
        private TextView tvNote;

        private HolderView(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_item_date);
            tvName = (TextView) view.findViewById(R.id.tv_item_name);
            tvNote = (TextView) view.findViewById(R.id.tv_item_note);
            tvMoney = (TextView) view.findViewById(R.id.tv_item_money);
            tvType = (TextView) view.findViewById(R.id.tv_item_type);
            fubuju = (RelativeLayout) view.findViewById(R.id.fubuju);
            wushuju = (TextView) view.findViewById(R.id.wushuju);
        }
    }
}
