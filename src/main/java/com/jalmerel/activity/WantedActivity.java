/*
 * Shows a paged list of job-wanted posts that can be filtered by city and by occupation. On
 * creation a background thread reads the city tree from assets and posts it to a main-thread
 * Handler; that handler matches the app's current address to a city id and loads the first page.
 * Taps on the address or occupation bar fill a shared popup of two or three ListViews from the
 * city tree or from an occupation tree fetched from the server. Selections set the current ids,
 * and those ids drive every later reload. GetPushData owns the page counter and the entity list,
 * which the list adapter shares by reference.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.adapter.SingleStringAdapter;
import com.jalmerel.entity.ChildEntity;
import com.jalmerel.entity.WantedEntity;
import com.jalmerel.net.MyPushListApi;
import com.jalmerel.net.WantedOccupationApi;
import com.jalmerel.utils.AssetsUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.WantedMorePopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求职列表界面
 */
public class WantedActivity extends BaseActivity {
	//监听区域
	private LinearLayout AddressLayout,OccupationLayout;
	private TextView addressView,OccupationView;
	private ImageView title_bar_left_iv,mRightView;
	private RelativeLayout top;
	private LinearLayout layoutTop;
	private RefreshableListView refreshableListView;

	private AssetsUtils assetsUtils;
	private List<ChildEntity> mCityData,mOccupationData;
	private JSONObject mJson;
	private PopupWindow popupWindow;
	private View mDataView,footView;
	private ListView firstList,secondList,threeList,mListView;
	private SingleStringAdapter firstAdapter,secondAdapter;
	/**
	 * Indices of the last tapped rows in the popup's first and second lists, kept so a later tap
	 * in a deeper list can find its parent entry.
	 */
	private int ProvinceIndex,OccupationFirstIndex,OccupationSecondIndex;
	/**
	 * The ids are passed as request filters; a null id is passed through as it is, which happens
	 * on the first load before any occupation is chosen.
	 */
	private String CurrentCity,CurrentOccupation,CurrentCityId,CurrentOccupationId;
	private WantedEntity mWantedEntity;
	private List<WantedEntity> mEntity;
	private MyAdapter adapter;
	private static final int MESSAGE_WHAT = 1;
	/**
	 * type records which tree the shared popup lists currently show (AddressType or
	 * OccupationType), and pageNum is the last page requested.
	 */
	private int screenHeight,type,pageNum;
	private final static int AddressType = 1, OccupationType = 2;
	
	/**
	 * Created on the main thread, so handleMessage runs there and can safely touch views with data
	 * produced by the loader thread in initData.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == MESSAGE_WHAT) {
    			// Until this assignment mCityData is null, which is why the address click handler
    			// ignores taps before loading finishes.
    			mCityData = (List<ChildEntity>) msg.obj;
    			initAddressData();//初始化选中城市数据
			}
        }
        
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanted);
		assetsUtils = AssetsUtils.getInstance(this);
		// The app's current address name, later matched against city names to find CurrentCityId.
		CurrentCity = WorkingHoursApp.getInst().getCurrentAddress();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
        screenHeight = wm.getDefaultDisplay().getHeight(); 
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		//actionBar
		title_bar_left_iv = (ImageView)findViewById(R.id.title_bar_left_iv);
		top = (RelativeLayout)findViewById(R.id.top);
		mRightView = (ImageView) findViewById(R.id.wanted_more);
		
		//求职信息筛选
		AddressLayout = (LinearLayout) findViewById(R.id.layout_adress);
		OccupationLayout = (LinearLayout) findViewById(R.id.layout_Occupation);
		addressView = (TextView) findViewById(R.id.tv_adress);
		OccupationView = (TextView) findViewById(R.id.tv_Occupation);
		layoutTop = (LinearLayout)findViewById(R.id.layout_top);

		refreshableListView = (RefreshableListView) findViewById(R.id.listView_wanted);
		mDataView = LayoutInflater.from(this).inflate(R.layout.pop_wanted_list, null);
		firstList = (ListView) mDataView.findViewById(R.id.pop_wanted_first);
		secondList = (ListView) mDataView.findViewById(R.id.pop_wanted_second);
		threeList = (ListView) mDataView.findViewById(R.id.pop_wanted_three);
		
		// Rows are added to the inner ListView, while paging gestures come from the wrapping
		// refreshable view.
		mListView = refreshableListView.getRefreshableView();
		footView = LayoutInflater.from(this).inflate(com.jalmerel.R.layout.footer_notes_list, null);
		refreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 with the current filters; pull-up asks for the
                // next page.
                GetPushData(true,CurrentCityId,CurrentOccupationId);
            }
            
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            	GetPushData(false,CurrentCityId,CurrentOccupationId);
            }
        });
		mEntity = new ArrayList<WantedEntity>();
		mOccupationData = new ArrayList<ChildEntity>();
		
		firstAdapter = new SingleStringAdapter(this);
		secondAdapter = new SingleStringAdapter(this);
		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);
		
		adapter = new MyAdapter(WantedActivity.this);
		mListView.setAdapter(adapter);
		// mEmptyView is not assigned in this class.
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicked positions are one ahead of the data index, so position 0 and any row
				// past the data, such as the footer, are ignored.
				if (position - 1 < 0 || position - 1 >= mEntity.size()) {
					return;
				}
				mWantedEntity = mEntity.get(position - 1);
				Intent intent = WantedDetailActivity.buildIntent(WantedActivity.this, mWantedEntity.getId(), WantedDetailActivity.FROM_WANTED_FRAGMENT);
				startActivity(intent);
			}
		});
		setListener();
		// Runs after the adapters and listeners exist, because the loader's result ends in
		// GetPushData, which uses adapter and refreshableListView.
		initData();
		
	}

	
	/**
	 * 后台加载城市列表数据
	 */
	private void initData(){
		// Reading and parsing the asset file happens off the main thread; only the parsed list
		// crosses back, through the handler message.
		new Thread(new Runnable(){

			@Override
			public void run() {
				mJson = assetsUtils.getAllCity();
				List<ChildEntity> childData = assetsUtils.parseCityList(mJson, true);
				Message msg = handler.obtainMessage();
    			msg.obj = childData;
    			msg.what = MESSAGE_WHAT;
    			handler.sendMessage(msg);
			}
			
		}).start();
	}
	
	/**
	 * 初始化选中城市数据
	 */
	private void initAddressData(){
		if (!TextUtils.isEmpty(CurrentCity)) {			
			addressView.setText(CurrentCity);
		}
		// Searches only the second level (cities inside provinces) for an exact name match; if
		// several match, the last one wins. If none match, CurrentCityId stays null and the first
		// load is unfiltered by city.
		for(int i = 0;i < mCityData.size();i++){
			List<ChildEntity> CityChildData = mCityData.get(i).getChildDatas();
			for(int j = 0;j < CityChildData.size();j++){
				if (CityChildData.get(j).getName().equals(CurrentCity)) {
					CurrentCityId = CityChildData.get(j).getId();					
				}
			}
		}
		// The occupation filter is explicitly null here, so the first page ignores any occupation.
		GetPushData(true,CurrentCityId,null);
	}
	
	/**
	 * 加载控件监听器
	 */
	private void setListener() {
		AddressLayout.setOnClickListener(clickListener);
		OccupationLayout.setOnClickListener(clickListener);
		title_bar_left_iv.setOnClickListener(clickListener);
		mRightView.setOnClickListener(clickListener);
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A first-level entry with no children is a final choice, so it is applied at
				// once: the label and id are set, the list reloads and the popup closes. Otherwise
				// its children fill the second list and the popup stays open.
				if (type == AddressType) {
					ProvinceIndex = position;
					if (assetsUtils.getAllSecondName(mCityData, ProvinceIndex).length == 0) {
						addressView.setText(mCityData.get(ProvinceIndex).getName());
						CurrentCity = assetsUtils.getAllFirstName(mCityData)[ProvinceIndex];
						CurrentCityId = mCityData.get(ProvinceIndex).getId();
						GetPushData(true,CurrentCityId,CurrentOccupationId);
						popupWindow.dismiss();
					}else{
						secondAdapter.setData(assetsUtils.getAllSecondName(mCityData, ProvinceIndex));
					}
				}else{
					OccupationFirstIndex = position;
					// The "全部" entry added in GetOccupationData has an empty child list, so
					// tapping it takes this branch and sets CurrentOccupationId to "0".
					if (assetsUtils.getAllSecondName(mOccupationData, OccupationFirstIndex).length == 0) {
						OccupationView.setText(mOccupationData.get(OccupationFirstIndex).getName());						
						CurrentOccupation = assetsUtils.getAllFirstName(mOccupationData)[OccupationFirstIndex];
						CurrentOccupationId = mOccupationData.get(OccupationFirstIndex).getId();
						GetPushData(true,CurrentCityId,CurrentOccupationId);
						popupWindow.dismiss();
					}else{
						secondAdapter.setData(assetsUtils.getAllSecondName(mOccupationData, OccupationFirstIndex));
					}
				}
				// Highlights the tapped row and reveals the second list, which showPopWindow hides
				// each time the popup opens.
				firstAdapter.setSelectPosition(position);
				firstAdapter.notifyDataSetChanged();
				secondList.setVisibility(View.VISIBLE);
			}
		});
		
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == AddressType) {
					// ProvinceIndex comes from the earlier first-list tap and selects which
					// province's children this position indexes into.
					addressView.setText(mCityData.get(ProvinceIndex).getChildDatas().get(position).getName());
					CurrentCityId = mCityData.get(ProvinceIndex).getChildDatas().get(position).getId();
				}else{
					OccupationSecondIndex = position;
					// For occupations the same second ListView is refilled with the third-level
					// names. The id and label change only when the chosen second-level entry has
					// no children.
					secondAdapter.setData(assetsUtils.getAllThirdName(mOccupationData, OccupationFirstIndex, OccupationSecondIndex));
					if (assetsUtils.getAllThirdName(mOccupationData, OccupationFirstIndex, OccupationSecondIndex).length == 0) {
						CurrentOccupationId = mOccupationData.get(OccupationFirstIndex).getChildDatas().get(OccupationSecondIndex).getId();	
						CurrentOccupation = mOccupationData.get(OccupationFirstIndex).getChildDatas().get(OccupationSecondIndex).getName();
						OccupationView.setText(CurrentOccupation);
					}
				}
				// Every tap in the second list closes the popup and reloads page 1 with whatever
				// ids are now current.
				popupWindow.dismiss();
				GetPushData(true,CurrentCityId,CurrentOccupationId);
			}
		});
		
		threeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes three levels down using both remembered occupation indices, so it
				// depends on the first and second lists having been tapped in this popup session.
				CurrentCityId = mOccupationData.get(OccupationFirstIndex).getChildDatas().get(OccupationSecondIndex).getChildDatas().get(position).getId();
				CurrentOccupation = mOccupationData.get(OccupationFirstIndex).getChildDatas().get(OccupationSecondIndex).getChildDatas().get(position).getName();
				secondList.setVisibility(View.GONE);
				threeList.setVisibility(View.GONE);
				OccupationView.setText(CurrentOccupation);
				popupWindow.dismiss();
			}
		});
	}
	
	//筛选监听类
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//actionBar
			switch (v.getId()) {
				case R.id.title_bar_left_iv:
					finish();
					break;
				
				case R.id.wanted_more:
					WantedMorePopWindow mPopWindow = new WantedMorePopWindow(WantedActivity.this);
					mPopWindow.showPopupWindow(top);
					break;
					
				//筛选
				case R.id.layout_adress:
					// The city tree may still be loading; the tap is ignored until the handler has
					// stored it.
					if (mCityData == null) {
						break;
					}
					type = AddressType;
					if (mCityData.size() != 0) {
						if (assetsUtils.getAllFirstName(mCityData).length != 0) {
							// The adapter is set again after new data so the first list starts
							// fresh from the city names.
							firstAdapter.setData(assetsUtils.getAllFirstName(mCityData));
							firstList.setAdapter(firstAdapter);
						}
					}
					showPopWindow();
					break;
				case R.id.layout_Occupation:
					type = OccupationType;
					// The occupation popup opens only from the server callback, after fresh data
					// arrives.
					GetOccupationData();
					break;
			}
		}
	};
	
	/**
	 * 显示位置、职业筛选弹窗
	 */
	private void showPopWindow(){
		// A new PopupWindow is built on each opening but reuses the same content view and lists,
		// so their adapters and visibility carry over between openings.
		popupWindow = null;
		popupWindow = new PopupWindow();
		popupWindow.setContentView(mDataView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup covers half of the screen height measured in onCreate.
		popupWindow.setHeight(screenHeight/2);
		secondList.setVisibility(View.GONE);
		backgroundAlpha(0.8f);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so outside taps dismiss the popup; dismissal then restores
		// full window opacity through the listener below.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(layoutTop);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	

	/**
	 * 分页获取数据
	 */
	private void GetPushData(final boolean isFirst,String CityId,String Occupationy){
		// A first load resets to page 1 and empties the shared list before the request, so results
		// are appended to an empty list. Any other load moves to the next page.
		if (isFirst) {
			pageNum = 1;
			mEntity.clear();
			adapter.setData(mEntity);
		}else{
			pageNum += 1;
		}
		refreshableListView.setRefreshing();
		refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Pages hold 20 items; the trailing 0 is passed to the request unchanged.
		MyPushListApi api = new MyPushListApi(pageNum, 20,CityId,Occupationy,0);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse remoteResponse) {
				if (remoteResponse.status == 0) {
					MyPushListApi.Response response = (MyPushListApi.Response) remoteResponse;
					// totalCount is the server's total across all pages and is compared with the
					// rows already requested to decide whether more pages exist.
					int size = response.totalCount;
					mEntity.addAll(response.wantedList);
					adapter.setData(mEntity);
					if (mEntity == null || mEntity.size() == 0) {
						if (isFirst) {
							showEmptyView(EMPTY_DATA);
						}
					}else{
						if (isFirst) {
							mListView.setSelection(0);
						}
					}
					refreshableListView.onRefreshComplete();
					if (isFirst) {
						// Example: with 45 items in total, page 1 keeps both pull directions; page
						// 2 still has 45 > 40; on page 3 45 <= 60 turns off pull-up and adds the
						// footer.
						if (size <= 20) {
							refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							// The footer is added only when the count is exactly one and removed
							// only when it is above one, so repeated last pages don't add it
							// twice.
							if (mListView.getFooterViewsCount() == 1) {
								mListView.addFooterView(footView);
							}
						}else{
							refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
							if (mListView.getFooterViewsCount()  > 1) {
								mListView.removeFooterView(footView);
							}
						}
					}else{
						if (size <=pageNum*20) {
							refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
							if (mListView.getFooterViewsCount() == 1) {
								mListView.addFooterView(footView);
							}
						}
					}
				}else{
					// On any non-zero status, paging resets and the list is emptied, showing the
					// no-network view, and only pull-down stays available.
					pageNum = 1;
					showEmptyView(NO_NET);
					refreshableListView.onRefreshComplete();
					mEntity.clear();
					adapter.setData(mEntity);
					refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				refreshableListView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(api, false);
	}
	
	/**
	 * 获取工种类别数据
	 */
	private void GetOccupationData() {
		showProgressDialog();
		WantedOccupationApi api = new WantedOccupationApi();
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse remoteResponse) {
				dismissProgressDialog();
				if (remoteResponse.status == 0) {
					WantedOccupationApi.Response response = (WantedOccupationApi.Response) remoteResponse;
					// An empty server list leaves the previous occupation data in place and does
					// not open the popup.
					if (response.mOccupationData.size() != 0) {
						//防止多次添加
						mOccupationData.clear();
						// Prepends an "all" entry with id "0" and no children, so it is always
						// first-level row 0 and selectable in one tap.
						ChildEntity childEntity = new ChildEntity("0", "全部", "0",new ArrayList<>());//添加全部
						mOccupationData.add(childEntity);
						mOccupationData.addAll(response.mOccupationData);
						firstAdapter.setData(assetsUtils.getAllFirstName(mOccupationData));
						showPopWindow();
					}
					
				}
			}
		});
		YouyRestClient.execute(api, false);
	}
	
	@SuppressWarnings("unused")
	private String getDate(String dat){
		return DateUtils.formatCustomTime(TimeUtils.getTime(dat, "yyyy.MM.dd HH:mm"), 1);
	}
	/**
	 * 设置屏幕透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    // Changes the alpha of the whole activity window, used to dim the screen behind the popup
	    // (0.8) and to restore it (1).
	    lp.alpha = bgAlpha;
	    this.getWindow().setAttributes(lp);
	}
	
	/**
	 * Renders WantedEntity rows. It holds the same list object that the activity mutates, so each
	 * change must be followed by setData or notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter{

		private Context mContext;
		private List<WantedEntity> mData;
		private LayoutInflater inflater;
		
		
		public MyAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			inflater = LayoutInflater.from(this.mContext);
		}

		public void setData(List<WantedEntity> mData){
			this.mData = mData;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mData == null?0:mData.size();
		}

		@Override
		public WantedEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; the click handler works from positions.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// New rows inflate the layout and cache their views in a HolderView tag; recycled rows
			// reuse that tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_wanted, parent, false);
				holder = new HolderView(convertView);
				convertView.setTag(holder);
			}
			holder = (HolderView) convertView.getTag();
			WantedEntity item = mData.get(position);
			holder.mTitle.setText(item.getTitle());
			holder.mPrice.setText(String.valueOf(item.getWage()));
			holder.mAddress.setText(item.getAddress());
			// Shows only the first ten characters of the trimmed push time, so the value needs at
			// least ten characters.
			holder.mTime.setText(item.getPushTime().trim().substring(0, 10));
			// Each badge is set both ways because recycled rows keep the visibility left by their
			// previous item.
			if(item.isBC()){
				holder.isBC.setVisibility(View.VISIBLE);
			}else{
				holder.isBC.setVisibility(View.GONE);
			}
			if(item.isBZ()){
				holder.isBZ.setVisibility(View.VISIBLE);
			}else{
				holder.isBZ.setVisibility(View.GONE);
			}
			if(item.isYWX()){
				holder.isYWX.setVisibility(View.VISIBLE);
			}else{
				holder.isYWX.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the row's child views, found once per inflated row, so getView avoids repeated
	 * findViewById calls.
	 */
	private class HolderView{
		private TextView 
		mTitle,
		mPrice,
		mAddress,
		mTime;
		private ImageView isYWX,isBZ,isBC;
		
		public HolderView(View convertView) {
			mTitle = (TextView)convertView.findViewById(R.id.tv_wanted_title);
			mPrice = (TextView)convertView.findViewById(R.id.tv_wanted_price);
			isBC = (ImageView)convertView.findViewById(R.id.iv_bc);
			isBZ = (ImageView)convertView.findViewById(R.id.iv_bz);
			isYWX = (ImageView)convertView.findViewById(R.id.iv_ywx);
			mAddress = (TextView)convertView.findViewById(R.id.tv_wanted_address);
			mTime = (TextView)convertView.findViewById(R.id.tv_wanted_time);
			
		}
	}
}
