/*
 * Shows a filtered, paged list of sign-in records for one project, using the start time, end time,
 * name, key and project id passed in the launching Intent. initView reads those extras and wires
 * up the pull-to-refresh list. getData is the single loader: a pull-down (isUp true) resets to
 * page 1, a pull-up fetches the next page of 10, and both append into datalist, which the adapter
 * holds by reference. The server's total count drives the header text and whether pull-up stays
 * enabled. Rows compare their sign date with today, which onResume recomputes each time the screen
 * returns.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIScreenSign;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 筛选签到显示页
 */
public class ScreenSignResultActivity extends BaseActivity {

	private ImageView right_img;
	private TextView tv_ctrip_exit, tv;

	/**
	 * Date-only pattern; onResume uses it to build today, and rows compare that with the first 10
	 * characters of each sign date.
	 */
	private SimpleDateFormat format;
	/**
	 * Shared with the adapter by reference through setData, so clearing or appending here changes
	 * what the list shows once notified.
	 */
	private List<SignHistoryEntity> datalist = new ArrayList<SignHistoryEntity>();

	private RefreshableListView mRefreshView;
	private ListView mListView;
	private SignListResultAdapter mAdapter;
	private View footView, headerView;

	/**
	 * Page number sent to the server, starting at 1; reset to 1 on refresh or on a failed request,
	 * and incremented before each load-more.
	 */
	private int mPageIndex = 1;

	private int mId;
	private String mStartTime;
	private String mEndTime;
	private String mName;
	private String mKey;
	private String today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_sign_result);
		initView();
		// Must come after initView, since getData clears through mAdapter and reads the filter
		// fields that initView fills from the Intent.
		getData(true, mId, mStartTime, mEndTime, mName, mKey);
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume so the 今天 label follows the device date if the screen is
		// revisited on a later day; getView relies on this being set before rows are drawn.
		today = format.format(new Date());
	}

	private void initView() {
		format = new SimpleDateFormat("yyyy-MM-dd");
		right_img = (ImageView) findViewById(R.id.right_img);
		tv_ctrip_exit = (TextView) findViewById(R.id.tv_ctrip_exit);
		mRefreshView = (RefreshableListView) findViewById(R.id.sign_list);
		// Starts with both pull directions; getData narrows this to pull-down only once the total
		// count shows there are no further pages.
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mRefreshView.getRefreshableView();
		footView = getLayoutInflater().inflate(R.layout.footer_notes_list, null);
		headerView = getLayoutInflater().inflate(R.layout.header_sign_srceen_result, null);
		tv = (TextView) headerView.findViewById(R.id.tv);
		// The header holds the 总计 total-count text and is added before setAdapter below.
		mListView.addHeaderView(headerView);

		Intent intent = getIntent();
		mStartTime = intent.getStringExtra("starttime");
		mEndTime = intent.getStringExtra("endtime");
		mName = intent.getStringExtra("name");
		mKey = intent.getStringExtra("key");
		// Defaults to 0 when the extra is absent.
		mId = intent.getIntExtra("project_id", 0);
		LogUtil.i("SignDebug", mStartTime + "/" + mEndTime + "/" + mName + "/" + mKey);

		right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_ctrip_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also closes the filter screen, so this exits the whole filter flow, whereas
				// right_img only closes this screen.
				CacheActivity.finishSingleActivityByClass(ScreenSignActivity.class);
				finish();
			}
		});

		setListener();
		mAdapter = new SignListResultAdapter(this);
		mRefreshView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				getData(true, mId, mStartTime, mEndTime, mName, mKey);
				LogUtil.v("SignDebug", "下拉");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				getData(false, mId, mStartTime, mEndTime, mName, mKey);
				LogUtil.v("SignDebug", "上拉");
			}
		});
	}

	/**
	 * isUp true means a fresh load from page 1; false means load the next page. The progress
	 * dialog is dismissed in both response branches.
	 */
	private void getData(final boolean isUp, int id, String stratTime, String endTime, String name, String key) {
		showProgressDialog("加载中……");
		if (isUp) {
			mPageIndex = 1;
			// Clearing and notifying before the request removes stale rows while the new first
			// page loads.
			datalist.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			mPageIndex++;
		}
		InfoAPIScreenSign api;

		// An empty name or key is sent as null. 10 is the page size, and the paging checks below
		// assume that same value.
		api = new InfoAPIScreenSign(id, stratTime, endTime, TextUtils.isEmpty(name) ? null : name, TextUtils.isEmpty(key) ? null : key, 10, mPageIndex);

		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse arg0) {
				super.OnRemoteApiFinish(arg0);
				// Status 0 is success; any other status is handled as a network failure that
				// empties the list.
				if (arg0.status == 0) {
					dismissProgressDialog();
					InfoAPIScreenSign.Response response = (InfoAPIScreenSign.Response) arg0;
					datalist.addAll(response.signHistoryEntityList);
					int count = response.count;
					// An empty first page shows the empty view; an empty later page keeps the rows
					// already loaded.
					if (datalist == null || datalist.size() == 0) {
						if (isUp) {
							showEmptyView(EMPTY_DATA);
						}
						mAdapter.setData(datalist);
					} else {
						tv.setText("总计：" + count + "条");
						mAdapter.setData(datalist);
					}
					mRefreshView.onRefreshComplete();

					if (isUp) {
						// count is the server's total. At 10 or fewer everything fits on the first
						// page, so pull-up is turned off and the end-of-list footer is shown.
						// Otherwise both modes return and the footer is removed, which undoes an
						// earlier short result.
						if (count <= 10) {
							mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							// Adds footView only when exactly one footer is present, so repeated
							// loads do not stack it.
							if (mListView.getFooterViewsCount() == 1) {
								mListView.addFooterView(footView);
							}
						} else {
							mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
							if (mListView.getFooterViewsCount() > 1) {
								mListView.removeFooterView(footView);
							}
						}
					} else {
						// After a load-more, e.g. count 25 on page 3: 25 ≤ 30, so every record has
						// been fetched and pull-up is disabled.
						if (count <= 10 * mPageIndex) {
							mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							if (mListView.getFooterViewsCount() == 1) {
								mListView.addFooterView(footView);
							}
						}
					}
				} else {

					dismissProgressDialog();

					// Resets paging so the next pull-down starts again from page 1.
					mPageIndex = 1;
					showEmptyView(NO_NET);
					mRefreshView.onRefreshComplete();
					datalist.clear();
					mAdapter.setData(datalist);
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

				}
				mRefreshView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(api, true);
	}

	private void initDate() {

	}

	private static class ViewHolder {
		public LinearLayout layout_msg;// 左侧信息
		public RoundedImageView img;// 头像
		public TextView remark;// 备注
		public TextView title_message;// 消息标题
		public TextView content;// 消息内容
		public TextView time_message;// 消息时间

		/**
		 * Looks up the row views once and stores the holder as the view's tag, so recycled rows in
		 * getView reuse it instead of searching again.
		 */
		public static ViewHolder findViewAndCache(View v) {

			ViewHolder vh = new ViewHolder();
			vh.layout_msg = (LinearLayout) v.findViewById(R.id.rl_message);
			vh.img = (RoundedImageView) v.findViewById(R.id.img);
			vh.remark = (TextView) v.findViewById(R.id.remark);
			vh.title_message = (TextView) v.findViewById(R.id.title_message);
			vh.time_message = (TextView) v.findViewById(R.id.time_message);
			vh.content = (TextView) v.findViewById(R.id.content);
			v.setTag(vh);

			return vh;

		}
	}

	class SignListResultAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<SignHistoryEntity> mData;
		private Context mContext;

		public SignListResultAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mData == null) {
				return 0;
			}
			return mData.size();
		}

		@Override
		public SignHistoryEntity getItem(int position) {
			if (mData == null || mData.size() == 0)
				return null;
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<SignHistoryEntity> mData) {
			this.mData = mData;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflates only when the list passes no recycled row; otherwise the cached holder is
			// reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_sign_history_list, null);
				holder = ViewHolder.findViewAndCache(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SignHistoryEntity entity = getItem(position);
			// The avatar is a path appended to a fixed host prefix.
			String mUrl = "http://res.appcdn.example" + entity.getAvatar();
			ImageLoader.getInstance().displayImage(mUrl, holder.img, WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));
			holder.title_message.setText(entity.getName());
			// Records signed today show 今天 plus the time. Characters 10 to 15 of a yyyy-MM-dd
			// HH:mm:ss sign time are the space and HH:mm. Records from other days show the date
			// followed by that same slice.
			if (today.equals(entity.getSignDate().substring(0, 10))) {
				holder.time_message.setText("今天 " + entity.getSignTime().substring(10, 16));
			} else {
				holder.time_message.setText(entity.getSignDate().substring(0, 10) + entity.getSignTime().substring(10, 16));
			}
			holder.content.setText(entity.getSignAddress());
			holder.remark.setText(entity.getRemark());
			// A new listener per bind captures this row's entity, so a recycled view opens the
			// record it currently shows.
			holder.layout_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/** 跳转签到记录详情界面 **/
					Intent intent_remark = new Intent(ScreenSignResultActivity.this, SignDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("detail", entity);
					intent_remark.putExtras(mBundle);
					startActivity(intent_remark);
				}
			});
			return convertView;
		}
	}
}
