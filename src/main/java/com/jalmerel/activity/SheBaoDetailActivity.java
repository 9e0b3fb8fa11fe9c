/*
 * Shows one social-insurance payment record, fetched by the recordId extra, and lets the user pay
 * for it when the record is awaiting payment. getData loads the record asynchronously and setData
 * fills the views, including CurrentPrice, which the pay button later puts into the order. Paying
 * first checks the balance, then shows a TransferDialog that reports the created order id back
 * into currentOrderId. onActivityResult handles the payment result, either verifying the returned
 * signature before paying or querying the order status with that id. Once the layout is measured,
 * a column of small decorative views is drawn down the left edge to match its height.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.net.SheBaoDetailApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CheckBalanceUtil;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.UnionpayManager;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferDialogPayView;

public class SheBaoDetailActivity extends BaseActivity {
	private TextView tvTime;
	private TextView tvName;
	private TextView tvIdCard;
	private TextView tvAddress;
	private TextView tvAccount;
	private TextView tvType;
	private LinearLayout statusLayout;
	private LinearLayout payLayout;

	private LinearLayout layoutLeft;
	private RelativeLayout layoutParent;

	/**
	 * Measured height of layoutParent, set once by the global-layout listener.
	 */
	private int CurrentHeight;
	private int ViewCount;
	private String currentId;
	private String currentOrderId;

	private TextView beginTime;
	private ImageView ivIcon;
	private TextView tvStatus;
	private TextView tvPrice;
	private Button btnPay;
	/**
	 * Amount in hundredths, divided by 100 only for display; stays 0 until setData runs.
	 */
	private int CurrentPrice;
	private PayRecordEntity entity;
	private CreatOrderEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shebaodetail);
		currentId = getIntent().getStringExtra("recordId");
		initTitleView();
		mTitleView.setText("社保详情");
		initViews();
	}

	private void initViews() {
		tvTime = (TextView) findViewById(R.id.tv_detail_time);
		tvName = (TextView) findViewById(R.id.tv_detail_name);
		tvIdCard = (TextView) findViewById(R.id.tv_detail_idCard);
		tvAddress = (TextView) findViewById(R.id.tv_detail_address);
		tvAccount = (TextView) findViewById(R.id.tv_detail_account);
		tvType = (TextView) findViewById(R.id.tv_detail_type);
		statusLayout = (LinearLayout) findViewById(R.id.layout_status);
		payLayout = (LinearLayout) findViewById(R.id.layout_pay);

		layoutLeft = (LinearLayout) findViewById(R.id.ll_detail_left);
		layoutParent = (RelativeLayout) findViewById(R.id.ll_detail_parent);
		beginTime = (TextView) findViewById(R.id.tv_detail_month);
		ivIcon = (ImageView) findViewById(R.id.iv_detail_bgIcon);
		tvStatus = (TextView) findViewById(R.id.tv_detail_status);
		tvPrice = (TextView) findViewById(R.id.tv_detail_price);
		btnPay = (Button) findViewById(R.id.btn_detail_pay);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderEntity = new CreatOrderEntity();
				// The user and record ids are held as strings and parsed here; a non-numeric value
				// throws NumberFormatException.
				orderEntity.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId()));
				orderEntity.setAmount(CurrentPrice);
				orderEntity.setAssId(Integer.valueOf(currentId));
				// Order type 9 is fixed for every order created on this screen. The amount and
				// record id tie the order to this record.
				orderEntity.setType(9);
				CheckBalanceUtil.getInstance(SheBaoDetailActivity.this).setCheckBalanceCallBack(new CheckBalanceUtil.CheckBalanceCallBack() {
					
					@Override
					public void onFail(String message) {
						showToast(message);
					}
					
					@Override
					public void OnSuccess(int balance) {
						final TransferDialog transferDialog = new TransferDialog(SheBaoDetailActivity.this, orderEntity,
								balance);
						transferDialog.show();
						transferDialog.setOrderCallBack(new TransferDialog.OnCreatOrderCallBack() {

							@Override
							public void onOrder(String orderId) {
								currentOrderId = orderId;
							}
						});
					}
				});
				CacheActivity.addActivity(SheBaoDetailActivity.this);
			}
		});
		getData(currentId);
		layoutParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed first so the column is built once, on the first layout pass, and not on
				// every later relayout.
				layoutParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				CurrentHeight = layoutParent.getHeight();
				setLeftView();
			}
		});
	}

	private void setLeftView() {
		// Each marker is 20 tall with a 30 bottom margin, 50 in all. A height of 420, for example,
		// gives 8 markers and leaves a 20 remainder empty.
		ViewCount = CurrentHeight / 50;
		for (int i = 0; i < ViewCount; i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 20);
			params.setMargins(0, 0, 0, 30);
			view.setLayoutParams(params);
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_smallview));
			layoutLeft.addView(view);
		}
	}

	private void getData(String recordId) {
		SheBaoDetailApi api = new SheBaoDetailApi(recordId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse arg0) {
				// Only a success status with a non-null record updates the screen; otherwise the
				// views keep their layout defaults.
				if (arg0.status == 0) {
					SheBaoDetailApi.Response response = (SheBaoDetailApi.Response) arg0;
					entity = response.recordEntity;
					if (entity != null) {
						setData(entity);
					}
				}
			}
		});
		YouyRestClient.execute(api, true);
	}

	private void setData(PayRecordEntity entity) {
		tvTime.setText(entity.getCreateTime());
		tvName.setText(entity.getName());
		tvIdCard.setText(entity.getIdCard());
		tvAddress.setText(entity.getAddress());
		beginTime.setText(entity.getDate());
		// Account types 0 to 3 map to local or non-local, urban or rural labels; any other value
		// leaves the text unchanged.
		if (entity.getAccountType() == 0) {
			tvAccount.setText("本地城镇");
		} else if (entity.getAccountType() == 1) {
			tvAccount.setText("本地农村");
		} else if (entity.getAccountType() == 2) {
			tvAccount.setText("外地城镇");
		} else if (entity.getAccountType() == 3) {
			tvAccount.setText("外地农村");
		}
		// 1 shows 五险 and 2 shows 五险一金; any other value leaves the text as is.
		if (entity.getFiveIn() == 1) {
			tvType.setText("五险");
		} else if (entity.getFiveIn() == 2) {
			tvType.setText("五险一金");
		}
		// The status picks which block is shown: 0 is waiting for a phone follow-up, 1 is awaiting
		// payment with the pay button, 2 is a region not supported, and 3 is paid, with the pay
		// block shown but its button hidden.
		if (entity.getStatus() == 0) {
			ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbxq_shz));
			tvStatus.setText("正在等待电话回访");
			tvStatus.setTextColor(getResources().getColor(R.color.color41));
			statusLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
		} else if (entity.getStatus() == 1) {
			// The amount is in hundredths, so 12345 displays as ¥123.45.
			tvPrice.setText("¥" + String.valueOf(entity.getAmount() / 100.0));
			statusLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			btnPay.setVisibility(View.VISIBLE);
		} else if (entity.getStatus() == 2) {
			ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbxq_sb));
			tvStatus.setText("该地区暂不支持缴纳");
			tvStatus.setTextColor(getResources().getColor(R.color.color44));
			tvPrice.setText("¥" + String.valueOf(entity.getAmount() / 100.0));
			statusLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
		} else if (entity.getStatus() == 3) {
			ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbxq_cg));
			tvStatus.setText("支付成功");
			tvStatus.setTextColor(getResources().getColor(R.color.color45));
			tvPrice.setText("¥" + String.valueOf(entity.getAmount() / 100.0));
			statusLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.VISIBLE);
			btnPay.setVisibility(View.GONE);
		}
		// Stored whatever the status, so the pay button uses the most recently loaded amount.
		CurrentPrice = entity.getAmount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without an Intent is ignored.
		if (data == null) {
			return;
		}

		// pay_result is compared with success, fail and cancel; any other value falls through with
		// no message.
		String str = data.getExtras().getString("pay_result");
		LogUtil.i("PayDebug", "支付结果:" + str);
		if (str.equalsIgnoreCase("success")) {
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				LogUtil.i("PayDebug", "sign:" + result);
				CacheActivity.addActivity(this);
				// The listener is set before verify() so that it receives the outcome. A valid
				// signature completes payment through orderPay with the stored order id; otherwise
				// the order status is queried.
				UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {

					@Override
					public void onCheck(boolean check) {
						if (check == true) {
							TransferDialogPayView.orderPay(SheBaoDetailActivity.this, currentOrderId, orderEntity);
						} else {
							UnionpayManager.CheckOrderStatus(currentOrderId);
						}
					}
				});
				UnionpayManager.getInstance(this, result).verify();

			} else {

				// 没有签名信息时向服务器查询订单状态
				UnionpayManager.CheckOrderStatus(currentOrderId);
			}

		} else if (str.equalsIgnoreCase("fail")) {

			showToast("支付失败 ");

		} else if (str.equalsIgnoreCase("cancel")) {

			showToast("你已取消了本次订单的支付！");
		}
	}
}
