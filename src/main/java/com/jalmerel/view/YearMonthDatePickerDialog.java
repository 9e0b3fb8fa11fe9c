/*
 * Date picker dialog whose range runs from minDate to the current time and whose title reads
 * year年month月, plus day日 in day mode. With PICK_YEAR_MONTH, onCreate removes the day column by
 * rebuilding the internal pickers layout, and the title drops the day. onDateChanged keeps the
 * title in step with the spinners.
 */
package com.jalmerel.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YearMonthDatePickerDialog extends DatePickerDialog{

	/**
	 * Public and read in onCreate and onDateChanged; changing it after the dialog is created
	 * neither restores nor removes the day column.
	 */
	public int pickType=PICK_YEAR_MONTH_DAY;
	private String minDate="2014-01-01";
	/**
	 * Uses the caller's theme and sets neither a date range nor a title.
	 */
	public YearMonthDatePickerDialog(Context context,
			int themeResId,
			OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
	}
	public YearMonthDatePickerDialog(Context context,
									 OnDateSetListener listener, int year, int monthOfYear,
									 int dayOfMonth) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
		// A parse failure is only printed; the maximum, set first, still applies, but no minimum
		// is set.
		try {
			getDatePicker().setMaxDate(new Date().getTime());
			getDatePicker().setMinDate(ConverToDate(minDate).getTime());
		}catch (Exception e){
			e.printStackTrace();
		}
		// pickType still has its default of PICK_YEAR_MONTH_DAY here, so this constructor always
		// titles with the day.
		if(pickType==PICK_YEAR_MONTH_DAY){
			// monthOfYear is 0-based, so 0 shows as 1月.
			this.setTitle(year + "年" + (monthOfYear + 1) + "月"+dayOfMonth+"日");
		}else{
			this.setTitle(year + "年" + (monthOfYear + 1) + "月");
		}


	}
	public YearMonthDatePickerDialog(Context context,
									 OnDateSetListener listener, int year, int monthOfYear,
									 int dayOfMonth,int pickType) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
		// Assigned after super(), but the columns are rebuilt only in onCreate, so the value still
		// takes effect.
		this.pickType=pickType;
		try {
			getDatePicker().setMaxDate(new Date().getTime());
			getDatePicker().setMinDate(ConverToDate(minDate).getTime());
		}catch (Exception e){
			e.printStackTrace();
		}
		if(this.pickType==PICK_YEAR_MONTH_DAY){
			this.setTitle(year + "年" + (monthOfYear + 1) + "月"+dayOfMonth+"日");
		}else{
			this.setTitle(year + "年" + (monthOfYear + 1) + "月");
		}

	}
	/**
	 * Any pickType other than PICK_YEAR_MONTH_DAY behaves as year-month.
	 */
	public static final int PICK_YEAR_MONTH=2;
	public static final int PICK_YEAR_MONTH_DAY=1;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The container and its spinners are looked up by framework id names; when the container
		// is not found the picker is left unchanged.
		int dividerID=getContext().getResources().getIdentifier("android:id/pickers", null, null);
		LinearLayout layout=(LinearLayout) findViewById(dividerID);
		if(layout!=null){
			int monthId=getContext().getResources().getIdentifier("android:id/month", null, null);
			NumberPicker month=(NumberPicker) findViewById(monthId);
			int yearId=getContext().getResources().getIdentifier("android:id/year", null, null);
			NumberPicker year=(NumberPicker) findViewById(yearId);
			int dayId=getContext().getResources().getIdentifier("android:id/day", null, null);
			NumberPicker day=(NumberPicker)findViewById(dayId);
			// The spinners were found before removeAllViews and are re-added as year, month and,
			// only for PICK_YEAR_MONTH_DAY, day.
			layout.removeAllViews();
			if(year!=null){
				layout.addView(year);
			}
			if(month!=null){
				layout.addView(month);
			}
			if(pickType==PICK_YEAR_MONTH_DAY){
				if(day!=null){
					layout.addView(day);
				}
			}
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.N)
	public static Date ConverToDate(String strDate) throws Exception {
		// Parses yyyy-MM-dd in the default time zone, giving local midnight of that day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);
		if(pickType==PICK_YEAR_MONTH_DAY){
			this.setTitle(year + "年" + (monthOfYear + 1) + "月"+dayOfMonth+"日");
		}else{
			this.setTitle(year + "年" + (monthOfYear + 1) + "月");
		}

	}
	

}
