/*
 * Shows one project's records on a month calendar, with a list below it for the selected day, and
 * lets the user move between months and days. The selected day lives in theTime as a yyyy-MM-dd
 * string: every day tap, month pick or calendar page settle rewrites or reuses it, then calls
 * getRecordData for the month summary and, when roleStatus is non-zero, getRecordList for that
 * day's members. Both calls are asynchronous and write into shared fields: getRecordData fills
 * mDates, strDate and membersEntity, and getRecordList reads strDate to decide whether an all-zero
 * day still counts as recorded. The adapter renders membersEntities, and roleStatus decides which
 * header, empty-state widgets and edit icons appear. On creation, initDB seeds a local table of
 * preset values for the project's unit.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.entity.DBEntity.UnitCustomEntity;
import com.jalmerel.entity.DBEntity.UnitHourEntity;
import com.jalmerel.entity.DBEntity.UnitNumberEntity;
import com.jalmerel.entity.DBEntity.UnitTimesEntity;
import com.jalmerel.entity.DBEntity.UnitWorkhourEntity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.GetRecordDailyApi;
import com.jalmerel.net.GetRecordDayDetailApi;
import com.jalmerel.net.GetRecordDetailApi;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.RoundedImageView;
import com.jalmerel.view.calendar.OnCalendarClickListener;
import com.jalmerel.view.calendar.month.MonthCalendarView;
import com.jalmerel.view.calendar.schedule.ScheduleLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordCalendActivity extends BaseActivity {

    private ScheduleLayout scheduleLayout;
    private List<BillDailyEntity> mDates;
    private TextView tvMonthDays, tvMonthHours;
    private int mType;
    private TextView mTvDate;
    private ImageView mLeftView;
    private TimeManager timeManager;
    private ProjectEntity entity;
    private RefreshableListView lvRecord;
    private RecordListAdapter myAdapter;
    /**
     * Copied from the project extra, so it stays 0 when no project is passed, which sends every
     * load down the single-user branches.
     */
    private int roleStatus;
    private List<MembersEntity> membersEntities = new ArrayList<>();
    /**
     * Selected day as yyyy-MM-dd. The substring offsets 0-4, 5-7 and 8-10 used throughout this
     * class depend on that exact layout.
     */
    private String theTime;
    /**
     * Set once in initData. Comparing it by equality with theTime is how the code tells the
     * current day apart from every other day.
     */
    private String today;
    private int mYear, mMonth;
    private String mUserId;
    private UserInfo userInfo;
    private TextView right_btn;
    private String projectId;
    private View emptyView;
    private View headerView;
    private ImageView emptyImg;
    private ImageView headerImg;
    private TextView emptyTv1, emptyTv2;
    private TextView headerTv1, headerTv2;
    private String workType;

    private LinearLayout xl_layout;
    /**
     * Replaced on each month response by CommonUtils.process of that response's dateEffective and
     * dateEnd, then passed to scheduleLayout.addZaiBao.
     */
    private List<String> listZaiBao = new ArrayList<>();
    /**
     * Filled in two places: getRecordData sets days and projectId, and the right button sets
     * avatar, mobile, userId and name just before handing it to PersonReportActivity.
     */
    private MembersEntity membersEntity = new MembersEntity();
    /**
     * getRecordList resets this to true, then sets it to false once a kept member has a non-zero
     * manhour or the day is found in strDate.
     */
    private boolean isAllZero = true;
    /**
     * Dates from the latest month response that carry data. getRecordList consults it, so its
     * content is whatever the most recently finished month request left.
     */
    private List<String> strDate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which uses the views it finds. initDB comes last
        // because it reads workType, which initData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_record);
        initView();
        initData();
        initDB();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker is reinitialised on every resume, then given the year and month parsed from
        // theTime, so it opens on the selected month.
        timeManager.init(this, TimeManager.TIMEMANAGER_MODE_1, null);
        timeManager.upDataSelect(Integer.parseInt(theTime.substring(0, 4)), Integer.parseInt(theTime.substring(5, 7)));
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // An ADD_RECORD_SUCCESS event reloads both the month summary and the day list for the current
        // theTime.
        if (EventArgument.ADD_RECORD_SUCCESS.equals(event.getCodeStr())) {
            getRecordData();
            getRecordList();
        }
        // The event is still passed to the base class after the reload is started.
        super.onEvent(event);
    }

    private void initView() {
        scheduleLayout = (ScheduleLayout) findViewById(R.id.slSchedule);
        tvMonthDays = (TextView) findViewById(R.id.tv_month_days);
        tvMonthHours = (TextView) findViewById(R.id.tv_month_manhours);
        xl_layout = (LinearLayout) findViewById(R.id.xl_layout);
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        lvRecord = (RefreshableListView) findViewById(R.id.sign_list);
        mTvDate = (TextView) findViewById(R.id.title_bar_title);
        right_btn = (TextView) findViewById(R.id.right_btn);
        emptyView = findViewById(R.id.empty);
        // Inflated without a parent. Its child views are bound here either way, but initData
        // attaches it to the list only when roleStatus is non-zero.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_sign_calendar_list, null);
        emptyTv1 = (TextView) emptyView.findViewById(R.id.tv1);
        emptyTv2 = (TextView) emptyView.findViewById(R.id.tv2);
        emptyImg = (ImageView) emptyView.findViewById(R.id.img);
        headerTv1 = (TextView) headerView.findViewById(R.id.sign_num);
        headerTv2 = (TextView) headerView.findViewById(R.id.sign_times);
        headerImg = (ImageView) headerView.findViewById(R.id.img);
    }

    private void initData() {
        //初始化--left-right-title
        theTime = TimeUtil.getStrTime(new Date(), "yyyy-MM-dd");
        today = TimeUtil.getStrTime(new Date(), "yyyy-MM-dd");

        // Offsets 0-4 and 5-7 pick the year and the one-based month out of the yyyy-MM-dd string.
        mYear = Integer.parseInt(theTime.substring(0, 4));
        mMonth = Integer.parseInt(theTime.substring(5, 7));

        // userInfo and mUserId stay null when the app has no user model.
        if (WorkingHoursApp.getInst().mUserModel != null) {
            userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
            mUserId = userInfo.getUserId();
        }
        Intent intent = getIntent();
        entity = (ProjectEntity) intent.getSerializableExtra("project");
        if (entity != null) {
            // projectId holds the id as text and stays null when no project extra was passed.
            projectId = entity.getId() + "";
            roleStatus = entity.getRoleStatus();
            workType = entity.getWorkType();
        }
        // An eight-character yyyyMMdd extra is rebuilt as yyyy-MM-dd for theTime. Its month is
        // reduced by one before initData, matching the +1 added back when the title is built, so
        // the layout works with zero-based months.
        String time = intent.getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            theTime = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
            scheduleLayout.initData(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6))-1, Integer.parseInt(time.substring(6, 8)));
        }
        // The title pads the one-based month to two digits, so a layout month of 2 is shown as 03.
        mTvDate.setText(scheduleLayout.getCurrentSelectYear() + "年" + String.format("%02d", (scheduleLayout.getCurrentSelectMonth() + 1)) + "月");
        // Pull-to-refresh is off; reloads come only from the calendar, picker and event callbacks.
        lvRecord.setMode(PullToRefreshBase.Mode.DISABLED);
        lvRecord.setEmptyView(emptyView);
        // The subtotal header with its add image is attached only for non-zero roles; the
        // single-user view lists rows without it.
        if (roleStatus != 0) {
            lvRecord.getRefreshableView().addHeaderView(headerView);
        }

        myAdapter = new RecordListAdapter(this);
        lvRecord.setAdapter(myAdapter);

        timeManager = timeManager.getInstance();
        // Showing the month picker dims the window to 0.80 alpha, and dismissing it restores full
        // opacity.
        timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.80f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeManager.showPopWindow();
            }
        });
        xl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeManager.showPopWindow();
            }
        });
        // The picker reports a one-based month, which is converted for the layout, and day 1 is
        // selected in the chosen month.
        timeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int myYear, int myMonth, int d) {
                scheduleLayout.initData(myYear, myMonth - 1, 1);
            }
        });
        //右侧按钮
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For roleStatus 0, the signed-in user is opened in PersonReportActivity, carrying
                // the days and projectId left by the last getRecordData response. Other roles open
                // ProjectDetailActivity for the project with the value 1.
                if (roleStatus == 0) {
                    membersEntity.setAvatar(WorkingHoursApp.getInst().mUserModel.getUser().getAvatar());
                    membersEntity.setMobile(WorkingHoursApp.getInst().mUserModel.getUser().getMobile());
                    membersEntity.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUser().getUserId()));
                    membersEntity.setRealname(WorkingHoursApp.getInst().mUserModel.getUser().getRealname());
                    startActivity(PersonReportActivity.buildIntent(RecordCalendActivity.this, membersEntity));
                } else {
                    startActivity(ProjectDetailActivity.buildIntent(RecordCalendActivity.this, entity, 1));
                }
            }
        });
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are filled first, but only roleStatus 1 continues. It then opens the
                // screen as editable for today, or for a day whose parsed instant is already
                // before now; future days do nothing.
                Intent intent = new Intent(RecordCalendActivity.this, CountRecordActivity.class);
                intent.putExtra("select_day", theTime);
                intent.putExtra("project_id", projectId);
                intent.putExtra("project_roleStatus", roleStatus);
                intent.putExtra("workType", workType);
                if (roleStatus != 1) {
                    return;
                }
                if (theTime.equals(today)) {                        //当天
                    intent.putExtra("isEditable", true);
                    startActivity(intent);
                } else {                                            //之前时间
                    Date date = new Date();
                    // parseDate gets the day without dashes (yyyyMMdd), and the current instant is
                    // compared with whatever instant it returns.
                    Date myDate = DateUtils.parseDate(theTime.replace("-", ""));
                    if (date.after(myDate)) {
                        intent.putExtra("isEditable", true);
                        startActivity(intent);
                    }
                }
            }
        });
        headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header image always opens the record screen as editable. The header itself
                // exists only for non-zero roles.
                Intent intent = new Intent(RecordCalendActivity.this, CountRecordActivity.class);
                intent.putExtra("select_day", theTime);
                intent.putExtra("project_id", projectId);
                intent.putExtra("project_roleStatus", roleStatus);
                intent.putExtra("workType", workType);
                intent.putExtra("isEditable", true);
                startActivity(intent);
            }
        });
        scheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // The callback's month is zero-based, so mMonth stores it plus one, matching what
                // initData computes.
                mYear = year;
                mMonth = month +1;
                mTvDate.setText(year + "年" + String.format("%02d", mMonth) + "月");
                // Rebuilds theTime zero-padded; for example, callback month 2 and day 5 give
                // -03-05 after the year.
                theTime = year + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", day);
                getRecordData();
                if (roleStatus != 0) {
                    // Both sides are eight-digit yyyyMMdd integers, so numeric order matches
                    // calendar order. A day after today skips the network call and shows an empty
                    // list with only the tv2 text.
                    if ((Integer.parseInt(year + String.format("%02d", mMonth) + String.format("%02d", day))) > Integer.parseInt((today.replace("-", "")))) {
                        membersEntities.clear();
                        emptyTv1.setVisibility(View.GONE);
                        emptyImg.setVisibility(View.GONE);
                        emptyTv2.setVisibility(View.VISIBLE);
                        emptyTv2.setText("无工时记录");
                        myAdapter.setData(membersEntities);
                    } else {
                        getRecordList();
                    }
                }
            }

            @Override
            public void onPageChange(int year, int month, int day) {

            }
        });
        scheduleLayout.getMonthCalendar().setOnPagerFinishLinstener(new MonthCalendarView.OnPagerFinishListener() {
            @Override
            public void onPagerFinish(int pagerPostion) {
                // Only pager position 1 triggers a reload; any other position is ignored.
                if (pagerPostion == 1) {
                    getRecordData();
                    if (roleStatus != 0) {
                        getRecordList();
                    }
                }
            }
        });
    }

    /**
     * Loads the month that contains theTime, sent as yyyyMM from offsets 0-4 and 5-7, and redraws
     * the calendar marks and month totals. roleStatus 0 asks GetRecordDetailApi for mUserId and
     * also builds the day list itself; other roles ask GetRecordDailyApi and leave the list to
     * getRecordList.
     */
    public void getRecordData() {
        if (roleStatus == 0) {
            final GetRecordDetailApi api = new GetRecordDetailApi(projectId, mUserId, theTime.substring(0, 4) + theTime.substring(5, 7));
            new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    // A status of 0 counts as success. Any other status only shows response.msg,
                    // so the previous marks, totals and rows stay on screen.
                    if (response.status == 0) {
                        emptyImg.setVisibility(View.GONE);
                        // The empty view's texts are set before parsing, so it reads correctly
                        // when no entry matches theTime and the list ends up empty.
                        if (theTime.equals(today)) {       //如果是点过了当天日期
                            emptyTv1.setVisibility(View.VISIBLE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("暂无工时记录");
                        } else {                                //其他时间
                            emptyTv1.setVisibility(View.GONE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("无工时记录");
                        }
                        GetRecordDetailApi.Response req = (GetRecordDetailApi.Response) response;
                        mDates = req.dates;
                        // Work time is kept in tenths; for example, 125 is shown as 12.5 followed
                        // by workType as the unit suffix.
                        int monthWorkTime = req.monthWorkTime;
                        int monthDayNum = req.monthDayNum;
                        listZaiBao = CommonUtils.process(req.dateEffective, req.dateEnd);
                        membersEntity.setDays(monthDayNum);
                        membersEntity.setProjectId(projectId);
                        tvMonthDays.setText("月考勤：" + monthDayNum + "天");
                        tvMonthHours.setText("月统计：" + (monthWorkTime / 10f) + workType);
                        membersEntities.clear();
                        strDate.clear();
                        // Every returned date goes into strDate. Each entry equal to theTime
                        // becomes a member row built from the signed-in user's avatar and real
                        // name, with that entry's bill as manhour.
                        for (int i = 0; i < mDates.size(); i++) {
                            strDate.add(mDates.get(i).getDate());
                            if (theTime.equals(mDates.get(i).getDate())) {
                                MembersEntity m = new MembersEntity();
                                m.setAvatar(userInfo.getAvatar());
                                m.setManhour(mDates.get(i).getBill());
                                m.setRealname(userInfo.getRealname());
                                membersEntities.add(m);
                            }
                        }
                        // The full month list goes to addHours for this single-user branch,
                        // whereas other roles only mark which days have data.
                        scheduleLayout.addHours(mDates, workType, true);
                        scheduleLayout.addZaiBao(listZaiBao);
                        myAdapter.setData(membersEntities);
                    } else {
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(api);
        } else {
            // Unlike the single-user branch, no user id is sent here and no rows are built;
            // strDate is refilled for getRecordList to use.
            final GetRecordDailyApi api = new GetRecordDailyApi(projectId, theTime.substring(0, 4) + theTime.substring(5, 7));
            new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        GetRecordDailyApi.Response req = (GetRecordDailyApi.Response) response;
                        mDates = req.dates;
                        int monthWorkTime = req.monthWorkTime;
                        int monthDayNum = req.monthDayNum;
                        listZaiBao = CommonUtils.process(req.dateEffective, req.dateEnd);
                        tvMonthDays.setText("月考勤：" + monthDayNum + "天");
                        tvMonthHours.setText("月统计：" + (monthWorkTime / 10f) + workType);
                        strDate.clear();
                        for (int i = 0; i < mDates.size(); i++) {
                            strDate.add(mDates.get(i).getDate());
                        }
                        scheduleLayout.addHasData(strDate, true);
                        scheduleLayout.addZaiBao(listZaiBao);
                    } else {
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(api);
        }

    }

    /**
     * Loads one day's members, sending the day as yyyyMMdd joined from theTime's three substrings.
     * It then sets the empty-state and header widgets per roleStatus and refreshes the adapter.
     */
    public void getRecordList() {
        isAllZero = true;
        final GetRecordDayDetailApi api1 = new GetRecordDayDetailApi(projectId, theTime.substring(0, 4) + theTime.substring(5, 7) + theTime.substring(8, 10));
        new YouyHttpResponseHandler(api1, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The progress dialog is dismissed on every response, whether or not it succeeded.
                dismissProgressDialog();
                if (response.status == 0) {
                    if (roleStatus == 0) {
                        emptyImg.setVisibility(View.GONE);
                        if (theTime.equals(today)) {       //如果是点过了当天日期
                            emptyTv1.setVisibility(View.VISIBLE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("暂无工时记录");
                        } else {                                //其他时间
                            emptyTv1.setVisibility(View.GONE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("无工时记录");
                        }
                    } else if (roleStatus == 1) {
                        if (theTime.equals(today)) {                        //当天
                            emptyImg.setVisibility(View.VISIBLE);
                            emptyTv1.setVisibility(View.VISIBLE);
                            emptyTv2.setVisibility(View.GONE);
                            headerImg.setVisibility(View.VISIBLE);
                        } else {                                            //其他时间
                            headerImg.setVisibility(View.GONE);
                            Date date = new Date();
                            Date myDate = DateUtils.parseDate(theTime.replace("-", ""));
                            if (date.before(myDate)) {
                                emptyImg.setVisibility(View.GONE);
                            } else {
                                emptyImg.setVisibility(View.VISIBLE);
                            }
                            emptyTv1.setVisibility(View.GONE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("无工时记录");
                        }
                    } else {
                        // Roles other than 0 and 1 never get either add image; only the texts
                        // change between today and other days.
                        emptyImg.setVisibility(View.GONE);
                        headerImg.setVisibility(View.GONE);
                        if (theTime.equals(today)) {
                            emptyTv1.setVisibility(View.VISIBLE);
                            emptyTv2.setVisibility(View.GONE);
                        } else {
                            emptyTv1.setVisibility(View.GONE);
                            emptyTv2.setVisibility(View.VISIBLE);
                            emptyTv2.setText("无工时记录");
                        }
                    }
                    List<MembersEntity> members = ((GetRecordDayDetailApi.Respone) response).members;
                    membersEntities.clear();
                    int totalManhours = 0;
                    // Only members with status 0 are kept, and their manhours are summed in
                    // tenths; for example, 80 and 45 give 125, shown as 12.5.
                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).getStatus() == 0) {
                            membersEntities.add(members.get(i));
                            totalManhours = totalManhours + members.get(i).getManhour();
                            if (members.get(i).getManhour() != 0) isAllZero = false;
                        }
                    }
                    // When every kept member has zero manhours, the day still counts as recorded
                    // if it appears in strDate. Otherwise the zero rows are dropped so that the
                    // empty view shows instead. An empty member list leaves isAllZero true and the
                    // list empty.
                    if (strDate.size() != 0 && isAllZero) {
                        for (int i = 0; i < strDate.size(); i++) {
                            if (strDate.get(i).equals(theTime)) {
                                isAllZero = false;
                                break;
                            }
                        }
                    }
                    if (isAllZero) {
                        membersEntities.clear();
                    }
                    // The header texts change only for a non-empty list; when it is empty, the old
                    // text stays but the empty view replaces the rows.
                    if (membersEntities != null && membersEntities.size() != 0) {
                        headerTv1.setText("人数：" + membersEntities.size() + "人");
                        headerTv2.setText("小计：" + (totalManhours / 10f) + workType);
                    }
                    myAdapter.setData(membersEntities);

                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api1);
    }

    /**
     * Renders whatever list setData last received and keeps that reference. The activity clears
     * and refills the same membersEntities object, so every change is followed by setData to
     * trigger notifyDataSetChanged.
     */
    private class RecordListAdapter extends BaseAdapter {
        private Context mContext;
        private List<MembersEntity> mData;

        public RecordListAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<MembersEntity> data) {
            mData = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData, mData is null and the list shows zero rows.
            return (mData == null) ? 0 : mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_countrecord, parent, false);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            MembersEntity entity = mData.get(position);
            // Tags are rebound on every call, so listeners on a recycled row read the entity it
            // currently shows rather than the one it was first built for.
            holderView.edtMoney.setTag(entity);
            holderView.cbSelect.setTag(entity);
            holderView.edtXg.setTag(entity);
            holderView.fubuju.setTag(entity);
            // The unit label shows workType, falling back to the fixed literal when workType is
            // empty or null.
            holderView.diem.setText(TextUtils.isEmpty(workType) ? "工" : workType);
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holderView.ivIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            String xname;
            if (TextUtils.isEmpty(entity.getRemarkname())) {
                holderView.tvName.setText(entity.getRealname());
                // The last character of the name is shown over the avatar when
                // CommonUtils.isAvatarMissing is true. The remark name wins over the real name.
                xname = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length() - 1);
            } else {
                holderView.tvName.setText(entity.getRemarkname());
                // A non-empty remark name is used both for the shown name and for its last
                // character.
                xname = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
            }
            if (CommonUtils.isAvatarMissing(entity.getAvatar()) && !TextUtils.isEmpty(xname)) {
                holderView.tvLastName.setText(xname);
                holderView.tvLastName.setVisibility(View.VISIBLE);
            } else holderView.tvLastName.setVisibility(View.GONE);

            // The checkbox is always hidden, though its checked state is still mirrored below. The
            // edit icon shows only for roleStatus 1.
            holderView.cbSelect.setVisibility(View.GONE);
            if (roleStatus == 1) {
                holderView.edtXg.setVisibility(View.VISIBLE);
            } else {
                holderView.edtXg.setVisibility(View.GONE);
            }
            // A fresh listener is set on each bind, and it reads the entity from the fubuju tag,
            // so tapping a recycled row opens the member now shown together with theTime and
            // workType.
            holderView.fubuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembersEntity entity = (MembersEntity) holderView.fubuju.getTag();
                    startActivity(CountPersonRecordActivity.buildIntent(RecordCalendActivity.this, entity, theTime,workType));
                }
            });
            // Manhours are in tenths, so 75 is shown as 7.5. Zero is written as 0 rather than 0.0.
            if (entity.getManhour() != 0) {
                holderView.edtMoney.setText((entity.getManhour() / 10f) + "");
            } else {
                holderView.edtMoney.setText("0");
            }
            if (entity.isChecked()) {
                holderView.cbSelect.setChecked(true);
            } else {
                holderView.cbSelect.setChecked(false);
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views so that getView skips the lookups when a row is recycled.
     */
    class HolderView {
        private CheckBox cbSelect;
        private RoundedImageView ivIcon;
        private TextView tvName, tvLastName;
        private TextView edtMoney,diem;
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

    /**
     * Sets the window's alpha together with the dim-behind flag. It is called with 0.80 when the
     * picker opens and with 1 when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * The time is expected as an eight-character yyyyMMdd string, because initData cuts it at
     * offsets 4, 6 and 8. A null or empty time keeps today selected.
     */
    public static Intent buildIntent(Context context, ProjectEntity entity, String myTime) {
        Intent intent = new Intent(context, RecordCalendActivity.class);
        intent.putExtra("project", entity);
        intent.putExtra("time", myTime);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // The picker's pop window is released before the activity is torn down.
        timeManager.releasePopWindow();
        super.onDestroy();
    }


    /**
     * 初始化数据
     */
    private void initDB() {
        // Picks one of five local tables by matching workType against four unit literals, with any
        // other value, including null, going to the custom table. Five preset values are inserted
        // only when the row with key 1 is absent, so each table is seeded once. Each batch is
        // written in one transaction through insertInTx.
        if ("工".equals(workType)) {
            List<UnitWorkhourEntity> unitWorkhourEntities = new ArrayList<UnitWorkhourEntity>();
            // Finding a row with key 1 means this table was already seeded, and nothing is
            // inserted.
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitWorkhourEntityDao().load(1l) == null) {
                Log.i("UnitInit", "插入数据unitWorkhourEntity");
                unitWorkhourEntities.add(new UnitWorkhourEntity(null, 1, "0.1"));
                unitWorkhourEntities.add(new UnitWorkhourEntity(null, 1, "0.5"));
                unitWorkhourEntities.add(new UnitWorkhourEntity(null, 1, "0.8"));
                unitWorkhourEntities.add(new UnitWorkhourEntity(null, 1, "1"));
                unitWorkhourEntities.add(new UnitWorkhourEntity(null, 1, "1.2"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitWorkhourEntityDao().insertInTx(unitWorkhourEntities);
            }
        } else if ("小时".equals(workType)) {
            List<UnitHourEntity> unitWorkhourEntities = new ArrayList<UnitHourEntity>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().load(1l) == null) {
                Log.i("UnitInit", "插入数据UnitHourEntity");
                unitWorkhourEntities.add(new UnitHourEntity(null, 1, "1"));
                unitWorkhourEntities.add(new UnitHourEntity(null, 1, "2"));
                unitWorkhourEntities.add(new UnitHourEntity(null, 1, "4"));
                unitWorkhourEntities.add(new UnitHourEntity(null, 1, "8"));
                unitWorkhourEntities.add(new UnitHourEntity(null, 1, "10"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().insertInTx(unitWorkhourEntities);
            }
        } else if ("次".equals(workType)) {
            List<UnitTimesEntity> unitWorkhourEntities = new ArrayList<UnitTimesEntity>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitTimesEntityDao().load(1l) == null) {
                Log.i("UnitInit", "插入数据UnitTimesEntity");
                unitWorkhourEntities.add(new UnitTimesEntity(null, 1, "1"));
                unitWorkhourEntities.add(new UnitTimesEntity(null, 1, "2"));
                unitWorkhourEntities.add(new UnitTimesEntity(null, 1, "5"));
                unitWorkhourEntities.add(new UnitTimesEntity(null, 1, "10"));
                unitWorkhourEntities.add(new UnitTimesEntity(null, 1, "20"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitTimesEntityDao().insertInTx(unitWorkhourEntities);
            }
        } else if ("个".equals(workType)) {
            List<UnitNumberEntity> unitWorkhourEntities = new ArrayList<UnitNumberEntity>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitNumberEntityDao().load(1l) == null) {
                Log.i("UnitInit", "插入数据UnitNumberEntity");
                unitWorkhourEntities.add(new UnitNumberEntity(null, 1, "10"));
                unitWorkhourEntities.add(new UnitNumberEntity(null, 1, "50"));
                unitWorkhourEntities.add(new UnitNumberEntity(null, 1, "100"));
                unitWorkhourEntities.add(new UnitNumberEntity(null, 1, "500"));
                unitWorkhourEntities.add(new UnitNumberEntity(null, 1, "1000"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitNumberEntityDao().insertInTx(unitWorkhourEntities);
            }
        } else {
            // Fallback for every unmatched or null workType, which uses its own preset values.
            List<UnitCustomEntity> unitWorkhourEntities = new ArrayList<UnitCustomEntity>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitCustomEntityDao().load(1l) == null) {
                Log.i("UnitInit", "插入数据UnitNumberEntity");
                unitWorkhourEntities.add(new UnitCustomEntity(null, 1, "1"));
                unitWorkhourEntities.add(new UnitCustomEntity(null, 1, "2"));
                unitWorkhourEntities.add(new UnitCustomEntity(null, 1, "5"));
                unitWorkhourEntities.add(new UnitCustomEntity(null, 1, "10"));
                unitWorkhourEntities.add(new UnitCustomEntity(null, 1, "20"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitCustomEntityDao().insertInTx(unitWorkhourEntities);
            }
        }

    }

}
