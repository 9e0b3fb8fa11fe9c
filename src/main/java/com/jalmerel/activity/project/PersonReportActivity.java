/*
 * Shows one project member's monthly report: a header with avatar, name, phone and total days, and
 * a month calendar that CalendarManager draws inside a ViewFlipper. onCreate reads the
 * MembersEntity passed through buildIntent, initViews binds the views, and initData fills them.
 * initData must set currentYear and currentMonth before setType, because setType creates the
 * CalendarManager and loads that month. The listeners are attached only after setType, since
 * calendarManager is null until then. The year/month picker, the calendar's change callback and
 * the ADD_RECORD_SUCCESS event all read or write the shared currentYear and currentMonth fields.
 */
package com.jalmerel.activity.project;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.calendar.CalendarManager;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.AddTextRoundImageView;
import com.jalmerel.view.YearMonthDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonReportActivity extends BaseActivity {

    /**
     * Intent extra key under which buildIntent stores the Serializable MembersEntity and onCreate
     * reads it back.
     */
    public static final String MEMBERSENTITY = "membersEntity";
    /**
     * Report modes; mType is assigned only at its declaration, so onTotal and onItemClick always
     * take the TYPE_MANHOURS branch.
     */
    public static final int TYPE_MANHOURS = 1;
    public static final int TYPE_BILL = 2;

    private MembersEntity myEntity;

    private int projectId;
    /**
     * Month is 1..12, not Calendar's 0-based value: it is parsed from "yyyy-M-d" or shifted by +1
     * in onDateSet.
     */
    private int currentYear;
    private int currentMonth;
    private int mType = TYPE_MANHOURS;

    private CalendarManager calendarManager;
    private YearMonthDatePickerDialog dialog;
    private TextView mDays;
    private ViewFlipper flipper;
    private int startX;
    private int endX;
    private TextView mTvType;
    private TextView mTvTotal;
    private AddTextRoundImageView mIcon;
    private TextView mName;
    private TextView mPhone;
    private TextView mDate;

    /**
     * dialog is created in initData before this listener is attached to mDate at the end of
     * initData, so it is non-null when a click arrives.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_report_date) {
                dialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personreport);
        // The extra must be present, because initData dereferences myEntity without a null check.
        myEntity = (MembersEntity) getIntent().getSerializableExtra(MEMBERSENTITY);
        initViews();
    }

    private void initViews() {
        initTitleView();
        mTitleView.setText("个人工时报表");
        mIcon = (AddTextRoundImageView) findViewById(R.id.iv_report_icon);
        mName = (TextView) findViewById(R.id.tv_report_name);
        mPhone = (TextView) findViewById(R.id.tv_report_phone);
        mDays = (TextView) findViewById(R.id.tv_report_days);
        mDate = (TextView) findViewById(R.id.tv_report_date);
        flipper = (ViewFlipper) findViewById(R.id.report_flipper);
        mTvType = (TextView) findViewById(R.id.tv_report_type);
        mTvTotal = (TextView) findViewById(R.id.tv_report_total);
        // initData runs last because it needs every view found above, including flipper and mDate,
        // which setType hands to CalendarManager.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEvent(RemoteEvent messageEvent) {
        // Reloads the month currently shown so that a newly added record appears. The base class
        // handling still runs afterwards.
        if (messageEvent.getCodeStr().equals(EventArgument.ADD_RECORD_SUCCESS)) {
            calendarManager.initData(currentYear, currentMonth);
        }
        super.onEvent(messageEvent);
    }

    private void initData() {
        String pattern = "yyyy-M-d";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date();
        String format = sdf.format(date);
        // The month has no leading zero, so a formatted string whose middle part is "3" parses to
        // 3, in the same 1-based form the calendar uses.
        currentYear = Integer.parseInt(format.split("-")[0]);
        currentMonth = Integer.parseInt(format.split("-")[1]);

        // The picker opens at today. Calendar.MONTH is 0-based, which is why onDateSet adds 1.
        final Calendar calendar = Calendar.getInstance();
        dialog = new YearMonthDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                currentYear = year;
                // monthOfYear is 0-based: picking March gives 2, which is stored as 3.
                currentMonth = monthOfYear + 1;
                // Moves the calendar to the picked month in MODE_POINT, and keeps the shared
                // fields matching what is shown.
                calendarManager.setMode(year, monthOfYear + 1, CalendarManager.MODE_POINT);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), YearMonthDatePickerDialog.PICK_YEAR_MONTH);

        Glide.with(this).load(myEntity.getAvatar()).asBitmap().placeholder(R.drawable.icon_default_avator)
                .error(R.drawable.icon_default_avator).into(mIcon);
        // A non-empty remark name takes precedence over the real name.
        if (TextUtils.isEmpty(myEntity.getRemarkname())) {
            mName.setText(myEntity.getRealname());
        } else {
            mName.setText(myEntity.getRemarkname());
        }

        String labelIcon = null;
        if (!TextUtils.isEmpty(myEntity.getRemarkname())){
            mName.setText(myEntity.getRemarkname());
            // The label is the last character of the displayed name, e.g. a remark "Lee" gives
            // "e". An empty real name gives "".
            labelIcon = myEntity.getRemarkname().substring(myEntity.getRemarkname().length() -1);
        } else {
            mName.setText(myEntity.getRealname());
            labelIcon = TextUtils.isEmpty(myEntity.getRealname()) ? "" : myEntity.getRealname().substring(myEntity.getRealname().length() -1);
        }

        // The label is added only when CommonUtils.isAvatarMissing is true.
        if (CommonUtils.isAvatarMissing(myEntity.getAvatar())){
            mIcon.addText(labelIcon);
        }

        mPhone.setText(myEntity.getMobile());
        // The text is "总计" + days + "天". The span starts at 2 to skip the two-character prefix and
        // ends at length-1 to exclude "天", so only the number is styled. For example, 12 days
        // gives "总计12天" (length 5), and the span covers indices 2..4, which is "12".
        SpannableString string = new SpannableString("总计" + myEntity.getDays() + "天");
        string.setSpan(new StyleSpan(Typeface.BOLD),2,string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Scales the number to 1.05 × 1.25 = 1.3125 times the base text size.
        string.setSpan(new RelativeSizeSpan(1.05f * 1.25f),2,string.length() - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mDays.setText(string);

        // Converted to int before setType, which passes it to CalendarManager.getInstance.
        projectId = Integer.valueOf(myEntity.getProjectId());
        // This must come before the listener registrations below, since it is what assigns
        // calendarManager.
        setType(mType);

        // Keeps the shared month in step when the calendar itself moves, so that a later
        // ADD_RECORD_SUCCESS reloads the visible month.
        calendarManager.setOnChangeListener(new CalendarManager.OnChangeListener() {
            @Override
            public void onChange(int year, int month) {
                currentYear = year;
                currentMonth = month;
            }
        });

        calendarManager.setOnTotalListener(new CalendarManager.OnTotalListener() {
            @Override
            public void onTotal(int year, int month, int manhours, int cost) {
                if (mType == TYPE_MANHOURS){
                    // The total is divided by 10, so 75 is shown as "7.5". This matches the ×10
                    // stored in onItemClick.
                    mTvTotal.setText(manhours / 10.0f + "");
                }else{
                    mTvTotal.setText("¥" + manhours / 100.0f);
                }
            }
        });

        calendarManager.setOnCalendarItemClickListener(new CalendarManager.OnCalendarItemClickListener() {
            @Override
            public void onItemClick(String year, String month, String day, String showValue, boolean isCanModify) {
                // Zero-pads the month and day so the date becomes year-MM-dd. The dashes are then
                // removed before DateUtils.parseDate.
                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }
                String date = year + "-" + month + "-" + day;
                //判断是否对该成员有权限
                if (!myEntity.isChecked()) {
                    return;
                }
                Date currentDate = new Date();
                Date clickDate = DateUtils.parseDate(date.replaceAll("-", ""));
                // A clicked day later than the current moment is ignored.
                if (currentDate.before(clickDate)) {
                    return;
                }

                if (mType == TYPE_MANHOURS) {
                    if (!TextUtils.isEmpty(showValue)) {
                        // Stores the shown hours multiplied by 10 and truncated to int, e.g. "7.5"
                        // gives 75 and "7.55" gives 75. An empty cell stores 0.
                        myEntity.setManhour((int) (Float.valueOf(showValue) * 10));
                    } else {
                        myEntity.setManhour(0);
                    }
                }
            }
        });
        mDate.setOnClickListener(dateClickListener);
    }

    /**
     * Clears the flipper before getInstance so the old calendar pages are removed. The last
     * argument is 2 in the hours branch and 1 otherwise. initData then loads
     * currentYear/currentMonth, so both must already be set.
     */
    private void setType(int type) {
        flipper.removeAllViews();
        if (type == TYPE_MANHOURS) {
            mTvType.setText("本月工时合计：");
            calendarManager = CalendarManager.getInstance(this, flipper, mDate, projectId, String.valueOf(myEntity.getUserId()), 0, TYPE_MANHOURS + 1);
        } else {
            mTvType.setText("本月费用合计：");
            calendarManager = CalendarManager.getInstance(this, flipper, mDate, projectId, String.valueOf(myEntity.getUserId()), 0, TYPE_MANHOURS);
        }
        calendarManager.initData(currentYear, currentMonth);
    }


    /**
     * The cast needs MembersEntity to be Serializable at runtime; otherwise it throws
     * ClassCastException.
     */
    public static Intent buildIntent(Context context, MembersEntity entity) {
        Intent intent = new Intent(context, PersonReportActivity.class);
        intent.putExtra(PersonReportActivity.MEMBERSENTITY, (java.io.Serializable) entity);
        return intent;
    }

    //设置添加屏幕的背景透明度,范围 0.0f -- 1.0f，0.0f为完全透明
    public void backgroundAlpha(float bgAlpha) {
        // The modified attributes must be written back with setAttributes for the new alpha to
        // take effect on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
