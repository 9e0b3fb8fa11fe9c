/*
 * Shows a paged list of the user's projects, split by two header tabs into ongoing and finished.
 * Each request asks for one page of 30 projects, and the response carries both a going list and a
 * finished list; the mode field picks which one is shown. A refresh (isUp) resets to page 1 and
 * replaces mList, while a load-more advances mPageIndex and appends, and a failed load-more steps
 * the page back. onResume, tab taps, both pull gestures and the empty view's retry all go through
 * getData, and the title's right button and an empty-data tap open project creation.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.ProjectManagerEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.profile.UserInfoApiMyProject;

import java.util.ArrayList;
import java.util.List;

public class ProjectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Header row holding the two tab buttons; its background drawable is swapped to mark the
	 * selected tab.
	 */
	private View mHeadView;
	private static final String TAG = "ProjectListActivity";
	private RefreshableListView mRefreshView;
	private ListView mListView;
	private List<ProjectEntity> mList;
	private ProjectListAdapter mAdapter;
	/**
	 * One-based number of the page most recently requested.
	 */
	private int mPageIndex = 1;
	private Context mContext;
	private LinearLayout backGround;
	private Button buttonLeft;
	private Button buttonRight;
	public static final int Mode_Going = 1;
	public static final int Mode_Finish = 2;
	/**
	 * Holds Mode_Going or Mode_Finish; it is read in the response callback, so a tab switch
	 * affects which list the next response shows.
	 */
	public int mode;
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_project_left:
				backGround.setBackgroundResource(R.drawable.xmlb_tab);
				mode = Mode_Going;
				// Switching tabs reloads page 1 without forcing the refresh indicator; the notify
				// call redraws the current data until the response arrives.
				getData(false, true);
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.btn_project_right:
				backGround.setBackgroundResource(R.drawable.xmlb_tab2);
				mode = Mode_Finish;
				getData(false, true);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_list);
		initTitleView();
		mTitleView.setText(R.string.project_list);
		mRightView.setText(R.string.project_add_list);
		mRightView.setVisibility(View.VISIBLE);
		mode = Mode_Going;
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectListActivity.this, NewProjectActivity.class);
				startActivity(intent);
			}
		});
		mRefreshView = (RefreshableListView) findViewById(R.id.project_listview);
		mListView = mRefreshView.getRefreshableView();
		mListView.setBackgroundColor(Color.TRANSPARENT);
		mHeadView = LayoutInflater.from(this).inflate(R.layout.header_project_list, null);
		backGround = (LinearLayout) mHeadView.findViewById(R.id.header_project_bg);
		buttonLeft = (Button) mHeadView.findViewById(R.id.btn_project_left);
		buttonRight = (Button) mHeadView.findViewById(R.id.btn_project_right);
		buttonLeft.setOnClickListener(tabClickListener);
		buttonRight.setOnClickListener(tabClickListener);
		mListView.addHeaderView(mHeadView);
		mListView.setOnItemClickListener(this);
		setListener();
		mList = new ArrayList<ProjectEntity>();
		mAdapter = new ProjectListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
			// After 200 ms on the main thread, reloads page 1 with the refresh indicator shown;
			// this happens on every resume.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getData(true, true);
				}
			}, 200L);

	}

	@Override
	public void showEmptyView(int code) {
		super.showEmptyView(code);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EMPTY_DATA marks an empty project list. There, tapping opens project creation
				// instead of retrying.
				if (code == EMPTY_DATA) {
					Intent intent = new Intent(ProjectListActivity.this, NewProjectActivity.class);
					startActivity(intent);
				}else{
					// Shows the refresh indicator right away, before the delayed reload starts.
					mRefreshView.setRefreshing();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							getData(true, true);
						}
					}, 200L);
				}
			}
		});
		mListView.setEmptyView(mEmptyView);
	}

	@Override
	protected int getEmptyDataText() {
		return R.string.empty_data_project_list;
	}

	private void setListener(){
		// The two-way listener separates the gestures: pull-down reloads page 1 and replaces the
		// list, pull-up fetches the next page and appends it.
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false, false);
			}
		});
	}

	class ProjectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<ProjectEntity> mData;
		private Context mContext;

		public ProjectListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public ProjectEntity getItem(int position) {
			return mData == null || mData.size() == 0 ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<ProjectEntity> list) {
			// Keeps the caller's list reference, so later changes to mList show up after the next
			// notify.
			mData = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_project_list1, null);
				vh = ViewHolder.findViewAndCache(convertView);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			ProjectEntity entity = getItem(position);
			// Joins manager names with commas and no trailing comma: ["A","B","C"] becomes
			// "A,B,C".
			StringBuffer sb = new StringBuffer();
			List<ProjectManagerEntity> pme = entity.getProjectManager();
			if(pme != null){
				for(int i=0;i<pme.size();i++){
					if(i!=pme.size()-1){
						sb.append(pme.get(i).getmRealnamne()+",");
					}else{
						sb.append(pme.get(i).getmRealnamne());
					}
				}
				// The label and the names are shown together only when a manager list exists.
				vh.mTv1.setVisibility(View.VISIBLE);
				vh.mContractorView.setVisibility(View.VISIBLE);
				vh.mContractorView.setText(sb.toString());
			}else{
				// Hiding both views and clearing the text stops a recycled row from showing a
				// previous project's managers.
				vh.mContractorView.setVisibility(View.GONE);
				vh.mTv1.setVisibility(View.GONE);
				vh.mContractorView.setText("");
			}
			if(entity.getRoleStatus()==0){
				vh.mProjectStyle.setVisibility(View.VISIBLE);
			}else{
				vh.mProjectStyle.setVisibility(View.GONE);
			}
			vh.mNameView.setText(entity.getName());
			vh.mNumCountView.setText(entity.getMemberCount() + "人");

			String count = "";
			// isDaily chooses between two string resources; that text is shown only for status 0,
			// and other statuses show "未统计".
			if (!entity.isDaily()) {
				count = getString(R.string.project_today_hour_empty);
			} else {
				count = getString(R.string.project_today_hour_count);
			}
			if(entity.getStatus()==0){
				vh.mWorkHoursView.setText(count+"");
			}else{
				vh.mWorkHoursView.setText("未统计");
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions 0 and 1 are not projects; the project at position p is mList.get(p - 2), so
		// position 2 opens the first one.
		if (position < 2) {
			return;
		}
		startActivity(ProjectDetailActivity.buildIntent(this, mList.get(position - 2), 1));
	}

	private static class ViewHolder {
		public TextView mNameView;
		public TextView mNumCountView;
		public TextView mWorkHoursView;
		public TextView mContractorView;
		public ImageView mProjectStyle;
		public TextView mTv1;

		public static ViewHolder findViewAndCache(View layout) {
			ViewHolder vh = new ViewHolder();
			vh.mNameView = (TextView) layout.findViewById(R.id.tv_project_name);
			vh.mNumCountView = (TextView) layout.findViewById(R.id.tv_project_num);
			vh.mTv1 = (TextView) layout.findViewById(R.id.tv3);
			vh.mWorkHoursView = (TextView) layout.findViewById(R.id.tv_project_hour);
			vh.mContractorView = (TextView) layout.findViewById(R.id.tv_project_contractor);
			vh.mProjectStyle = (ImageView) layout.findViewById(R.id.iv_project_style);
			layout.setTag(vh);
			return vh;
		}

	}

	
	/**
	 * isShowView starts the refresh indicator; isUp true reloads from page 1, and false requests
	 * the next page.
	 */
	private void getData(final boolean isShowView,final boolean isUp) {
		if(isShowView){
			mRefreshView.setRefreshing();
		}
			
		// The page number changes before the request is sent; for example, from page 3 a load-more
		// asks for page 4, and if it fails the callback sets it back to 3.
		if(isUp){
			mPageIndex = 1;
		}else{
			mPageIndex +=1;
		}
		UserInfoApiMyProject api = new UserInfoApiMyProject(mPageIndex, 30);
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				if (response.status == 0) {
					List<ProjectEntity> list;
					if(mode == Mode_Going){
						list = ((UserInfoApiMyProject.Response) response).mGoingList;
					}else{
						list = ((UserInfoApiMyProject.Response) response).mFinishList;
					}
					// Appending adds into whatever list mList holds, which after a refresh is the
					// list taken from the response itself.
					if (!isUp) {
						mList.addAll(list);
					} else {
						mPageIndex = 1;
						mList.clear();
						mList = list;
					}
					// Handing the adapter mList each time keeps it pointing at the current list,
					// even after the refresh branch reassigns mList.
					mAdapter.setData(mList);
				} else if (!isUp) {
					mPageIndex -= 1;
				}
				// Runs on both success and failure, so the refresh indicator always stops.
				mRefreshView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(api, false);
	}
	
	/**
	 * Returns first followed by second, with only second coloured color7; for "ab" and "cd" the
	 * span covers indexes 2 to 4.
	 */
	private SpannableStringBuilder formatTextView(String first,String second){
		SpannableStringBuilder sb;
		sb = new SpannableStringBuilder();
		sb.append(first);
		sb.append(second);
		sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color7)), first.length(), first.length()+second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
}
