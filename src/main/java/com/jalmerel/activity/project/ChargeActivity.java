/*
 * Shows a project's attendance calendar for the signed-in user, with day and hour totals, and
 * opens a day's record screen when a day is tapped. onCreate reads the project extras and binds
 * views. It then calls initData to wire a CalendarManager and the TimeManager date picker, and
 * seeds five default quantity rows for the work type if none exist. currentYear and currentMonth
 * follow the month on screen: the picker and the calendar's swipe listener both write them, and an
 * add-record event reloads that month. initData must run before onResume and onDestroy, because
 * both use timeManager.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.calendar.CalendarManager;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.entity.DBEntity.UnitCustomEntity;
import com.jalmerel.entity.DBEntity.UnitHourEntity;
import com.jalmerel.entity.DBEntity.UnitNumberEntity;
import com.jalmerel.entity.DBEntity.UnitTimesEntity;
import com.jalmerel.entity.DBEntity.UnitWorkhourEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 考勤页
 */

public class ChargeActivity extends BaseActivity {

    /**
     * Intent extra keys shared by buildIntent, onCreate and the day screens opened from the
     * calendar; SELECT_DAY is only written when a day is opened.
     */
    public final static String PROJECT_ID = "project_id";
    public final static String PROJECT_ROLESTATUS = "project_roleStatus";
    public final static String PROJECT_NAME = "project_name";
    public final static String SELECT_DAY = "select_day";
    public final static String PROJECT_TYPE = "project_type";

    // 类型 计件 计时
    public static final int PROJECT_RECORD = 2;
    /**
     * An mType of PROJECT_RECORD opens CountRecordActivity for a day. Any other value, including
     * the default 0, opens CountChargeActivity.
     */
    public static final int PROJECT_BILL = 1;
    private ViewFlipper mFlipper;
    private CalendarManager calendarManager;
    private TimeManager timeManager;
    private String projectId;
    /**
     * Role from the intent, default 0. A value of 0 blocks opening any day, 2 opens days
     * read-only, and any other value lets today and unlocked past days be edited.
     */
    private int RoleStatus;
    private String projectName;
    private int mType;
    private UserInfo userInfo;
    private String mUserId;
    private TextView tvProjectName;
    private TextView tvDays;
    private TextView tvManhours;
    private TextView tvMonthDays;
    private TextView tvMonthHours;
    /**
     * Year and month of the calendar page on screen, kept in step by the picker and swipe
     * listeners and reused by onEvent to reload after a record is added.
     */
    private int currentYear;
    private int currentMonth;
    private TextView mTvDate;
    /**
     * Unit kind from the "workType" extra; it picks which default table is seeded and is passed on
     * to the day screen.
     */
    private String workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initTitleView();
        // Without a user model, mUserId stays null and is handed to CalendarManager as is.
        if (WorkingHoursApp.getInst().mUserModel != null) {
            userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
            mUserId = userInfo.getUserId();
        }
        Intent intent = getIntent();
        projectId = intent.getStringExtra(PROJECT_ID);
        // Missing extras fall back to 0 for role and type, and to null for the strings.
        RoleStatus = intent.getIntExtra(PROJECT_ROLESTATUS, 0);
        projectName = intent.getStringExtra(PROJECT_NAME);
        mType = intent.getIntExtra(PROJECT_TYPE, 0);
        workType = intent.getStringExtra("workType");

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvDays = (TextView) findViewById(R.id.tv_record_days);
        tvManhours = (TextView) findViewById(R.id.tv_record_manhours);
        tvMonthDays = (TextView) findViewById(R.id.tv_month_days);
        tvMonthHours = (TextView) findViewById(R.id.tv_month_manhours);
        mFlipper = (ViewFlipper) findViewById(R.id.record_flipper);
        mTvDate = (TextView) findViewById(R.id.tv_record_date);

        if (!TextUtils.isEmpty(projectName)) {
            tvProjectName.setText(projectName);
        }
        // Roles 0 and 2 get the hours title and every other role gets the record title, which
        // matches which roles may edit days.
        if (RoleStatus == 0 || RoleStatus == 2) {
            mTitleView.setText("工时");
        } else {
            mTitleView.setText("记工");
        }
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeManager.showPopWindow();
            }
        });
        // Must come after the views are bound, since initData clears mFlipper and hands mTvDate to
        // CalendarManager.
        initData();
        // Seeds five default quantity choices for the unit kind only when the table has no row
        // with key 1, so later launches skip the insert. insertInTx writes all five in one
        // transaction. Any workType not matched here, null included, seeds the custom-unit table.
        if ("工".equals(workType)) {
            List<UnitWorkhourEntity> list = new ArrayList<>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitWorkhourEntityDao().load(1l) == null) {
                Log.i("Yang", "插入数据unitWorkhourEntity");
                list.add(new UnitWorkhourEntity(null, 1, "0.1"));
                list.add(new UnitWorkhourEntity(null, 1, "0.5"));
                list.add(new UnitWorkhourEntity(null, 1, "0.8"));
                list.add(new UnitWorkhourEntity(null, 1, "1"));
                list.add(new UnitWorkhourEntity(null, 1, "1.2"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitWorkhourEntityDao().insertInTx(list);
            }
        } else if ("小时".equals(workType)) {
            List<UnitHourEntity> list = new ArrayList<>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().load(1l) == null) {
                Log.i("Yang", "插入数据UnitHourEntity");
                list.add(new UnitHourEntity(null, 1, "1"));
                list.add(new UnitHourEntity(null, 1, "2"));
                list.add(new UnitHourEntity(null, 1, "4"));
                list.add(new UnitHourEntity(null, 1, "8"));
                list.add(new UnitHourEntity(null, 1, "10"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().insertInTx(list);
            }
        } else if ("次".equals(workType)) {
            List<UnitTimesEntity> list = new ArrayList<>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitTimesEntityDao().load(1l) == null) {
                Log.i("Yang", "插入数据UnitTimesEntity");
                list.add(new UnitTimesEntity(null, 1, "1"));
                list.add(new UnitTimesEntity(null, 1, "2"));
                list.add(new UnitTimesEntity(null, 1, "5"));
                list.add(new UnitTimesEntity(null, 1, "10"));
                list.add(new UnitTimesEntity(null, 1, "20"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitTimesEntityDao().insertInTx(list);
            }
        } else if ("个".equals(workType)) {
            List<UnitNumberEntity> list = new ArrayList<>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitNumberEntityDao().load(1l) == null) {
                Log.i("Yang", "插入数据UnitNumberEntity");
                list.add(new UnitNumberEntity(null, 1, "10"));
                list.add(new UnitNumberEntity(null, 1, "50"));
                list.add(new UnitNumberEntity(null, 1, "100"));
                list.add(new UnitNumberEntity(null, 1, "500"));
                list.add(new UnitNumberEntity(null, 1, "1000"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitNumberEntityDao().insertInTx(list);
            }
        } else {
            List<UnitCustomEntity> list = new ArrayList<>();
            if (GreenDaoManager.getInstance().getmDaoSession().getUnitCustomEntityDao().load(1l) == null) {
                Log.i("Yang", "插入数据UnitNumberEntity");
                list.add(new UnitCustomEntity(null, 1, "1"));
                list.add(new UnitCustomEntity(null, 1, "2"));
                list.add(new UnitCustomEntity(null, 1, "5"));
                list.add(new UnitCustomEntity(null, 1, "10"));
                list.add(new UnitCustomEntity(null, 1, "20"));
                GreenDaoManager.getInstance().getmDaoSession().getUnitCustomEntityDao().insertInTx(list);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and relies on initData having assigned timeManager during onCreate.
        timeManager.init(this, TimeManager.TIMEMANAGER_MODE_1, null);
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // After a record is saved, reloads the month now on screen so the marks and totals update;
        // other events go only to the base class.
        if (EventArgument.ADD_RECORD_SUCCESS.equals(event.getCodeStr())) {
            calendarManager.initData(currentYear, currentMonth);
        }
        super.onEvent(event);
    }

    private void initData() {
        // Clears pages left in the flipper before the calendar fills it. projectId must parse as
        // an int below, or parseInt throws before the calendar is set up.
        mFlipper.removeAllViews();
        // 跟新日历表数据
        calendarManager = CalendarManager.getInstance(this, mFlipper, mTvDate, Integer.parseInt(projectId), mUserId,
                RoleStatus, mType);
        // The pattern yyyy-M-d has no padding, so splitting on "-" gives year and month as plain
        // numbers; a month part "3" parses to 3. The calendar therefore opens on the current
        // month.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        String dateText = dateFormat.format(date);
        currentYear = Integer.parseInt(dateText.split("-")[0]);
        currentMonth = Integer.parseInt(dateText.split("-")[1]);
        calendarManager.initData(currentYear, currentMonth);
        // timeManager is only assigned here, and onResume, onDestroy and the date-label click all
        // dereference it.
        timeManager = TimeManager.getInstance();
        // 改变时间控件Pop的遮罩
        timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            // Dims the window to 0.8 alpha while the picker popup shows and restores full opacity
            // when it closes.
            @Override
            public void onPopShow() {
                backgroundAlpha(0.8f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeManager.showPopWindow();
            }
        });
        // 点击某天跳转相应的记工页
        calendarManager.setOnCalendarItemClickListener(new CalendarManager.OnCalendarItemClickListener() {
            @Override
            public void onItemClick(String year, String month, String day, String dateId, boolean isLocked) {
                // Pads to two digits so temp is year, month and day run together; month "3" and
                // day "7" become "03" and "07", giving a string ending in "0307".
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String temp = year + month + day;
                // Role 0 can only view the calendar; tapping a day opens nothing.
                if (RoleStatus == 0) {
                    return;
                }
                Date date = new Date();
                // Days after the present moment are ignored.
                if (date.before(DateUtils.parseDate(temp))) {
                    return;
                }
                Intent intent;
                if (mType == PROJECT_RECORD) {
                    intent = new Intent(ChargeActivity.this, CountRecordActivity.class);
                } else {
                    intent = new Intent(ChargeActivity.this, CountChargeActivity.class);
                }
                // SELECT_DAY uses the padded dash form, so the same tap gives a value ending in
                // "-03-07".
                intent.putExtra(SELECT_DAY, year + "-" + month + "-" + day);
                intent.putExtra(PROJECT_ID, projectId);
                intent.putExtra(PROJECT_ROLESTATUS, RoleStatus);
                intent.putExtra("workType", workType);
                // Role 2 always opens the day read-only. Other roles get an editable today, and a
                // past day that is editable unless the calendar marks it locked.
                if (RoleStatus == 2) {
                    intent.putExtra("isEditable", false);
                    startActivity(intent);
                } else {
                    if (DateUtils.IsToday(temp)) {
                        intent.putExtra("isEditable", true);
                        startActivity(intent);
                    } else if (new Date().after(DateUtils.parseDate(temp))) {
                        if (isLocked) {
                            intent.putExtra("isEditable", false);
                        } else {
                            intent.putExtra("isEditable", true);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        // 时间控件点击事件
        timeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int year, int month, int day) {
                // The picker's day is ignored; only year and month move the calendar, jumping
                // straight to that page with MODE_POINT.
                currentYear = year;
                currentMonth = month;
                calendarManager.setMode(currentYear, currentMonth, CalendarManager.MODE_POINT);
            }
        });
        // 日历表滑动监听
        calendarManager.setOnChangeListener(new CalendarManager.OnChangeListener() {
            @Override
            public void onChange(int year, int month) {
                LogUtil.i("xiaojian", "year：" + year + " month:" + month);
                // A swipe updates the tracked month and pushes it back to the picker, so both show
                // the same page.
                currentYear = year;
                currentMonth = month;
                timeManager.upDataSelect(currentYear, currentMonth);
            }
        });
        calendarManager.setOnTotalListener(new CalendarManager.OnTotalListener() {
            @Override
            public void onTotal(int totalDays, int totalHours, int totalMonthHours, int totalMonthDays) {
                // Hour totals arrive in tenths; 85 is shown as 8.5. Day totals are shown as whole
                // days.
                tvManhours.setText(totalHours / 10f + "");
                tvDays.setText(totalDays + "天");
                tvMonthHours.setText("月工时：" + totalMonthHours / 10f);
                tvMonthDays.setText("月考勤：" + totalMonthDays + "天");
            }
        });
    }

    /**
     * Applies the alpha to the whole activity window, which is how the popup's dimming is drawn.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Packs every extra onCreate reads, so callers should start this screen through here;
     * projectId must be an integer string.
     */
    public static Intent buildIntent(Context context, String projectId, String projectName, int roleStatus, int type, String workType) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        intent.putExtra(PROJECT_NAME, projectName);
        intent.putExtra(PROJECT_ROLESTATUS, roleStatus);
        intent.putExtra(PROJECT_TYPE, type);
        intent.putExtra("workType", workType);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Releases the picker popup before the window goes away; timeManager is set because
        // onCreate always runs initData.
        timeManager.releasePopWindow();
        super.onDestroy();
    }
}
