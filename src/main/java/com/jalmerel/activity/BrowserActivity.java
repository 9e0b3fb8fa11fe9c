/*
 * Hosts a MainBrowserFragment for a bank order payment and decides what happens when the user
 * presses back. The launching intent, usually built by buildIntent, supplies the URL, title, bank
 * order id and order entity, and these are passed on as fragment arguments. On back, the static
 * ORDER_STATUS picks the path: 0 posts an ONKEY_BACK event, while a known fail or success queries
 * the deposit status through InfoAPIDepositShow. A finished deposit of type 3 goes straight to the
 * balance screen, and other types go through payOrder and then switchToResult.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.DepositShowEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.fragment.MainBrowserFragment;
import com.jalmerel.net.PayOrderApi;
import com.jalmerel.net.transfer.InfoAPIDepositShow;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends FragmentGroupActivity{
	/**
	 * Static, so it outlives each instance and is shared for the life of the process. It starts at
	 * 0, and the deposit and pay callbacks below move it between 0, ORDER_FAIL and ORDER_SUCESS.
	 */
	public static int ORDER_STATUS;
	public final static int ORDER_FAIL = 1;//下单成功 支付失败，或者下单失败支付失败
	public final static int ORDER_SUCESS = 2;//下单成功 支付成功
	
	private final String BANK_RESULT_REQUEST_URL = "http://api.sample-host.example/bank/ret";
	private Map<String, String>             parameters;
	
	private ProgressiveDialog dialog;
	private CreatOrderEntity orderEntity;
	private String orderId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		
		EventBus.getDefault().register(this);
		
		//Windows Tint
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg), 0);
        
        dialog = new ProgressiveDialog(this);
        parameters = new HashMap<String, String>();
        
	}
	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int index) {
		return MainBrowserFragment.class;
	}

	/**
	 * Besides building the fragment arguments, this fills orderId and orderEntity. onKeyDown,
	 * onLeftClick, payOrder and switchToResult read those fields, so they stay null until this has
	 * run.
	 */
	@Override
	protected Bundle getPrimaryFragmentArguments(int index) {
		
		Bundle bundle = new Bundle();
		bundle.putString("browser_url", getIntent().getStringExtra("browser_url"));
		bundle.putString("browser_title", getIntent().getStringExtra("browser_title"));
		orderId = getIntent().getStringExtra("bankOrderId");
		orderEntity = (CreatOrderEntity) getIntent().getSerializableExtra("OrderEntity");
		bundle.putString("bankOrderId", orderId);
		bundle.putSerializable("OrderEntity", orderEntity);
		return bundle;
	}
	
	/**
	 * orderEntity must not be null, because its pay type picks the title: pay type 1 gets the
	 * first title and any other value gets the second.
	 */
	public static Intent buildIntent(Context context, String url, String bankOrderId, CreatOrderEntity orderEntity){
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("browser_url", url);
		intent.putExtra("bankOrderId", bankOrderId);
		intent.putExtra("OrderEntity", orderEntity);
		if (orderEntity.getPayType()==1) {
			intent.putExtra("browser_title", "银联支付");
		}else{
			intent.putExtra("browser_title", "中国建设银行支付");
		}
		return intent;
	}
	
	public void onEvent(RemoteEvent event){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super. With status 0, an ONKEY_BACK event is
		// posted on the bus. After a known fail or success with an order id, the deposit status is
		// queried again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (ORDER_STATUS) {
			case 0://用户取消支付
				EventBus.getDefault().post(new RemoteEvent(EventArgument.ONKEY_BACK));
				break;
			case ORDER_FAIL:// 下单成功 支付失败
			case ORDER_SUCESS:
				if (!TextUtils.isEmpty(orderId)) {
					onLeftClick();
				}
				break;

			default:
				break;
			}
		}
		return false;
	}
	
	public void onLeftClick(){
		
		// Only the callback dismisses the dialog, once the deposit query answers.
		dialog.show();
			
			InfoAPIDepositShow infoAPIDepositShow = new InfoAPIDepositShow(orderId);
			YouyHttpResponseHandler hadler = new YouyHttpResponseHandler(infoAPIDepositShow, new BasicResponse.APIFinishCallback() {
				
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					dialog.dismiss();
					if (response.status == 0) { //充值开始 支付结束 
						DepositShowEntity mDespositEntity = ((InfoAPIDepositShow.Response)response).mDespositEntity;
						// Deposit status BANK_RESULT_SUCCESS is finished and BANK_RESULT_PROCESSING
						// is still running. Any other value marks the order failed and says so.
						if (mDespositEntity.getStatus() == InfoAPIDepositShow.BANK_RESULT_SUCCESS) { //充值结果
							// Type 3 is a plain top-up, so a finished deposit ends the flow here.
							// Other types still need the order payment that payOrder makes.
							if (orderEntity.getType()==3) { //直接充值
								ORDER_STATUS = ORDER_SUCESS;
								ToastAlone.showToast(BrowserActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(BrowserActivity.this, MyBanlanceActivity.class));
								CacheActivity.finishActivity();
								finish();
							}else{
								payOrder(orderEntity);
							}
						}else if(mDespositEntity.getStatus() == InfoAPIDepositShow.BANK_RESULT_PROCESSING){ //充值进行中
							// Processing resets the status to 0, so the next back press posts
							// ONKEY_BACK instead of querying again.
							ORDER_STATUS = 0;
						}else{
							ORDER_STATUS = ORDER_FAIL;
							ToastAlone.showToast(BrowserActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						ToastAlone.showToast(BrowserActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
			YouyRestClient.execute(infoAPIDepositShow);
	}
	/**
	 * Pays the order named by orderId through PayOrderApi. On success, the server's order goes to
	 * switchToResult and the cached screens and this one are closed. On failure, ORDER_FAIL is
	 * set, so the next back press queries the deposit status again.
	 */
	private void payOrder(CreatOrderEntity orderEntity){
		
		PayOrderApi payOrderApi = new PayOrderApi(orderId, null, orderEntity);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(payOrderApi, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					ORDER_STATUS = ORDER_SUCESS;
					OrderEntity orderEntity = ((PayOrderApi.Response)response).orderEntity;
					switchToResult(orderEntity);
					CacheActivity.finishActivity();
					finish();
				}else{
					ORDER_STATUS = ORDER_FAIL;
					ToastAlone.showToast(BrowserActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		YouyRestClient.execute(payOrderApi);
		
	}
	
	/**
	 * Registers this activity with CacheActivity before the next screen starts. It also copies the
	 * local order's type onto the server's order, so the result screen sees the type the payment
	 * began with. Type 3 opens the balance screen, types 2, 7 and 9 open the transfer result, and
	 * any other type opens nothing.
	 */
	public void switchToResult(OrderEntity orderEntity){
		CacheActivity.addActivity(this);
		LogUtil.i("PayLog", "type:"+orderEntity.getType());
		orderEntity.setType(this.orderEntity.getType());
		switch (this.orderEntity.getType()) {
		case 3: 
			startActivity(new Intent(this, MyBanlanceActivity.class));
			break;
		case 2:
		case 7:
		case 9:
			startActivity(TransferResultActivity.buildIntent(this, orderEntity));
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.frame_container;
	}

}
