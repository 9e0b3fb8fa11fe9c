/*
 * Shows the detail page for one wallet or transfer record by placing one of several fragments in
 * the shared container. It has two entry paths. On the wallet path onCreate fetches the record by
 * id from the server, and the response callback works out the show type and switches the fragment.
 * On the transfer path the entity comes in the launching intent, and initPrimaryFragment switches
 * right away. getPrimaryFragmentClass maps the show type to a fragment class, and
 * getPrimaryFragmentArguments packs whichever entity fields are filled into that fragment's
 * arguments.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.DepositEntity;
import com.jalmerel.entity.InsuranceOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.entity.WithdrawEntity;
import com.jalmerel.fragment.transfer.TransferInsuranceBillFragment;
import com.jalmerel.fragment.transfer.TransferShebaobillFragment;
import com.jalmerel.fragment.transfer.detailpage.ReChargeDetailFragment;
import com.jalmerel.fragment.transfer.detailpage.TransferOutMultipleFragment;
import com.jalmerel.fragment.transfer.detailpage.TransferOutSingleFragment;
import com.jalmerel.fragment.transfer.detailpage.WithDrawDetailFragment;
import com.jalmerel.net.transfer.InfoAPICashLogDetail;

import java.util.ArrayList;

public class BillingDetailsActivity extends FragmentGroupActivity {
	public static final int TYPE_ORDER_INSURANCE = 11;// 保单订单
	public static final int TYPE_PHONE_PAY = 7;// 手机缴费
	public static final int TYPE_PHONE_FAIL = 8;// 手机缴费失败
	public static final int TYPE_SHEBAO_PAY = 9;// 社保缴费
	public static final int TYPE_SHEBAO_FAIL = 10;// 社保缴费失败
	public static final int TYPE_INSURANCE_FAIL = 12;
	/**
	 * These keys name intent extras; KEY_IS_CLOSE, KEY_ORDER, KEY_DEPOSIT and the other entity
	 * keys are also reused as fragment argument keys.
	 */
	public static final String KEY_FROM = "from";
	public static final String KEY_ID = "id";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_WAY = "way";
	public static final String KEY_IS_CLOSE = "isClose";
	/**
	 * Filled from the order's items on the wallet path; only its size is read, to choose single or
	 * multiple display.
	 */
	private ArrayList<BillEntity> mBills = new ArrayList<BillEntity>();
	public static final String KEY_BILLS = "bills";
	public static final String KEY_ORDER = "order";
	public static final String KEY_PAIED_ORDER = "paiedOrder";
	public static final String KEY_TRANSFER = "transfer";
	public static final String KEY_SHOW_TYPE = "showType";
	public static final String KEY_WITHDRAW = "withdraw";
	public static final String KEY_DEPOSIT = "deposit";
	public static final String KEY_SHEBAO_ORDER = "shebao";
	public static final String KEY_PHONE_ORDER = "phone";
	public static final String KEY_INSURANCE_ORDER = "insurance";
	public static final String KEY_PAY_WAY = "payWay";

	/**
	 * Chooses the path in onCreate; a missing KEY_FROM extra counts as FROM_TRANSFER.
	 */
	public static final int FROM_MYWALLET = 1;
	public static final int FROM_TRANSFER = 2;

	/**
	 * Show types double as the switch ids that getPrimaryFragmentClass maps to fragments, together
	 * with TYPE_SHEBAO_PAY (9) and TYPE_ORDER_INSURANCE (11); 5 and 6 have no branch there and get
	 * null.
	 */
	public static final int TYPE_SINGLE_BILLING = 1;
	public static final int TYPE_MULTIPLE_BILLING = 2;
	public static final int TYPE_RECHARGE_BILLING = 3;// 充值
	public static final int TYPE_WITHDRAW_BILLING = 4;// 提现
	public static final int TYPE_APPLY_PAY_BILLING = 5;// 批量支付
	public static final int TYPE_PAIED_BILLING = 6;// 已赔付订单
	private int mFrom;
	private int mWay;
	private int mPayWay;
	/**
	 * Overwritten in onCreate on the transfer path (default -1 when the extra is absent), or in
	 * the server callback on the wallet path.
	 */
	private int mShowType = TYPE_SINGLE_BILLING;
	@SuppressWarnings("unused")
	private String mReMark;
	/**
	 * Amount passed by the wallet caller; copied onto the withdraw entity when the fetched
	 * record's way is 4.
	 */
	private int currentAmount;
	private ProgressiveDialog dialog;

	private OrderEntity mOrderEntity;
	private OrderEntity mPaiedOrderEntity;
	private WithdrawEntity mWithdrawEntity;
	private DepositEntity mReChargeEntity;
	private PayRecordEntity mSheBaoEntity;
	private RetPhoneEntity mPhoneEntity;
	private InsuranceOrderEntity mInsuranceEntity;
	private ImageView mLeftView;
	private TextView mRightView;
	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg), 0);
		dialog = new ProgressiveDialog(this);
		initTitleView();
		mTitleView.setText("详情");
		mFrom = getIntent().getIntExtra(KEY_FROM, FROM_TRANSFER);
		mWay = getIntent().getIntExtra(KEY_WAY, TYPE_SINGLE_BILLING);

		if (mFrom == FROM_MYWALLET) {
			// A missing id becomes -1 and is still sent in the request.
			int id = getIntent().getIntExtra(KEY_ID, -1);
			doCashLogDetail(id);
			currentAmount = getIntent().getIntExtra(KEY_AMOUNT, -1);
		} else {
			// Only the withdraw, recharge, insurance and shebao types read an entity here; for any
			// other show type the fragment arguments carry null entity fields.
			mShowType = getIntent().getIntExtra(KEY_SHOW_TYPE, -1);
			if (mShowType == TYPE_WITHDRAW_BILLING) {
				mWithdrawEntity = (WithdrawEntity) getIntent().getSerializableExtra(KEY_WITHDRAW);
			} else if (mShowType == TYPE_RECHARGE_BILLING) {
				mReChargeEntity = (DepositEntity) getIntent().getSerializableExtra(KEY_DEPOSIT);
			} else if (mShowType == TYPE_ORDER_INSURANCE) {
				mInsuranceEntity = (InsuranceOrderEntity) getIntent().getSerializableExtra(KEY_INSURANCE_ORDER);
			} else if (mShowType == TYPE_SHEBAO_PAY) {
				mSheBaoEntity = (PayRecordEntity) getIntent().getSerializableExtra(KEY_SHEBAO_ORDER);
			}
			mPayWay = getIntent().getIntExtra(KEY_PAY_WAY, 0);
		}

	}

	private void initTitleView() {
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (TextView) findViewById(R.id.title_bar_right_tv);
		mTitleView.setTextColor(getResources().getColor(R.color.color1));
		mLeftView.setImageResource(R.drawable.icon_title_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initPrimaryFragment() {
		// The wallet path cannot switch yet because its data is still being fetched;
		// doCashLogDetail switches once the response arrives.
		if (mFrom == FROM_TRANSFER) {
			switchPrimaryFragment(mShowType);
		}
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int nSwitchId) {
		if (nSwitchId == TYPE_SINGLE_BILLING) {
			return TransferOutSingleFragment.class;
		} else if (nSwitchId == TYPE_MULTIPLE_BILLING) {
			return TransferOutMultipleFragment.class;
		} else if (nSwitchId == TYPE_RECHARGE_BILLING) {
			return ReChargeDetailFragment.class;
		} else if (nSwitchId == TYPE_WITHDRAW_BILLING) {
			return WithDrawDetailFragment.class;
		} else if (nSwitchId == TYPE_ORDER_INSURANCE) {
			return TransferInsuranceBillFragment.class;
		} else if (nSwitchId == TYPE_SHEBAO_PAY) {
			return TransferShebaobillFragment.class;
		}
		return null;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int fragmentId) {
		Bundle args = new Bundle();
		if (fragmentId == TYPE_SINGLE_BILLING || fragmentId == TYPE_MULTIPLE_BILLING) {
			args.putBoolean(KEY_IS_CLOSE, getIntent().getBooleanExtra(KEY_IS_CLOSE, false));
			args.putParcelable(KEY_ORDER, mOrderEntity);
			args.putParcelable(KEY_PAIED_ORDER, mPaiedOrderEntity);
			args.putSerializable(KEY_PHONE_ORDER, mPhoneEntity);
		} else if (fragmentId == TYPE_RECHARGE_BILLING) {
			args.putSerializable(KEY_DEPOSIT, mReChargeEntity);
			args.putBoolean(KEY_IS_CLOSE, getIntent().getBooleanExtra(KEY_IS_CLOSE, false));
			args.putParcelable(KEY_ORDER, mOrderEntity);
		} else if (fragmentId == TYPE_WITHDRAW_BILLING) {
			args.putSerializable(KEY_WITHDRAW, mWithdrawEntity);
			args.putBoolean(KEY_IS_CLOSE, getIntent().getBooleanExtra(KEY_IS_CLOSE, false));
			args.putParcelable(KEY_ORDER, mOrderEntity);
		} else if (fragmentId == TYPE_ORDER_INSURANCE) {
			args.putSerializable(KEY_INSURANCE_ORDER, mInsuranceEntity);
			args.putBoolean(KEY_IS_CLOSE, getIntent().getBooleanExtra(KEY_IS_CLOSE, false));
			args.putParcelable(KEY_ORDER, mOrderEntity);
		} else if (fragmentId == TYPE_SHEBAO_PAY) {
			args.putSerializable(KEY_SHEBAO_ORDER, mSheBaoEntity);
			args.putParcelable(KEY_ORDER, mOrderEntity);
		}
		return args;
	}

	/**
	 * No show type is put here: the wallet path derives it from the way returned by the server.
	 */
	public static Intent buildIntentFromWallet(Context context, int id, boolean isClose, int amount, int way) {
		Intent intent = new Intent(context, BillingDetailsActivity.class);
		intent.putExtra(KEY_FROM, FROM_MYWALLET);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_WAY, way);
		intent.putExtra(KEY_AMOUNT, amount);
		intent.putExtra(KEY_IS_CLOSE, isClose);
		return intent;
	}

	/**
	 * Way and show type are both set to recharge so that onCreate reads the entity from
	 * KEY_DEPOSIT.
	 */
	public static Intent buildIntentFromTopUp(Context context, DepositEntity entity, boolean isClose) {
		Intent intent = new Intent(context, BillingDetailsActivity.class);
		intent.putExtra(KEY_FROM, FROM_TRANSFER);
		intent.putExtra(KEY_DEPOSIT, entity);
		intent.putExtra(KEY_WAY, TYPE_RECHARGE_BILLING);
		intent.putExtra(KEY_SHOW_TYPE, TYPE_RECHARGE_BILLING);
		intent.putExtra(KEY_IS_CLOSE, isClose);
		return intent;
	}

	public static Intent buildIntentFromWithDraw(Context context, WithdrawEntity entity, boolean isClose) {
		Intent intent = new Intent(context, BillingDetailsActivity.class);
		intent.putExtra(KEY_FROM, FROM_TRANSFER);
		intent.putExtra(KEY_WITHDRAW, entity);
		intent.putExtra(KEY_WAY, TYPE_WITHDRAW_BILLING);
		intent.putExtra(KEY_SHOW_TYPE, TYPE_WITHDRAW_BILLING);
		intent.putExtra(KEY_IS_CLOSE, isClose);
		return intent;
	}

	/**
	 * Shows the progress dialog, sends the detail request and, on status 0, fills the entity
	 * fields and switches to the matching fragment; any other status only dismisses the dialog, so
	 * no fragment is shown.
	 */
	private void doCashLogDetail(int id) {
		dialog.show();

		InfoAPICashLogDetail api = new InfoAPICashLogDetail(id);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dialog.dismiss();
				if (response.status == 0) {
					InfoAPICashLogDetail.Response res = (InfoAPICashLogDetail.Response) response;
					mOrderEntity = res.mOrderDetialEntity;
					mPaiedOrderEntity = res.mPaiedOrderEntity;
					// The server's way replaces the one read from the intent and decides every
					// branch below.
					mWay = mOrderEntity.getWay();
					// 账单类流水按条目数决定单条或多条展示
					if (mWay == 1 || mWay == 2 || mWay == 5
							|| mWay == 6 || mWay == 8 || mWay == 10 || mWay == 12) {
						mBills = (ArrayList<BillEntity>) mOrderEntity.getItems();
						// For example, 3 items give the multiple view, while 1 item, 0 items or a
						// null list give the single view.
						if (mBills != null && mBills.size() != 1 && mBills.size() != 0) {
							mShowType = TYPE_MULTIPLE_BILLING;
						} else {
							mShowType = TYPE_SINGLE_BILLING;
						}
					} else if (mWay == 3) {
						mShowType = TYPE_RECHARGE_BILLING;
						mReChargeEntity = res.mDespositEntity;
						// The recharge entity takes its icon from the order's avatar before the
						// fragment reads it.
						mReChargeEntity.setIcon(mOrderEntity.getAvatar());
					} else if (mWay == 4) {
						mShowType = TYPE_WITHDRAW_BILLING;
						mWithdrawEntity = res.mWithDrawEntity;
						mWithdrawEntity.setAmount(currentAmount);
					} else if (mWay == 11) {
						mShowType = TYPE_ORDER_INSURANCE;
						mInsuranceEntity = res.mInsuranceEntity;
					} else if (mWay == 7) {
						// Phone payments reuse the single fragment; their entity reaches it under
						// KEY_PHONE_ORDER.
						mShowType = TYPE_SINGLE_BILLING;
						mPhoneEntity = res.mPhoneEntity;
					} else if (mWay == 9) {
						mShowType = TYPE_SHEBAO_PAY;
						mSheBaoEntity = res.mSheBaoEntity;
					}
					switchPrimaryFragment(mShowType);
				}
			}
		});
		// The request runs only after the handler has been bound to the api object.
		YouyRestClient.execute(api);
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.fl_container;
	}

}
