/*
 * Lets the user enter a separate transfer amount for each member in a list passed in the fragment
 * arguments, then either starts the transfer or hands the request to TransferOtherActivity. Each
 * list row owns an EditText with a MutableWatcher that trims input to a valid money format, writes
 * the parsed value in cents into the shared MembersEntity list and posts a CaculateEvent. onEvent
 * then re-sums that list to refresh the total. The adapter and the watchers use the same list
 * object as the fragment, so getAmount, getTotalAmount and the id getters read the latest edits.
 * mData must be set in onCreate before onCreateView runs, because initViews reads its size.
 */
package com.jalmerel.fragment.transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.entity.CaculateEvent;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TransferDifferentFragment extends TransferBaseFragment implements
		View.OnClickListener {

	private MyListView mListview;
	private EditText mNoteView;
	private TextView mMemberCountView;
	private TextView mTotalMoneyView;
	private Button mTransferView;
	private Button mFindOtherView;
	
	private TransferDifferentAdapter mAdapter;
	/**
	 * Members from the "memberList" argument; amounts are held in cents and are edited in place by
	 * the row watchers.
	 */
	private ArrayList<MembersEntity> mData;
	
	/**
	 * Underscore-joined id strings, built on the first request and then returned unchanged, so
	 * later changes to mData do not alter them.
	 */
	private String mTargetIds ="";
	private String mProjectIds ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = (ArrayList<MembersEntity>) getArguments().getSerializable(
				"memberList");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_transfer_different, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews(View rootView) {
		mListview = (MyListView) rootView.findViewById(R.id.listview);
		mNoteView = (EditText) rootView.findViewById(R.id.et_note);
		mMemberCountView = (TextView) rootView.findViewById(R.id.tv_total);
		mTotalMoneyView = (TextView) rootView.findViewById(R.id.et_total);
		mTransferView = (Button) rootView.findViewById(R.id.btn_transfer);
		mFindOtherView = (Button) rootView.findViewById(R.id.btn_find_other);
		mAdapter = new TransferDifferentAdapter(getActivity(), mData);
		mListview.setAdapter(mAdapter);
		mMemberCountView.setText(mData.size() + "人共计");
		mTransferView.setOnClickListener(this);
		mFindOtherView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_transfer:
			// getAmount returns null when any member still has 0 cents and an empty string when
			// the list is empty, so both cases stop here with the toast.
			if (TextUtils.isEmpty(getAmount())) {
				showToast("转账金额必须大于0");
			} else {
				doCheckBalance();
			}
			break;
        case R.id.btn_find_other:
			if (TextUtils.isEmpty(getAmount())) {
				showToast("转账金额必须大于0");
			} else {
				// Passes the summed cents, the joined per-member amounts, the joined user ids and
				// the trimmed note.
				startActivity(TransferOtherActivity.buildIntent(getActivity(), getTotalAmount(), getAmount(), getTargetId(), getNote()));
			}
			break;
		}
	}
	
	/**
	 * Recomputes the total from every member rather than applying a delta, so it stays correct
	 * however many events arrive; e.g. 1050 and 250 cents sum to 1300.0, shown as "13.0".
	 */
	public void onEvent(CaculateEvent event) {
		float sum = 0;
		for(MembersEntity entity : mData) {
			sum += entity.getAmount();
		}
		mTotalMoneyView.setText(String.valueOf(sum/100));
	}
	
	@Override
	protected String getNote() {
		return mNoteView.getText().toString().trim();
	}

	@Override
	protected String getTargetId() {
		// Example: user ids 7 and 9 give "7_9"; the last entry gets no trailing separator.
		if( TextUtils.isEmpty(mTargetIds)){
			for(int i = 0 ; i < mData.size() ; i++){
				MembersEntity entity = mData.get(i);
				if(i == mData.size() -1){
					mTargetIds +=  entity.getUserId();
				}else{
					mTargetIds += (entity.getUserId() + "_");
				}
			}
		}
		return mTargetIds;
	}

	@Override
	protected String getAmount() {
		String sum = "";
		// Joins each amount in cents with "_", e.g. 1050 and 200 give "1050_200"; a member with 0
		// cents ends the loop at once with null.
		for(int i = 0 ; i < mData.size() ; i++){
			if(mData.get(i).getAmount() == 0){
				return null;
			}
			if(i == mData.size() -1){
				sum +=  String.valueOf(mData.get(i).getAmount());
			}else{
				sum +=  (String.valueOf(mData.get(i).getAmount()) + "_");
			}
		}
		return sum;
	}

	@Override
	protected String getProjectIds() {
		if( TextUtils.isEmpty(mProjectIds)){
			for(int i = 0 ; i < mData.size() ; i++){
				MembersEntity entity = mData.get(i);
				if(i == mData.size() -1){
					mProjectIds +=  entity.getProjectId();
				}else{
					mProjectIds += (entity.getProjectId() + "_");
				}
			}
		}
		return mProjectIds;
	}

	@Override
	protected int getTotalAmount() {
		// Integer sum in cents, unlike onEvent, which divides a float sum for display.
		int totalAmount =0 ;
		for(MembersEntity entity : mData) {
		     totalAmount+=entity.getAmount();
		}
		return totalAmount;
	}
	
	/**
	 * Per-row text watcher; one instance is created with each inflated row and is pointed at a new
	 * list position when the row is recycled.
	 */
	class MutableWatcher implements TextWatcher {


		/**
		 * While false, edits are not written back to mData; getView clears it while it sets the
		 * row text.
		 */
		private boolean mActive;
		private int mPosition;
		private EditText mEditView;
		
		public MutableWatcher(EditText edittext) {
			mEditView = edittext;
		}

		void setPosition(int position) {
			mPosition = position;
		}

		void setActive(boolean isActive) {
			mActive = isActive;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// keep at most two decimal places
			if (s.toString().contains(".")) {
				// Counts the digits after the point; "1.234" has three, so it is cut to "1.23" and
				// the caret moves to the end. Calling setText here fires this watcher again with
				// the shortened text.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString()
							.subSequence(
									0,
									s.toString().indexOf(".") + 3);
					mEditView.setText(s);
					mEditView.setSelection(s.length());
				}
			}

			// A lone "." becomes "0." with the caret after the point.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				mEditView.setText(s);
				mEditView.setSelection(2);
			}

			// no leading zero unless followed by the decimal point
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				// Text such as "05" is reset to "0", so no digit can follow a leading zero, while
				// "0.5" passes.
				if (!s.toString().substring(1, 2).equals(".")) {
					mEditView.setText(s.subSequence(0, 1));
					mEditView.setSelection(1);
					return;
				}
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mActive) {
				String numtext = s.toString().trim();
				float tmp=0.0f;
				// Unparseable text, such as an empty field, leaves tmp at 0, so clearing a row
				// stores 0 cents and makes getAmount return null.
				try {
					tmp = Float.parseFloat(numtext);
				} catch (NumberFormatException e) {
				}
				// mPosition must match the row currently bound, which getView ensures before it
				// reactivates the watcher.
				MembersEntity membersEntity = mData.get(mPosition);
				// Stores cents, rounded to the nearest cent.
				membersEntity.setAmount(Math.round(tmp * 100));
				EventBus.getDefault().post(new CaculateEvent());
			}
		}
	}
	
	class TransferDifferentAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Same list instance as the fragment's mData, so rows show the amounts the watchers write.
		 */
		private List<MembersEntity> mData;
		private Context mContext;

		public TransferDifferentAdapter(Context context,
				List<MembersEntity> list) {
			mData = list;
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			if (mData == null) {
				return null;
			} else {
				if (mData != null && mData.get(position) != null) {
					return mData.get(position);
				} else {
					return null;
				}
			}
		}

		@Override
		public long getItemId(int position) {
			if (mData == null) {
				return 0;
			} else {
				return mData.size();
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_different_transfer,
						parent, false);
				// The watcher is attached once per inflated view; recycled views reach it through
				// the tag instead of adding another listener.
				viewHolder = ViewHolder.findAndCacheViews(convertView, position);
				viewHolder.mWatcher = new MutableWatcher(viewHolder.mInputView);
				viewHolder.mInputView.addTextChangedListener(viewHolder.mWatcher);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final MembersEntity membersEntity = mData.get(position);
			viewHolder.mNameView.setText(membersEntity.getRealname());
			ImageLoader.getInstance().displayImage(
					membersEntity.getAvatar(),
					viewHolder.mImageView,
					WorkingHoursApp.getInst().getDisplayImageOptions(
							R.drawable.icon_default_avator));
			// the watcher is paused while the recycled row is rebound
			viewHolder.mWatcher.setActive(false);
			// Without the pause, this setText would run the watcher while it still points at the
			// previous position and overwrite that row's amount. Cents are shown in yuan, e.g.
			// 1250 becomes "12.5"; 0 shows an empty field.
			if(membersEntity.getAmount() != 0 ){
				viewHolder.mInputView.setText(
						String.valueOf(membersEntity.getAmount()/100.0) ,
						TextView.BufferType.EDITABLE);
			}else{
				viewHolder.mInputView.setText(
						"" ,
						TextView.BufferType.EDITABLE);
			}
			
			// The position is updated before reactivation so that later typing writes into this
			// row's entity.
			viewHolder.mWatcher.setPosition(position);
			viewHolder.mWatcher.setActive(true);
			return convertView;
		}
	};
	
	public static class ViewHolder {
		ImageView mImageView;
		TextView mNameView;
		EditText mInputView;
		MutableWatcher mWatcher;

		public static ViewHolder findAndCacheViews(View view,
				int position) {
			ViewHolder holder = new ViewHolder();
			holder.mImageView = (ImageView) view.findViewById(R.id.iv_icon);
			holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
			holder.mInputView = (EditText) view.findViewById(R.id.et_input);
			// The tag lets getView fetch this holder, and its watcher, when the view is recycled.
			view.setTag(holder);
			return holder;
		}
	}
	
	
}
