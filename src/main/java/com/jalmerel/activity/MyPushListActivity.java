/*
 * Shows the user's own posted reward items as a paged pull-to-refresh list, twenty per page, and
 * lets them open an item's details or delete it after a confirm dialog. Each resume rebuilds the
 * adapter and list and reloads from page one. Pull-down restarts at page one, while pull-up asks
 * for the next page and appends it. mEntities is the one list the adapter shows, and both the load
 * and the delete callbacks change it. When a delete succeeds, CurrentIndex tells the callback
 * which row to drop.
 */
package com.jalmerel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.entity.WantedEntity;
import com.jalmerel.net.DelWantedApi;
import com.jalmerel.net.MyPushListApi;
import com.jalmerel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推送列表
 * 
 */
public class MyPushListActivity extends BaseActivity {

	/**
	 * Backing list shared by the adapter and both network callbacks. It is replaced on every
	 * resume and cleared on a first-page load or an error.
	 */
	private List<WantedEntity> mEntities;
	private MyAdapter myAdapter;
	private ListView mListView;
	private RefreshableListView refreshableListView;

	/**
	 * One-based page number of the last request. Pull-up raises it before sending, and a first
	 * load or an error sets it back to 1.
	 */
	private int pageNum;
	/**
	 * Index in mEntities of the row whose deletion is pending. The delete callback reads it to
	 * remove that row.
	 */
	private int CurrentIndex; // 当前选中的列表项
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypushlist);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means returning from the push or detail screens always shows page one
		// afresh.
		initData();
	}

	private void initView() {
		initTitleView();
		mTitleView.setText(getResources().getString(R.string.my_pushlist));

		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText(getResources().getString(R.string.push_wanted));
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 去推送悬赏
				startActivity(new Intent(MyPushListActivity.this,PushWantedActivity.class));
			}
		});
		
		refreshableListView = (RefreshableListView)findViewById(R.id.list_mypush);		
		mListView = refreshableListView.getRefreshableView();
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
					// The code treats list positions as one ahead of mEntities indexes, so
					// position - 1 maps the tapped row back to its entity.
					WantedEntity wantedDetail = mEntities.get(position - 1);
					//去悬赏详情
					startActivity(WantedDetailActivity.buildIntent(MyPushListActivity.this, wantedDetail.getId(), WantedDetailActivity.FROM_MYPUSH));
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {   
			@Override  
		    public boolean onItemLongClick(AdapterView<?> parent, View view,	final int position, long id) {
				AlertDialog dialog = new AlertDialog.Builder(MyPushListActivity.this)
				.setTitle("提示")
				.setMessage("确定要删除吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {					  
						//调用删除接口
						DelWanted(mEntities.get(position-1).getId());
						// Stored with the same one-row offset. The delete reply arrives later on
						// its callback, which removes this index.
						CurrentIndex = position-1;
					}
				})
				.setNegativeButton("取消", null).create();	
				dialog.show();		
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}	
		});  
		refreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				startToGetList(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				startToGetList(false);
			}
		});
		
	}
	
	private void initData() {
		myAdapter = new MyAdapter(this);
		// A new empty list is made on every resume, so rows from an earlier visit are not kept.
		mEntities = new ArrayList<WantedEntity>();
		mListView.setAdapter(myAdapter);
		
		startToGetList(true);
	}

	/**
	 * isFirst true reloads from page 1 and clears the shown rows first. False asks for pageNum + 1
	 * and appends the result.
	 */
	private void startToGetList(final boolean isFirst){
		
		if(isFirst){
			pageNum = 1;
			mEntities.clear();
			myAdapter.setData(mEntities);
		}else{
			pageNum++;
		}
		
		refreshableListView.setRefreshing(); 

		//设置起始页面的上拉下拉状态
	    refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Asks for page pageNum with a page size of 20, which the mode checks below also assume.
		MyPushListApi api = new MyPushListApi(pageNum, 20,null,null,1);
		new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						
						if (response.status == 0) {

							// Appends rather than replaces, so a later page extends the rows that
							// are already loaded.
							mEntities.addAll(((MyPushListApi.Response) response).wantedList);
							refreshableListView.onRefreshComplete();
							
							int totalCount = ((MyPushListApi.Response) response).totalCount;
							myAdapter.setData(mEntities);
							// An empty first page shows the EMPTY_DATA empty state. An empty later
							// page leaves the rows already loaded in place.
							if (mEntities == null || mEntities.size() == 0) {  
	
								//如果是第一页就没有数据就显示错误码EMPTY_DATA（没有数据），否则将上拉加载取消
								if(isFirst){
									showEmptyView(EMPTY_DATA);
								}
							
							}  else {  
								if(isFirst){
									mListView.setSelection(0);    
								}
							}
							refreshableListView.onRefreshComplete();
							//完成刷新后判断当前状态  
							if(isFirst){
								// On the first page, pull-up stays on only if more than one page
								// exists, e.g. totalCount 20 gives pull-down only and 21 gives
								// both.
								if(totalCount <= 20){
								   refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);   
								}else{
								   refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}else{  
								// Pull-up turns off once the loaded pages cover the total. For
								// example, with totalCount 45, page 2 keeps both modes (45 > 40)
								// and page 3 drops to pull-down only (45 <= 60).
								if(totalCount <= 20 * pageNum){
									 refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH); 
								}
							}

						} else {
							
							// A failed load resets paging, so the next pull-down starts again at
							// page one.
							pageNum=1;
							
							showEmptyView(NO_NET);
							refreshableListView.onRefreshComplete();
							//错误的时候将数据清空，只支持刷新，不支持加载更多
							mEntities.clear();
							myAdapter.setData(mEntities);
							refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}
						
						refreshableListView.onRefreshComplete();
					}
				});
		YouyRestClient.execute(api, false);
	}

	/** 删除一个悬赏 */
    private void DelWanted(int Wid){
    	
    	showProgressDialog();
    	DelWantedApi delapi = new DelWantedApi(Wid);

		new YouyHttpResponseHandler(delapi,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							showToast("删除成功");
							// Removes by the index saved at confirm time. The list is only changed
							// after the server reports status 0.
							mEntities.remove(CurrentIndex);
							myAdapter.notifyDataSetChanged();
							if(mEntities.size() == 0){
							   showEmptyView(EMPTY_DATA);
							}
						}
					}

				});

		// The true flag here differs from the list load's false.
		YouyRestClient.execute(delapi, true);

    }
	
	private class MyAdapter extends BaseAdapter {

		private List<WantedEntity> mData;
		private Context context;
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps a reference to the caller's list instead of a copy, so later changes to mEntities
		 * show up after notifyDataSetChanged.
		 */
		public void setData(List<WantedEntity> data) {
			this.mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (mData == null) {
				return 0;
			}

			return mData.size();
		}

		@Override
		public WantedEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates only when no recycled row is offered, and caches its child views in a
			// HolderView stored as the row's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_mypush, parent,false);
				HolderView holdView = new HolderView(convertView);
				
				convertView.setTag(holdView);
			} 

			HolderView holderView = (HolderView) convertView.getTag();

			WantedEntity entity = mData.get(position);
			holderView.mPushTitle.setText(entity.getTitle());
			holderView.mPushPrice.setText(entity.getWage());
			// Shows the first ten characters of the trimmed push time, so the value needs at least
			// ten characters.
			holderView.mPushTime.setText(entity.getPushTime().trim().substring(0, 10)); 
			// Status codes 1 to 4 each pick a label and icon: reviewing, published, failed and
			// expired.
			if(entity.getStatus() == 1){
			   holderView.mPushStatus.setText("正在审核...");
			   holderView.mIvStatus.setImageResource(R.drawable.fbxq_shz);
			}else if(entity.getStatus() == 2){
			   holderView.mPushStatus.setText("发布成功");
			   holderView.mIvStatus.setImageResource(R.drawable.fbxq_cg);
			}else if(entity.getStatus() == 3){				
			   holderView.mPushStatus.setText("发布失败");
			   holderView.mIvStatus.setImageResource(R.drawable.fbxq_sb);
			}else if(entity.getStatus() == 4){
			   holderView.mPushStatus.setText("已失效");
			   holderView.mIvStatus.setImageResource(R.drawable.fbxq_ysx);
			}

			// 最后一项不显示分隔线
			if(position == mData.size() - 1)
			{
			   holderView.mPushView.setVisibility(View.GONE);
			}else
			{
			   // Recycled rows may have had the divider hidden as a last row, so it must be shown
			   // again explicitly.
			   holderView.mPushView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}
	
	/**
	 * Holds one row's child views so getView does not look them up again on every bind.
	 */
	private class HolderView {		
		   private TextView mPushTitle;
		   private TextView mPushPrice;
		   private TextView mPushTime;
		   private ImageView mIvStatus;
		   private TextView mPushStatus;
		   private View mPushView;

			public HolderView(View view) {
				this.mPushTitle 	= (TextView)view.findViewById(R.id.tv_mypush_title);
				this.mPushPrice 	= (TextView)view.findViewById(R.id.tv_mypush_price);
				this.mPushTime 		= (TextView)view.findViewById(R.id.tv_mypush_time);
				this.mIvStatus 	    = (ImageView)view.findViewById(R.id.iv_mypush_status);
				this.mPushStatus 	= (TextView)view.findViewById(R.id.tv_mypush_status);
				this.mPushView 	    = view.findViewById(R.id.mypush_view);

			}

	}

	private String getDate(String createTime){
		return DateUtils.formatCustomTime(TimeUtils.getTime(createTime, "yyyy.MM.dd HH:mm"), 1);			
	}
		 

}
