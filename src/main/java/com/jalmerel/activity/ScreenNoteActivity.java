/*
 * Builds a filter form for note history with a start date, an end date, a name and a keyword, then
 * opens ScreenNoteResultActivity with these values and the incoming project id. Both date fields
 * share one TimeManager popup, and the choose field records which field the next selection goes
 * to. The popup is set up again on every resume and released in onDestroy. While it is shown, its
 * show and dismiss callbacks dim the window and then restore it.
 */
package com.jalmerel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreenNoteActivity extends BaseActivity{
	
	private TextView startTime,endTime;
	private Button btnAction;

	private TimeManager timeManager;
	/**
	 * 1 sends the picked date to startTime and 2 sends it to endTime; each date field's click
	 * handler sets it just before opening the popup.
	 */
	private int choose = 1;
	private EditText name,key;
	private int projectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_note_history);
		initView();
		initDate();
	}
	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		
		
		// The quoted "01" is literal text, so the result is the current year and month followed by
		// day 01, which gives the range start as the first of this month.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-01");
		
		String firstDay = sdf1.format(new Date());
		startTime.setText(firstDay);
		endTime.setText(today);
		
	}
	
	/**
	 * Returns the day before nowDate rather than the next one, and Calendar handles month and year
	 * rollover.
	 */
	private Date getNextDay(Date nowDate) { 
		
		 Calendar calendar =Calendar.getInstance();
         calendar.setTime(nowDate);
         calendar.add(Calendar.DATE, -1);

         Date day=calendar.getTime();
         return day;
	}

	private void initView() {
		initTitleView();
		mTitleView.setText("筛选记事");
		mRightView.setVisibility(View.GONE);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		btnAction = (Button) findViewById(R.id.btn_filter_action);
		name = (EditText) findViewById(R.id.edt_filter_name);
		key = (EditText) findViewById(R.id.edt_filter_word);
		
		// Defaults to 0 when the launching intent carries no project id.
		projectId = getIntent().getIntExtra("project_id", 0);

		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// A true result means the keyboard was up: it is hidden and asked for again, and
				// the popup does not open; only a tap with the keyboard closed opens the picker.
				boolean isOpen = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (isOpen) {
					imm.showSoftInput(v, 0);
				} else {
					choose = 1;
					timeManager.showPopWindow();
				}

			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				boolean isOpen = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (isOpen) {
					imm.showSoftInput(v, 0);
				} else {
					choose = 2;
					timeManager.showPopWindow();
				}
			}
		});
	
		// This is fetched after the click listeners are set, which works because they read
		// timeManager only when tapped.
		timeManager = TimeManager.getInstance();
		timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {

			@Override
			public void onPopShow() {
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
				if(choose == 1){
						startTime.setText(fomartTime(year, month, day));
				}else{
						
							endTime.setText(fomartTime(year, month, day));
					
				}
			}
		});
		btnAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Removing the dashes turns zero-padded yyyy-MM-dd text into a yyyyMMdd integer,
				// so number order matches date order; equal dates pass the check.
				int start = Integer.valueOf(startTime.getText().toString().replace("-", ""));
				int end = Integer.valueOf(endTime.getText().toString().replace("-", ""));
				if(start > end){
					showToast("起始时间晚于终止时间");
				}else{
					// The activity is registered with CacheActivity before the results screen
					// starts.
					CacheActivity.addActivity(ScreenNoteActivity.this);
					Intent i = new Intent(ScreenNoteActivity.this,ScreenNoteResultActivity.class);
					i.putExtra("starttime", startTime.getText().toString());
					i.putExtra("endtime", endTime.getText().toString());
					i.putExtra("name", name.getText().toString());
					i.putExtra("key", key.getText().toString());
					i.putExtra("project_id", projectId);
					LogUtil.i("Yang", "project"+projectId);
					startActivity(i);
				}
			}
		});

	
		
	}

	@Override
	protected void onDestroy() {
		// The popup is released before super.onDestroy tears down the window it is attached to.
		timeManager.releasePopWindow();
		super.onDestroy();
	} 
	@Override
	protected void onResume() {
		super.onResume();
		// init runs on each resume, so the popup is rebuilt against this activity after returning
		// from the results screen.
		timeManager.init(ScreenNoteActivity.this, TimeManager.TIMEMANAGER_MODE_2, null);
	}

	/**
	 * 设置屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.8 dims the screen while the picker is showing, and 1.0 restores full opacity.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * yyyy-MM-dd
	 */

	public String fomartTime(int year, int month, int day) {
		// Month and day are zero-padded below 10, so month 3 and day 7 give "-03-07"; the month is
		// used as given, with no offset applied.
		StringBuffer strTime = new StringBuffer("" + year);
		if (month < 10) {
			strTime.append("-0" + month);
		} else {

			strTime.append("-" + month);
		}
		if (day < 10) {
			strTime.append("-0" + day);

		} else {
			strTime.append("-" + day);
		}
		return strTime.toString();
			}
}
