/*
 * Shows the payment-method step of a transfer dialog: the user picks account balance, a bank row,
 * a second bank row or UnionPay, and the choice is written as a pay type into the parent
 * TransferDialog's CreatOrderEntity. The action button branches on that choice. UnionPay creates
 * an order on the server and launches the UnionPay control with the returned tn code, while the
 * other methods hand over to the parent's password step. The static orderPay methods then submit
 * the order with its password and open a result screen chosen by the order type. Each view owns a
 * progress dialog and shares it through a static field so orderPay can reuse it.
 */
package com.jalmerel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.unionpay.UPPayAssistEx;
import com.jalmerel.R;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.net.PayOrderApi;
import com.jalmerel.net.phone.CreateOrderApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.NetConstants;

public class TransferDialogPayView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    /**
     * Account balance passed to init; it is divided by 100 for display and compared with the order
     * amount to decide whether paying from balance is allowed.
     */
    private int mBalance;
    /**
     * Owning dialog, set by init; setPayWay, initData and BuildOrder dereference it without a null
     * check, so init must run before any row is tapped.
     */
    private TransferDialog mParent;

    private TextView mTitleView;
    private ImageView mCloseView;
    private TextView mAmountView;
    private RelativeLayout mBankLayout;
    private RelativeLayout mBankCcbLayout;
    private RelativeLayout mUPPLayout;
    private RelativeLayout mBalanceLayout;
    private TextView mBankNameView;
    private TextView mBankNumView;
    private TextView mBalanceView;
    private TextView mBalanceNameView;
    private ImageView mBalanceSelect;
    private ImageView mUPPSelect;
    private ImageView mCCBSelect;
    private ImageView mBankSelect;
    private Button mActionBtn;

    /**
     * Shared by all instances and replaced by each new view, so the static orderPay methods use
     * the progress of the view last constructed while it is attached. Once it is detached,
     * orderPay shows a new one on an Activity context.
     */
    private static ProgressiveDialog dialog;
    /**
     * Progress dialog owned by this instance; BuildOrder always uses this one, while the static
     * orderPay methods reach it through the shared field.
     */
    private ProgressiveDialog mDialog;
    /**
     * tn code from the last successful create-order response, passed to UPPayAssistEx.startPay.
     */
    private String currentTnCode;

    /**
     * Each construction replaces the shared progress dialog with this view's own, even if another
     * view is still attached.
     */
    public TransferDialogPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialog = new ProgressiveDialog(context);
        dialog = mDialog;
    }

    /**
     * Re-registers this view's dialog only when the shared slot is empty, so a view constructed
     * later keeps ownership of it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dialog == null) {
            dialog = mDialog;
        }
    }

    /**
     * Dismisses and clears the shared dialog only if it is still this view's, leaving a dialog
     * registered by another view untouched.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog == mDialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Binds the inflated child views and routes every selectable row, the close icon and the
     * action button to onClick; init still has to supply the data.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView)findViewById(R.id.tv_title);
        mCloseView = (ImageView)findViewById(R.id.iv_close);
        mAmountView = (TextView)findViewById(R.id.tv_transfer_amount);
        mBankLayout = (RelativeLayout)findViewById(R.id.rl_bank);
        mBankCcbLayout = (RelativeLayout)findViewById(R.id.rl_bank_ccb);
        mBalanceLayout = (RelativeLayout)findViewById(R.id.rl_balance);
        mUPPLayout = (RelativeLayout)findViewById(R.id.rl_upp);
        mBankNameView = (TextView)findViewById(R.id.tv_bank_name);
        mBankNumView = (TextView)findViewById(R.id.tv_bank_card);
        mBalanceView = (TextView)findViewById(R.id.tv_balance);
        mBalanceNameView = (TextView)findViewById(R.id.tv_balance_name);
        mBalanceSelect = (ImageView)findViewById(R.id.iv_balance_selected);
        mUPPSelect = (ImageView)findViewById(R.id.iv_upp_selected);
        mCCBSelect = (ImageView)findViewById(R.id.iv_ccb_selected);
        mBankSelect = (ImageView)findViewById(R.id.iv_bank_selected);
        mActionBtn = (Button)findViewById(R.id.btn_action);

        mBalanceLayout.setOnClickListener(this);
        mBankLayout.setOnClickListener(this);
        mBankCcbLayout.setOnClickListener(this);
        mUPPLayout.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);

    }

    /**
     * Row taps map to pay-type codes 0 (balance), 1 (rl_bank), 2 (rl_bank_ccb) and 4 (UnionPay);
     * the balance row ignores taps once initData has made it unclickable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                if (mParent != null)
                    mParent.dismiss();
                break;

            case R.id.rl_balance: {
                setPayWay(0);
                break;
            }
            case R.id.rl_bank:
                setPayWay(1);
                break;

            case R.id.rl_bank_ccb:
                setPayWay(2);
                break;

            case R.id.rl_upp:
                setPayWay(4);
                break;

            case R.id.btn_action:
                if (mParent != null){
                    // The chosen method is read back from which check mark is visible rather than
                    // from stored state, so this test must stay in step with setPayWay.
                    if(mUPPSelect.getVisibility() == View.VISIBLE){
                        BuildOrder();
                    } else {
                        mParent.switchToPassWord();
                    }
                }
                break;
        }
    }

    /**
     * Must be called after inflation and before the user interacts: it stores the balance and
     * parent, then fills the view from the parent's order.
     */
    public void init(int balance, TransferDialog parent) {
        mBalance = balance;
        mParent = parent;
        mContext = getContext();
        initData();
    }

    private void initData() {
        // Division by 100 as a float, e.g. a balance of 12345 reads 123.45 and 1000 reads 10.0.
        mBalanceNameView.setText("账户余额(¥" + String.valueOf(mBalance / 100F) + ")");
        // When the balance covers the amount (equal counts), the balance row stays tappable and is
        // preselected; otherwise it is greyed, made unclickable, mBalanceView is shown and pay way
        // 2 is preselected.
        if (mBalance >= mParent.getCreatOrder().getAmount()) {
            mBalanceNameView.setTextColor(mContext.getResources().getColor(R.color.color7));
            mBalanceView.setTextColor(mContext.getResources().getColor(R.color.color7));
            mBalanceView.setVisibility(View.GONE);
            mBalanceLayout.setClickable(true);
            setPayWay(0);
        } else {
            mBalanceNameView.setTextColor(mContext.getResources().getColor(R.color.color3));
            mBalanceView.setTextColor(mContext.getResources().getColor(R.color.color3));
            mBalanceView.setVisibility(View.VISIBLE);
            mBalanceLayout.setClickable(false);
            setPayWay(2);
        }

        // The order amount is divided by 100 the same way, so 5000 displays as 50.0.
        mAmountView.setText(String.valueOf(mParent.getCreatOrder().getAmount()/100f));
        mTitleView.setText(mParent.getCreatOrder().getOrderTitle());
    }

    /**
     * Shows exactly one check mark and stores way as the order's pay type. 0, 1 and 2 select their
     * own rows; any other value, such as the 4 sent by the UnionPay row, selects UnionPay and is
     * stored unchanged.
     */
    public void setPayWay(int way) {
        if (way == 0) {
            mBalanceSelect.setVisibility(View.VISIBLE);
            mCCBSelect.setVisibility(View.INVISIBLE);
            mBankSelect.setVisibility(View.INVISIBLE);
            mUPPSelect.setVisibility(View.INVISIBLE);
        } else if (way == 2){
            mBalanceSelect.setVisibility(View.INVISIBLE);
            mCCBSelect.setVisibility(View.VISIBLE);
            mBankSelect.setVisibility(View.INVISIBLE);
            mUPPSelect.setVisibility(View.INVISIBLE);
        } else if (way == 1) {
            mBalanceSelect.setVisibility(View.INVISIBLE);
            mCCBSelect.setVisibility(View.INVISIBLE);
            mBankSelect.setVisibility(View.VISIBLE);
            mUPPSelect.setVisibility(View.INVISIBLE);
        } else {
            mBalanceSelect.setVisibility(View.INVISIBLE);
            mCCBSelect.setVisibility(View.INVISIBLE);
            mBankSelect.setVisibility(View.INVISIBLE);
            mUPPSelect.setVisibility(View.VISIBLE);
        }
        mParent.getCreatOrder().setPayType(way);
    }

    /**
     * Creates the order on the server from the parent's CreatOrderEntity, which carries the pay
     * type set by setPayWay. On success it reports the order number to the parent's orderCallBack,
     * opens the UnionPay control on the parent's activity with the tn code and closes the parent
     * dialog.
     */
    private void BuildOrder() {
        // Captured in a final local so the callback dismisses the same dialog it showed here.
        final ProgressiveDialog dialog = mDialog;
        dialog.show();
        CreatOrderEntity entity = mParent.getCreatOrder();
        CreateOrderApi api = new CreateOrderApi(entity);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dialog.dismiss();
                if (response.status == 0) {
                    CreateOrderApi.Response resp = (CreateOrderApi.Response) response;
                    currentTnCode = resp.tnCode;
                    final String orderNo = resp.ClientId;
                    // With status 0 but an empty tn code nothing further happens: no callback, no
                    // payment control, and the parent stays open.
                    if (!TextUtils.isEmpty(currentTnCode)) {
                        if (mParent.orderCallBack != null) {
                            mParent.orderCallBack.onOrder(orderNo);
                        }
                        // 进入银联支付控件
                        UPPayAssistEx.startPay(mParent.getActivity(), null, null, currentTnCode, NetConstants.getUUPpayType());
                        mParent.dismiss();
                    }
                } else {
                    // A non-zero status shows the server message and leaves the parent dialog
                    // open.
                    ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Submits payment of an existing order with the given password. On status 0 the returned
     * OrderEntity gets the creating entity's type, and that type picks the screen: types 2, 7 and
     * 9 open TransferResultActivity with the order, type 3 opens MyBanlanceActivity, and any other
     * type opens nothing. CacheActivity.finishActivity runs on every success, and a failure shows
     * the server message.
     */
    public static void orderPay(final Context mContext, final String orderNo, String paypassword, final CreatOrderEntity creatOrderEntity) {
        // Progress comes from the shared dialog if one is registered, else from a new dialog when
        // the context is an Activity, else there is none, so a call from a non-Activity context
        // runs without progress.
        final ProgressiveDialog progress = dialog != null ? dialog
                : (mContext instanceof Activity ? new ProgressiveDialog(mContext) : null);
        if (progress != null) {
            progress.show();
        }
        PayOrderApi payOrderApi = new PayOrderApi(orderNo, paypassword,creatOrderEntity);
        new YouyHttpResponseHandler(payOrderApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (progress != null) {
                    progress.dismiss();
                }
                if (response.status == 0) {
                    PayOrderApi.Response resp = (PayOrderApi.Response) response;
                    OrderEntity orderEntity = resp.orderEntity;
                    // The type is copied onto the response entity before it is handed to the
                    // result screen.
                    orderEntity.setType(creatOrderEntity.getType());
                    switch (creatOrderEntity.getType()) {
                        case 2:
                            mContext.startActivity(TransferResultActivity.buildIntent(mContext, orderEntity));
                            break;

                        case 3:
                            mContext.startActivity(new Intent(mContext, MyBanlanceActivity.class));
                            break;

                        case 7:
                            mContext.startActivity(TransferResultActivity.buildIntent(mContext, orderEntity));
                            break;

                        case 9:
                            mContext.startActivity(TransferResultActivity.buildIntent(mContext, orderEntity));
                            break;
                    }

                    CacheActivity.finishActivity();
                } else {
                    ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        YouyRestClient.execute(payOrderApi);
    }

    /**
     * Same payment flow with a null password.
     */
    public static void orderPay(final Context mContext, final String orderNo, final CreatOrderEntity creatOrderEntity) {
        orderPay(mContext, orderNo, null, creatOrderEntity);

    }







}
