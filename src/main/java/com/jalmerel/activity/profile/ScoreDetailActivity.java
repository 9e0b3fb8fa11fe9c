/*
 * Shows the user's points history in a pull-to-refresh list, 20 records per page. Pulling down
 * reloads page 1 and replaces the data; pulling up requests the next page and appends to it. Each
 * response decides whether pulling up stays allowed, by comparing the total count with the pages
 * loaded so far. Paging state lives in mPageIndex, which is shared by every request.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.widget.ListView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.MyScoreDetailAdapter;
import com.jalmerel.entity.MyScoreDetailEntity;
import com.jalmerel.entity.ScoreDetailMapEntity;
import com.jalmerel.net.profile.UserInfoAPIScoreDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ScoreDetailActivity extends BaseActivity {

	private ArrayList<MyScoreDetailEntity> listData = new ArrayList<>();//数据源

	private RefreshableListView listView;//下拉刷新
	private ListView mListView;
	private MyScoreDetailAdapter adapter;

	private TreeMap<String, List<MyScoreDetailEntity>> map = new TreeMap<>();

	/**
	 * The page last requested; it is reset to 1 on every pull-down and after any failed response.
	 */
	private int mPageIndex = 1;//页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		initView();
		initData();
		setListener();
	}

	private void initView(){
		initTitleView();
		mTitleView.setText("积分明细");
		listView = (RefreshableListView) findViewById(R.id.list);
		//允许下拉刷新和上拉加载
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = listView.getRefreshableView();
	}

	private void initData(){

		setListener();
		//初始化adapter
		adapter = new MyScoreDetailAdapter(this);
		// mEmptyView comes from BaseActivity and is shown by the list when the adapter has no
		// rows.
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(adapter);
		// The first load shows the refreshing header itself and asks for page 1.
		getScoreData(true,true);

	}

	private void setListener(){
		//下拉刷新,上拉加载
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getScoreData(false,true);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getScoreData(false,false);

			}
		});
	}

	/**
	 * @desc 显示积分明细
	 * @param fromSelf
	 *            true表示显示刷新状态
	 * @param isGet
	 *            true表示是从上往下拉，false表示是从下网上拉
	 */
	private void getScoreData(boolean fromSelf,final boolean isGet) {
		showProgressDialog("加载中...");
		if (fromSelf) {
			listView.setRefreshing();
		}
		// The page number changes before the request is sent; for example, after page 2 a pull-up
		// asks for page 3.
		if (isGet) {
			mPageIndex = 1;
		} else {
			mPageIndex++;
		}
		UserInfoAPIScoreDetail api = new UserInfoAPIScoreDetail(mPageIndex, 20);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					
					ScoreDetailMapEntity mEntity = ((UserInfoAPIScoreDetail.Response) response).mEntity;
					// An empty result on pull-down shows the empty view; on pull-up it changes
					// nothing in the list.
					if (mEntity.getMonths()!=null&&mEntity.getMonths().size()>0) {
						adapter.setData(mEntity.getMonths(),isGet);
					}else{
						if (isGet) {
							showEmptyView(EMPTY_DATA);
						}
					}
					
					listView.onRefreshComplete();
					if (isGet) {
						// For example, a total of 20 allows only pull-down, while 21 also enables
						// pull-up.
						if (mEntity.getTotalCount()<=20) {
							listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}else{
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}else{
						// For example, on page 3 with a total of 55, 55 <= 60, so pull-up is
						// turned off. Only a later pull-down with a total above 20 turns it back
						// on.
						if ((mEntity.getTotalCount()) <= (20 *mPageIndex )) {
							listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}
					}
				} else {
					// After a failure, paging goes back to page 1, a no-network view is shown, and
					// only pull-down stays available for retrying.
					mPageIndex = 1;
					showEmptyView(NO_NET);
					listView.onRefreshComplete();
					adapter.setData(map,isGet);
					listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				listView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(api);

	}

}
