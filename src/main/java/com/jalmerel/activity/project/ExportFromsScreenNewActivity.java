/*
 * Lets the user pick a month and export one fixed kind of project report, with the kind and title
 * chosen from the launching intent. One buildIntent overload carries a member's name and id, and
 * the other carries a sign type instead. initData reads these extras, picks the report type code
 * and title, and sets up the time picker. theTime holds the chosen month and is read by onResume,
 * the picker callback and exportForms. The button sends projectId, type and theTime to the server
 * and opens the result in FormWebActivity.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.net.project.InfoApiExportForms;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.utils.TimeUtil;

import java.util.Date;

/**
 * 选择 时间 下拉列表的 选择
 */
public class ExportFromsScreenNewActivity extends BaseActivity {
    private Button exportFromsScreenBtn;
    private TextView exportFromsScreenMonth, exportRromsTitle;
    private TimeManager timeManager;//选择时间的 弹出窗口
    /**
     * Extra keys shared by both buildIntent overloads and initData; only the keys an overload puts
     * in are present.
     */
    private static String PROJECT_ID = "project_id";
    private static String PROJECT_NAME = "project_name";
    private static String EXPORT_TYPE = "export_type";
    private static String USER_NAME = "user_name";
    private static String USER_ID = "user_id";
    private static String SIGN_TYPE = "sign_type";
    private long projectId;
    private String projectName;
    private String exportType;//项目类型传
    private String type;//需要导出的报表类型
    private String userName;
    private long userId;
    /**
     * Kept in "yyyy-MM" form; the fixed substring positions in onResume and exportForms depend on
     * this shape.
     */
    private String theTime;//输入的时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_froms_screen_new);
        // initView must run first because initData sets text on the views it finds. initData in
        // turn creates timeManager, which onResume uses.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        timeManager.init(this, TimeManager.TIMEMANAGER_MODE_1, null);
        // The picker is re-initialised on every resume and moved to theTime's month: characters 0
        // to 4 give the year and 5 to 7 the month.
        timeManager.upDataSelect(Integer.parseInt(theTime.substring(0, 4)), Integer.parseInt(theTime.substring(5, 7)));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the popup held by the time manager when the screen is destroyed.
        timeManager.releasePopWindow();
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        projectId = intent.getLongExtra(PROJECT_ID, 0l);
        projectName = intent.getStringExtra(PROJECT_NAME);
        exportType = intent.getStringExtra(EXPORT_TYPE);
        userName = intent.getStringExtra(USER_NAME);
        userId = intent.getLongExtra(USER_ID, 0l);
        signType = intent.getStringExtra(SIGN_TYPE);
        theTime=TimeUtil.getStrTime(new Date(), "yyyy-MM");
        exportFromsScreenMonth.setText(TimeUtil.getStrTime(new Date(), "yyyy-MM"));//初始化
        timeManager = TimeManager.getInstance();//对其进行初始化
        // Dims the window while the picker is open and restores full opacity when it closes.
        timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        timeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
            @Override
            public void OnSelect(int year, int moth, int day) {
                // Single-digit months are padded, so month 3 becomes "-03" and theTime keeps seven
                // characters. The day is ignored.
                if (moth >= 10) {
                    theTime = year + "-" + moth;
                } else {
                    theTime = year + "-0" + moth;
                }
                exportFromsScreenMonth.setText(theTime);
            }
        });
        exportFromsScreenMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeManager.showPopWindow();//显示选择时间的弹窗
            }
        });
        //设置导出表单名称
        String formsName="您正在导出<";
        if(StringUtil.isNotBlank(projectName)){
            formsName=formsName+projectName+">";
            // An empty sign type matches the member overload. Export type "3" with a member name
            // yields that member's punch report, "1" a work-hours report and "2" a bookkeeping
            // report. The codes 2, 4 and 3 match the ones the checkbox screen sends for sign,
            // hours and bill.
            if(TextUtils.isEmpty(signType)){
                if(exportType.equals("3")&&StringUtil.isNotBlank(userName)){
                    formsName=formsName+userName+"的打卡报表";
                    type="2";
                }
                if(exportType.equals("1")){
                    formsName=formsName+"的记工报表";
                    type="4";
                }
                if(exportType.equals("2")){
                    formsName=formsName+"的记账报表";
                    type="3";
                }
            }else {
                // When a sign type is present, only export type "3" is handled, giving a punch
                // report with no member name.
                if(exportType.equals("3")){
                    formsName=formsName+"打卡报表";
                    type="2";
                }
            }
        }
        exportRromsTitle.setText(formsName);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitleView();
        mTitleView.setText("选择时间");
        exportFromsScreenBtn = (Button) findViewById(R.id.export_froms_btn);
        exportFromsScreenMonth = (TextView) findViewById(R.id.export_froms_month);
        exportRromsTitle = (TextView) findViewById(R.id.export_froms_title);
        exportFromsScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportForms();
            }
        });
        exportFromsScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportForms();
            }
        });
    }

    /**
     * Used for a member's report; no sign type is added, so initData takes the member branch.
     */
    public static Intent buildIntent(Context context, long projectId, String projectName, String exportType, String userName, long userId) {
        Intent intent = new Intent(context, ExportFromsScreenNewActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        intent.putExtra(PROJECT_NAME, projectName);
        intent.putExtra(EXPORT_TYPE, exportType);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_ID, userId);
        return intent;
    }

    private String signType ;
    /**
     * Used without a member; on the receiving side userName stays null and userId stays 0.
     */
    public static Intent buildIntent(Context context, long projectId, String projectName, String exportType, String signType) {
        Intent intent = new Intent(context, ExportFromsScreenNewActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        intent.putExtra(PROJECT_NAME, projectName);
        intent.putExtra(EXPORT_TYPE, exportType);
        intent.putExtra(SIGN_TYPE, signType);
        return intent;
    }


    public void backgroundAlpha(float bgAlpha) {//此方法用来设置背景的灰度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0-1.0;以参数的形式设置进去
        // Besides the alpha, the dim-behind flag is added on every call, including the restore
        // with 1.0.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private String formsId;//返回数据携带

    //导出表单
    public void exportForms() {
        showProgressDialog("加载中...");
        // The long id is converted through its decimal string, so a value outside int range makes
        // parseInt throw NumberFormatException.
        InfoApiExportForms api = new InfoApiExportForms(Integer.parseInt(projectId + ""), type, theTime);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                dismissProgressDialog();
                if (resp.status == 0) {
                    formsId = ((InfoApiExportForms.Response) resp).id;
                    Intent intent = new Intent(ExportFromsScreenNewActivity.this, FormWebActivity.class);
                    intent.putExtra("formsId", formsId);
                    // userId is forwarded only for member reports. memberName is always put, and
                    // it is null when the sign overload started the screen.
                    if(TextUtils.isEmpty(signType)){
                        intent.putExtra("userId",userId);
                    }
                    intent.putExtra("memberName",userName);
                    // Characters 5 to 7 of theTime are the month, and parseInt drops the leading
                    // zero, so "03" becomes 3.
                    intent.putExtra("title", projectName + "项目" + Integer.parseInt(theTime.substring(5, 7)) + "月份报表");//截取月份去0
                    intent.putExtra("content", "点击查阅工时、账单、记事、签到详细信息。(在电脑中查看可下载或打印报表)");
                    startActivity(intent);
                } else {
                    showToast(resp.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

}
