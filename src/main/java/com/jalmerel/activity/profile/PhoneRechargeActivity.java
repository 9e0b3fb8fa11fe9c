/*
 * Runs a screen where the user enters or picks a mobile number, chooses a call-credit or data
 * top-up amount, pays, and then has the top-up sent to a separate charging service. A text watcher
 * groups the typed digits 3-4-4, and a full valid entry starts a carrier lookup. That lookup in
 * turn fetches the signing header values (followed by the on-shelf offers) and the carrier's price
 * lists. Tapping a grid cell stores its price in mAmount and its index in clickPosition, and that
 * index is later used on the source price lists. Payment runs balance check, transfer dialog,
 * order creation, then either a browser bank page or direct payment; a paid order is sent to the
 * charge endpoint and recorded with a success or failure status.
 */
package com.jalmerel.activity.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.JsonHttpResponseHandler;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.Md5Util;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.BrowserActivity;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.net.lianlian.LianLianServerAPI;
import com.jalmerel.net.phone.PhoneAttributionAPI;
import com.jalmerel.net.phone.UserPhoneCreateAPIInfo;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.profile.UserInfoAPIPhoneOrderWrite;
import com.jalmerel.net.transfer.InfoAPITransferOrder;
import com.jalmerel.net.transfer.InfoAPITransferPay;
import com.jalmerel.net.transfer.RechargePhonePriceAPI;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.TransferDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the buttons and its own item listener for the grid cells.
 */
public class PhoneRechargeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private final static String TAG = PhoneRechargeActivity.class.getSimpleName();
	
	private EditText mPhoneText;
	private Button mPhoneListSelect, mPhoneSubmit;
	private TextView mPhoneDifang;
	private GridView mRadioGroup;
	private GridViewAdapter mAdapter;
	private RetPhoneEntity mPhoneInfo;
	/**
	 * mList is what the grid shows and is built in the same order as mListPhonePrice or mFlowList,
	 * so a grid index also indexes the source list; currentPriceList and currentFlowList are
	 * scratch lists used while filtering by shelf.
	 */
	private List<RetPhoneEntity> mList,mListPhonePrice,currentPriceList,currentFlowList,mFlowList;
	/**
	 * Set only after a successful carrier lookup and cleared whenever the text is not 13
	 * characters long; grid selection and payment both require it.
	 */
	private boolean mPhoneIsOk = false;
	private int zipCode;
	/**
	 * Price of the selected cell as read from getPrice; zero means nothing is selected and blocks
	 * payment.
	 */
	private int mAmount = 0;
	private String currentCarr,currentPhoneNum;
	private View btnLeft,btnRight;
	private LinearLayout layoutTop;
	private TextView tvNote;
	
	/**
	 * Replaced by the values returned from UserPhoneCreateAPIInfo; the signing code reads its
	 * "key_value" entry and the charge requests read "paypassword".
	 */
	public Map<String, Object> headerValue;

	private final int PHONE_RECHARGE = 0;
	private final int FLOW_RECHARGE = 1;
	/**
	 * Holds PHONE_RECHARGE or FLOW_RECHARGE and decides which price list, title unit, note text
	 * and charge endpoint are used.
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_recharge);
		initTitleView();
		mTitleView.setText("手机充值");
		initView();
		headerValue = new HashMap<String, Object>();
		currentPriceList = new ArrayList<RetPhoneEntity>();
		currentFlowList = new ArrayList<RetPhoneEntity>();
		
		// The watcher both formats the number and starts the carrier lookup once a full number is
		// entered.
		mPhoneText.addTextChangedListener(new MyTextWatcher(mPhoneText));
	
		mPhoneText.setOnClickListener(this);
		mPhoneSubmit.setOnClickListener(this);
		mPhoneListSelect.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// Starts with placeholder call-credit amounts that carry no prices until a number is
		// validated.
		initPhonePrice(0);
		mRadioGroup.setAdapter(mAdapter);
		mRadioGroup.setOnItemClickListener(this);
	}

	/**
	 * Highlights the tapped cell and resets the others, but only once the number is valid; before
	 * that, taps change nothing. The chosen index and price are kept for the charge and
	 * order-record requests.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < parent.getCount(); i++) {
			View v = parent.getChildAt(i);
			TextView tv1 = (TextView) v.findViewById(R.id.tv_name_1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv_price_1);
			if (mPhoneIsOk){	
				if (position == i) {
					tv1.setTextColor(getResources().getColor(R.color.color33));
					tv2.setTextColor(getResources().getColor(R.color.color33));
					view.setBackgroundResource(R.drawable.item_gridview_selector2);
					// clickPosition indexes mList, and because mList mirrors mListPhonePrice or
					// mFlowList in order, the same index is reused on those lists when charging
					// and recording.
					clickPosition = position;clickItem = mList.get(position);
					mAmount = (int) clickItem.getPrice();
				} else {
					v.setBackgroundResource(R.drawable.item_gridview_selector1);
					tv1.setTextColor(getResources().getColor(R.color.color32));
					tv2.setTextColor(getResources().getColor(R.color.color32));
				}
			}
		}
	}

	private void initView() {
		mPhoneText = (EditText) findViewById(R.id.et_phone_num);
		mPhoneListSelect = (Button) findViewById(R.id.btn_phonelist);
		mPhoneDifang = (TextView) findViewById(R.id.et_phone_difang);
		mPhoneSubmit = (Button) findViewById(R.id.btn_payphone);
		mRadioGroup = (GridView) findViewById(R.id.phoneRadioGroup);
		btnLeft = findViewById(R.id.iv_phone_left);
		btnRight = findViewById(R.id.iv_phone_right);
		layoutTop = (LinearLayout)findViewById(R.id.ll_phone_top);
		tvNote = (TextView)findViewById(R.id.tv_payphone_note);
	}

	/**
	 * Shows the line under the number field in the given colour resource; used both for the region
	 * and carrier text and for the error text.
	 */
	private void setPhoneDifang(int color, String msg) {
		mPhoneDifang.setVisibility(View.VISIBLE);
		mPhoneDifang.setText(msg);
		mPhoneDifang.setTextColor(getResources().getColor(color));
	}

	/**
	 * true disables the pay button with the inactive drawable; false enables it with the active
	 * one.
	 */
	private void setButtonStyle(boolean flag){
		if(flag){
			mPhoneSubmit.setEnabled(false);
			mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corner_n));
		}else{
			mPhoneSubmit.setEnabled(true);
			mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corner_y));
		}
	}

	
	
	/**
	 * Looks up the number's region and carrier. On errNum 0 it stores postcode and carrier and
	 * starts two independent requests: the signing header values, followed by shelf filtering, and
	 * the carrier's price lists. It then enables paying and switches the grid to its selectable
	 * style. Any other errNum marks the number invalid and shows the error text, while a non-zero
	 * response status changes nothing.
	 */
	private void initAttribution(String tel) {
		PhoneAttributionAPI api = new PhoneAttributionAPI(tel);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@SuppressLint("NewApi")
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if (resp.status == 0) {
					mPhoneInfo = ((PhoneAttributionAPI.Respone) resp).mEntity;
					if (mPhoneInfo.getErrNum() == 0) {
						mPhoneIsOk = true;
						zipCode = mPhoneInfo.getPostcode();
						currentCarr = mPhoneInfo.getCarr();
						getRechargeOrder();
						getALLPrice(currentCarr,zipCode,type);
						setButtonStyle(false);
						
						mPhoneIsOk = true;
						setPhoneDifang(R.color.color14, mPhoneInfo.getCity()+ getBussinessType(mPhoneInfo.getCarr()));
						// 13 is the only selection type the adapter draws as selectable.
						mAdapter.setSelectType(13); mPhoneDifang.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					} else {
						mPhoneIsOk = false;
						setPhoneDifang(R.color.color18, getString(R.string.phoneError));
					}
				}
			}
		});
		YouyRestClient.execute(api, false);
	}
	
	/**
	 * Maps the carrier string to one of three short labels by substring match against string
	 * resources, returning null when none matches.
	 */
	private String getBussinessType(String carr){
		String mType = null;
		if(!carr.equals("")||carr!=null){
			if(carr.contains(getResources().getString(R.string.yidong))){
				mType = "移动";
			}else if(carr.contains(getResources().getString(R.string.liantong))){
				mType = "联通";
			}else if(carr.contains(getResources().getString(R.string.dianxin))){
				mType = "电信";
			}
		}
		return mType;
	}
	
	/**
	 * Fetches call-credit and data offers for the carrier and postcode and rebuilds mList for
	 * rechargeType. Call-credit titles are the amount plus 元 and data titles the amount plus M,
	 * each carrying its price. Both source lists are stored from the response whichever type was
	 * asked for.
	 */
	private void getALLPrice(String bussinessType,int zipCode,final int rechargeType){
		RechargePhonePriceAPI api = new RechargePhonePriceAPI(this,bussinessType,zipCode);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if(resp.status==0){
					mListPhonePrice = ((RechargePhonePriceAPI.Respone)resp).mEntitys;
					mFlowList = ((RechargePhonePriceAPI.Respone)resp).fEntitys;
					mList.clear();	
					if(rechargeType==0){
						for(int i=0;i<mListPhonePrice.size();i++){
							RetPhoneEntity entity = new RetPhoneEntity();
							entity.setmTitle(mListPhonePrice.get(i).getAmount()+"元");
							entity.setPrice(mListPhonePrice.get(i).getPrice());
							mList.add(entity);
						}
						mAdapter.setSelectType(13); setButtonStyle(false);
						mAdapter.setData(mList);
						mRadioGroup.setEnabled(true);
					}else{	
						if(mFlowList.size()!=0&&mFlowList!=null){
							for(int i=0;i<mFlowList.size();i++){
								RetPhoneEntity entity = new RetPhoneEntity();
								entity.setmTitle(mFlowList.get(i).getAmount()+"M");
								entity.setPrice(mFlowList.get(i).getPrice());
								mList.add(entity);
							}
							mRadioGroup.setEnabled(true);
							mAdapter.setData(mList);
						}else{
							// With no data offers, placeholder data sizes are shown without
							// prices, while the grid and pay button are disabled and the note view
							// is shown.
							initPhonePrice(1);
							mList.addAll(mFlowList);
							mAdapter.setSelectType(0); setButtonStyle(true);
							mRadioGroup.setEnabled(false);tvNote.setVisibility(View.VISIBLE);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		YouyRestClient.execute(api, false);
	}

	/**
	 * Both are set in onItemClick; clickPosition is read later by the charge and order-record
	 * methods.
	 */
	private int clickPosition;private RetPhoneEntity clickItem;
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone_left:
			// Spaces from the 3-4-4 grouping are stripped so the length check in toGetRechargeType
			// counts digits only.
			currentPhoneNum = mPhoneText.getText().toString().replaceAll(" ", "");
			toGetRechargeType(PHONE_RECHARGE);
			// The note is shown only for an empty data list, so it is hidden on returning to call
			// credit.
			tvNote.setVisibility(View.GONE);
			break;
		case R.id.iv_phone_right:	
			currentPhoneNum = mPhoneText.getText().toString().replaceAll(" ", "");
			toGetRechargeType(FLOW_RECHARGE);
			break;
		case R.id.et_phone_num:
			mPhoneText.setCursorVisible(true);
			break;
		case R.id.btn_phonelist:
			Intent intentTel = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI); 
			// Request code 200; onActivityResult treats any OK result other than the browser one
			// as a contact pick.
			startActivityForResult(intentTel, 200);
			break;
		case R.id.btn_payphone:
			// Without a validated number the tap is ignored with no message.
			if(mPhoneIsOk){
				if (mAmount == 0) {
					if(type==0)showToast("请选择充值面额");
					else showToast("请选择充值流量类型");
				} else {
					doCheckBalance(mAmount,getString(R.string.transfer_phone));
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void toGetRechargeType(int mType) {
		mAmount = 0;
		type = mType;
		if(mType==0) layoutTop.setBackground(getResources().getDrawable(R.drawable.czzx_tab1));
		else layoutTop.setBackground(getResources().getDrawable(R.drawable.czzx_tab2));
		
		if(mPhoneInfo==null){
			initPhonePrice(type);
			mAdapter.notifyDataSetChanged();
		}else{
			if (!(currentPhoneNum.length()!=11)) getALLPrice(currentCarr, zipCode, type);
		}
	}
	
	/**
	 * Wraps the bare number as account_no and posts it to the shelf endpoint matching the type.
	 */
	private void toCheckMobileShelf(String mobilePhone,int type){
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("account_no", mobilePhone);
		if (type == 0){
			checkMobileShelf(mobilePhone, requestParams, "http://203.0.113.10:8080/mobile/shelf.json", type);
		}else{
			checkMobileShelf(mobilePhone, requestParams, "http://203.0.113.10:8080/trafic/shelf.json", type);
		}
	}
	
	/**
	 * Fetches the balance, then opens a TransferDialog for an order of the given amount and title,
	 * whose confirm callback leads to doTransfer. On a non-zero status only the progress dialog is
	 * hidden.
	 */
	private void doCheckBalance(final int amount,final String titleName){
		showProgressDialog();
		UserInfoAPIMyBalance api = new UserInfoAPIMyBalance();
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				dismissProgressDialog();
				if(resp.status == 0) {
					int balance = ((UserInfoAPIMyBalance.Response)resp).mBalance;
					CreatOrderEntity order = new CreatOrderEntity();
					order.setAmount(amount);
					order.setOrderTitle(titleName);
					mDialog = new TransferDialog(PhoneRechargeActivity.this, order, balance);
					mDialog.setListener(mClickListener);
					mDialog.show();
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	private TransferDialog mDialog;
	private TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener() {
		@Override
		public void onClick(int type, int payWay, String password) {
			doTransfer(payWay,password);
		}
	};
	
	private TransferOrderEntity mOrderEntity;
	/**
	 * Creates a transfer order for the selected price, with a note made of the number and the
	 * top-up kind. For pay types 1 and 4 the bank URL opens in BrowserActivity with request code
	 * 300, and payment continues in onActivityResult. Any other type pays at once with payWay 2
	 * and the password from the dialog.
	 */
	private void doTransfer(final int typePay,final String psw){
		String phoneNum = mPhoneText.getText().toString().replace(" ", "");
		String note = new StringBuilder().append(phoneNum).append(":").append(type==0 ? getString(R.string.transfer_phone):"流量充值").toString();
		// Multiplied here and divided back in assembleOrder: mAmount 995 becomes 99500, and the
		// order amount ends up as 995.
		TransferOrderEntity entity = assembleOrder(mAmount*100,note,typePay);
		InfoAPITransferOrder api = new InfoAPITransferOrder(entity);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if(resp.status == 0) {	
					mOrderEntity = ((InfoAPITransferOrder.Response)resp).mOrderEntity;
					if(typePay==1||typePay==4){
						Intent mIntent = BrowserActivity.buildIntent(PhoneRechargeActivity.this, mOrderEntity.getBankUrl(), mOrderEntity.getOrderId(), mDialog.getCreatOrder());
						startActivityForResult(mIntent, 300);
					}else{ doPay(mOrderEntity.getOrderId(), 2,psw);
					}
				} else {showToast(resp.msg);}
			}
		});
		YouyRestClient.execute(api);
	}
	
	@SuppressLint("NewApi") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 300 is the browser payment page; only an extra "success" equal to y, in either
		// case, completes payment, using payWay 1 and no password.
		if (requestCode == 300&&data!=null&&resultCode==RESULT_OK) {
			String result = data.getExtras().getString("success");
			if(result.toLowerCase().equals("y")){
				if (mDialog.isShowing()) mDialog.dismiss(); 
				doPay(mOrderEntity.getOrderId(), 1,null);
			}
		}else if(resultCode==RESULT_OK){
			Uri contactData = data.getData(); 
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();	
			String num = this.getContactPhone(cursor);
			StringBuffer sb = new StringBuffer(num);
			// Hyphens are removed and spaces inserted at 3 and 8, e.g. 138-1234-5678 becomes
			// 13812345678 and then 138 1234 5678, matching the watcher's grouping.
			if(sb.toString().contains("-")){
				String mNum = sb.toString().replaceAll("-", "");
				StringBuffer newSb = new StringBuffer(mNum);
				if(newSb.length()>3) newSb.insert(3, " ");if(newSb.length()>8) newSb.insert(8, " ");
				mPhoneText.setText(newSb.toString());
				mPhoneText.setSelection(newSb.toString().length());
			}else if(sb.toString().startsWith("+86")){
				String uNum = sb.toString().replace("+86", "").replaceAll(" ", "");
				StringBuffer usb = new StringBuffer(uNum);
				usb.insert(3, " ");usb.insert(8, " ");
				mPhoneText.setText(usb.toString());
				mPhoneText.setSelection(usb.toString().length());
			}else if(StringUtil.isMobileNum(num.replaceAll(" ", ""))){
				sb.insert(3, " ");sb.insert(8, " ");
				mPhoneText.setText(sb.toString());
				mPhoneText.setSelection(sb.toString().length());	
			}else{
				mPhoneText.setText(sb.toString());
				if(sb.toString().length()>13){
					mPhoneText.setSelection(13);
				}else{
					mPhoneText.setSelection(sb.toString().length());
				}
			}
		}
		
	}
	
	@SuppressLint("NewApi") 
	private String getContactPhone(Cursor cursor)  {   
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);  
		int phoneNum = cursor.getInt(phoneColumn);   
		String result = "";  
		if (phoneNum > 0)  {   
			// 获得联系人的ID号   
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);   
			String contactId = cursor.getString(idColumn);   
			// 获得联系人电话的cursor   
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ "=?", new String[]{contactId}, null);   
			if (phone.moveToFirst())    {   
				// Each row overwrites result, so when a contact has several numbers the last row
				// returned by the query wins.
				for (; !phone.isAfterLast(); phone.moveToNext())   {   
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);   
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);   
					phone.getInt(typeindex);   
					String phoneNumber = phone.getString(index);   
					result = phoneNumber;   
				}   
				if (!phone.isClosed())   {   
					phone.close();   
				}   
			} else {
				phone.close();
			}   
		}   
		return result;   
	}
	
	/**
	 * Pays the order with the given method. When the returned order has items, it fires the charge
	 * request for the current type, opens MyBillsActivity with clear-top and closes this screen;
	 * the charge callback records the outcome afterwards. An empty item list or a failed status
	 * shows a toast and closes the screen.
	 */
	private void doPay(final String orderId, final int payWay,String psw){
		showProgressDialog(getString(R.string.dialog_isChecking));
		InfoAPITransferPay api = new InfoAPITransferPay(orderId, payWay,psw);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				dismissProgressDialog();
				if (resp.status == 0) {	
					OrderEntity orderEntity = ((InfoAPITransferPay.Response)resp).mOrderEntity;
					if(orderEntity.getItems()!=null&&orderEntity.getItems().size()>0){
						if(type==0){
							doPhoneCharge(orderId,payWay);
						}else if(type==1){
							doFlowCharge(orderId,payWay);
						}
						Intent intent = new Intent(PhoneRechargeActivity.this, MyBillsActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent); 
						finish();
					}else{
						showToast("充值失败，钱款已退回到余额");finish();
					}
				} else {
					showToast(resp.msg);finish();
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	/**
	 * Sends the selected call-credit offer's amount as face_price, along with the bare number, the
	 * stored pay password and the order id, to the call-credit charge endpoint.
	 */
	private void doPhoneCharge(String orderId,int payWay){
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("face_price", String.valueOf(mListPhonePrice.get(clickPosition).getAmount()));
		requestParams.put("account_no", mPhoneText.getText().toString().replaceAll(" ", ""));
		requestParams.put("pay_password", headerValue.get("paypassword"));
		requestParams.put("order_no", orderId);
		doPhoneSubmit(orderId,payWay,requestParams,"http://203.0.113.10:8080/mobile/charge.json");
	}
	
	/**
	 * Works like doPhoneCharge but for data, sending the selected size as data with data_type 0.
	 */
	private void doFlowCharge(String orderId,int payWay){
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("data", String.valueOf(mFlowList.get(clickPosition).getAmount()));
		requestParams.put("account_no", mPhoneText.getText().toString().replaceAll(" ", ""));
		requestParams.put("pay_password", headerValue.get("paypassword"));
		requestParams.put("data_type", 0);
		requestParams.put("order_no", orderId);
		doPhoneSubmit(orderId,payWay,requestParams,"http://203.0.113.10:8080/trafic/charge.json");
	}

	/**
	 * Posts a signed JSON request and keeps only the offers listed in the response's shelf_info,
	 * then redraws the grid if the user is still on that type. Call-credit offers match when
	 * amount equals face_price times 100 (face_price 10 matches amount 1000), and data offers
	 * match data directly. An empty shelf list empties the offer list.
	 */
	private void checkMobileShelf(String phone,Map<String,Object> requestParams,String url,final int type){		
		String body= "\"body\":"+ new Gson().toJson(requestParams);
		Map<String, Object> headerNotSign = LianLianServerAPI.getHeaderNotSign(headerValue);
		Map<String, Object> signParams = LianLianServerAPI.getHeaderNotSign(headerValue);
		signParams.putAll(requestParams);
		// Builds the string to sign: a sorted map prints as {a=1, b=2}, commas become & and spaces
		// and braces are dropped, giving a=1&b=2. key_value is appended and the whole string is
		// MD5-hashed. Spaces inside values are removed as well.
		String sParams = LianLianServerAPI.sortMapByKey(signParams).toString().replaceAll(",", "&").replaceAll(" ", "").replace("{", "").replace("}", "");
		String signStr = sParams+headerValue.get("key_value");
		String sign = Md5Util.getStringMd5(signStr);
		headerNotSign.put("sign", sign);
		String header = "\"header\":"+new Gson().toJson(LianLianServerAPI.sortMapByKey(headerNotSign));
		// The posted text has the form {"header":{sorted header fields plus sign},"body":{request
		// fields}}.
		String params = "{" + header + "," + body + "}";
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			StringEntity stringEntity = new StringEntity(params);
			client.post(this,url, stringEntity, "application/json",new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					JSONObject oBody = response.optJSONObject("body");
					JSONArray aShelfs = oBody.optJSONArray("shelf_info");
					
					// type is the value passed when the request was made, while
					// PhoneRechargeActivity.this.type is the current tab, checked before
					// redrawing.
					if(type==0){
						currentPriceList.clear();
						if(aShelfs.length()!=0){
							for(int i=0;i<aShelfs.length();i++){
								JSONObject oShelf = aShelfs.optJSONObject(i);
								for(int j=0;j<mListPhonePrice.size();j++){
									if(mListPhonePrice.get(j).getAmount()==oShelf.optInt("face_price")*100){
										currentPriceList.add(mListPhonePrice.get(j));
									} 
								}
							}
						}
						mListPhonePrice.clear();mListPhonePrice.addAll(currentPriceList);
						if(PhoneRechargeActivity.this.type==0) refreshGrid(mListPhonePrice, "元");
					}else{
						currentFlowList.clear();
						if(aShelfs.length()!=0){
							for(int i=0;i<aShelfs.length();i++){
								JSONObject oShelf = aShelfs.optJSONObject(i);
								for(int j=0;j<mFlowList.size();j++){
									if(mFlowList.get(j).getAmount()==oShelf.optInt("data")){
										currentFlowList.add(mFlowList.get(j));
									}
								}
							}
						}
						mFlowList.clear();mFlowList.addAll(currentFlowList);
						if(PhoneRechargeActivity.this.type==1) refreshGrid(mFlowList, "M");
					}
					super.onSuccess(statusCode, headers, response);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {		
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a signed charge request built the same way as in checkMobileShelf, then records the
	 * order. It records status 0 when ret_code matches the tested value, using the body's order_no
	 * as the reference or the local order id when the body is missing. It records status 1 for any
	 * other code or a failed request. A response without a result object records nothing.
	 */
	private void doPhoneSubmit(final String orderId,final int payWay,Map<String,Object> requestParams,String url){		
		String body= "\"body\":"+ new Gson().toJson(requestParams);
		Map<String, Object> headerNotSign = LianLianServerAPI.getHeaderNotSign(headerValue);
		Map<String, Object> signParams = LianLianServerAPI.getHeaderNotSign(headerValue);
		signParams.putAll(requestParams);
		String sParams = LianLianServerAPI.sortMapByKey(signParams).toString().replaceAll(",", "&").replaceAll(" ", "").replace("{", "").replace("}", "");
		String signStr = sParams+headerValue.get("key_value");
		String sign = Md5Util.getStringMd5(signStr);
		headerNotSign.put("sign", sign);
		String header = "\"header\":"+new Gson().toJson(LianLianServerAPI.sortMapByKey(headerNotSign));
		String params = "{" + header + "," + body + "}";
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			StringEntity stringEntity = new StringEntity(params);
			client.post(this,url, stringEntity, "application/json",new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JSONObject oResult = response.optJSONObject("result");
					
					if(oResult!=null){
						if(oResult.optInt("ret_code")==10000000){
							JSONObject oBody = response.optJSONObject("body");
							if(oBody!=null){
								String refOrderNo = oBody.optString("order_no");		
								
								doPostPhoneOrderWrite(0,payWay,orderId,refOrderNo,mPhoneText.getText().toString().replaceAll(" ", "")+
										(type == 0 ? "话费充值" : "流量充值"));
							}else{
								doPostPhoneOrderWrite(0,payWay,orderId,orderId,mPhoneText.getText().toString().replaceAll(" ", "")+
										(type == 0 ? "话费充值" : "流量充值"));
							}
							showToast("支付成功");
							
						}else{
							doPostPhoneOrderWrite(1,payWay,orderId,orderId,mPhoneText.getText().toString().replaceAll(" ", "")+
									(type == 0 ? "话费充值" : "流量充值"));
							showToast("交易异常");
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					
					doPostPhoneOrderWrite(1,payWay,orderId,orderId,mPhoneText.getText().toString().replaceAll(" ", "")+
							(type == 0 ? "话费充值" : "流量充值"));
					showToast("交易异常");
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the header values used for signing and, once they arrive, checks which offers are on
	 * shelf for the current number and type.
	 */
	private void getRechargeOrder(){
		UserPhoneCreateAPIInfo createAPIInfo = new UserPhoneCreateAPIInfo();
		new YouyHttpResponseHandler(createAPIInfo, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if(resp.status == 0) {	
					headerValue = ((UserPhoneCreateAPIInfo.Response)resp).mapValues;
					toCheckMobileShelf(mPhoneText.getText().toString().replaceAll(" ", ""),type);
				}
			}
		});
		YouyRestClient.execute(createAPIInfo);
	}
	
	/**
	 * Records the top-up with the server: the order id, the selected offer's amount times 100, its
	 * price as an int, the number, the status, the reference order number, the remarks, the pay
	 * way and the type. The response is not read.
	 */
	private void doPostPhoneOrderWrite(int status,int payWay,String orderId,String orderLianLian,String remarks){
		UserInfoAPIPhoneOrderWrite api;
		if(type==0){
				api = new UserInfoAPIPhoneOrderWrite(orderId, (mListPhonePrice.get(clickPosition).getAmount()*100), 
						(int)mListPhonePrice.get(clickPosition).getPrice(), mPhoneText.getText().toString().replaceAll(" ", ""), status,orderLianLian,remarks,payWay,type);
			}else{
				api = new UserInfoAPIPhoneOrderWrite(orderId, (mFlowList.get(clickPosition).getAmount()*100), 
						(int)mFlowList.get(clickPosition).getPrice(), mPhoneText.getText().toString().replaceAll(" ", ""), status,orderLianLian,remarks,payWay,type);
		}
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
			}
		});
		YouyRestClient.execute(api);
	}
	
	/**
	 * Divides the amount by 100 again, so both amount fields equal mAmount; integer division drops
	 * any remainder.
	 */
	private TransferOrderEntity assembleOrder(int amount, String note,int typePay) {
		TransferOrderEntity entity = new TransferOrderEntity();
		entity.setAmount(amount/100);
		entity.setRemark(note);
		entity.setUserId(WorkingHoursApp.getInst().mUserModel.getUser().getUserId());
		entity.setTargetIds("805"); 
		entity.setAmounts(String.valueOf(amount/100));
		entity.setType(typePay);
		return entity;
	}
	
	/**
	 * Rebuilds mList in source order with titles of amount plus unit and clears the selection,
	 * keeping grid indexes aligned with src.
	 */
	private void refreshGrid(List<RetPhoneEntity> src, String unit){
		mList.clear();
		for(RetPhoneEntity p : src){
			RetPhoneEntity entity = new RetPhoneEntity();
			entity.setmTitle(p.getAmount()+unit);
			entity.setPrice(p.getPrice());
			mList.add(entity);
		}
		mAmount = 0;
		mAdapter.setData(mList);
	}
	
	/**
	 * Shows placeholder amounts without prices: eight call-credit values for type 0, six data
	 * sizes otherwise. It replaces mList and mFlowList with new lists, so any data offers fetched
	 * earlier are dropped.
	 */
	private void initPhonePrice(int type){
		if (mAdapter == null) mAdapter = new GridViewAdapter(PhoneRechargeActivity.this);
		mList = new ArrayList<RetPhoneEntity>();
		mFlowList = new ArrayList<RetPhoneEntity>();
		mList.clear();
		if(type==0){
			RetPhoneEntity p1 = new RetPhoneEntity();p1.setmTitle("10元");
			RetPhoneEntity p2 = new RetPhoneEntity();p2.setmTitle("20元");
			RetPhoneEntity p3 = new RetPhoneEntity();p3.setmTitle("30元");
			RetPhoneEntity p4 = new RetPhoneEntity();p4.setmTitle("50元");
			RetPhoneEntity p5 = new RetPhoneEntity();p5.setmTitle("100元");
			RetPhoneEntity p6 = new RetPhoneEntity();p6.setmTitle("200元");
			RetPhoneEntity p7 = new RetPhoneEntity();p7.setmTitle("300元");
			RetPhoneEntity p8 = new RetPhoneEntity();p8.setmTitle("500元");
			mList.add(p1);mList.add(p2);mList.add(p3);mList.add(p4);mList.add(p5);mList.add(p6);mList.add(p7);mList.add(p8);
			mAdapter.setData(mList);
		}else{
			RetPhoneEntity p1 = new RetPhoneEntity();p1.setmTitle("10M");
			RetPhoneEntity p2 = new RetPhoneEntity();p2.setmTitle("30M");
			RetPhoneEntity p3 = new RetPhoneEntity();p3.setmTitle("70M");
			RetPhoneEntity p4 = new RetPhoneEntity();p4.setmTitle("150M");
			RetPhoneEntity p5 = new RetPhoneEntity();p5.setmTitle("500M");
			RetPhoneEntity p6 = new RetPhoneEntity();p6.setmTitle("1G");
			mFlowList.add(p1);mFlowList.add(p2);mFlowList.add(p3);mFlowList.add(p4);mFlowList.add(p5);mFlowList.add(p6);
			mAdapter.setData(mFlowList);
		}
	}
	
	/**
	 * Grid adapter holding its own copy of the items; how cells look depends on textLength, which
	 * is set through setSelectType.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private List<RetPhoneEntity> maList = new ArrayList<RetPhoneEntity>();
		private Context mContext;private boolean isTrueNum;
		private int textLength;

		public GridViewAdapter(Context context) {
			this.mContext = context;
		}

		public void setData(List<RetPhoneEntity> allList) {
			maList.clear();
			maList.addAll(allList);
			notifyDataSetChanged();
		}
		
		/**
		 * Values above 13 are ignored, leaving the previous style in place.
		 */
		public void setSelectType(int num){
			if(num<=13){
				textLength = num;
			}
		}
		
		@Override
		public int getCount() {
			return maList == null ? 0 : maList.size();
		}
		@Override
		public Object getItem(int position) {
			return maList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder; int rId;
			if (convertView != null) holder = (ViewHolder) convertView.getTag();
			else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_phone_price_selector, null);
				holder = ViewHolder.findViewAndCache(convertView);
			}
			RetPhoneEntity phonePrice = maList.get(position);
			holder.mTitle.setText(phonePrice.getmTitle());
			// Placeholders have price 0, so no price is shown for them; a price of 995 shows
			// 售价：9.95元.
			if(phonePrice.getPrice()==0){
				holder.mPrice.setVisibility(View.INVISIBLE);
			}else{
				holder.mPrice.setVisibility(View.VISIBLE);
				holder.mPrice.setText("售价："+phonePrice.getPrice()/100.0+"元");
			}
			// Only 13, the length of a full grouped number, gives the selectable background; any
			// other value draws the default background, grey text and a hidden price.
			if(textLength==13){
				rId = R.drawable.item_gridview_selector1;
			}else{
				rId = R.drawable.item_gridview_selector_default;
			} 
			
			if(rId==R.drawable.item_gridview_selector_default){
				holder.mTitle.setTextColor(getResources().getColor(R.color.color31));
				holder.mPrice.setTextColor(getResources().getColor(R.color.color31));
				holder.mPrice.setVisibility(View.INVISIBLE);
			}else{
				holder.mTitle.setTextColor(getResources().getColor(R.color.color32));
				holder.mPrice.setTextColor(getResources().getColor(R.color.color32));
			}
			
			holder.mLinearLayout.setBackgroundResource(rId);
			return convertView;
		}
	}

	/**
	 * Keeps a cell's views in the view's tag so recycled cells skip the lookups.
	 */
	public static class ViewHolder {
		public LinearLayout mLinearLayout;
		public TextView mTitle,mPrice;
		public static ViewHolder findViewAndCache(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mLinearLayout = (LinearLayout) view.findViewById(R.id.rl_girdview_item);
			holder.mTitle = (TextView) view.findViewById(R.id.tv_name_1);
			holder.mPrice = (TextView)view.findViewById(R.id.tv_price_1);
			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * Hides the cursor and the soft keyboard, using the window token of the view that currently
	 * has focus.
	 */
	public void hiddenKeyBoard() {
		mPhoneText.setCursorVisible(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Groups input into 3-4-4 with spaces and drives validation; beforeLen and afterLen tell
	 * typing apart from deleting.
	 */
	private class MyTextWatcher implements TextWatcher {
		private EditText numberEditText;
		int beforeLen=0;int afterLen=0;
		public MyTextWatcher(EditText numberEditText) {
			this.numberEditText = numberEditText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any length other than 13 clears the selection and validity, disables paying, hides
			// the region line and passes the length to the adapter, which then greys the grid.
			if(s.length()!=13){
				mAmount = 0;mPhoneIsOk = false;
				mAdapter.setSelectType(s.length());
				setButtonStyle(true);
				mPhoneDifang.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			beforeLen = s.length();
		}

		@Override
		public void afterTextChanged(Editable s) {
			String txt = numberEditText.getText().toString();
			afterLen = txt.length();

			// When the text grows to length 4 or 9, a space goes before the last typed digit, e.g.
			// 1381 becomes 138 1. The setText call re-runs the watcher on the new text, and
			// lengths 5 and 10 are not regrouped.
			if (afterLen > beforeLen){
				if (txt.length() == 4 || txt.length() == 9) {
					numberEditText.setText(new StringBuffer(txt).insert(txt.length() - 1," ").toString());
					numberEditText.setSelection(numberEditText.getText().length());
				} 
			}else{
				// On deletion a trailing space is removed too, so deleting the digit after a space
				// also takes the space.
				if(txt.endsWith(" ")){
					numberEditText.setText(new StringBuffer(txt).delete(afterLen - 1,afterLen).toString());
					numberEditText.setSelection(numberEditText.getText().length());
				}
			}
			// 13 characters means 11 digits plus two spaces. A longer entry shows the error text,
			// and the lookup runs only when the digits pass isMobileNum.
			if (s.length() >= 13) {
				if (s.length() > 13) {
					setPhoneDifang(R.color.color18,getString(R.string.phoneError));
				}
				if (StringUtil.isMobileNum(s.toString().replace(" ", ""))) {
					hiddenKeyBoard();	
					initAttribution(s.toString().replace(" ", ""));
				}else{
					setPhoneDifang(R.color.color18,getString(R.string.phoneError));
				}
			} 
		}
	}
}
