/*
 * Takes a recharge amount and a payment choice from three exclusive checkboxes, and creates a
 * server order with type 3, the amount in cents and the chosen pay type. If the response has no tn
 * code, the returned bank URL opens in BrowserActivity; otherwise the UnionPay control starts with
 * that tn. onActivityResult handles the UnionPay outcome: a success is verified through
 * UnionpayManager or settled by an order status check, while a fail or cancel is only reported.
 * currentOrdId, set from the order response, links the two steps.
 */
package com.jalmerel.activity.transfer;

import java.math.BigDecimal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.unionpay.UPPayAssistEx;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.BrowserActivity;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.DepositEntity;
import com.jalmerel.net.phone.CreateOrderApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.EditTextDateFormet;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.UnionpayManager;

public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText mAmountView;
	private Button mBtnAction;
	private DepositEntity mEntity;
	private CheckBox mtBankCheck1, mtBankCheck2, mtBankCheck3;

	/**
	 * Sent as the order's pay type; it stays 0 until a checkbox is checked at submit time.
	 */
	private int bankStatus = 0;// 0不选择

	/**
	 * Set from the create-order response and used by the order status checks after payment.
	 */
	private String currentOrdId;
	private CreatOrderEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initTitleView();
		mTitleView.setText("充值");
		mAmountView = (EditText) findViewById(R.id.et_account);
		mBtnAction = (Button) findViewById(R.id.btn_action);
		mtBankCheck1 = (CheckBox) findViewById(R.id.tv_bank_check1);
		mtBankCheck2 = (CheckBox) findViewById(R.id.tv_bank_check2);
		mtBankCheck3 = (CheckBox) findViewById(R.id.tv_bank_check3);
		EditTextDateFormet.cachNumFormate(mAmountView);
		mBtnAction.setOnClickListener(this);
		mtBankCheck1.setOnClickListener(this);
		mtBankCheck2.setOnClickListener(this);
		mtBankCheck3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			doSubmit();
			break;
		case R.id.tv_bank_check1:
			doCheckChange(R.id.tv_bank_check1);
			break;
		case R.id.tv_bank_check2:
			doCheckChange(R.id.tv_bank_check2);
			break;
		case R.id.tv_bank_check3:
			doCheckChange(R.id.tv_bank_check3);
			break;
		}
	}

	private void doSubmit() {
		// Non-numeric or empty input shows the toast; "NaN" and "Infinity" pass parseFloat, but
		// the BigDecimal constructor then throws NumberFormatException, so they end the same way.
		String amount = mAmountView.getText().toString().trim();
		float data = 0;
		int cents;
		try {
			data = Float.parseFloat(amount);
			cents = new BigDecimal(Float.toString(data)).movePointRight(2).intValue();
		} catch (NumberFormatException e) {
			showToast("请输入充值金额");
			return;
		}
		// Example: "12.5" becomes 1250; any fraction of a cent is dropped.
		doAction(cents);
	}

	private void doAction(int amount) {
		showProgressDialog();
		// Checked in this order so the last checked box decides; doCheckChange keeps at most one
		// checked.
		if (mtBankCheck1.isChecked()) {
			bankStatus = 1;
		}
		if (mtBankCheck2.isChecked()) {
			bankStatus = 2;
		}
		if (mtBankCheck3.isChecked()) {
			bankStatus = 4;
		}
		orderEntity = new CreatOrderEntity();
		orderEntity.setType(3);
		orderEntity.setAmount(amount);
		orderEntity.setPayType(bankStatus);
		CreateOrderApi api = new CreateOrderApi(orderEntity);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				// 获得收单流水号（跳转银联接口，参数类型String）
				if (response.status == 0) {
					CreateOrderApi.Response res = (CreateOrderApi.Response) response;
					currentOrdId = res.ClientId;
					String BankUrl = res.BankUrl;
					String tnCode = res.tnCode;
					// With no tn code the payment continues in the browser, and this activity is
					// registered with CacheActivity, whose finishActivity runs after a verified
					// recharge.
					if (TextUtils.isEmpty(tnCode)) {
						startActivity(BrowserActivity.buildIntent(ReChargeActivity.this, BankUrl, currentOrdId, orderEntity));
						CacheActivity.addActivity(ReChargeActivity.this);
					} else {
						// The UnionPay control reports its outcome back through onActivityResult.
						UPPayAssistEx.startPay(ReChargeActivity.this, null, null, tnCode, NetConstants.getUUPpayType());
					}

				} else {
					showToast(response.msg);
				}
			}

		});
		YouyRestClient.execute(api);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			return;
		}
		// pay_result is matched case-insensitively against success, fail and cancel; any other
		// value leads to no action.
		final String msg = data.getExtras().getString("pay_result");
		LogUtil.i("recharge", "充值:" + msg);
		if (msg.equalsIgnoreCase("success")) {

			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				CacheActivity.addActivity(ReChargeActivity.this);
				// The listener is set before verify so the outcome is caught; if verification
				// fails, the order status is checked with currentOrdId instead.
				UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {

					@Override
					public void onCheck(boolean isSuccess) {
						if (isSuccess) {
							showToast("充值成功 ");
							startActivity(new Intent(ReChargeActivity.this, MyBanlanceActivity.class));
							CacheActivity.finishActivity();
						} else {
							UnionpayManager.CheckOrderStatus(currentOrdId);
						}
					}
				});
				UnionpayManager.getInstance(this, result).verify();

			} else {
				UnionpayManager.CheckOrderStatus(currentOrdId);
			}
		} else if (msg.equalsIgnoreCase("fail")) {
			showToast("支付失败 ");
		} else if (msg.equalsIgnoreCase("cancel")) {
			showToast("你已取消了本次订单的支付！");
		}
	}

	/**
	 * The clicked box is forced checked, even when the click itself unchecked it, so a selection
	 * cannot be cleared once made.
	 */
	private void doCheckChange(int id) { //充值方式的选择
		if (R.id.tv_bank_check1 == id) {
			mtBankCheck1.setChecked(true);
			mtBankCheck2.setChecked(false);
			mtBankCheck3.setChecked(false);
		} else if (R.id.tv_bank_check2 == id) {
			mtBankCheck1.setChecked(false);
			mtBankCheck2.setChecked(true);
			mtBankCheck3.setChecked(false);
		} else if (R.id.tv_bank_check3 == id) {
			mtBankCheck1.setChecked(false);
			mtBankCheck2.setChecked(false);
			mtBankCheck3.setChecked(true);
		}
	}

}
