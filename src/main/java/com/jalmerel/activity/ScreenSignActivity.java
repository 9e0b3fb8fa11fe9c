/*
 * Collects filter values for sign-in records (start date, end date, name, keyword) and opens
 * ScreenSignResultActivity with them as Intent extras. The dates start as the first of the current
 * month and today, and are changed through a shared TimeManager date popup. A choose flag set by
 * the tapped field decides which field the selected date fills. The popup is initialised on each
 * resume and released on destroy, and the page behind it is dimmed while it is shown.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.calendar.TimeManager.OnPopDissMissListener;
import com.jalmerel.calendar.TimeManager.OnSelectTimeListener;
import com.jalmerel.utils.CacheActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreenSignActivity extends BaseActivity {
	private TimeManager timeManager;
	private TextView startTime;
	private TextView endTime;
	private Button btnAction;
	private EditText name;
	private EditText key;
	private int projectId;
	/**
	 * 1 routes the next picked date to startTime, 2 to endTime; set by the field tapped just
	 * before the popup opens.
	 */
	private int choose=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_sign_history);
		initView();
		initDate();
	}

	private void initView() {
		initTitleView();
		mTitleView.setText("筛选签到");
		mRightView.setVisibility(View.GONE);
		startTime=(TextView) findViewById(R.id.start_time);
		endTime=(TextView) findViewById(R.id.end_time);
		btnAction=(Button) findViewById(R.id.btn_filter_action);
		name=(EditText) findViewById(R.id.edt_filter_name);
		key=(EditText) findViewById(R.id.edt_filter_word);
		projectId=getIntent().getIntExtra(SignListActivity.PROJECT_ID, 0);
		startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				// If this call hid a soft keyboard, the tap only handles the keyboard and the
				// picker does not open; a second tap then opens it.
				if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
					imm.showSoftInput(v, 0);
				} else {
					choose=1;
					timeManager.showPopWindow();
				}
			}
		});
		endTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
					imm.showSoftInput(v, 0);
				} else {
					choose=2;
					timeManager.showPopWindow();
				}
			}
		});
		timeManager = TimeManager.getInstance();
		timeManager.setOnDissMissListener(new OnPopDissMissListener() {

			@Override
			public void onPopShow() {

				// 弹窗显示时背景变暗
				backgroundAlpha(0.8f);

			}

			@Override
			public void onPopDismiss() {

				// 弹窗关闭时恢复背景
				backgroundAlpha(1f);

			}
		});
		// Writes into whichever field set choose last; any value other than 1 goes to endTime.
		timeManager.setOnSelectTimeListener(new OnSelectTimeListener() {
			@Override
			public void OnSelect(int year, int month, int day) {
            if(choose==1)
			{
					startTime.setText(fomartTime(year, month, day));
			}else
			{
				endTime.setText(fomartTime(year, month, day));
			}
			}
		});
      btnAction.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  // Stripping hyphens from zero-padded yyyy-MM-dd text gives an eight-digit yyyyMMdd
			  // number, so a later day always gives a larger value and integer comparison orders
			  // the dates.
			  int b=Integer.valueOf(startTime.getText().toString().replace("-",""));
			  int e=Integer.valueOf(endTime.getText().toString().replace("-",""));
			  if (b>e){
				  showToast("起始时间晚于终止时间");
				  return;
			  }
			  // Registers this screen with CacheActivity before opening the results screen.
			  CacheActivity.addActivity(ScreenSignActivity.this);
			  Intent intent=new Intent(ScreenSignActivity.this, ScreenSignResultActivity.class);
			  intent.putExtra("starttime", startTime.getText().toString());
			  intent.putExtra("endtime", endTime.getText().toString());
			  intent.putExtra("name", name.getText().toString());
			  intent.putExtra("key", key.getText().toString());
			  intent.putExtra("project_id",projectId);
			  startActivity(intent);
		  }
	  });
	}



	/**
	 * The pattern puts a literal 01 in the day slot, so the start defaults to the first of the
	 * current month and the end to today.
	 */
	private void initDate(){
		SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-01");
		String today2=format2.format(new Date());
		startTime.setText(today2);
		SimpleDateFormat format3=new SimpleDateFormat("yyyy-MM-dd");
		endTime.setText(format3.format(new Date()));
	}
	/**
	 * Despite its name, it moves the date back one day through Calendar.
	 */
	private Date getNextDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		date = calendar.getTime();
		return date;
	}

	@Override
	protected void onDestroy() {
		timeManager.releasePopWindow();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The popup is initialised again on every resume, so it is ready after the screen returns
		// to the foreground; onDestroy releases it.
		timeManager.init(ScreenSignActivity.this,TimeManager.TIMEMANAGER_MODE_2,null);
	}
/**
 * Sets the whole window's alpha; 0.8 dims it while the popup is open and 1 restores it.
 */
public void backgroundAlpha(float alpha){
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
		
	}
	/**
	 * Zero-pads month and day below 10 to keep the yyyy-MM-dd width the filter button's comparison
	 * relies on; month 3, day 7 gives year-03-07.
	 */
	public String fomartTime(int year,int month,int day)
	{
		StringBuffer buffer=new StringBuffer(year+"");
		if(month<10)
		{
			buffer.append("-0"+month);
		}else
		{
			buffer.append("-"+month);
		}
		if(day<10)
		{
			buffer.append("-0"+day);
		}else
		{
			buffer.append("-"+day);
		}
		
		return buffer.toString();
	}
}
