/*
 * Shows the host WithdrawalActivity's saved bank cards as a list of styled rows, or an empty view
 * when there are none. onCreateView wires up the list, a footer and the adapter, then initData
 * reads the card list straight from the host activity, so the fragment only works when attached to
 * that activity. The adapter keeps the same list reference and draws each row through a cached
 * ViewHolder. setCardStyle picks the row's background and logo from the bank name.
 */
package com.jalmerel.fragment.withdrawal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.transfer.WithdrawalActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.view.BankListFooter;

import java.util.List;

public class BankCardListFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {
	private static final String TAG = "BankCardListFragment";
	private ListView listview;
	private BankCardListAdapter mAdapter;
	/**
	 * The host activity's own list, assigned by reference rather than copied; onItemClick indexes
	 * it by row position.
	 */
	private List<BankEntity> list;
	/**
	 * The footer's view is attached to the list only when at least one card exists.
	 */
	private BankListFooter mFootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
		listview = (ListView) view.findViewById(R.id.listview);
		mFootView = new BankListFooter(getActivity());
		mAdapter = new BankCardListAdapter(getActivity());
		mFootView.setOnClickListener(this);
		
		listview.setOnItemClickListener(this);
	// initData uses listview, mFootView and mAdapter, so it must run after they are created above.
	initData();
	onCreateEmptyView(view);
		return view;
	}
	
	private void initData(){
		// The cast throws ClassCastException if the host is not a WithdrawalActivity.
		list = ((WithdrawalActivity) getActivity()).mBankList;
		// A null list and an empty list both show the empty view, and in that case neither the
		// footer nor the adapter is attached.
		if(list==null||list.size()==0){
			showEmptyView(-3);
		}else{
			// The footer is added before setAdapter because older ListView releases reject
			// addFooterView once an adapter is set.
			listview.addFooterView(mFootView.getView());
			listview.setAdapter(mAdapter);
			// setData stores this same list and notifies the view, so the rows draw directly from
			// the activity's data.
			mAdapter.setData(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BankEntity entity = list.get(position);
	}
	
	

	/**
	 * Adapter over the list passed to setData; until setData is called it reports zero rows.
	 */
	class BankCardListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<BankEntity> mData;

		public BankCardListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Null data counts as zero rows, so the ListView draws nothing before setData.
			int len = 0;
			if (mData != null) {
				len = mData.size();
			}
			return len;
		}

		@Override
		public BankEntity getItem(int position) {
			BankEntity item = null;
			// Returns null when there is no data; with data present, an out-of-range position
			// still reaches List.get.
			if (mData != null && mData.size() != 0) {
				item = mData.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		
		public void setData(List<BankEntity> data){
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its holder is stored as the tag; recycled rows read that
			// tag back, so each row view looks up its children once.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_bank_card,
						parent, false);
				holder = ViewHolder.findViewAndCache(convertView);
				
			}
			else
				holder = (ViewHolder) convertView.getTag();
			BankEntity entity = mData.get(position);
			String bank_card = entity.getCard();
			setCardStyle(entity, holder);
			// The card value is appended unchanged after three tab-separated masked groups, so a
			// value of "5678" shows the masks followed by "5678".
			holder.mBankCardNumView.setText("****\t****\t****"+bank_card);
			holder.mBankNameView.setText(entity.getBank());
			return convertView;
		}
	}

	/**
	 * The bank name must match one of these full names exactly. Any other name gets the default
	 * background and no icon, so a reused row does not keep another bank's style.
	 */
	private void setCardStyle(BankEntity entity,ViewHolder holder){
		if(entity.getBank().equals("中国银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_zhonghangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_zhonghanglogo);
		}else if(entity.getBank().equals("中国工商银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_gonghangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_gonghanglogo);
		}else if(entity.getBank().equals("中国光大银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_guangdabg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_guangdalogo);
		}else if(entity.getBank().equals("广发银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_guangfabg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_guangfalogo);
		}else if(entity.getBank().equals("华夏银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_huaxiabg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_huaxialogo);
		}else if(entity.getBank().equals("中国建设银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_jianhangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_jianhanglogo);
		}else if(entity.getBank().equals("交通银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_jiaohangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_jiaohanglogo);
		}else if(entity.getBank().equals("中国民生银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_mingshengbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_mingshenglogo);
		}else if(entity.getBank().equals("中国农业银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_nonghangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_nonghanglogo);
		}else if(entity.getBank().equals("上海浦东发展银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_pufabg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_pufalogo);
		}else if(entity.getBank().equals("兴业银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_xingyebg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_xingyelogo);
		}else if(entity.getBank().equals("招商银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_zhaohangbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_zhaohanglogo);
		}else if(entity.getBank().equals("中国邮政储蓄银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_youzhengbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_youzhenglogo);
		}else if(entity.getBank().equals("中信银行")){
			holder.bankBg.setBackgroundResource(R.drawable.yhk_zhongxingbg);
			holder.mBankIcon.setBackgroundResource(R.drawable.yhk_zhongxinglogo);
		}else{
			holder.bankBg.setBackgroundColor(Color.parseColor("#3F7CC4"));
			holder.mBankIcon.setBackgroundResource(0);
		}
	}
	
	/**
	 * Holds a row's four child views so getView can rebind a recycled row without calling
	 * findViewById again.
	 */
	private static class ViewHolder {
		public TextView mBankNameView;
		public TextView mBankCardNumView;
		public LinearLayout bankBg;
		public ImageView mBankIcon;
		public static ViewHolder findViewAndCache(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.mBankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.mBankCardNumView = (TextView) convertView.findViewById(R.id.tv_card_num);
			holder.bankBg = (LinearLayout) convertView.findViewById(R.id.ll_bank_bg);
			holder.mBankIcon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			// This tag is what getView's else branch casts back to a ViewHolder.
			convertView.setTag(holder);
			return holder;
		}
	}

	
	
	
	@Override
	public void onClick(View v) {
		
	}
}
