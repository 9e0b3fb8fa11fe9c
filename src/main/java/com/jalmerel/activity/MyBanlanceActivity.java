/*
 * Shows the wallet screen: each time it comes to the foreground it fetches the balance and
 * bank-card count and writes them into two text views, and it routes taps on its buttons and rows
 * to other screens. One shared click listener dispatches on view id. The withdraw button first
 * fetches the card list, then either calls CheckAuth when there are no cards or opens the
 * withdrawal screen with the first card. Both network calls show a progress dialog that their
 * callback dismisses, and views change only when the reply status is 0.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.transfer.BankListActivity;
import com.jalmerel.activity.transfer.ReChargeActivity;
import com.jalmerel.activity.transfer.ReceivableActivity;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.transfer.InfoAPIBankCardList;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;

import java.util.List;

public class MyBanlanceActivity extends BaseActivity {

	private RelativeLayout rl_zhangdan; // 账单
	private RelativeLayout rl_yhk; // 银行卡
	private RelativeLayout rl_shoukuan; // 收款
	private Button btnWithdraw;
	private Button btnRecharge;
	private TextView mBanlance;
	private TextView tv_num;
	private RelativeLayout rl_zhuanzhang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybalance);
		initTitleView();
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText("账单明细");
		mBanlance = (TextView) findViewById(R.id.tv_mybalance);
		btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
		btnRecharge = (Button) findViewById(R.id.btn_recharge);
		rl_zhangdan = (RelativeLayout) findViewById(R.id.rl_zhangdan);
		rl_yhk = (RelativeLayout) findViewById(R.id.rl_yhk);
		rl_shoukuan = (RelativeLayout) findViewById(R.id.rl_shoukuan);
		tv_num = (TextView) findViewById(R.id.tv_num);
		rl_zhuanzhang = (RelativeLayout) findViewById(R.id.rl_zhuanzhang);

		// All six views share one listener that switches on the view id, so a new view needs both
		// a registration here and a case in that switch.
		btnWithdraw.setOnClickListener(buttonClickListener);
		btnRecharge.setOnClickListener(buttonClickListener);
		rl_zhangdan.setOnClickListener(buttonClickListener);
		rl_shoukuan.setOnClickListener(buttonClickListener);
		rl_yhk.setOnClickListener(buttonClickListener);
		rl_zhuanzhang.setOnClickListener(buttonClickListener);
		mTitleView.setText("钱包");
		// Starts the bills list with a plain Intent, so its "from" extra reads as 0 and its back
		// key calls CacheActivity.finishActivity() as well as finish().
		mRightView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(MyBanlanceActivity.this,
						MyBillsActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, not only after creation, so the figures are
		// fetched again after coming back from the recharge, withdrawal or transfer screens.
		doCheckBalance();
		super.onResume();
	}

	private void doCheckBalance() {
		showProgressDialog("加载中...");
		UserInfoAPIMyBalance request = new UserInfoAPIMyBalance();
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						// A non-zero status leaves the previous text in place and shows no
						// message.
						if (response.status == 0) {
							UserInfoAPIMyBalance.Response obj = (UserInfoAPIMyBalance.Response) response;
							int balance = obj.mBalance;
							int bankCardNums = obj.bankCardNums;
							tv_num.setText(bankCardNums + "张");
							// The balance arrives as an int in hundredths; dividing by the double
							// 100.00 turns 12345 into "¥123.45", while 500 prints as "¥5.0"
							// because double-to-string keeps one decimal.
							mBanlance.setText("¥" + (balance / 100.00));
						}
					}
				});
		YouyRestClient.execute(request);
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_withdraw:
				// 提现
				getBankListData();
				break;
			case R.id.btn_recharge:
				startActivity(new Intent(MyBanlanceActivity.this,
						ReChargeActivity.class));
				// The activity is passed to CacheActivity.addActivity after the recharge screen is
				// started, the same as after the withdrawal screen is opened.
				CacheActivity.addActivity(MyBanlanceActivity.this);
				break;
			case R.id.rl_zhangdan:
				startActivity(new Intent(MyBanlanceActivity.this,
						TransferAccountActivity.class));
				break;
			case R.id.rl_shoukuan:
				// 收款
				startActivity(new Intent(MyBanlanceActivity.this,
						ReceivableActivity.class));
				break;
			case R.id.rl_yhk:
				// 银行卡
				startActivity(new Intent(MyBanlanceActivity.this,
						BankListActivity.class));
				break;
			case R.id.rl_zhuanzhang:
				// 转账
				startActivity(ProjectActivity.buildIntent(MyBanlanceActivity.this, "pay_project"));
				break;

			}
		}
	};

	/**
	 * Decides where the withdraw button leads by asking the server for the user's bank cards
	 * before any screen opens.
	 */
	private void getBankListData() {
		showProgressDialog();
		InfoAPIBankCardList request = new InfoAPIBankCardList();
		new YouyHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							InfoAPIBankCardList.Response obj = (InfoAPIBankCardList.Response) response;
							List<BankEntity> bankCardList = obj.mList;
							// With no cards, CheckAuth is called with the "from_withdrawal" tag
							// instead of opening the withdrawal screen; otherwise only the first
							// card in the list is passed on.
							if(bankCardList.size() == 0) {
								CommonUtils.CheckAuth(MyBanlanceActivity.this, "from_withdrawal");
							} else {
								startActivity(MyWithdrawalActivity.buildIntent(
										MyBanlanceActivity.this,bankCardList.get(0)));
								CacheActivity.addActivity(MyBanlanceActivity.this);
							}
						} else {
							// Unlike the balance call, a failed card-list request shows the
							// server's message.
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(request);
	}
}
