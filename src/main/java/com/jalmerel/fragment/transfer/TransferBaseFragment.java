/*
 * Abstract base for fragments that create and pay a transfer order. Subclasses supply the project
 * ids, total amount, per-target amounts, target ids and note through the abstract getters.
 * doTransfer builds the order from these and creates it on the server. For pay types other than 1
 * and 2 it pays at once with pay type 0 and the dialog's password; for types 1 and 2 it only
 * stores mOrderEntity, and onResult later pays it with pay type 1. onResult therefore depends on a
 * successful doTransfer having run first.
 */
package com.jalmerel.fragment.transfer;

import android.content.Intent;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.transfer.InfoAPITransferOrder;
import com.jalmerel.net.transfer.InfoAPITransferPay;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.TransferDialog;

public abstract class TransferBaseFragment extends BaseFragment{
	
	protected TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener(){

		@Override
		public void onClick(int password, int type, String remind) {
			// Only password value 2 starts a transfer; the dialog's remind argument is passed on
			// as the payment password.
			if(password == 2){
				doTransfer(type, remind);							
			}
		}
	};
	/**
	 * Set only by a successful order creation in doTransfer and read by onResult.
	 */
	protected TransferOrderEntity mOrderEntity;
	
	/**
	 * Fetches the balance; failures show the server message, and the progress dialog is dismissed
	 * in both cases.
	 */
	protected void doCheckBalance() {
		
		showProgressDialog();
		UserInfoAPIMyBalance mApi = new UserInfoAPIMyBalance();
		YouyHttpResponseHandler handler  = new YouyHttpResponseHandler(mApi, 
				new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					int balance = ((UserInfoAPIMyBalance.Response) response).mBalance;
				}else{
					showToast(response.msg);
				}
			}
		});
		
		YouyRestClient.execute(mApi);
	}
	
	/**
	 * The payer id comes from the logged-in user; all other order fields come from the subclass
	 * getters, with typePay stored as the order type.
	 */
	protected void doTransfer(final int typePay, final String psw) {
		TransferOrderEntity entity = new TransferOrderEntity();
		entity.setAmount(getTotalAmount());
		entity.setRemark(getNote());
		entity.setUserId(WorkingHoursApp.getInst().mUserModel.getUser().getUserId());
		entity.setTargetIds(getTargetId());
		entity.setAmounts(getAmount());
		entity.setType(typePay);
		entity.setProjectIds(getProjectIds());
		
		InfoAPITransferOrder  mTransferApi = new InfoAPITransferOrder(entity);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(mTransferApi, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				
				if (response.status == 0) {
					mOrderEntity = ((InfoAPITransferOrder.Response)response).mOrderEntity;
					// Types 1 and 2 leave the stored order unpaid until onResult is called; any
					// other type is paid immediately with pay type 0.
					if(typePay == 1 || typePay == 2){

					}else{
						doPay(mOrderEntity.getOrderId(), 0, psw);
					}
				} else {
					showToast(response.msg);
				}
			}
		});
		
		YouyRestClient.execute(mTransferApi);
	}
	
	/**
	 * Values the subclass supplies to fill the order built in doTransfer.
	 */
	protected abstract String getProjectIds();
	protected abstract int getTotalAmount();
	protected abstract String getAmount();
	protected abstract String getTargetId();
	protected abstract String getNote();
	

	/**
	 * Private, so subclasses reach it only through doTransfer or onResult.
	 */
	private void doPay(String orderId, int typePay, String psw) {
		
		showProgressDialog(getString(R.string.dialog_isChecking));
		
		InfoAPITransferPay mApi = new InfoAPITransferPay(orderId, typePay, psw);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(mApi,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						if (response.status == 0) {
							OrderEntity order = ((InfoAPITransferPay.Response) response).mOrderEntity;
							// An order whose item list is null or empty counts as a failed
							// transfer even when the status is 0.
							if(order.getItems() != null && order.getItems().size() > 0){
								Intent mIntent = TransferResultActivity.buildIntent(getActivity(), order);
								// CLEAR_TOP removes activities above an existing result screen;
								// this activity and those tracked by CacheActivity are then
								// finished.
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
								getActivity().finish();
								CacheActivity.finishActivity();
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
	 * Pays the order stored by doTransfer with pay type 1 and no password.
	 */
	public void onResult(){
		doPay(mOrderEntity.getOrderId(), 1, null);
	}
}
