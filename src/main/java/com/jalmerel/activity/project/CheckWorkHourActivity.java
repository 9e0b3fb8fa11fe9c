/*
 * Shows each member's work hours and pay for one project, plus header totals. The project id and
 * project-user id arrive through the intent extras that buildIntent writes. Every onResume
 * requests the member list again. The callback totals hours and pay into the header, then reorders
 * the list shared with the adapter so that members still in the project come before those who
 * left. Because the list view has a header row, a click position is shifted by one before it
 * indexes mList, and the chosen member is passed to the month list screen.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIProjectHour;

import java.util.ArrayList;
import java.util.List;

public class CheckWorkHourActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Header row holding the member count, total hours and total money; because it is added as a
	 * list header, members start at list position 1.
	 */
	private View HeadView;
	private ListView mListView;
	private static final String KEY_PROJECT_ID = "projectId";
	private static final String KEY_PROJECT_USERID = "proejctUserId";
	/**
	 * Latest server list, and the same instance is given to the adapter, so reordering it in place
	 * changes what the rows show.
	 */
	private List<MembersEntity> mList;
	private CheckWorkHourAdapter mAdapter;
	private int mProject;
	/**
	 * Scratch lists for splitting members by status, cleared and rebuilt on every successful
	 * response.
	 */
	private List<MembersEntity> mInList;
	private List<MembersEntity> mExitList;
	private int mProjectUserId;
	/**
	 * Running sums in raw units: hours in tenths and pay in hundredths, converted only when shown.
	 */
	private int manHour =0;
	private int manMoney = 0;
	private TextView memberCount;
	private TextView totalHours;
	private TextView totalMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_work_hour);
		initTitleView();
		mTitleView.setText("工时费用");
		mListView = (ListView) findViewById(R.id.listview);
		initHeadView();
		mAdapter = new CheckWorkHourAdapter(this);
		// Both ids default to -1 when the extra is absent.
		mProject = getIntent().getIntExtra(KEY_PROJECT_ID, -1);
		mProjectUserId = getIntent().getIntExtra(KEY_PROJECT_USERID,-1);
		mListView.setAdapter(mAdapter);
		onCreateEmptyView(LayoutInflater.from(this), null);
		mInList = new ArrayList<MembersEntity>();
		mExitList = new ArrayList<MembersEntity>();
		mListView.setOnItemClickListener(this);
		
	}
	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the numbers each time the screen returns
		// to the front.
		getData(String.valueOf(mProject));
		super.onResume();
	}
	
	private void initHeadView(){
		HeadView = LayoutInflater.from(this).inflate(R.layout.header_check_hour, null);
		memberCount = (TextView) HeadView.findViewById(R.id.tv_memberCount);
		totalHours = (TextView) HeadView.findViewById(R.id.tv_totalHours);
		totalMoney = (TextView) HeadView.findViewById(R.id.tv_totalMoney);
		// Runs before setAdapter in onCreate; on older Android releases, calling addHeaderView
		// after setAdapter throws.
		mListView.addHeaderView(HeadView);
	}
	
	
	@Override
	protected void onCreateEmptyView(LayoutInflater inflater, View fragmentRootView) {
		mEmptyView = findViewById(R.id.ll_empty_view);
		mEmptyTextView = (TextView) findViewById(R.id.tv_error_text);
		mEmptyImageView = (ImageView) findViewById(R.id.iv_error_icon);
	}

	@Override
	protected int getEmptyDataText() {
		return R.string.project_check_work_member_empty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so member i sits at position i+1; for example, tapping
		// position 3 opens mList.get(2).
		if(position!=0){
			startActivity(WorkHourMothListActivity.buildIntent(this, mList.get(position-1), mProject,false,mProjectUserId));
		}
	}

	public static Intent buildIntent(Context context, int projectId,int projectUserId) {
		Intent intent = new Intent(context, CheckWorkHourActivity.class);
		intent.putExtra(KEY_PROJECT_ID, projectId);
		intent.putExtra(KEY_PROJECT_USERID,projectUserId);
		return intent;
	}

	class CheckWorkHourAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<MembersEntity> mData;
		private Context mContext;

		public CheckWorkHourAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public void setData(List<MembersEntity> list) {
			mData = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Before the first response mData is null, which gives zero rows instead of an
			// exception.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public MembersEntity getItem(int position) {
			return mData == null || mData.size() == 0 ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_check_work_hour, null);
				vh = ViewHolder.findViewAndCache(convertView);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			MembersEntity entity = getItem(position);
			// The first row gets a zero-margin copy of its params so the cached default is not
			// changed; other rows put the default back, since a view recycled from position 0
			// would otherwise keep zero margins.
			if(position == 0){
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(vh.mRelativeView.getLayoutParams());
				rlp.setMargins(0, 0, 0 , 0);
				vh.mRelativeView.setLayoutParams(rlp);
			}else{
				vh.mRelativeView.setLayoutParams(vh.mDefaultParams);
			}
			vh.mNameView.setText(entity.getRealname());
			// Pay is stored in hundredths and hours in tenths: pay 12345 shows "123.45" and
			// manhour 85 shows "8.5".
			vh.mSalaryView.setText(String.valueOf(entity.getPay()/100F));
			vh.mWorkHoursView.setText(String.valueOf(entity.getManhour()/10F));
			// Status 0 is labelled as in the project; any other value is labelled as exited.
			if(entity.getStatus() == 0){
				vh.isInProject.setText("在项目");
			}else{
				vh.isInProject.setText("已退出");
			}
			ImageLoader.getInstance().displayImage(entity.getAvatar(), vh.mIconView,
					WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
			return convertView;
		}
	}

	private static class ViewHolder {
		public TextView mNameView;
		public TextView mSalaryView;
		public TextView mWorkHoursView;
		public CircleImageView mIconView;
		public TextView isInProject;
		public View mRelativeView;
		public ViewGroup.LayoutParams mDefaultParams;
		public static ViewHolder findViewAndCache(View layout) {
			ViewHolder vh = new ViewHolder();
			vh.mNameView = (TextView) layout.findViewById(R.id.tv_name);
			vh.mSalaryView = (TextView) layout.findViewById(R.id.tv_salary);
			vh.mWorkHoursView = (TextView) layout.findViewById(R.id.tv_hourtime);
			vh.mIconView = (CircleImageView) layout.findViewById(R.id.iv_icon);
			vh.isInProject = (TextView) layout.findViewById(R.id.tv_inproject);
			vh.mRelativeView = layout.findViewById(R.id.RelativeView);
			// Keeps the layout's original params so getView can restore them on a reused row.
			vh.mDefaultParams = vh.mRelativeView.getLayoutParams();
			layout.setTag(vh);
			return vh;
		}

	}

	private void getData(String projectId) {
		showProgressDialog();
		InfoAPIProjectHour api = new InfoAPIProjectHour(projectId);
		new YouyHttpResponseHandler(api,
				new CustomerAPIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						super.OnRemoteApiFinish(response);
						dismissProgressDialog();
						// On a nonzero status only the progress dialog is dismissed, and the
						// earlier rows and totals stay as they were.
						if (response.status == 0) {
							mList = ((InfoAPIProjectHour.Respone) response).mProjectList;
							if (mList != null && mList.size() > 0) {
								mAdapter.setData(mList);
								// The count includes exited members as well as current ones.
								memberCount.setText(mList.size()+"人");
								// Totals are reset because this callback runs after every onResume
								// fetch; without the reset, each visit would add onto the old
								// sums.
								manMoney = 0;
								manHour = 0;
								mInList.clear();
								mExitList.clear();
								for (int i = 0; i < mList.size(); i++) {
									manHour += mList.get(i).getManhour();
									manMoney += mList.get(i).getPay();
									
									if(mList.get(i).getStatus() == 0){
										mInList.add(mList.get(i));
									}else{
										mExitList.add(mList.get(i));
									}
								}
								// members still in the project first, then those who left
								mList.clear();
								mList.addAll(mInList);
								// Inserting at index mInList.size() appends at the end, so
								// statuses [1,0,0] become the order [0,0,1], with order kept
								// inside each group.
								mList.addAll(mInList.size(), mExitList);
								totalHours.setText(String.valueOf(manHour/10F));
								totalMoney.setText(String.valueOf(manMoney/100F));
							} else {
								// This branch leaves the adapter data and the header texts
								// unchanged.
								showEmptyView(EMPTY_DATA);
							}
						}
					}
				});
		YouyRestClient.execute(api);
	}
	
	
	@Override
	public void showEmptyView(int code) {
		super.showEmptyView(code);
		// The listener is replaced on each call so that it captures the latest code.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EMPTY_DATA is the code passed for an empty member list, so tapping there does
				// nothing. Other codes retry the request.
				if (code != EMPTY_DATA) {
					getData(String.valueOf(mProject));
				}
			}
		});
		mListView.setEmptyView(mEmptyView);
	}
}
