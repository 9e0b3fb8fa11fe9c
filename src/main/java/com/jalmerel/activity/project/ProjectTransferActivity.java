/*
 * Shows the members passed in the "selecteList" extra and lets the user enter a transfer amount
 * for each row, or, in batch mode, one amount that is copied to every checked member. Amounts are
 * kept on the MembersEntity objects in hundredths and summed into totalBill, which the bottom
 * button shows. The adapter rows and the activity share those same entity objects and the items
 * map of checked members, so edits in either place show up in the other. Paying runs a balance
 * check, builds an order in a TransferDialog and stores the order id that comes back. The payment
 * result arrives in onActivityResult, which verifies it before the order is paid.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CheckBalanceUtil;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.UnionpayManager;
import com.jalmerel.view.RoundedImageView;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferDialogPayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目支付，项目转账
 * 
 * 
 */
public class ProjectTransferActivity extends BaseActivity {
	private static final int MODE_NORMAL = 0X0001;
	private static final int MODE_LOT = 0X0002;
	/**
	 * Switched by the right title button; MODE_LOT shows the top checkbox bar and turns the row
	 * amount fields read-only.
	 */
	private int mode = MODE_NORMAL;// 1:normal,2:lot
	private ListView mListView;
	private CheckBox mCheckBox;
	private EditText edtBill, editNote;
	private Button btnBill, btnPay;
	private MyAdapter myAdapter;
	private RelativeLayout layoutTop;
	private int mBtnWidth;
	private List<MembersEntity> membersEntities;
	/**
	 * Checked members keyed by user id, so two members with the same id take one slot and AddItem
	 * ignores a repeat.
	 */
	private Map<Integer, MembersEntity> items = new HashMap<Integer, MembersEntity>();
	/**
	 * Scratch list shared by setChangeCharge and buildCreatOrderEntity; each clears it before use.
	 */
	private List<MembersEntity> mSaveData = new ArrayList<MembersEntity>();
	/**
	 * In the same hundredths unit as MembersEntity bills; a zero total blocks payment.
	 */
	private int totalBill;
	private LinearLayout.LayoutParams params;// 布局参数
	/**
	 * Set just before the batch field is cleared in code, so MyTextWatch skips that empty-text
	 * change and does not refresh the list.
	 */
	private boolean isChange = false;
	private int roleStatus;
	/**
	 * Filled by the TransferDialog callback and read in onActivityResult to pay or query the
	 * order.
	 */
	private String currentOrderId;
	private CreatOrderEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projecttransfer);
		// If the extra is absent the list stays null and initData leaves the adapter empty.
		membersEntities = (List<MembersEntity>) getIntent().getSerializableExtra(
				"selecteList");
		initViews();
	}

	private void initViews() {
		initTitleView();
		mTitleView.setText("项目支付");
		mRightView.setText("批量处理");
		mListView = (ListView) findViewById(R.id.lv_transfer);
		btnBill = (Button) findViewById(R.id.btn_transfer_bill);
		btnPay = (Button) findViewById(R.id.btn_transfer_pay);
		layoutTop = (RelativeLayout) findViewById(R.id.relative_top);
		mCheckBox = (CheckBox) findViewById(R.id.btn_transfer_checkbox);
		edtBill = (EditText) findViewById(R.id.edt_transfer_money);
		editNote = (EditText) findViewById(R.id.edt_transfer_note);

		edtBill.addTextChangedListener(new MyTextWatch(edtBill));
		// Returning false only forces focus and still lets the EditText handle the touch itself,
		// since the row fields in the list can hold focus.
		editNote.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editNote.requestFocus();
				return false;
			}
		});
		edtBill.setOnTouchListener(new View.OnTouchListener() {//触摸文本框的时候获得焦点

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						edtBill.requestFocus();
						return false;
					}
				});
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode == MODE_NORMAL) {
					mode = MODE_LOT;
					layoutTop.setVisibility(View.VISIBLE);
					mRightView.setText("退出批量");
					myAdapter.setMode(mode);
					// setChecked in code does not fire the click listener, so selectAll is called
					// directly to mark every member. Leaving batch mode clears neither the
					// selection nor the bills.
					mCheckBox.setChecked(true);
					selectAll();
				} else {
					mode = MODE_NORMAL;
					layoutTop.setVisibility(View.GONE);
					mRightView.setText("批量处理");
					myAdapter.setMode(mode);
				}
			}
		});

		btnPay.setOnClickListener(buttonClickListener);
		mCheckBox.setOnClickListener(buttonClickListener);
		initData();
	}

	/** 填充数据 */
	private void initData() {
		myAdapter = new MyAdapter(this);
		mListView.setAdapter(myAdapter);
		myAdapter.setMode(MODE_NORMAL);
		mRightView.setVisibility(View.VISIBLE);
		if (membersEntities != null) {
			myAdapter.setData(membersEntities);
		}
	}

	/**
	 * Shared by the pay button and the master checkbox and told apart by view id.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_transfer_checkbox:
				isChange = true;
				// Any change to the selection clears the batch amount, and the bills of checked
				// members stay as they were until a new amount is typed.
				edtBill.setText("");
				if (mCheckBox.isChecked()) {
					selectAll();
				} else {
					delAll();
				}
				break;
			case R.id.btn_transfer_pay:
				if (totalBill == 0) {
					showToast("转账金额不能为0");
					return;
				}
				// Only after a successful balance check is the order dialog opened, and the value
				// returned by that check is handed to it.
				CheckBalanceUtil.getInstance(ProjectTransferActivity.this)
						.setCheckBalanceCallBack(new CheckBalanceUtil.CheckBalanceCallBack() {

							@Override
							public void onFail(String msg) {
								showToast(msg);
							}

							@Override
							public void OnSuccess(int value) {
								// Registered with CacheActivity so that its finishActivity call
								// after a verified payment can close this screen.
								CacheActivity.addActivity(ProjectTransferActivity.this);
								TransferDialog transferDialog = new TransferDialog(
										ProjectTransferActivity.this,
										buildCreatOrderEntity(), value);
								transferDialog.show();
								transferDialog
										.setOrderCallBack(new TransferDialog.OnCreatOrderCallBack() {

											@Override
											public void onOrder(String orderId) {
												// Kept for onActivityResult, which needs the order
												// id to pay or to query the order.
												currentOrderId = orderId;
											}
										});
							}
						});
				break;
			}
		}
	};


	/**
	 * 创建转账对象
	 * 
	 * @return entity
	 */
	private CreatOrderEntity buildCreatOrderEntity() {
		mSaveData.clear();
		String note = editNote.getText().toString().trim();
		orderEntity = new CreatOrderEntity();
		// The user id is stored as text in the user model and parsed to an int here.
		orderEntity.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId()));
		orderEntity.setType(2);
		orderEntity.setAmount(totalBill);
		// Only members with a nonzero bill go into the order, even if they are unchecked. The
		// amount is the total that was last computed.
		for (MembersEntity entity : membersEntities) {
			if (entity.getBill() != 0) {
				mSaveData.add(entity);
			}
		}
		orderEntity.setMember(mSaveData);
		orderEntity.setRemark(note);
		return orderEntity;
	}

	// --------------------------------选中或取消时的操作-----------------------------------------//
	/** 点击checkbox往集合中添加数据 */
	private void AddItem(MembersEntity member) {
		// Marks the member checked and records it. Once every member is in the map, the master
		// checkbox is checked too; with 3 members, checking the third does this.
		if (items.containsKey(member.getUserId())) {
			return;
		}
		member.setIsChecked(true);
		items.put(member.getUserId(), member);
		if (items.size() == membersEntities.size()) {
			mCheckBox.setChecked(true);
		}
	}

	/** 点击checkbox往集合中删除数据 */
	private void delItem(MembersEntity member) {
		if (items.containsKey(member.getUserId())) {
			items.remove(member.getUserId());
		}
		// Unchecking also zeroes the bill and unchecks the master box, then redraws so the row
		// shows an empty amount.
		member.setIsChecked(false);
		member.setBill(0);
		mCheckBox.setChecked(false);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择当前成员
	 * 
	 */
	private void selectAll() {
		// Marks every member checked and puts it in items without touching bills.
		for (int i = 0; i < membersEntities.size(); i++) {
			membersEntities.get(i).setIsChecked(true);
			items.put(membersEntities.get(i).getUserId(), membersEntities.get(i));
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消选择当前成员
	 */
	private void delAll() {
		// Unlike selectAll, this also zeroes every bill.
		for (int i = 0; i < membersEntities.size(); i++) {
			membersEntities.get(i).setIsChecked(false);
			membersEntities.get(i).setBill(0);
		}
		if (items != null) {
			items.clear();
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 命中的用户进行统一赋值(这里为方便计算转换float-->int) 100 --- 1元
	 * 
	 * @param charge
	 */
	private void setChangeCharge(String charge) {
		// Gives every checked member the same rounded amount. For example "12.34" becomes
		// round(1234.0), so a bill of 1234. The total is then taken over the checked members only.
		mSaveData.clear();
		for (int keyId : items.keySet()) {
			items.get(keyId).setBill((int) Math.round(Double.valueOf(charge) * 100));
			mSaveData.add(items.get(keyId));
		}
		setTotalBill(mSaveData);
	}

	/** 底部显示内容-->合计：*** */
	private void setTotalBill(List<MembersEntity> mData) {
		// Recomputes from zero each time. A total of 1234 shows as "合计：¥12.34" through float
		// division by 100.
		totalBill = 0;
		for (MembersEntity entity : mData) {
			totalBill += entity.getBill();
		}
		btnBill.setText("合计：" + "¥" + (float) totalBill / 100);
	}

	// ------------------------------------------------------------------------------------------//

	private class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<MembersEntity> mData;
		/**
		 * Position of the last touched row amount field, so that field can get focus back after a
		 * refresh in normal mode.
		 */
		private int index = -1;
		private int currentMode;// 1:normal,2:lot

		public MyAdapter(Context context) {
			this.mContext = context;
		}

		/** 给ListView填充数据 */
		public void setData(List<MembersEntity> mData) {
			this.mData = mData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (mData == null) {
				return 0;
			}
			return mData.size();
		}

		@Override
		public MembersEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** 切换ListView模式 */
		public void setMode(int mode) {
			this.currentMode = mode;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_projecttransfer, parent, false);
				holderView = new HolderView(convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			final MembersEntity entity = mData.get(position);
			// The entity is stored in the tags so listeners on a recycled view read the entity it
			// is bound to now, not an earlier one.
			holderView.edtMoney.setTag(entity);
			holderView.cbSelect.setTag(entity);
			holderView.edtMoney.clearFocus();

			ImageLoader.getInstance().displayImage(
					entity.getAvatar(),
					holderView.ivIcon,
					WorkingHoursApp.getInst().getDisplayImageOptions(
							R.drawable.icon_default_avator));
			// 姓名备注
			String lastname = "";
			// lastname is the last character of the remark name, or of the real name if there is
			// no remark name. It is shown as a text avatar only when the avatar is missing.
			if (!TextUtils.isEmpty(entity.getRemarkname())) {
				holderView.tvName.setText(entity.getRemarkname());
				lastname = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
			} else {
				holderView.tvName.setText(entity.getRealname());
				lastname = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length() - 1);
			}
			if (CommonUtils.isAvatarMissing(entity.getAvatar())
					&& !TextUtils.isEmpty(lastname)) {
				holderView.tvLastName.setText(lastname);
				holderView.tvLastName.setVisibility(View.VISIBLE);
			} else {
				holderView.tvLastName.setVisibility(View.GONE);
			}
			// Normal mode lets each row be edited. Batch mode hides the row input and shows the
			// checkbox, because amounts then come from the batch field.
			if (currentMode == MODE_NORMAL) {
				holderView.cbSelect.setVisibility(View.GONE);
				clearBackground(holderView.edtMoney, "请输入金额",false);
			} else {
				holderView.cbSelect.setVisibility(View.VISIBLE);
				clearBackground(holderView.edtMoney, null, true);
			}

			holderView.edtMoney.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					index = position;
					return false;
				}
			});

			final HolderView holerView = holderView;
			// A recycled view would otherwise keep its old watcher, which would write into the
			// entity of a different row.
			if (holderView.watcher != null) {
				holderView.edtMoney.removeTextChangedListener(holderView.watcher);
			}
			holderView.watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					MembersEntity entity = (MembersEntity) holerView.edtMoney
							.getTag();
					// 判断小数点后位数
					if (s.toString().contains(".")) {
						// More than two decimals are cut to two, so "1.234" becomes "1.23". The
						// setText call runs this watcher again with the shorter text, and that run
						// sets the bill.
						if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 3);
							holerView.edtMoney.setText(s);
							holerView.edtMoney.setSelection(s.length());
							entity.setBill(0);
						}
					}
					// 判断前方小数点
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						holerView.edtMoney.setText(s);
						holerView.edtMoney.setSelection(2);
						entity.setBill(0);
					}
					// 判断前方0
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1
							&& !s.toString().substring(1, 2).equals(".")) {
						s = s.subSequence(0, 1);
						holerView.edtMoney.setText(s.subSequence(0, 1));
						holerView.edtMoney.setSelection(1);
						entity.setBill((int) Math.round(Double.valueOf(s.toString()) * 100));
					}
					if (TextUtils.isEmpty(s.toString())) {
						entity.setBill(0);
					} else {
						// Amounts above 99999 are capped at 99999, which is a bill of 9999900.
						// Below that the bill is the amount times 100, rounded.
						if ((Float.valueOf(s.toString()) * 100) > 99999*100) {
							holerView.edtMoney.setText("99999");
							holerView.edtMoney.setSelection(5);
							entity.setBill(99999*100);
						} else {
							entity.setBill((int) Math.round(Double.valueOf(s.toString()) * 100));
						}
					}
					// This sums every row in the list, not only the checked ones.
					setTotalBill(mData);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			holderView.edtMoney.addTextChangedListener(holderView.watcher);

			// The listener is removed first so that restoring the state from the entity does not
			// call AddItem or delItem and clear the batch field.
			holerView.cbSelect.setOnCheckedChangeListener(null);
			holerView.cbSelect.setChecked(entity.isChecked());
			holerView.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							isChange = true;
							edtBill.setText("");
							MembersEntity member = (MembersEntity) holerView.cbSelect
									.getTag();
							if (isChecked) {
								AddItem(member);
							} else {
								delItem(member);
							}
						}
					});
			if (index != -1 && index == position
					&& currentMode == MODE_NORMAL) {
				holderView.edtMoney.requestFocus();
			}
			// This setText fires the new watcher, which parses the shown value again and
			// recomputes the total; a bill of 1234 shows as "12.34".
			if (entity.getBill() != 0) {
				holderView.edtMoney.setText("" + (float) entity.getBill() / 100);
				holderView.edtMoney.setSelection(holderView.edtMoney.getText().toString().length());
			} else {
				holderView.edtMoney.setText("");
			}

			// The state was already set above, so no change event fires here.
			if (entity.isChecked()) {
				holderView.cbSelect.setChecked(true);
			} else {
				holderView.cbSelect.setChecked(false);
			}
			return convertView;
		}

		class HolderView {
			private CheckBox cbSelect;
			private RoundedImageView ivIcon;
			private TextView tvName,tvLastName;
			private EditText edtMoney;
			/**
			 * Holds the watcher that is attached now, so the next binding can remove it.
			 */
			private TextWatcher watcher;

			public HolderView(View v) {
				cbSelect = (CheckBox) v.findViewById(R.id.cb_charge_select);
				ivIcon = (RoundedImageView) v.findViewById(R.id.iv_charge_icon);
				tvName = (TextView) v.findViewById(R.id.tv_charge_name);
				edtMoney = (EditText) v.findViewById(R.id.edt_charge_money);
				tvLastName = (TextView)v.findViewById(R.id.tv_charge_lastName);
			}
		}
	}

	public class MyTextWatch implements TextWatcher {
		private EditText mEditText;

		public MyTextWatch(EditText mEditText) {
			this.mEditText = mEditText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Text that is not empty resets the flag so typed amounts take effect. Empty text set
			// in code while the flag is on is ignored completely.
			if (!TextUtils.isEmpty(s.toString())) {
				isChange = false;
			}
			if (!isChange) {
				// 判断小数点后位数
				if (s.toString().contains(".")) {
					// These steps are the same as the row watcher's. Each setText call here runs
					// this method again with the corrected text, and that run applies the amount.
					if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						mEditText.setText(s);
						mEditText.setSelection(s.length());
						setChangeCharge("0");
					}
				}
				// 判断前方小数点
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEditText.setText(s);
					mEditText.setSelection(2);
					setChangeCharge("0");
				}
				// 判断前方0
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					s = s.subSequence(0, 1);
					mEditText.setText(s.subSequence(0, 1));
					mEditText.setSelection(1);
					setChangeCharge(s.toString());
				}
				if (!TextUtils.isEmpty(s.toString())) {
					// A value above 99999 sets the field back to "99999".
					if (Float.valueOf(s.toString()) * 100 > 99999*100) {
						setChangeCharge(99999*100 + "");
						mEditText.setText("99999");
						mEditText.setSelection(5);
					} else {
						setChangeCharge(s.toString());
					}
				}
				// Redrawing makes each read-only row show its new bill. Each row's watcher then
				// recomputes the total.
				myAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 清除文本框背景
	 */
	private void clearBackground(EditText edt,String hint,boolean status) {
		// true disables the field, makes it transparent and 20dp tall. false enables it with the
		// gray background at 35dp. LinearLayout.LayoutParams assumes the field sits in a
		// LinearLayout.
		if (status) {
			edt.setEnabled(false);
			edt.setBackgroundColor(Color.TRANSPARENT);
			edt.setLayoutParams(new LinearLayout.LayoutParams(
					CommonUtils.dip2px(this, 135f),
					CommonUtils.dip2px(this, 20f)));
			edt.setHint(hint);
		} else {
			edt.setEnabled(true);
			edt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_shape_gray));
			edt.setLayoutParams(new LinearLayout.LayoutParams(
					CommonUtils.dip2px(this, 135f),
					CommonUtils.dip2px(this, 35f)));
			edt.setHint(hint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning with no data, for example when the payment screen is backed out of, changes
		// nothing.
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		LogUtil.i("xiaojian", "支付结果:" + str);
		if (str.equalsIgnoreCase("success")) {
			// With result_data, the signature is verified first. Without it, the order status is
			// queried instead.
			if (data.hasExtra("result_data")) {// 有result_data时，验签成功后调用订单支付接口
				String result = data.getExtras().getString("result_data");
				LogUtil.i("xiaojian", "sign:" + result);
				CacheActivity.addActivity(ProjectTransferActivity.this);
				// The listener is set before verify() so that it is in place when the check
				// reports back. A good check pays the stored order and closes the cached screens,
				// and a failed one falls back to querying the order status.
				UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {
					@Override
					public void onCheck(boolean result) {
						if (result == true) {
							showToast("转账成功 ");
							TransferDialogPayView.orderPay(ProjectTransferActivity.this, currentOrderId, orderEntity);
							CacheActivity.finishActivity();
						} else {
							UnionpayManager.CheckOrderStatus(currentOrderId);
						}
					}
				});
				
				UnionpayManager.getInstance(ProjectTransferActivity.this, result).verify();
			} else {
				// 查看订单状态
				UnionpayManager.CheckOrderStatus(currentOrderId);
			}
		} else if (str.equalsIgnoreCase("fail")) {
			// A fail or cancel result only shows a message, and the order data is kept.
			showToast("支付失败 ");
		} else if (str.equalsIgnoreCase("cancel")) {
			showToast("你已取消了本次订单的支付！");
		}
	}

}
