/*
 * Lets the user pick a month and one or more record kinds, then asks the server to build a report
 * for one project. The caller passes projectName, projectId and typeForm, and typeForm decides
 * which of the hours and bill boxes is pre-checked and which is hidden. The picker callback keeps
 * the displayed month and the time field sent to the server in step. The action button builds the
 * type code string and confirms with a dialog, and only then does exportForms run, opening the
 * generated report in FormWebActivity.
 */
package com.jalmerel.activity.project;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.project.InfoApiExportForms;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.YearMonthDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p/>
 * Description: 筛选多个条件导出相应报表
 */
public class ExportFormsScreenActivity extends BaseActivity {
    public TextView tvTime;
    public CheckBox typeHours;
    public CheckBox typeBill;
    public CheckBox typeNote;
    public CheckBox typeSign;
    public TextView action;
    public String projectName;
    public int projectId;
    public int typeForm;
    public SimpleDateFormat format;
    /**
     * format renders the month for display, while format1 gives the "yyyy-MM" form that the server
     * and the report title expect.
     */
    public SimpleDateFormat format1;

    private YearMonthDatePickerDialog dialog;
    public String formsId;
    public String time;
    /**
     * Built when the action button is pressed and read later by exportForms, so it reflects the
     * boxes as they were at that moment.
     */
    public String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_forms_screen);
        initView();
    }

    private void initView() {
        initTitleView();
        mTitleView.setText("筛选条件");
        tvTime = (TextView) findViewById(R.id.tv_time);
        typeHours = (CheckBox) findViewById(R.id.type_hours);
        typeBill = (CheckBox) findViewById(R.id.type_bill);
        typeNote = (CheckBox) findViewById(R.id.type_notes);
        typeSign = (CheckBox) findViewById(R.id.type_sign);
        action = (TextView) findViewById(R.id.bt_action);

        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getIntExtra("projectId", 0);
        typeForm = getIntent().getIntExtra("typeForm", 1);
        // typeForm 1, which is also the default when the extra is missing, selects hours, and any
        // other value selects bill. The note and sign boxes stay visible in both cases.
        if (typeForm == 1) {
            typeHours.setChecked(true);
            typeBill.setVisibility(View.GONE);
        } else {
            typeBill.setChecked(true);
            typeHours.setVisibility(View.GONE);
        }
        //多少年多少月
        format = new SimpleDateFormat("yyyy年M月");
        //服务器请求需要年和月
        format1 = new SimpleDateFormat("yyyy-MM");
        time = format1.format(new Date());
        tvTime.setText(format.format(new Date()));

        //挑选时间
        Calendar calendar = Calendar.getInstance();
        dialog = new YearMonthDatePickerDialog(this,
                //绑定监听器(How the parent is notified that the date is set.)
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // The listener's month is zero-based, so it is shifted before use. Month 2
                        // becomes 3 and time ends in "-03", padded to keep the "yyyy-MM" shape
                        // that exportForms cuts apart.
                        month = month + 1;
                        tvTime.setText(year + "年" + month + "月");
                        time = year + "-" + (month < 10 ? "0" + month : month);
                    }
                },
                //设置初始日期
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), YearMonthDatePickerDialog.PICK_YEAR_MONTH);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each checked box adds one digit in a fixed order: hours 4, bill 3, note 1, sign
                // 2.
                type = (typeHours.isChecked() ? "4" : "") + (typeBill.isChecked() ? "3" : "") + (typeNote.isChecked() ? "1" : "") + (typeSign.isChecked() ? "2" : "");
                // Inserts a dash after every character except the last, so hours plus note gives
                // "41" and then "4-1". A single digit stays as it is.
                type = type.trim().replaceAll(".{1}(?!$)", "$0-");
                LogUtil.e("Export", type);
                // With nothing checked the code string is empty and no dialog is shown.
                if (!typeHours.isChecked() & !typeBill.isChecked() & !typeNote.isChecked() & !typeSign.isChecked()) {
                    showToast("请选择导出类型");
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ExportFormsScreenActivity.this);
                    // The two-character labels are joined the same way, with a separator after
                    // each pair but the last, so hours and note read as 工时、记事.
                    builder.setMessage("即将为您导出“" + projectName + "”项目" + time + "的" + ((typeHours.isChecked() ? "工时" : "") + (typeBill.isChecked() ? "账单" : "") + (typeNote.isChecked() ? "记事" : "") + (typeSign.isChecked() ? "签到" : "")).replaceAll(".{2}(?!$)", "$0、") + "的报表，请您核对确认。");
                    builder.setMessageSize(16);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The request runs only after confirmation. Cancelling leaves
                                    // the choices in place.
                                    exportForms();
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }

            }
        });


    }

    //导出表单
    public void exportForms() {
        showProgressDialog("加载中...");
        InfoApiExportForms api = new InfoApiExportForms(projectId, type, time);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                dismissProgressDialog();
                // Status 0 means the server created the report and returned its id. Any other
                // status shows the server's message.
                if (resp.status == 0) {
                    formsId = ((InfoApiExportForms.Response) resp).id;
                    Intent intent = new Intent(ExportFormsScreenActivity.this, FormWebActivity.class);
                    intent.putExtra("formsId", formsId);
                    // time is "yyyy-MM", so everything from index 5 on is the month, and parseInt
                    // drops a leading zero, turning "03" into 3.
                    intent.putExtra("title", projectName + "项目" + Integer.parseInt(time.substring(5, time.length())) + "月份报表");//截取月份去0
                    intent.putExtra("content", "点击查阅工时、账单、记事、签到详细信息。(在电脑中查看可下载或打印报表)");
                    startActivity(intent);

                } else {
                    showToast(resp.msg);

                }
            }

        });
        YouyRestClient.execute(api);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void backgroundAlpha(float bgAlpha) {//此方法用来设置背景的灰度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0-1.0;以参数的形式设置进去
        getWindow().setAttributes(lp);
    }

}
