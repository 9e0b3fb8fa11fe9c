/*
 * Base for fragments that pay an order that already exists and is held in mPaiedEntity. The dialog
 * listener routes a confirmation either to doCheck or to doPay, depending on the type.
 * onActivityResult continues a flow started in another activity: when it returns RESULT_OK with
 * "success", the returned order is paid with pay type 1. Subclasses must set mPaiedEntity before
 * the dialog confirms, because the listener reads its order id.
 */
package com.jalmerel.fragment.transfer;

import android.content.Intent;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.transfer.InfoAPITransferOrderCheck;
import com.jalmerel.net.transfer.InfoAPITransferPay;
import com.jalmerel.view.TransferDialog;

public class TransferApplyBaseFragment extends BaseFragment {
	
	/**
	 * Acts only when password is 2: a non-zero type runs the order check, and type 0 pays directly
	 * with pay type 0, passing remind along.
	 */
	protected TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener() {
		@Override
		public void onClick(int password, int type, String remind) {
	
			if(password == 2){
				if(type != 0){
					doCheck(mPaiedEntity.getOrderId(), type);					
				}else{
					doPay(mPaiedEntity.getOrderId(), 0, remind);
				}
			}
		}
	};
	/**
	 * The order that the dialog listener acts on; subclasses set it.
	 */
	protected OrderEntity mPaiedEntity;
	
	/**
	 * Fetches the current balance; the progress dialog is dismissed in the callback, and the
	 * balance is read only on status 0.
	 */
	protected void doCheckBalance(final int type, final String remind) {
		
		showProgressDialog();
		UserInfoAPIMyBalance mApi = new UserInfoAPIMyBalance();
		YouyHttpResponseHandler handler  = new YouyHttpResponseHandler(mApi, 
				new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					int balance = ((UserInfoAPIMyBalance.Response) response).mBalance;
				} 
			}
		});
		
		YouyRestClient.execute(mApi);
	}
	
	/**
	 * On status 0 the result screen opens only if the returned order has at least one item; an
	 * empty or null item list is shown as a failed transfer.
	 */
	protected void doPay(String orderId, int payType, String remind) {
		showProgressDialog(getString(R.string.dialog_isChecking));
		
		InfoAPITransferPay mApi = new InfoAPITransferPay(orderId, payType, remind);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(mApi,new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							OrderEntity order = ((InfoAPITransferPay.Response) response).mOrderEntity;
							if(order.getItems() != null && order.getItems().size() > 0){
								startActivity(TransferResultActivity.buildIntent(getActivity(), order));
							}else{
								showToast("转账失败");
							}
						} else {
							showToast(response.msg);
						}
					}
				});
		YouyRestClient.execute(mApi);
	}
	
	/**
	 * Requests the order check and reads the bank URL from the response on status 0; other
	 * statuses show the server message.
	 */
	protected void doCheck(String orderId, final int payType){
		
		showProgressDialog();
		InfoAPITransferOrderCheck mApi = new InfoAPITransferOrderCheck(orderId);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					String mBankUrl = ((InfoAPITransferOrderCheck.Response)response).mBankUrl;
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(mApi);
	}
	
	
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK is handled, so a cancelled result does nothing.
    	if (resultCode == getActivity().RESULT_OK) {
    		String ret = data.getStringExtra("ret");
    		
    		if (ret.equals("success")) {
    			String orderId = data.getStringExtra("orderId");
    			// Pay type 1 is used for orders returned from the other activity, as opposed to
    			// the 0 used by the dialog path.
    			doPay(orderId, 1, null);
			} else {
				Toast.makeText(getActivity(), "充值失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
