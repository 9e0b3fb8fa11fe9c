/*
 * Lists the user's past projects in a pull-to-refresh list that loads ten per page from
 * UserInfoApiMyProject. A pull down calls getData(true), which clears mProjects and restarts at
 * page 1, while a pull up calls getData(false) for the next page. The callback appends each page
 * to mProjects, which ProjectListAdapter holds by reference, then sets the refresh mode and footer
 * from tatalSize. Tapping a row opens ProjectImformationActivity for that project, and each row
 * shows the user's role, creation time, name, creator and up to seven member avatars.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.profile.UserInfoApiMyProject;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FinishProjectActivity extends BaseActivity{
	
	/**
	 * Shared backing list: the adapter is given this same object, so clearing or appending here
	 * changes what the list shows once the adapter is notified.
	 */
	private List<ProjectEntity> mProjects = new ArrayList<ProjectEntity>();
	private ProjectListAdapter mAdapter;
	private RefreshableListView mRefreshListView;
	private ListView mListView;
	private View footerView;
	/**
	 * 1-based page of the last request; getData resets it to 1 on a reload and increments it
	 * before each next-page request.
	 */
	private int mPageIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_project);
		initTitleView();
		mTitleView.setText("以往项目");
		mRefreshListView = (RefreshableListView) findViewById(R.id.list_finish_project);
		footerView = LayoutInflater.from(FinishProjectActivity.this).inflate(R.layout.footer_notes_list, null);
		mListView = mRefreshListView.getRefreshableView();
		// Attached before initData sets the adapter, because older Android versions accept later
		// footer changes only when a footer was present at setAdapter.
		mListView.addFooterView(footerView);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
			
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position p maps to mProjects index p - 1, and positions past the list size are
				// the footer and are ignored. For example, with three projects, positions 1 to 3
				// open indices 0 to 2 and position 4 does nothing.
				if(position > mProjects.size()){
					return;
				}
				startActivity(ProjectImformationActivity.buildIntent(FinishProjectActivity.this, mProjects.get(position - 1)));
			}
			
		});
		initData();
	}
	
	private void initData() {
		mAdapter = new ProjectListAdapter(this);
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
		getData(true);
	}
	
	/**
	 * isUp true means a full reload from page 1 and false means the next page. The list is cleared
	 * and the adapter notified before the request, so stale rows are not shown while it runs. The
	 * page index moves before the response arrives, and the failure branch sets it back to 1.
	 */
	private void getData(final boolean isUp) {
		if(isUp){
			mProjects.clear();
			mAdapter.notifyDataSetChanged();
			mPageIndex = 1;
		}else{
			mPageIndex++;
		}
		// Shows the spinner and allows both pull directions until the response sets the mode.
		mRefreshListView.setRefreshing();
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		UserInfoApiMyProject request = new UserInfoApiMyProject(mPageIndex, 10, 1);
		new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				if(response.status == 0){
					// Appends the new page and hands the same list back to the adapter, whose
					// setData notifies the view so the added rows appear.
					mProjects.addAll(((UserInfoApiMyProject.Response) response).mList);
					mAdapter.setData(mProjects);
					mRefreshListView.onRefreshComplete();
					int tatalSize = ((UserInfoApiMyProject.Response) response).mTotalSize;
					// The empty view is shown only for an empty reload; an empty next page leaves
					// earlier rows in place. A reload with rows scrolls back to the top.
					if(mProjects == null || mProjects.size() == 0){
						if(isUp){
							showEmptyView(EMPTY_DATA);
						}
					}else{
						if(isUp){
							mListView.setSelection(0);
						}
					}
					mRefreshListView.onRefreshComplete();
					// tatalSize below 10 on a reload turns pull-up off and attaches footerView;
					// otherwise both directions stay on and footerView is removed. A footer count
					// of exactly one is treated as footerView not attached. For example, tatalSize
					// 4 gives pull-down only with the footer, and 10 gives both modes without it.
					if(isUp){
						if(tatalSize < 10){
							mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							if(mListView.getFooterViewsCount() == 1){
								mListView.addFooterView(footerView);
							}
						}else{
							mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							if(mListView.getFooterViewsCount() > 1){
								mListView.removeFooterView(footerView);
							}
						}
					}else{
						// tatalSize counts this page only, so a page shorter than 10 is the last
						// one. For example, a second page of 5 switches pull-up off.
						if(tatalSize < 10){
							mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							if(mListView.getFooterViewsCount() == 1){
								mListView.addFooterView(footerView);
							} 
						}
					}
				}else{
					// On failure the page goes back to 1, rows are cleared, the no-network view is
					// shown and only pull-down remains, so a retry starts from the beginning.
					mPageIndex = 1;
					showEmptyView(NO_NET);
					mRefreshListView.onRefreshComplete();
					mProjects.clear();
					mAdapter.setData(mProjects);
					mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				mRefreshListView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(request, false);
	}

	class ProjectListAdapter extends BaseAdapter {

		private List<ProjectEntity> mData ;
		private LayoutInflater mInflater;
		private Context mContext;
		
		public ProjectListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public int getCount() {
			if(mData == null){
				return 0;
			}else{
				return mData.size();
			}
		}

		@Override
		public ProjectEntity getItem(int position) {
			if(mData == null || mData.size() == 0){
				return null;
			}
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears indexState on every project, then sets it to 1 on the one at position, so exactly
		 * one entry is marked; setData must have run first because mData is read directly.
		 */
		public void setHome(int position){
			for (ProjectEntity projectEntity : mData) {
				projectEntity.setIndexState(0);
			}
			mData.get(position).setIndexState(1);
			notifyDataSetChanged();
		}
		public void setData(List<ProjectEntity> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Inflates only when there is no recycled view; findViewAndCache stores the holder as
			// the view's tag, so recycled rows skip the lookups.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_project_list1, parent, false);
				holder = ViewHolder.findViewAndCache(convertView);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProjectEntity item = getItem(position);
			// roleStatus 0 shows member, 1 shows team leader, and any other value shows boss or
			// person in charge.
			if(item.getRoleStatus() ==0 ){
				holder.tvRole.setText("我是成员");
			}else if(1 == item.getRoleStatus()){
				holder.tvRole.setText("我是班组长" );
			}else{
				holder.tvRole.setText("我是老板/负责人" );
			}
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvTime.setText("创建时间：" + item.getCreateTime());
			// A non-empty unit name is joined to the name with a dash, so unit U and name N show
			// as U-N; otherwise only the name appears.
			holder.mNameView.setText(TextUtils.isEmpty(item.getUnitName())?item.getName():item.getUnitName() + "-" + item.getName());
			holder.mOwner.setText("创建人：" + item.getOwnerName());
			GridAdapter adapter = new GridAdapter(mContext, item.getMembersEntities());
			holder.mGridView.setAdapter(adapter);
			holder.mGridView.setEnabled(false);
			// The label uses getMemberCount, which can exceed the seven avatars the grid shows,
			// and is shown only when the member list has seven or more entries. For example, nine
			// members show seven avatars plus the label with 9.
			holder.mNum.setText("等" + item.getMemberCount() + "人");
			if(item.getMembersEntities() != null){
				if(item.getMembersEntities().size() < 7){
					holder.mNum.setVisibility(View.GONE);
				}else {
					holder.mNum.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}
	
	private static class ViewHolder {
		public TextView mNameView;
		public TextView mOwner;
		public TextView tvTime;
		public TextView tvStatus;
		public ImageView mProjectStyle;
		public GridView mGridView;
		public TextView tvRole;
		public TextView mNum;
		public static ViewHolder findViewAndCache(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.mNameView = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.mOwner = (TextView) convertView.findViewById(R.id.tv_projecet_owner);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_projecet_time);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_project_status);
			holder.tvRole = (TextView) convertView.findViewById(R.id.tv_role);
			holder.mGridView = (GridView) convertView.findViewById(R.id.grid_members);
			holder.mNum = (TextView) convertView.findViewById(R.id.tv_members_num);
			convertView.setTag(holder);
			return holder;
		}	
	}
	
	private class GridAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		private List<MembersEntity> mData ;
		private Context mContext ;
	
		private GridAdapter(Context context, List<MembersEntity> data) {
		      this.mContext = context;
		      mInflater = LayoutInflater.from(mContext);
		      mData = data;
		}

		@Override
		public int getCount() {
			if(mData == null){
				return 0;
			}else{
				// More than seven members still show only the first seven; a null list shows no
				// cells.
				if(mData.size() > 7){
					return 7;
				}else{
					return mData.size();
				}
			}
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
			HolderView holderView ;
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_grid_icon, null);
				holderView = new HolderView(convertView);
				convertView.setTag(holderView);
			}else {
				holderView = (HolderView) convertView.getTag();
			}
			MembersEntity memberEntity = mData.get(position);
			ImageLoader.getInstance().displayImage(
					memberEntity.getAvatar(), holderView.mIcon, 
					WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
			// lastStr becomes the last character of the remark name when one is set, otherwise of
			// the real name if non-empty, and stays null if both are empty. For example, a remark
			// name abc gives c.
			String lastStr = null;
			if(!TextUtils.isEmpty(memberEntity.getRemarkname())){
				holderView.mTvLastName.setText(memberEntity.getRemarkname());
				lastStr = memberEntity.getRemarkname().substring(memberEntity.getRemarkname().length() -1);
			}else{
				holderView.mTvLastName.setText(memberEntity.getRealname());
				if(!TextUtils.isEmpty(memberEntity.getRealname())){
					lastStr = memberEntity.getRealname().substring(memberEntity.getRealname().length() -1);
				}
			}
			// When isAvatarMissing is true, the label shows only that last character over
			// the icon. Otherwise the label is hidden.
			if(CommonUtils.isAvatarMissing(memberEntity.getAvatar()) && !TextUtils.isEmpty(lastStr)){
				holderView.mTvLastName.setText(lastStr);
				holderView.mTvLastName.setVisibility(View.VISIBLE);
			}else{
				holderView.mTvLastName.setVisibility(View.GONE);
			}
			return convertView;
		}
	
		private class HolderView{
			private RoundedImageView mIcon;
			private TextView mTvLastName;
			private HolderView(View view) {
				mIcon = (RoundedImageView) view.findViewById(R.id.iv_grid_icon);
				mTvLastName = (TextView) view.findViewById(R.id.tv_last_name);
			}
		}
		
	}

}
