/*
 * Drives a month calendar inside a ViewFlipper: a month's daily data is fetched from one of four
 * remote endpoints, then a new grid page is inflated, bound to a CalendarAdapter and swapped into
 * the flipper. Horizontal flings on the grid change the stored year and month, notify the change
 * listener and start a new fetch. The flag carried through that fetch picks whether the page is
 * built fresh, slid left, slid right or replaced in place. Context, flipper, title, ids, role,
 * type and the displayed month are static and set by getInstance, which must run before initData.
 */
package com.jalmerel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.entity.BillDailyEntity;
import com.jalmerel.net.GetBillDailyApi;
import com.jalmerel.net.GetBillDetailApi;
import com.jalmerel.net.GetRecordDailyApi;
import com.jalmerel.net.GetRecordDetailApi;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarManager {

	private static int mProjectId;
	private static int mRoleStatus;
	private static int mType;
	/**
	 * Displayed month (1 to 12) and its year, shared by fling handling, setMode and every new
	 * adapter.
	 */
	private static int year_c = 0;
	private static int month_c = 0;
	private static Context mContext;
	private static ViewFlipper mFlipper;
	private static TextView mTitle;
	/**
	 * Today formatted without zero padding, split on '-' to get currentYear and currentMonth.
	 */
	private static String currentDate = "";
	/**
	 * Today's year and month, the upper limit for forward paging.
	 */
	private int currentYear,currentMonth;
	private static CalendarManager manager;

	/**
	 * Adapter of the page on screen; the click handler and the title read from it.
	 */
	private CalendarAdapter calV = null;
	private GestureDetector gestureDetector = null;
	private MyGridView mGridView = null;
	private OnChangeListener mListener;
	private OnTotalListener totalListener;
	private OnCalendarItemClickListener itemClickListener;
	private View mView;
	private GridView gridWeek;
	/**
	 * Daily entries from the last successful response, read when the next adapter is built.
	 */
	private List<BillDailyEntity> mDates;
	private static String mUserId;
	
	/**
	 * Shown while a request runs and dismissed in every callback before the status is checked;
	 * recreated on each getInstance call.
	 */
	private static ProgressiveDialog dialog;

	/**
	 * Flags carried through a request to setBill: LEFT slides to the next month, RIGHT to the
	 * previous one, POINT replaces the page without sliding, and INIT or any other value rebuilds
	 * the flipper.
	 */
	public static int MODE_LEFT = 1;
	public static int MODE_RIGHT = 2;
	public static int MODE_POINT = 3;
	public static int MODE_INIT = 0;

	public interface  OnCalendarItemClickListener{
		void onItemClick(String year,String month,String day,String time,boolean isHaveRecord);
	}

	public interface OnTotalListener{
		void onTotal(int dayNum, int workTime, int monthWorkTime, int monthDayNum);
	}
	
	public interface OnChangeListener{
		void onChange(int year, int month);
	}

	/**
	 * Overwrites every static field on each call, even when the instance already exists, so the
	 * latest caller's views and ids are used; a new progress dialog is made for the given context.
	 */
	public static CalendarManager getInstance(Context context, ViewFlipper flipper, TextView title, int projectId, String userId, int roleStatus, int type){
		mContext = context;
		mFlipper = flipper;
		mTitle = title;
		mUserId = userId;
		mProjectId = projectId;
		mRoleStatus = roleStatus;
		mType = type;
		if(manager == null)
			manager = new CalendarManager();
		dialog = new ProgressiveDialog(mContext);
		return manager;
	}

	/**
	 * The calendar appears only when the MODE_INIT fetch succeeds. The gesture detector must exist
	 * before any grid is inflated, because each grid's touch listener forwards to it.
	 */
	public void initData(int year, int month){

		year_c = year;
		month_c = month;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		currentDate = sdf.format(date);
		currentYear = Integer.parseInt (currentDate.split ("-")[0]);
		currentMonth = Integer.parseInt (currentDate.split ("-")[1]);
		gestureDetector = new GestureDetector(mContext, new MyGestureListener());

		getBillDaily(year_c, month_c, MODE_INIT);
	}

	/**
	 * Clears the flipper and puts a single page at index 0 without animation.
	 */
	private void initCalendar(){
		calV = new CalendarAdapter(mContext, year_c, month_c, mDates, mRoleStatus, mType);
		addGridView();
		mGridView.setAdapter(calV);
		mFlipper.removeAllViews();
		mFlipper.addView(mView, 0);
		addTextToTopTextView(mTitle);
	}

	/**
	 * The new page is appended after the current one, showNext animates to it, and removing index
	 * 0 then drops the old page so the flipper holds one view again.
	 */
	private void enterNextMonth(){
		addGridView();
		calV = new CalendarAdapter(mContext, year_c, month_c, mDates, mRoleStatus,mType);
		showAnimation();
		showNextView();
		mFlipper.removeViewAt(0);
	}

	/**
	 * With the old and new pages as children, showPrevious from index 0 wraps to the new page at
	 * index 1, after which the old page at index 0 is removed.
	 */
	private void enterPrevMonth(){
		addGridView();
		calV = new CalendarAdapter(mContext, year_c, month_c, mDates, mRoleStatus,mType);
		showAnimation();
		showPreviousView();
		mFlipper.removeViewAt(0);
	}

	/**
	 * The page is built from the stored year_c and month_c.
	 */
	public void enterAppointMonth(int year, int month){
		addGridView();
		calV = new CalendarAdapter(mContext, year_c, month_c, mDates, mRoleStatus,mType);
		showAnimation();
		mFlipper.removeViewAt(0);
	}

	/**
	 * The mode decides how the result is shown once the request succeeds.
	 */
	public void setMode(int year, int month, int mode){
		year_c = year;
		month_c = month;
		getBillDaily(year_c, month_c, mode);
	}
	
	/**
	 * Binds the current adapter to the grid just inflated, updates the title and appends the page;
	 * mView must be the page from the preceding addGridView.
	 */
	private void showAnimation(){
		mGridView.setAdapter(calV);
		addTextToTopTextView(mTitle);
		mFlipper.addView(mView);
	}

	private void showPreviousView (){
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out));
		mFlipper.showPrevious();

	}

	private void showNextView(){
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_left_out));
		mFlipper.showNext();
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Only horizontal travel counts: if the start x exceeds the end x by more than 200 px
			// (a leftward swipe) the calendar moves forward a month, and the opposite moves it
			// back.
			float distance1 = e1.getX() - e2.getX();
			float distance2 = e2.getX() - e1.getX();
			if (distance1 > 200) {
				// no paging past the current month
				if( currentYear == year_c && (month_c + 1) > currentMonth ) {
					// Forward paging stops at the current month: with currentMonth 5 in the
					// current year, a swipe from month 5 would reach 6, so it is consumed without
					// change.
					return true;
				} else {
					// December rolls over: 12 becomes 13, then 1 with year_c + 1.
					month_c++;
					if (month_c> 12)
					{
						year_c++;
						month_c = 1;
					}
					// The listener hears the new month before data arrives; the page itself
					// changes only when the fetch succeeds.
					if(mListener != null)
						mListener.onChange(year_c, month_c);
					getBillDaily(year_c, month_c, MODE_LEFT);
					return true;
				}
			} else if (distance2 > 200) {
				// Backward paging stops at January 2011; returning false leaves the event
				// unconsumed.
				if(month_c == 1 && year_c == 2011)
					return  false;
				// January wraps to December of the previous year.
				month_c = month_c - 1;
				if (month_c < 1)
				{
					month_c = 12;
					year_c = year_c - 1;
				}
				if(mListener != null)
					mListener.onChange(year_c, month_c);
				getBillDaily(year_c, month_c, MODE_RIGHT);
				return true;
			}
			return false;
		}
	}

	public void addTextToTopTextView(TextView view){

		// Title is the adapter's shown year and month, each followed by its year or month
		// character, ending with a tab.
		view.setText(new StringBuffer().append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t"));
	}

	/**
	 * A fresh page is inflated each time so the flipper can hold the old and new pages during the
	 * slide.
	 */
	private void addGridView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
		gridWeek = (GridView)mView.findViewById(R.id.gridView_week);
		gridWeek.setAdapter(new WeekAdapter(mContext));

		mGridView = (MyGridView)mView.findViewById(R.id.mGridView);
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Forwarding every touch to the shared detector is what makes flings page the
				// calendar.
				return gestureDetector.onTouchEvent(event);
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 	int startPos = calV.getStartPositon();
				int endPos = calV.getEndPosition();
				// Accepts positions from startPos - 7 through endPos - 7 and ignores the rest;
				// with startPos 9 and endPos 40, positions 2 through 33 respond.
				if(startPos <= position + 7  && position <= endPos-7){
					// The day is the adapter's item text before the first dot.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					String time = null;
					boolean isHaveRecord = false;
					CalendarEntity calendar =  calV.getCalendarItem(position);
					// A non-empty record marks the day as recorded and is passed on as the time;
					// otherwise time stays null.
					if(!TextUtils.isEmpty(calendar.getRecord())){
						isHaveRecord = true;
						time = calendar.getRecord();
					}
					if(itemClickListener != null)
						itemClickListener.onItemClick(scheduleYear, scheduleMonth, scheduleDay, time, isHaveRecord);
				}
			}
		});
	}

	/**
	 * Header row of seven fixed labels, Monday first through Sunday; getView builds a new TextView
	 * for each position.
	 */
	private class WeekAdapter extends BaseAdapter{

		private List<String> mData;
		private Context mContext;

		public WeekAdapter(Context context) {
			super();
			this.mContext = context;
			setData();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		public void setData(){
			mData = new ArrayList<String>();
			mData.clear();
			mData.add("周一");
			mData.add("周二");
			mData.add("周三");
			mData.add("周四");
			mData.add("周五");
			mData.add("周六");
			mData.add("周日");
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = new TextView(mContext);
			v.setText(mData.get(position));
			v.setGravity(Gravity.CENTER);
			v.setPadding(0, 20, 0, 20);
			v.setTextSize(12f);
			// Colours are resolved through the outer class's static context.
			v.setTextColor(CalendarManager.mContext.getResources().getColor(R.color.color57));
			v.setBackgroundColor(CalendarManager.mContext.getResources().getColor(R.color.color1));
			return v;
		}
	}


	/**
	 * Builds the yyyyMM month key: month 3 gets a leading zero while 11 is appended as is, so a
	 * four-digit year always gives six characters.
	 */
	private void getBillDaily(int year, int month, final int flag){
		String time = "";
		// yyyyMM
		if (month < 10){
			time = year+"0"+month;
		}else{
			time = year+""+month;
		}

		getBillData(time, flag);
	}

	/**
	 * Roles 1 and 2 use the project-wide daily APIs; any other role uses the per-user detail APIs
	 * with mUserId. Type 1 picks the bill API, any other type the record API. On status 0 each
	 * callback stores the dates and calls setBill with the flag; otherwise it toasts the server
	 * message and leaves the page unchanged.
	 */
	private void getBillData(String date, final int flag){
		dialog.show();
		if (mRoleStatus == 1 || mRoleStatus == 2) {
			if(mType == 1) {
				GetBillDailyApi api = new GetBillDailyApi(String.valueOf(mProjectId), date);
				new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dialog.dismiss();
						if(response.status== 0) {
							// This branch reports no totals.
							mDates = ((GetBillDailyApi.Respone)response).dates;
							setBill(flag);
						}else{
							ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
				YouyRestClient.execute(api);
			} else {
				LogUtil.i("calendar_trace","承包人："+mProjectId);
				GetRecordDailyApi api = new GetRecordDailyApi(String.valueOf(mProjectId), date);
				new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dialog.dismiss();
						if(response.status== 0) {
							mDates = ((GetRecordDailyApi.Response)response).dates;
							setBill(flag);
							// Totals are reported after the page is rebuilt; with no total
							// listener the callback just ends.
							int dayNum = ((GetRecordDailyApi.Response)response).proDayNum;
							int workTime = ((GetRecordDailyApi.Response)response).proWorkTime;
							int monthWorkTime = ((GetRecordDailyApi.Response)response).monthWorkTime;
							int monthDayNum = ((GetRecordDailyApi.Response)response).monthDayNum;
							if(totalListener == null)
								return;
							totalListener.onTotal(dayNum, workTime, monthWorkTime, monthDayNum);
						}else{
							ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
				YouyRestClient.execute(api);
			}
		} else {
			dialog.show();
			if(mType == 1) {
				GetBillDetailApi api = new GetBillDetailApi(String.valueOf(mProjectId), mUserId, date);
				new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dialog.dismiss();
						if(response.status== 0) {
							mDates = ((GetBillDetailApi.Response)response).dates;
							// Only the bill total is passed, in the monthWorkTime slot, with 0 for
							// the others.
							int totalBill = ((GetBillDetailApi.Response)response).totalBill;
							setBill(flag);
							if(totalListener == null)
								return;
							totalListener.onTotal(0, 0, totalBill, 0);
						}else{
							ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
				YouyRestClient.execute(api);
			} else {
				LogUtil.i("calendar_trace","成员："+mProjectId);
				GetRecordDetailApi api = new GetRecordDetailApi(String.valueOf(mProjectId), mUserId, date);
				new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dialog.dismiss();
						if(response.status== 0) {
							mDates = ((GetRecordDetailApi.Response) response).dates;
							setBill(flag);
							int dayNum = ((GetRecordDetailApi.Response) response).proDayNum;
							int workTime = ((GetRecordDetailApi.Response) response).proWorkTime;
							int monthWorkTime = ((GetRecordDetailApi.Response) response).monthWorkTime;
							int monthDayNum = ((GetRecordDetailApi.Response) response).monthDayNum;
							if(totalListener == null)
								return;
							totalListener.onTotal(dayNum, workTime, monthWorkTime, monthDayNum);
						}else{
							ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
				YouyRestClient.execute(api);
			}
		}
	}

	/**
	 * Runs only after a successful response, so mDates already holds the month that year_c and
	 * month_c name.
	 */
	private void setBill(int flag){
		if(flag == MODE_LEFT){
			enterNextMonth();
		}else if(flag == MODE_RIGHT){
			enterPrevMonth();
		}else if(flag == MODE_POINT){
			enterAppointMonth(year_c, month_c);
		}else{
			initCalendar();
		}
	}

	public void setOnChangeListener(OnChangeListener listener){
		mListener = listener;
	}

	public void setOnTotalListener(OnTotalListener listener){
		totalListener = listener;
	}

	public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener){
		itemClickListener = listener;
	}
}
