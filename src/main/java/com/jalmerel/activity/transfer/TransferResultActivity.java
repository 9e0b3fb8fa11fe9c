/*
 * Shows the outcome of a payment order received as a parcelable extra: the amount, a type label,
 * an icon and, for some orders, a status line. For a transfer (type 2) with exactly one item, it
 * asks the server whether the payee's mobile can be added as a contact and stores the answer in
 * isAdd. The action button then either adds the contact before going to MyBillsActivity, or goes
 * there directly. Back also finishes the activities held by CacheActivity.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.net.AddContactsApi;
import com.jalmerel.net.CheckContactsApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;

public class TransferResultActivity extends BaseActivity {
public static final String KEY_ORDER = "order";
	
	public static final String KEY_MOBILE="mobile";
	private Button mBtnAction;
	private TextView mTvStatus;
	private TextView mTvType;//转账类型
	private TextView mLastName;//名字的最后一个字
	private TextView mTvAmount;
	private ImageView mIvIcon;
	private OrderEntity orderEntity;
	private   String  lastNameStr;
	
	/**
	 * Set only by the CheckContacts callback; it stays false until that reply succeeds, so a tap
	 * before then skips adding the contact.
	 */
	private boolean  isAdd;
	/**
	 * Payee mobile, set only for single-item transfers.
	 */
	private String CurrentPhone; 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_success);
		initTitleView();
		// Hides the title bar's left view, so leaving goes through onKeyDown.
		mLeftView.setVisibility(View.INVISIBLE);
		mTitleView.setText("支付结果");
		initData();
	}
	
	private void initData() {
		mIvIcon = (ImageView) findViewById(R.id.iv_result_type);
		mTvType = (TextView) findViewById(R.id.tv_result_type);
		mTvStatus = (TextView) findViewById(R.id.tv_result_status);
		mTvAmount = (TextView) findViewById(R.id.tv_result_amount);
		mBtnAction = (Button) findViewById(R.id.btn_action);
		mLastName=(TextView)findViewById(R.id.tv_result_lastName);
		
		orderEntity =(OrderEntity)getIntent().getParcelableExtra(KEY_ORDER);
		
		
		// The amount is held in cents, so 1250 shows as "¥12.5".
		mTvAmount.setText("¥" + orderEntity.getAmount() / 100D);
		mBtnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding the contact is offered only for a transfer to one payee whose check
				// reported isAdd.
				if (orderEntity.getType()==2&&orderEntity.getItems().size()==1) {
					if (isAdd) {
						addContacts();
					}else {
						startActivity(new Intent(TransferResultActivity.this, MyBillsActivity.class));
						finish();
					}
				}else {
					startActivity(new Intent(TransferResultActivity.this, MyBillsActivity.class));
					finish();
				}
				
			}
		});
		getOrderType(orderEntity.getType());
		// Same condition as the button: only then is the payee's phone looked up and checked.
		if (orderEntity.getType()==2&&orderEntity.getItems().size()==1) {
			CurrentPhone=orderEntity.getItems().get(0).getMobile();
			CheckContacts();
		}
	}

	

	/**
	 * Chooses the label and icon by order type: 2 is a transfer (payee name, or a batch label for
	 * several items), 3 is top-up, 4 is withdrawal with its own status text, 7 is phone top-up and
	 * 9 is social insurance. Other types leave the label as laid out.
	 */
	private void getOrderType(int mType) {
		String type = null;
		LogUtil.i("OrderType", "type："+mType);
		if (mType==2) {
			if (orderEntity.getItems().size()>0) {
				if (orderEntity.getItems().size()==1) {
					type=orderEntity.getItems().get(0).getTargetRealname();
					ImageLoader.getInstance().displayImage(orderEntity.getItems().get(0).getAvatar(), mIvIcon);
					if (!TextUtils.isEmpty(type)) {
						// Keeps the last character of the payee name, e.g. "ABC" gives "C", for
						// the fallback letter avatar.
						lastNameStr=type.substring(type.length()-1);
					}
					// The letter is shown only when CommonUtils.isAvatarMissing is true and
					// a name was present.
					if (CommonUtils.isAvatarMissing(orderEntity.getItems().get(0).getAvatar())&&!TextUtils.isEmpty(lastNameStr)) {
						mLastName.setText(lastNameStr);
					}
				}else {
					type="批量转账";
					ImageLoader.getInstance().displayImage("drawable://2131165554", mIvIcon);
				}
			}
			
		}else if (mType==3) {
			type="充值";
			ImageLoader.getInstance().displayImage("drawable://2131166023", mIvIcon);
		}else if (mType==4) {
			type=orderEntity.getmPhone();
			mTvStatus.setText("提现申请已提交");
			ImageLoader.getInstance().displayImage(orderEntity.getAvatar(), mIvIcon);
		}else if (mType==7) {
			type="手机充值";
			// Types 7 and 9 read the first item without a size check, so they need at least one
			// item.
			ImageLoader.getInstance().displayImage(orderEntity.getItems().get(0).getAvatar(), mIvIcon);
		}else if (mType==9) {
			type = "社保缴纳";
			ImageLoader.getInstance().displayImage(orderEntity.getItems().get(0).getAvatar(), mIvIcon);
		}
		if (!TextUtils.isEmpty(type)) {
			mTvType.setText(type);
		}
	}
	
	private void addContacts(){
		showProgressDialog();
		if (!TextUtils.isEmpty(CurrentPhone)) {

			// On success the screen moves on to the bills and finishes; on failure it shows the
			// server message and stays.
			AddContactsApi api=new AddContactsApi(CurrentPhone);
		
			new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

				@Override
				public void OnRemoteApiFinish(BasicResponse basicResponse) {
					dismissProgressDialog();
					// Status 0 means the request succeeded.
					if (basicResponse.status == 0) {
						startActivity(new Intent(TransferResultActivity.this, MyBillsActivity.class));
						finish();
					}else {
						showToast(basicResponse.msg);
					}
				}
			});
			YouyRestClient.execute(api, true);
		}
	}
	
	private void CheckContacts(){
		showProgressDialog();
		if (!TextUtils.isEmpty(CurrentPhone)) {
			LogUtil.v("ContactCheck", "检查联系人");
			CheckContactsApi api=new CheckContactsApi(CurrentPhone);
			new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
				
				@Override
				public void OnRemoteApiFinish(BasicResponse basicResponse) {
					 dismissProgressDialog();
					 if (basicResponse.status == 0) {
						 // On success the response is a CheckContactsApi.Respone, whose isAdd
						 // decides what the button does.
						 CheckContactsApi.Respone res = (CheckContactsApi.Respone) basicResponse;
						 isAdd =res.isAdd;
					 }else {
						showToast(basicResponse.msg);
					}
					
				}
			});
			YouyRestClient.execute(api, true);
		}else {
			LogUtil.v("ContactCheck", "未检查联系人");
			dismissProgressDialog();
		}
		
	}
	
	public static Intent buildIntent(Context context, OrderEntity order) {
		Intent i = new Intent(context, TransferResultActivity.class);
		i.putExtra(KEY_ORDER, order);
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the activities registered with CacheActivity, such as the member picker,
			// then this one; returning false leaves the key event unconsumed.
			CacheActivity.finishActivity();
			finish();
		}
		return false;
	}
}
