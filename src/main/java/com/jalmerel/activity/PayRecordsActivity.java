/*
 * Shows a paged, pull-to-refresh list of pay records loaded from a remote API. From the list the
 * user can delete a record by long-pressing it, open its details by tapping it, or pay a pending
 * record with its row button. StartToGetLastSheBao handles all loading: a fresh load resets paging
 * and clears the list, and a next-page load advances pageNo. Paying runs in steps that share state
 * in fields. The pay click builds orderEntity, the transfer dialog's callback stores
 * currentOrderId, and onActivityResult later uses both to verify the payment result and complete
 * or check the order.
 */
package com.jalmerel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.net.transfer.InfoAPIDelRecordItem;
import com.jalmerel.net.transfer.InfoAPISheBaoList;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CheckBalanceUtil;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.UnionpayManager;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferDialogPayView;

import java.util.ArrayList;
import java.util.List;

public class PayRecordsActivity extends BaseActivity {

	private RefreshableListView payRecordsListView;
	private ImageView ivEmpty;
	private ListView mListView;
	private List<PayRecordEntity> mData;
	private PayRecordAdapter adapter;
	private String recordId;
	/**
	 * Pull-down reloads from the first page and pull-up asks for the next page; both gestures work
	 * because initViews sets the list mode to BOTH.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			StartToGetLastSheBao(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			StartToGetLastSheBao(false);
		}

	};

	/**
	 * Holds the page last requested. It is 1 after a fresh load, and it is moved back by one when
	 * a next-page request comes back empty or fails, so the next pull-up asks for the same page
	 * again.
	 */
	private int pageNo;// 社保记录页码
	private int pageSize = 20;// 每页大小
	/**
	 * Id of the record last long-pressed or paid, kept as a string.
	 */
	private String CurrentSheBaoId;
	/**
	 * Amount in hundredths of the displayed price, so a price of "12.34" is stored as 1234.
	 */
	private int CurrentPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payrecords);
		initTitleView();
		mTitleView.setText(R.string.pay_allRecords);
		initViews();
		// The first load must come after initViews, because it clears mData and notifies the
		// adapter that initViews creates.
		StartToGetLastSheBao(true);
	}

	private void initViews() {
		payRecordsListView = (RefreshableListView) findViewById(R.id.payrecord_list);
		ivEmpty = (ImageView) findViewById(R.id.iv_payrecord_empty);
		mListView = payRecordsListView.getRefreshableView();
		payRecordsListView.setMode(PullToRefreshBase.Mode.BOTH);
		payRecordsListView.setOnRefreshListener(listener);
		mData = new ArrayList<PayRecordEntity>();
		adapter = new PayRecordAdapter(this, mData);
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of mData indexes, so position 1 maps to
				// mData.get(0); the tap handler below uses the same offset.
				CurrentSheBaoId = mData.get(position - 1).getId() + "";
				showDelDialog(CurrentSheBaoId);
				return true;
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CacheActivity.addActivity(PayRecordsActivity.this);
				recordId = mData.get(position - 1).getId() + "";
				Intent intent = new Intent(PayRecordsActivity.this,
						SheBaoDetailActivity.class);
				intent.putExtra("recordId", recordId);
				startActivity(intent);
			}
		});

	}

	/**
	 * Shows either the empty image or the list, never both.
	 */
	private void showEmptyView(boolean showEmpty) {
		if (showEmpty) {
			ivEmpty.setVisibility(View.VISIBLE);
			payRecordsListView.setVisibility(View.GONE);
		} else {
			ivEmpty.setVisibility(View.GONE);
			payRecordsListView.setVisibility(View.VISIBLE);
		}
	}

	private void showDelDialog(final String id) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_tip)
				.setMessage(R.string.dialog_delete_item)
				.setPositiveButton(R.string.dialog_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DelRecordItem(id);
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	// 删除一条纪录
	private void DelRecordItem(String id) {
		showProgressDialog();
		InfoAPIDelRecordItem infoAPIDelRecordItem = new InfoAPIDelRecordItem(id);
		YouyHttpResponseHandler response = new YouyHttpResponseHandler(
				infoAPIDelRecordItem, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						dismissProgressDialog();
						// A status of 0 triggers a fresh reload from page 1, so the deleted row
						// disappears. The toast below is shown whatever the status.
						if (basicResponse.status == 0) {
							StartToGetLastSheBao(true);// 更新数据
						}
						if (basicResponse.msg.equals("success")) {
							showToast("删除成功");
						} else {
							showToast(basicResponse.msg);
						}
					}
				});

		YouyRestClient.execute(infoAPIDelRecordItem);
	}

	/**
	 * The list is cleared before a fresh request is sent, so old rows are gone while page 1 loads.
	 */
	private void StartToGetLastSheBao(final boolean isFiest) {
		showProgressDialog();

		if (isFiest) {
			pageNo = 1;
			mData.clear();
			adapter.notifyDataSetChanged();
		} else {
			pageNo++;
		}

		InfoAPISheBaoList infoAPISheBaoList = new InfoAPISheBaoList(pageNo,
				pageSize);

		YouyHttpResponseHandler response = new YouyHttpResponseHandler(
				infoAPISheBaoList, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						dismissProgressDialog();
						if (basicResponse.status == 0) {

							InfoAPISheBaoList.Response sheBaOresponse = (InfoAPISheBaoList.Response) basicResponse;
							List<PayRecordEntity> list = sheBaOresponse.list;
							// An empty page means different things. On a fresh load it means there
							// are no records, so the empty image is shown. On a later page it
							// means the end was reached, so the increment is undone: pageNo goes
							// 3, then 4, and back to 3.
							if (list == null || list.size() == 0) {
								if (isFiest) {
									showEmptyView(true);
								} else {
									pageNo--;
								}
							} else {
								// mData is the same list the adapter holds, so adding to it and
								// notifying is enough to show the new rows.
								mData.addAll(list);
								adapter.notifyDataSetChanged();
								showEmptyView(false);
							}

						} else {
							// A failed fresh load leaves pageNo at 1, and a failed next-page load
							// steps it back.
							if (!isFiest) {
								pageNo--;
							}
							showToast(basicResponse.msg);
						}
						// Called on every path, success or error, so the pull indicator always
						// stops.
						payRecordsListView.onRefreshComplete();
					}
				});

		YouyRestClient.execute(infoAPISheBaoList, true);

	}

	/**
	 * Binds each record to a row. The adapter reads the activity's mData directly, so it stays in
	 * step with every clear and add.
	 */
	private class PayRecordAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<PayRecordEntity> data;
		@SuppressWarnings("unused")
		private Context context;

		public PayRecordAdapter(Context context, List<PayRecordEntity> data) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public PayRecordEntity getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click listeners rely on position, not on this id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no view to reuse. Reused rows get their
			// holder back from the tag, which saves looking up the child views again.
			HolderView holderView = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_payrecord_list, parent, false);
				holderView = new HolderView(convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			final PayRecordEntity entity = data.get(position);
			holderView.mName.setText(entity.getName());
			holderView.mAdress.setText(entity.getAddress());
			holderView.mDate.setText(entity.getDate());
			// 缴纳状态 1-待支付 3-已支付 2-暂不支持缴纳 其他-等待电话回访
			if (entity.getStatus() == 1 || entity.getStatus() == 3) {
				// Rows are recycled, so each status branch sets the visibility of price, button
				// and status text again, so no values remain from a row shown earlier.
				holderView.mPrice.setVisibility(View.VISIBLE);
				holderView.btnPay.setVisibility(View.VISIBLE);
				holderView.mStutas.setVisibility(View.GONE);
				holderView.mPrice.setText(entity.getPrice() + "");
				if (entity.getStatus() == 1) {
					// 待支付状态
					holderView.btnPay.setText("支付");
					holderView.btnPay.setTextColor(getResources().getColor(
							R.color.color1));
					holderView.btnPay.setTextSize(16);
					holderView.btnPay.setBackgroundResource(R.drawable.sbjn_zhifubg);
					// The click turns the price string into hundredths with rounding, so "99.5"
					// gives 9950. It fills orderEntity with the user id, that amount, the record
					// id and type 9. When the balance check succeeds, it opens a TransferDialog
					// with the balance.
					holderView.btnPay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 查询该用户的余额后弹出支付对话框
							CurrentPrice = (int) Math.round(Double.valueOf(
									entity.getPrice()).doubleValue() * 100);
							CurrentSheBaoId = entity.getId() + "";

							// Each pay click replaces the field, so onActivityResult pays for the
							// order set up by the latest click.
							orderEntity = new CreatOrderEntity();
							orderEntity
									.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel
											.getUserId()));
							orderEntity.setAmount(CurrentPrice);
							orderEntity
									.setAssId(Integer.valueOf(CurrentSheBaoId));
							orderEntity.setType(9);
							CheckBalanceUtil
									.getInstance(PayRecordsActivity.this)
									.setCheckBalanceCallBack(
											new CheckBalanceUtil.CheckBalanceCallBack() {
												@Override
												public void onFail(String msg) {
													// 查询账户信息出错
													showToast(msg);
												}

												@Override
												public void OnSuccess(
														int accountBalance) {
													TransferDialog mTransferDialog = new TransferDialog(
															PayRecordsActivity.this,
															orderEntity,
															accountBalance);
													mTransferDialog.show();
													mTransferDialog
															.setOrderCallBack(new TransferDialog.OnCreatOrderCallBack() {

																@Override
																public void onOrder(
																		String orderId) {
																	// Saves the created order id so the later payment
																	// result can refer to it.
																	currentOrderId = orderId;
																}
															});

												}

											});
							CacheActivity.addActivity(PayRecordsActivity.this);
						}

					});
				} else {
					// 已支付状态
					holderView.btnPay.setText("已支付");
					// The listener is removed so a recycled row that was once pending does not
					// keep its pay action.
					holderView.btnPay.setOnClickListener(null);
					holderView.btnPay.setBackgroundResource(R.color.color1);
					holderView.btnPay.setTextSize(13);
					holderView.btnPay.setTextColor(getResources().getColor(
							R.color.color23));
				}
			} else {
				holderView.mPrice.setVisibility(View.GONE);
				holderView.btnPay.setVisibility(View.GONE);
				holderView.mStutas.setVisibility(View.VISIBLE);
				if (entity.getStatus() == 2) {
					holderView.mStutas.setText("暂不支持缴纳");
				} else {
					holderView.mStutas.setText("等待电话回访");
				}
			}

			return convertView;
		}

	}

	/**
	 * Looks up the row's child views once, when the row is inflated, and is stored as the row's
	 * tag.
	 */
	private class HolderView {
		private TextView mName;
		private TextView mAdress;
		private TextView mDate;
		private TextView mPrice;
		private Button btnPay;
		private TextView mStutas;

		public HolderView(View view) {
			mName = (TextView) view.findViewById(R.id.record_list_name);
			mAdress = (TextView) view.findViewById(R.id.record_list_adress);
			mDate = (TextView) view.findViewById(R.id.record_list_date);
			mPrice = (TextView) view.findViewById(R.id.record_list_price);
			btnPay = (Button) view.findViewById(R.id.record_list_pay);
			mStutas = (TextView) view.findViewById(R.id.tv_list_stutas);

		}

	}

	/**
	 * Stays null until a TransferDialog reports a created order.
	 */
	private String currentOrderId;
	private CreatOrderEntity orderEntity;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without data are ignored.
		if (data == null) {
			return;
		}

		String msg = "";
		/*************************************************
		 * 步骤3：处理银联手机支付控件返回的支付结果
		 ************************************************/
		String str = data.getExtras().getString("pay_result");
		LogUtil.i("devuser", "支付结果:" + str);
		// The result string is compared without regard to case against success, fail and cancel;
		// any other value leads to no action.
		if (str.equalsIgnoreCase("success")) {
			// 支付成功后，从data获得透传数据signature
			if (data.hasExtra("result_data")) {
				// 该数据用于商户对返回参数的校验
				String result = data.getExtras().getString("result_data");
				LogUtil.i("devuser", "sign:" + result);
				CacheActivity.addActivity(this);
				// The listener is set before verify() runs so it receives the outcome. A good
				// signature completes the order through TransferDialogPayView with the stored
				// order id and entity; a bad one falls back to checking the order status.
				UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {

					@Override
					public void onCheck(boolean verfSuccess) {
						if (verfSuccess) {
							TransferDialogPayView.orderPay(
									PayRecordsActivity.this, currentOrderId,
									orderEntity);
						} else {
							UnionpayManager.CheckOrderStatus(currentOrderId);
						}
					}
				});
				UnionpayManager.getInstance(this, result).verify();
			} else {
				// 未收到签名信息
				UnionpayManager.CheckOrderStatus(currentOrderId);
			}
		} else if (str.equalsIgnoreCase("fail")) {
			// Only fail and cancel show a message here; success goes on to verification instead.
			msg = "支付失败 ";
			showToast(msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "你已取消了本次订单的支付！";
			showToast(msg);
		}
	}
}
