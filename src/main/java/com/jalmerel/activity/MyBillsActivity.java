/*
 * Lists the user's wallet records page by page in a pull-to-refresh list and lets an entry be paid
 * from it. Pull-down reloads page 1 and pull-up fetches the next 20-record page, with mPageIndex
 * as the shared cursor. A pay tap from the adapter stores the order in mPaiedEntity, fetches the
 * balance, then opens a TransferDialog whose listener pays, checks the order or calls the
 * pay-password update. Every later step reads the order from mPaiedEntity, so the tap must come
 * first; a result delivered to onActivityResult can also trigger payment.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.adapter.MyWalletAdapter;
import com.jalmerel.entity.CashLogEntity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.profile.UserInfoAPIMyWallet;
import com.jalmerel.net.profile.UserInfoAPIUpdatePayPassWord;
import com.jalmerel.net.transfer.InfoAPITransferOrderCheck;
import com.jalmerel.net.transfer.InfoAPITransferPay;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.TransferDialog;

public class MyBillsActivity extends BaseActivity implements AdapterView.OnItemClickListener,MyWalletAdapter.OnPayClickLinstner{
	
	private RefreshableListView mRefreshView;
	private ListView mListView;
	private MyWalletAdapter mAdapter;
	/**
	 * 1-based page cursor; advanced before a pull-up request and put back if that request fails.
	 */
	private int mPageIndex = 1;
	/**
	 * Makes only the first onResume trigger an automatic load; later loads come only from pulls.
	 */
	private boolean isFirst = true;
	private TransferDialog mDialog;
	private OrderEntity mPaiedEntity;
	/**
	 * 1 when started through buildIntent, 0 otherwise (as from the wallet screen); it picks the
	 * back-key behaviour.
	 */
	private int from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybills);
		initTitleView();
		initViews();
	}

	private void initViews() {
		from = getIntent().getIntExtra("from", 0);
		mRightView.setVisibility(View.GONE);
		mTitleView.setText(R.string.bills);
		mRefreshView = (RefreshableListView)findViewById(R.id.listview_bills);
		// BOTH lets the user pull either way; getData narrows this to pull-down only once all
		// records are loaded.
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		initData();
		setListener();
	}
	
	private void initData() {
		mListView.setOnItemClickListener(this);
		setListener();
		mAdapter = new MyWalletAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setPayLinstener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			// The first load is posted 200 ms later and passes isShow true so the list shows its
			// refreshing indicator.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getData(true, true);
				}
			}, 200);
			isFirst = false;
		}
	}
	
	@Override
	protected void onCreateEmptyView(LayoutInflater inflater, View mainView) {
		// Built here but attached by getData only when a page-1 load returns no months.
		mEmptyView = inflater.inflate(R.layout.mywallet_empty_layout, null);
	}
	
	private void setListener() {
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				getData(false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false, false);
			}

		});
	}
	
	/**
	 * isShow only triggers the refreshing indicator; isUp true reloads page 1 and passes isUp on
	 * to the adapter, false loads the next page.
	 */
	private void getData(boolean isShow, final boolean isUp) {
		if(isShow) mRefreshView.setRefreshing();
		// Kept so a failed request can restore the cursor; without it a failed pull-up would skip
		// a page on the next try.
		final int lastPageIndex = mPageIndex;
		if(isUp){
			mPageIndex = 1;
		}else{
			mPageIndex ++;
		}
		UserInfoAPIMyWallet request = new UserInfoAPIMyWallet(mPageIndex,20);
		new YouyHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (response.status == 0) {
							CashLogEntity mEntity = ((UserInfoAPIMyWallet.Response)response).mEntity;
							// A null or empty month list leaves the adapter untouched; only a
							// page-1 load then swaps in the empty view.
							if(mEntity.getMonths()!=null && mEntity.getMonths().size() > 0){
								mAdapter.setData(mEntity.getMonths(),isUp);
							}else{
								if(isUp){
									mRefreshView.setEmptyView(mEmptyView);
								}
							}
							mRefreshView.onRefreshComplete();
							if(isUp){
								// A fresh load turns pull-up off when one page of 20 holds every
								// record, and back on otherwise.
								if(mEntity.getTotalCount() <= 20){
									mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
									
								}else{
									mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}else{
								// With a total of 45, page 2 gives 45 <= 40, false, so pull-up
								// stays; page 3 gives 45 <= 60 and pull-up is turned off until a
								// pull-down reload.
								if(mEntity.getTotalCount() <= (mPageIndex*20)){
									mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								}
							}
						} else {
							//联网数据失败
							mPageIndex = lastPageIndex;
						}
						// Reached on both paths so the refreshing indicator stops even when the
						// request fails.
						mRefreshView.onRefreshComplete();
					}
				});
		YouyRestClient.execute(request, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long ld) {
		
	}

	@Override
	public void onClick(OrderEntity mPaiedEntity) {
		this.mPaiedEntity = mPaiedEntity;
		doCheckBalance(mPaiedEntity.getAmount(), mPaiedEntity.getRealname());
	}
	
	/**
	 * Fetches the current balance and shows the dialog with it; the dialog's order carries only
	 * the amount taken from mPaiedEntity.
	 */
	private void doCheckBalance(final int balance,String realName) {
		showProgressDialog();
		UserInfoAPIMyBalance request = new UserInfoAPIMyBalance();
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							UserInfoAPIMyBalance.Response obj = (UserInfoAPIMyBalance.Response) response;
							int balance = obj.mBalance;
							CreatOrderEntity order = new CreatOrderEntity();
							order.setAmount(mPaiedEntity.getAmount());
							mDialog = new TransferDialog(MyBillsActivity.this, order, balance);
							mDialog.setListener(mClickListener);
							mDialog.show();
						}
					}
				});
		YouyRestClient.execute(request);
	}
	
	private TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener(){

		// dialogType 2 with status 0 pays with the entered password and closes the dialog, other
		// statuses call the order check instead; dialogType 1 sends the password to the
		// pay-password update; any other type does nothing.
		public void onClick(int dialogType, int status,String password) {
			if(dialogType == 2){
				if(status == 0){
					doPay(mPaiedEntity.getOrderId(), 0, password);
					mDialog.dismiss();		
				}else{
					doCheck(mPaiedEntity.getOrderId(), status);
				}
			}else if(dialogType == 1){
				doUpdatePayPassword(password);
			}
		}
		
	};
	
	/**
	 * type is 0 for a password payment from the dialog and 1, with a null password, after
	 * onActivityResult reports success.
	 */
	private void doPay(String orderId,int type,String password) {
		showProgressDialog(getString(R.string.dialog_isChecking));
		InfoAPITransferPay request = new InfoAPITransferPay(orderId,type,password);
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							InfoAPITransferPay.Response obj = (InfoAPITransferPay.Response) response;
							// A status-0 reply with no items still counts as failure and shows a
							// toast instead of the result screen.
							if(obj.mOrderEntity.getItems() != null && obj.mOrderEntity.getItems().size() > 0){
								startActivity(TransferResultActivity.buildIntent(MyBillsActivity.this, obj.mOrderEntity));
							}else{
								showToast("转账失败");
							}
						} else {
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(request);
	}
	
	private void doUpdatePayPassword(String password) {
		showProgressDialog();
		UserInfoAPIUpdatePayPassWord request = new UserInfoAPIUpdatePayPassWord(
				null,password,WorkingHoursApp.getInst().mUserModel);
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							finish();
						} else {
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(request);
	}
	
	private void doCheck(String orderid,int type) {
		showProgressDialog();
		InfoAPITransferOrderCheck request = new InfoAPITransferOrderCheck(orderid);
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							InfoAPITransferOrderCheck.Response obj = (InfoAPITransferOrderCheck.Response) response;
							String url = obj.mBankUrl;
						} else {
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(request);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is handled; on RESULT_OK the "success" extra decides between paying
		// with type 1 and a toast.
		if (resultCode == RESULT_OK) {
			String isSuccess = data.getStringExtra("success");
			if(isSuccess.equals("y")){
				doPay(mPaiedEntity.getOrderId(), 1, null);
			}else{
				Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A start through buildIntent (from 1) only closes this screen; any other start also
			// calls CacheActivity.finishActivity(), and the wallet screen passes itself to
			// CacheActivity.addActivity before opening recharge or withdrawal.
			if (from != 1) {
				CacheActivity.finishActivity();
				finish();
			} else {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Marks the start with from 1 so the back key only finishes this screen.
	 */
	public static Intent buildIntent(Context context) {
		Intent it = new Intent(context, MyBillsActivity.class);
		it.putExtra("from",1);
		return it;
	}
}
