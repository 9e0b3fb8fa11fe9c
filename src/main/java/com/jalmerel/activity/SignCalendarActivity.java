/*
 * Shows a month calendar of sign-in records for one project, with a paged list of the records for
 * the selected day. Picking a date in the calendar or in a year-month popup sets theTime and the
 * mYear/mMonth/mDay fields. getData then requests page 1 for that day; pull-down reloads page 1
 * and pull-up appends the next page of ten. Each response marks which nearby dates have data,
 * fills the header counts, and sends grouped or flat records to the adapter depending on the
 * returned user status. A sequence number lets only the latest request's response take effect.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.project.adapter.SignListAdapter;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.entity.SigninEntityByGroups;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPISignList;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.calendar.OnCalendarClickListener;
import com.jalmerel.view.calendar.month.MonthCalendarView;
import com.jalmerel.view.calendar.schedule.ScheduleLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignCalendarActivity extends BaseActivity {

	private ImageView mLeftView;

	private TextView mTitleView;
	private long projectId;
	private String projectName;
	private LinearLayout xl_layout;
	/**
	 * Stays 0 when the intent has no "user_id" extra, as with intents from buildIntent, and is
	 * sent with every list request.
	 */
	private long userId;
	private TextView sign_num;
	private TextView sign_times;
	private RefreshableListView mRefreshView;
	private ListView mListView;
	private SignListAdapter mAdapter;
	private View headerView;
	private ScheduleLayout scheduleLayout;
	/**
	 * User status from the last successful response: nonzero selects the grouped list and shows
	 * the head count, zero selects the flat history list.
	 */
	private int roleStatus;

	/**
	 * Page of the next request, counted from 1; reset to 1 on refresh and on a failed response,
	 * incremented on each pull-up.
	 */
	private int mPageIndex = 1;
	/**
	 * Incremented for every request, so a response whose captured number no longer matches is
	 * dropped and a slow reply for an earlier day cannot overwrite a newer list.
	 */
	private int mRequestSeq;

	private TimeManager timeManager;
	private List<SignHistoryEntity> datalist = new ArrayList<SignHistoryEntity>();
	private List<SigninEntityByGroups> datalistByGroups = new ArrayList<SigninEntityByGroups>();
	/**
	 * Selected date with mMonth counted from 1, unlike the months ScheduleLayout reports from 0;
	 * the date filter in getData depends on this.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Selected day as yyyy-MM-dd, the date sent by every refresh and page request.
	 */
	private String theTime;
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_schedule);
		Intent intent = getIntent();
		projectId = intent.getLongExtra("project_id", 0);
		projectName = intent.getStringExtra("project_name");
		userId = intent.getLongExtra("user_id", 0);

		// The yyyy-MM-dd string is cut at fixed offsets: characters 0-3 are the year, 5-6 the
		// month and 8-9 the day.
		theTime = TimeUtil.getStrTime(new Date(), "yyyy-MM-dd");
		mYear = Integer.parseInt(theTime.substring(0, 4));
		mMonth = Integer.parseInt(theTime.substring(5, 7));
		mDay = Integer.parseInt(theTime.substring(8, 10));
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		xl_layout = (LinearLayout) findViewById(R.id.xl_layout);
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		mRefreshView = (RefreshableListView) findViewById(R.id.sign_list);
		scheduleLayout = (ScheduleLayout) findViewById(R.id.slSchedule);
		// ScheduleLayout counts months from 0, hence the + 1, and %02d pads a month such as 3 to
		// "03".
		mTitleView.setText(scheduleLayout.getCurrentSelectYear() + "年"
				+ String.format("%02d", scheduleLayout.getCurrentSelectMonth() + 1) + "月");
		headerView = LayoutInflater.from(this).inflate(R.layout.header_sign_calendar_list, null);
		sign_num = (TextView) headerView.findViewById(R.id.sign_num);
		sign_times = (TextView) headerView.findViewById(R.id.sign_times);
		// BOTH enables pull-down refresh and pull-up paging; getData narrows this to pull-down
		// only once a page comes back short.
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mRefreshView.getRefreshableView();
		mAdapter = new SignListAdapter(this);
		mListView.setEmptyView(mEmptyView);
		// The header is added before setAdapter, which older Android ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.setAdapter(mAdapter);
		setListener();
		timeManager = TimeManager.getInstance();
		timeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {

			@Override
			public void onPopShow() {
				// 当弹出pop时，背景变半透明
				backgroundAlpha(0.8f);

			}

			@Override
			public void onPopDismiss() {
				// pop关闭时，恢复背景
				backgroundAlpha(1f);
			}
		});
		// The popup this sets up is released in onDestroy.
		timeManager.init(this, TimeManager.TIMEMANAGER_MODE_1, null);
		timeManager.setOnSelectTimeListener(new TimeManager.OnSelectTimeListener() {

			@Override
			public void OnSelect(int year, int month, int day) {
				// The picker's month is lowered by one for the 0-based ScheduleLayout, and the
				// calendar jumps to day 1 of that month.
				scheduleLayout.initData(year, month - 1, 1);
			}
		});

	}

	public void setListener() {
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitleView.setOnClickListener(new View.OnClickListener() {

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
		scheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {

			@Override
			public void onPageChange(int year, int month, int day) {

			}

			@Override
			public void onClickDate(int year, int month, int day) {
				// Month 0 and day 5 give mMonth 1 and theTime "<year>-01-05", and then page 1 for
				// that day is loaded.
				mYear = year;
				mMonth = month + 1;
				mDay = day;
				mTitleView.setText(year + "年" + String.format("%02d", mMonth) + "月");
				theTime = year + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", day);
				getData(true, projectId, year + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", day));

			}
		});
		scheduleLayout.getMonthCalendar().setOnPagerFinishLinstener(new MonthCalendarView.OnPagerFinishListener() {

			@Override
			public void onPagerFinish(int d) {
				// Only d == 1 reloads the current day; any other value is ignored.
				if (d == 1) {
					getData(true, projectId, theTime);
				}
			}
		});
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true, projectId, theTime);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getData increments mPageIndex before sending, so this fetches the page after the
				// last one loaded.
				getData(false, projectId, theTime);

			}
		});
	}

	/**
	 * Loads one page of ten records for the day Time. isUp true restarts at page 1 and discards
	 * current rows, while false appends the following page.
	 */
	private void getData(final boolean isUp, long projectId, String Time) {
		if (isUp) {
			mPageIndex = 1;
			datalist.clear();
			datalistByGroups.clear();
			// Notifying at once empties the visible list while the request is running.
			mAdapter.notifyDataSetChanged();
		} else {
			mPageIndex++;
		}
		final int requestSeq = ++mRequestSeq;
		InfoAPISignList mInfoAPISignList = new InfoAPISignList(projectId, Time, userId, 10, mPageIndex);
		new YouyHttpResponseHandler(mInfoAPISignList, new CustomerAPIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				// A stale response returns here without calling onRefreshComplete; the newest
				// request's response does that.
				if (requestSeq != mRequestSeq) {
					return;
				}
				if (response.status == 0) {
					InfoAPISignList.Response mInfoAPISignListResponse = (InfoAPISignList.Response) response;
					int shouldType = mInfoAPISignListResponse.shouldType;
					roleStatus = mInfoAPISignListResponse.userStatus;
					int nowTimes = mInfoAPISignListResponse.nowTimes;
					// This empties the previous list before the field is pointed at the response's
					// dateList, which is then filtered in place.
					list.clear();
					list = mInfoAPISignListResponse.dateList;
					// With mMonth 1, the previous month is (1 + 10) % 12 + 1 = 12 and the next is
					// 1 % 12 + 1 = 2; with mMonth 12 they are 11 and 1. Entries outside the
					// selected yyyy-MM are checked only by month and day, without the year.
					for (int i = 0; i < list.size(); i++) {
						// 只保留本月及前一个月22日之后、后一个月8日之前的日期，其他数据将被过滤
						if (!list.get(i).contains(
								mYear + "-" + String.format("%02d", mMonth))) {
							if (!(Integer.parseInt(list.get(i).substring(5, 7)) == (mMonth + 10) % 12 + 1
									&& Integer.parseInt(list.get(i).substring(
											8, 10)) > 21)
									&& !(Integer.parseInt(list.get(i).substring(
											5, 7)) == mMonth % 12 + 1
											&& Integer.parseInt(list.get(i)
													.substring(8, 10)) < 8)) {
								list.remove(i);
								// Stepping back after a removal keeps the loop from skipping the
								// element that shifted into index i.
								i--;
							}
						}
					}
					scheduleLayout.addHasData(list, false);
					scheduleLayout.addHours(null, "", false);
					// 打卡人数
					int size;
					// Nonzero roleStatus shows both the head count and the record count; zero
					// hides the head count row.
					if (roleStatus != 0) {
						int nowPeopleNum = mInfoAPISignListResponse.nowPeopleNum;
						sign_num.setText("打卡人数:" + nowPeopleNum + "人");
						sign_times.setText("打卡记录:" + nowTimes);
					} else {
						sign_num.setVisibility(View.GONE);
						sign_times.setText("打卡记录:" + nowTimes);
					}
					// 重建列表适配器
					if (mAdapter.getType() == SignListAdapter.TYPE_EMPTY) {
						mAdapter = new SignListAdapter(SignCalendarActivity.this);
						mListView.setAdapter(mAdapter);
					}
					// Rows build up across pages in datalistByGroups, or in datalist in the flat
					// branch; getData cleared both on refresh.
					if (roleStatus != 0) {
						datalistByGroups.addAll(mInfoAPISignListResponse.signinEntityByGroupses);
						size = datalistByGroups.size();
						if (datalistByGroups == null
								|| datalistByGroups.size() == 0) {
							if (isUp) {
								// The empty view appears only on refresh, so an empty later page
								// leaves the loaded rows in place.
								showEmptyView(EMPTY_DATA);
							}
							// With no rows the header is removed, and it is added back below when
							// the list reports at most one header view.
							mListView.removeHeaderView(headerView);
							mAdapter.setData(datalistByGroups, projectName);
						} else {
							if (mListView.getHeaderViewsCount() <= 1)
								mListView.addHeaderView(headerView);
							mAdapter.setData(datalistByGroups, projectName);
							if (isUp) {
								// Scrolls to the top only on refresh, so paging keeps the user's
								// position.
								mListView.setSelection(0);
							}
						}
					} else {
						datalist.addAll(mInfoAPISignListResponse.signHistoryEntityList);
						size = datalist.size();
						if (datalist == null || datalist.size() == 0) {
							if (isUp) {
								showEmptyView(EMPTY_DATA);
							}
							mListView.removeHeaderView(headerView);
							mAdapter.setData(datalist, projectName);
						} else {
							if (mListView.getHeaderViewsCount() <= 1)
								mListView.addHeaderView(headerView);
							mAdapter.setData(datalist, projectName);
							if (isUp) {
								mListView.setSelection(0);
							}
						}
					}
					mRefreshView.onRefreshComplete();
					// 数据不足一页时关闭上拉加载
					if (isUp) {
						// A refresh returning 7 rows leaves only pull-down. On later pages the
						// total is checked against 10 per page: on page 3, 25 rows is less than
						// 30, so pull-up is switched off.
						if (size < 10) {
							mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						} else {
							mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else if (size < 10 * mPageIndex) {
						mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}

				} else {
					// On failure the page resets to 1 and pull-up is disabled, so loading resumes
					// only through a pull-down refresh.
					mPageIndex = 1;
					showEmptyView(NO_NET);
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}

				// Reached on both the success and the failure path.
				mRefreshView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(mInfoAPISignList, true);
	}

	/**
	 * Puts no "user_id" extra, so the opened screen keeps userId at 0.
	 */
	public static Intent buildIntent(Context context, long id, String project_name) {
		Intent intent = new Intent(context, SignCalendarActivity.class);
		intent.putExtra("project_id", id);
		intent.putExtra("project_name", project_name);
		return intent;
	}

	// 此方法用于改变背景的透明度，从而达到“内容变暗”的效果
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha applies to the whole window: 0.8 while the popup shows, 1 to restore.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		// The popup is released before the activity is torn down by super.onDestroy.
		timeManager.releasePopWindow();
		super.onDestroy();
	}

}
