/*
 * Shows the user's wallet as a pull-to-refresh list of monthly cash-log data under a balance
 * header, loaded 20 rows per page. It also lets the user pay an order from a list row. A pay click
 * first fetches the balance, then opens one shared TransferDialog. The dialog's listener either
 * pays at once with a password, updates the pay password, or runs a bank check that opens a
 * browser page and finishes the payment in onActivityResult. mPaiedEntity carries the clicked
 * order across these asynchronous steps, so onClick must set it before any dialog callback runs.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.BrowserActivity;
import com.jalmerel.activity.transfer.BankListActivity;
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
import com.jalmerel.view.MyWalletHeader;
import com.jalmerel.view.TransferDialog;

public class MyWalletActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MyWalletAdapter.OnPayClickLinstner
{

	private RefreshableListView mRefreshView;
	private ListView mListView;
	private MyWalletAdapter mAdapter;
	private MyWalletHeader mHeader;
	private MyWalletHeader mEmptyHeader;
	private LinearLayout mHuohce;
	/**
	 * Is 1 when the screen is started through buildIntent, and 0 when the intent has no from
	 * extra. Read by onLeftViewClick and onKeyDown.
	 */
	private int from;
	/**
	 * Holds the order from the last pay click; the dialog callbacks and the browser result read
	 * its order id from here.
	 */
	private OrderEntity mPaiedEntity;
	/**
	 * Created on the first successful balance check, then reused with fresh data on later clicks.
	 */
	private TransferDialog mDialog;

	/**
	 * The 1-based page last requested. getData resets it to 1 on a pull-down and increments it on
	 * a pull-up.
	 */
	private int mPageIndex = 1;
	/**
	 * Makes onResume load data only on the first resume, so coming back from other screens does
	 * not reload the list.
	 */
	private boolean isFrist = true;

	/**
	 * Type 1 carries a new pay password. Type 2 carries the payment choice: payWay 2 pays at once
	 * with psw as the sign and closes the dialog, while any other payWay goes through doCheck and
	 * leaves the dialog open.
	 */
	private TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener()
	{

		@Override
		public void onClick(int type, int payWay, String psw)
		{
			if (type == 2)
			{
				if (payWay != 2)
				{
					doCheck(mPaiedEntity.getOrderId(), payWay);
				} else
				{
					doPay(mPaiedEntity.getOrderId(), 2, psw);
					mDialog.dismiss();
				}
			} else if (type == 1)
			{
				doUpdatePayPassword(psw);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initTitleView();
		mTitleView.setText("我的钱包");
		mRightView.setText("银行卡");
		mRightView.setVisibility(View.VISIBLE);
		mRefreshView = (RefreshableListView) findViewById(R.id.listview);
		// BOTH allows pull-down reload and pull-up paging until getData finds there are no more
		// pages.
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mRefreshView.getRefreshableView();
		// Must run after mListView is assigned, since it registers the listeners and adds the
		// header on that view.
		initData();
		from = getIntent().getIntExtra("from", 0);
		mRightView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MyWalletActivity.this, BankListActivity.class));

			}
		});
	}

	@Override
	protected void onCreateEmptyView(LayoutInflater mInflater, View rootView)
	{
		// A second MyWalletHeader is needed because mHeader is already attached to the list.
		// getData fills this one with the balance when the first page has no months.
		mEmptyView = mInflater.inflate(R.layout.mywallet_empty_layout, null);
		LinearLayout containerLayout = (LinearLayout) mEmptyView.findViewById(R.id.header);
		mEmptyHeader = new MyWalletHeader(MyWalletActivity.this);
		containerLayout.addView(mEmptyHeader.getView());
	}

	private void initData()
	{
		mListView.setOnItemClickListener(this);
		setListener();
		mHeader = new MyWalletHeader(this);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		mListView.addHeaderView(mHeader.getView());
		mAdapter = new MyWalletAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setPayLinstener(this);
	}

	@Override
	protected void onLeftViewClick()
	{
		super.onLeftViewClick();
		// Only a launch made by buildIntent also calls CacheActivity.finishActivity and closes
		// this screen here.
		if (from == 1)
		{
			CacheActivity.finishActivity();
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isFrist)
		{
			// The first load runs 200 ms after the first resume, with the refresh indicator shown.
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					getData(true, true);

				}
			}, 200);
			isFrist = false;
		}
	}

	/**
	 * Loads one page of 20 rows. isUp true reloads page 1 and replaces the adapter data; false
	 * requests the next page and appends it. Example: with pages 1 and 2 shown, mPageIndex is 2,
	 * so a pull-up asks for page 3 and falls back to 2 if the request fails.
	 */
	private void getData(boolean isShowView, final boolean isUp)
	{
		if (isShowView)
		{
			mRefreshView.setRefreshing();
		}

		// Saved so that a failed request can restore the page counter.
		final int lastPageIndex = mPageIndex;
		if (isUp)
		{
			mPageIndex = 1;
		} else
		{
			++mPageIndex;
		}

		UserInfoAPIMyWallet api = new UserInfoAPIMyWallet(mPageIndex, 20);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
		{

			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				if (response.status == 0)
				{
					CashLogEntity entity = ((UserInfoAPIMyWallet.Response) response).mEntity;

					// A null or empty months list leaves the adapter untouched. Only on a page-1
					// reload does it fill the empty header and show the empty view.
					if (entity.getMonths() != null && entity.getMonths().size() > 0)
					{
						mAdapter.setData(entity.getMonths(), isUp);
					} else
					{
						if (isUp)
						{
							mEmptyHeader.setData(entity.getBalance());
							mRefreshView.setEmptyView(mEmptyView);

						}
					}

					mRefreshView.onRefreshComplete();

					if (isUp)
					{
						mHeader.setData(entity.getBalance());
						// Example: a totalCount of 20 fits on page 1, so pull-up is turned off; 21
						// keeps both modes.
						if (entity.getTotalCount() <= 20)
						{
							mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}else
						{
							mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else
					{
						// Turns off pull-up once the loaded pages cover totalCount. For example,
						// with 45 rows, page 2 gives 45 <= 40, which is false, while page 3 gives
						// 45 <= 60, which is true.
						if (entity.getTotalCount() <= mPageIndex * 20)
						{
							mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}
					}

				} else
				{
					// Undoes the page step, so the next pull-up asks for the page after the rows
					// still shown.
					mPageIndex = lastPageIndex;
								
				}
				// Reached on both outcomes, so the refresh indicator stops even when the request
				// fails.
				mRefreshView.onRefreshComplete();
			}
		});
		YouyRestClient.execute(api, false);
	}

	private void setListener()
	{
		// Pull-down reloads page 1 and pull-up fetches the next page; neither calls setRefreshing
		// itself.
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				getData(false, true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				getData(false, false);

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	/**
	 * Marks the launch with from = 1, which changes how onLeftViewClick and the back key close the
	 * screen.
	 */
	public static Intent buildIntent(Context context)
	{
		Intent intent = new Intent(context, MyWalletActivity.class);
		intent.putExtra("from", 1);

		return intent;
	}

	/**
	 * Pay callback from the adapter. The order is stored before the asynchronous balance check
	 * because the dialog callbacks read its order id later.
	 */
	@Override
	public void onClick(OrderEntity entity)
	{
		this.mPaiedEntity = entity;
		doCheckBalance(entity.getAmount(), entity.getRealname());
	}

	/**
	 * Fetches the current balance so the dialog gets it along with the order amount. On failure,
	 * only the progress dialog closes and no transfer dialog opens.
	 */
	private void doCheckBalance(final int amount, final String realName)
	{
		showProgressDialog();

		UserInfoAPIMyBalance api = new UserInfoAPIMyBalance();
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
		{

			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				dismissProgressDialog();
				if (response.status == 0)
				{
					int balance = ((UserInfoAPIMyBalance.Response) response).mBalance;

					CreatOrderEntity order = new CreatOrderEntity();
					order.setAmount(amount);
					// Type 2 (transfer) is what the dialog hands back to mClickListener after the
					// password page, so that payment goes to doPay.
					order.setType(2);
					// Reusing one dialog keeps a single listener registration; later clicks only
					// refresh its order and balance.
					if (mDialog == null)
					{
						mDialog = new TransferDialog(MyWalletActivity.this, order, balance);
						mDialog.setListener(mClickListener);
					} else
					{
						mDialog.setData(order, balance);
					}
					mDialog.show();
				}
			}
		});
		YouyRestClient.execute(api);
	}

	/**
	 * payType is 2 for a password payment, with sign holding the entered password, and 1 after a
	 * successful bank page, with a null sign.
	 */
	private void doPay(String orderId, int payType, String sign)
	{
		showProgressDialog();

		InfoAPITransferPay api = new InfoAPITransferPay(orderId, payType, sign);

		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
		{

			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				dismissProgressDialog();
				if (response.status == 0)
				{
					final OrderEntity entity = ((InfoAPITransferPay.Response) response).mOrderEntity;
					// A success status with no items is still reported as a failed transfer, and
					// the result screen does not open.
					if (entity.getItems() == null || entity.getItems().size() <= 0)
					{
						showToast("转账失败");
						return;
					}

					startActivity(TransferResultActivity.buildIntent(MyWalletActivity.this, entity));

				} else
				{
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	private void doUpdatePayPassword(String sign)
	{
		showProgressDialog();

		// Passes null as the first argument and the new password as sign, together with the
		// app-wide user model.
		UserInfoAPIUpdatePayPassWord api = new UserInfoAPIUpdatePayPassWord(null, sign,
				WorkingHoursApp.getInst().mUserModel);

		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
		{

			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				dismissProgressDialog();
				if (response.status == 0)
				{
					// Success closes the whole wallet screen, not just the dialog.
					finish();
				} else
				{
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	/**
	 * Asks the server for a bank page URL for the order, then opens it in BrowserActivity with
	 * request code 300, passing the dialog's order. The outcome comes back through
	 * onActivityResult.
	 */
	private void doCheck(String orderId, final int payWay)
	{
		showProgressDialog();
		InfoAPITransferOrderCheck api = new InfoAPITransferOrderCheck(orderId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
		{

			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				dismissProgressDialog();
				if (response.status == 0)
				{
					final String url = ((InfoAPITransferOrderCheck.Response) response).mBankUrl;

					startActivityForResult(BrowserActivity.buildIntent(MyWalletActivity.this, url, orderId, mDialog.getCreatOrder()),
							300);

				} else
				{
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. A success extra of y pays the stored order with payType 1,
		// and any other value shows a failure toast.
		if (resultCode == RESULT_OK)
		{
			String success = data.getStringExtra("success");
			if (success.equals("y"))
			{
				doPay(mPaiedEntity.getOrderId(), 1, null);
			} else
			{
				Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back always finishes this screen; when from is not 1, it first calls
		// CacheActivity.finishActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (from != 1)
			{
				CacheActivity.finishActivity();
				finish();
			} else
			{
				finish();
			}
		}

		return false;
	}

}
