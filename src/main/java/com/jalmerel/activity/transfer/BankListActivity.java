/*
 * Lists the user's bank cards fetched from a remote API, styling each card by its bank name.
 * Swiping a row offers delete. The flow is a confirmation dialog, then a pay-password dialog whose
 * ondelete callback sends the delete request, then a fresh reload from the server. The fields list
 * and mid carry state between these steps: list holds the loaded cards that item clicks read, and
 * mid holds the card chosen for deletion. The list also reloads on an add-card event, and a tap on
 * a card returns it to the caller only when the activity was opened from withdrawal.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brantliu.listviewlib.SwipeMenu;
import com.brantliu.listviewlib.SwipeMenuCreator;
import com.brantliu.listviewlib.SwipeMenuItem;
import com.brantliu.listviewlib.SwipeMenuListView;
import com.jalmerel.activity.MyWithdrawalActivity;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.BankDeleteEntity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.transfer.InfoAPIBankCardList;
import com.jalmerel.net.transfer.InfoAPIDeleteCard;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.TransferPayPassWordDialog;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity 
		implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, TransferPayPassWordDialog.OnTransferPayPassWordDialogClickListener{

	private BankDeleteEntity delEntity;
	
	/**
	 * Kept so the delete response callback can dismiss the password dialog once the server
	 * answers.
	 */
	private TransferPayPassWordDialog mDialog;

	private SwipeMenuListView mSMListView;
	private BankCardListAdapter mSMAdapter;
	public static final String ITEM_BANKCARD = "bankcard";
	
	/**
	 * Id of the card picked from the swipe menu. It is held here because the password callback
	 * brings back only the password.
	 */
	private int mid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		initTitleView();
		mTitleView.setText("银行卡");
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText("增加");
		mRightView.setOnClickListener(this);
		
		
		mSMListView = (SwipeMenuListView) findViewById(R.id.itemlistview);
		mSMAdapter = new BankCardListAdapter(this);
		// The empty view appears whenever the adapter count is 0, which includes a null data list.
		mSMListView.setEmptyView(mEmptyView);
		mSMListView.setAdapter(mSMAdapter);
		
		mSMListView.setMenuCreator(creator);
		mSMListView.setOnItemClickListener(listener);
		mSMListView.setOnMenuItemClickListener(this);
		
		
		mLeftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Replaced by a new list on each load and handed to the adapter as the same reference, so item
	 * click positions line up with the shown rows.
	 */
	private List<BankEntity> list;
	/**
	 * Creates an empty list before the request so the callbacks always have one. On success the
	 * cards are also stored on the app instance, but only when a user model with a user is
	 * present. On failure the adapter still gets the empty list, which clears any stale rows.
	 */
	private void initData(){
		showProgressDialog("加载中……");
		
		list = new ArrayList<>();
		InfoAPIBankCardList bankCardList = new InfoAPIBankCardList();
		new YouyHttpResponseHandler(bankCardList, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				
				dismissProgressDialog();
				if(response.status == 0){
					list.addAll(((InfoAPIBankCardList.Response)response).mList);
					if(WorkingHoursApp.getInst().mUserModel!=null&&WorkingHoursApp.getInst().mUserModel.getUser()!=null){
						WorkingHoursApp.getInst().setmBankList(list);
					}
					onDataReady(list);
				}else{
					showEmptyView(NO_NET);
					mSMAdapter.setData(list);
				}
			}
		});
		YouyRestClient.execute(bankCardList, true);
		
	}
	
	private void onDataReady(List<BankEntity> result){
		// A null or empty result switches the screen to the empty-data state while keeping the add
		// button visible.
		if(result == null || result.size() == 0){
			showEmptyView(EMPTY_DATA);
			mSMAdapter.setData(result);
			mRightView.setVisibility(View.VISIBLE);
			return;
		}
		
		mSMAdapter.setData(result);
		mSMListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onEvent(RemoteEvent event) {
		super.onEvent(event);
		String code = event.getCodeStr();
		// A card added elsewhere triggers a full reload from the server.
		if(code.equals(EventArgument.ADD_BANKCARD)){
			initData();
		}
	}
	
	@Override
	public void onClick(View view) {
		// The activity is registered only as mRightView's listener, so every click that reaches
		// here comes from the add button.
		CommonUtils.CheckAuth(BankListActivity.this, null);
	}
	
	/**
	 * This nested holder is for bank card rows and shadows the package-level ViewHolder inside
	 * this file.
	 */
	private static class ViewHolder {

		public TextView mBankNameView;
		public TextView mBankCardNumView;
		public ImageView mBankIcon;
		public LinearLayout bankBg;
		public TextView mBankCardType;

		public static ViewHolder findViewAndCache(View convertView) {
			ViewHolder h = new ViewHolder();
			h.mBankNameView = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			h.mBankCardNumView = (TextView) convertView
					.findViewById(R.id.tv_card_num);
			h.mBankIcon = (ImageView) convertView
					.findViewById(R.id.iv_bank_icon);
			h.bankBg = (LinearLayout) convertView.findViewById(R.id.ll_bank_bg);
			h.mBankCardType=(TextView) convertView.findViewById(R.id.tv_card_type);
			convertView.setTag(h);
			return h;
		}
	}

	class BankCardListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;
		private List<BankEntity> mData;

		public BankCardListAdapter(Context content) {
			mContext = content;
			mInflater = LayoutInflater.from(content);
		}
		/**
		 * Removes from the list held by the adapter, which is the same list the activity keeps in
		 * list, so both see the removal.
		 */
		public void remove(int index) {  
		    mData.remove(index);  
		    notifyDataSetChanged();   
		}  
		@Override
		public int getCount() {
			return this.mData == null ? 0 : this.mData.size();
		}

		@Override
		public BankEntity getItem(int position) {
			return this.mData == null || this.mData.size() == 0 ? null : this.mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<BankEntity> data) {
			this.mData = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			// Only a null check is needed because every row uses the same layout, so any recycled
			// view already carries a holder.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_bank_card, parent, false);
				h = ViewHolder.findViewAndCache(convertView);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			BankEntity bankCard = mData.get(position);
			String cardStr=bankCard.getCard();
			
			// Shows a fixed masked prefix followed by whatever card string the entity holds.
			h.mBankCardNumView.setText("****  ****  ****  " + cardStr);
			h.mBankNameView.setText(bankCard.getBank());
			
			setCardStyle(bankCard, h);
			
			return convertView;
		}

	}
	
	// picks the card background and logo by bank name
	private void setCardStyle(BankEntity bankCard, ViewHolder h){
		// Matches the bank name exactly. Every branch sets both background and icon, so a recycled
		// row never shows the previous card's look; the default branch uses a flat color and
		// clears the icon with resource 0.
		String type = bankCard.getBank();
        if (type.equals("中国银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_zhonghangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_zhonghanglogo);
        } else if (type.equals("中国工商银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_gonghangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_gonghanglogo);
        } else if (type.equals("中国光大银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_guangdabg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_guangdalogo);
        } else if (type.equals("广发银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_guangfabg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_guangfalogo);
        } else if (type.equals("华夏银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_huaxiabg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_huaxialogo);
        } else if (type.equals("中国建设银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_jianhangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_jianhanglogo);
        } else if (type.equals("交通银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_jiaohangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_jiaohanglogo);
        } else if (type.equals("中国民生银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_mingshengbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_mingshenglogo);
        } else if (type.equals("中国农业银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_nonghangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_nonghanglogo);
        } else if (type.equals("上海浦东发展银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_pufabg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_pufalogo);
        } else if (type.equals("兴业银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_xingyebg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_xingyelogo);
        } else if (type.equals("招商银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_zhaohangbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_zhaohanglogo);
        } else if (type.equals("中国邮政储蓄银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_youzhengbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_youzhenglogo);
        } else if (type.equals("中信银行")) {
            h.bankBg.setBackgroundResource(R.drawable.yhk_zhongxingbg);
            h.mBankIcon.setBackgroundResource(R.drawable.yhk_zhongxinglogo);
        } else {
            h.bankBg.setBackgroundColor(Color.parseColor("#3F7CC4"));
            h.mBankIcon.setBackgroundResource(0);
        }
	
	}
	
	/**
	 * Gives every row a single delete item with a red background, 90 dp wide, converted to pixels
	 * for the current screen.
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};
	
	// only when opened from withdrawal is the picked card returned to the caller
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = getIntent();
			// A missing extra reads as -1, and so does an explicit -1; in that case the tap does
			// nothing.
			if (i.getIntExtra("from_withdrawal",-1) == -1) {
			
			}else{
				// The chosen card is put into the very intent that launched this activity.
				i.putExtra(ITEM_BANKCARD, list.get(position));
				// Returns BANKCARD_RESULTCODE with the launching intent, which carries the picked
				// card under ITEM_BANKCARD.
				setResult(MyWithdrawalActivity.BANKCARD_RESULTCODE, i);
				finish();
			}
			
		}
	};
	
	/**
	 * Converts density-independent pixels to pixels; for example, 90 dp at a density of 2.0 gives
	 * 180, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {  
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,  
                getResources().getDisplayMetrics());  
    } 

	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		
		mid = mSMAdapter.getItem(position).getId();
		LogUtil.v("Yang", mid+"");
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要删除该银行卡吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mDialog = new TransferPayPassWordDialog(BankListActivity.this,BankListActivity.this);
				mDialog.show();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
		
		
	}
	
	/**
	 * Success and failure are handled the same way: close the password dialog, show the server's
	 * message, then reload the whole list from the server so the rows match its state.
	 */
	public void doBankCardDelete(int id, String password) {
		showProgressDialog();
		InfoAPIDeleteCard deleteCard = new InfoAPIDeleteCard(id, password);
		new YouyHttpResponseHandler(deleteCard, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					if(mDialog!=null){
						mDialog.dismiss();
					}
					showToast(response.msg);
				} else {
					if(mDialog!=null){
						mDialog.dismiss();
					}
					showToast(response.msg);
				}
				initData();
			}
		});
		YouyRestClient.execute(deleteCard);
	}

	@Override
	public void ondelete(String password) {
		doBankCardDelete(mid, password);
	}
	
	@Override
	protected int getEmptyDataText() {
		return R.string.tx_bank_list_empty;
	}
}
