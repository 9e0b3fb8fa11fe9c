/*
 * Lets the user pick a date range plus optional name and keyword filters for one project's bills,
 * then opens the result screen with them. onCreate reads the project id, builds the views and
 * wires the shared TimeManager date popup, then fills in default dates; that order matters because
 * getCurrentDate writes into tvStart and tvEnd. Tapping a date label records in mode which field
 * the popup's later OnSelect callback should fill. The action button validates both dates,
 * registers this activity with CacheActivity and passes every filter through
 * FilterRecordResultActivity.buildIntent.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilterRecordActivity extends BaseActivity {
  
  /**
   * Which date label opened the picker; any mode other than MODE_START, including the initial 0,
   * makes OnSelect write the end date.
   */
  private static final int MODE_START = 0x0001;
  private static final int MODE_END = 0x0002;
  
  private TextView tvStart;
  private TextView tvEnd;
  private EditText edtName;
  private EditText edtWord;
  private Button btnAction;
  
  private int projectId;
  private TimeManager timeManager;
  private int mode;
  
  /**
   * Filled once by getCurrentDate and used only to build the default range.
   */
  private int currentYear,currentMonth, currentDay;
  
  // 选择的查询条件
  private String startTime;
  private String endTime;
  private String mName;
  private String mWord;
  
  public static final String FILTER_PROJECT_ID = "project_id";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_record);
    projectId = getIntent().getIntExtra(FILTER_PROJECT_ID, 0);
    initViews();
    
    getCurrentDate();
  }

  private void initViews() {
    initTitleView();
    mTitleView.setText("筛选账单");
    
    tvStart = (TextView) findViewById(R.id.tv_filter_start);
    tvEnd = (TextView) findViewById(R.id.tv_filter_end);
    edtName = (EditText) findViewById(R.id.edt_filter_name);
    edtWord = (EditText) findViewById(R.id.edt_filter_word);
    btnAction = (Button) findViewById(R.id.btn_filter_action);
    
    // 初始化选择时间的Pop
    timeManager = TimeManager.getInstance();
    // TimeManager is a shared instance, so init must run here before the listeners below are set
    // on it.
    timeManager.init(this, TimeManager.TIMEMANAGER_MODE_2, null);
    timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
      
      @Override
      public void onPopShow() {
        // Dims this window to 80% opacity while the picker is open; onPopDismiss puts it back to
        // fully opaque.
        backgroundAlpha(0.8f);
      }
      
      @Override
      public void onPopDismiss() {
        backgroundAlpha(1.0f);
      }
    });
    
    timeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {
      
      @Override
      public void OnSelect(int year, int month, int day) {
        // Dates are built as unpadded year-month-day text, e.g. month 7 and day 5 give "-7-5", and
        // are shown and sent unchanged.
        if(mode == MODE_START){
          startTime = year+"-"+month+"-"+day;
          tvStart.setText(startTime);
          // The new date is kept and shown even when the range is invalid; only the toast warns,
          // and the action button checks again.
          if(!checkSelectTime()){
            showToast("起始时间不能大于结束时间");
          }
        }else{
          endTime = year+"-"+month+"-"+day;
          tvEnd.setText(endTime);
          if(!checkSelectTime()){
            showToast("起始时间不能大于结束时间");
          }
        }
      }
    });
    
    tvStart.setOnClickListener(clickListener);
    tvEnd.setOnClickListener(clickListener);
    btnAction.setOnClickListener(clickListener);
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.tv_filter_start:
        timeManager.showPopWindow();
        hiddenKeyBoard();
        // mode is set after the popup opens, which is safe because OnSelect fires only later, when
        // the user picks a date.
        mode = MODE_START;
        break;
      case R.id.tv_filter_end:
        timeManager.showPopWindow();
        hiddenKeyBoard();
        mode = MODE_END;
        break;
      case R.id.btn_filter_action:
        if(TextUtils.isEmpty(startTime)){
          showToast("请选择起始时间");
          return;
        }
        if(TextUtils.isEmpty(endTime)){
          showToast("请选择结束时间");
          return;
        }
        if(!checkSelectTime()){
          showToast("起始时间不能大于结束时间");
          return;
        }
        // Name and keyword may be empty strings; they are passed on as they are, without a check.
        mName = edtName.getText().toString();
        mWord = edtWord.getText().toString();
        // 保存activity
        CacheActivity.addActivity(FilterRecordActivity.this);
        startActivity(FilterRecordResultActivity.buildIntent(FilterRecordActivity.this,
            projectId, startTime, endTime, mName, mWord));
        break;
      default:
        break;
      }
    }
  };
  
  private void getCurrentDate(){
    Date date = new Date();
    // The "yyyy-M-d" pattern gives unpadded numbers, so splitting on "-" always yields year, month
    // and day in slots 0 to 2.
    String dateStr = new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(date);
    currentYear = Integer.parseInt(dateStr.split("-")[0]);
    currentMonth = Integer.parseInt(dateStr.split("-")[1]);
    currentDay = Integer.parseInt(dateStr.split("-")[2]);
    // The default range runs from day 1 of the current month to today.
    startTime = currentYear+"-"+currentMonth+"-1";
    endTime = currentYear+"-"+currentMonth+"-"+currentDay;
    
    tvStart.setText(startTime);
    tvEnd.setText(endTime);
    
  }
  
  
  /**
   * 检验时间是否正确
   */
  private boolean checkSelectTime(){
    // A false result is treated by every caller as the start date falling after the end date.
    return DateUtils.compareDate(DateUtils.parseDate(startTime, "yyyy-MM-dd"),DateUtils.parseDate(endTime, "yyyy-MM-dd"));
  }
  

  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
}
  
  /**
   * Callers must supply the project id this way; without it onCreate reads 0.
   */
  public static Intent buildIntent(Context context, int projectId){
    Intent intent = new Intent(context, FilterRecordActivity.class);
    intent.putExtra(FILTER_PROJECT_ID, projectId);
    return intent;
  }
  
  /**
   * 隐藏软键盘
   */
  public void hiddenKeyBoard(){
    InputMethodManager imm = (InputMethodManager) FilterRecordActivity.this. getSystemService(
        Context.INPUT_METHOD_SERVICE);  
    imm.hideSoftInputFromWindow(FilterRecordActivity.this.getCurrentFocus().getWindowToken(), 
        InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
