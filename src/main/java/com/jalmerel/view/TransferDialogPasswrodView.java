/*
 * Password-entry page shared by two dialogs. Through init it serves TransferDialog, where a full
 * entry pays the order or starts setting a first pay password. Through init2 it serves
 * TransferPayPassWordDialog, where the entry goes to doBankCardDelete. The type field picks
 * between the dialogs, and hasPassWord picks between paying and moving to the confirm page. Paying
 * without a listener creates the order on the server, then hands the returned order id, the
 * password and the order to TransferDialogPayView.orderPay. Each cast of mParent needs the dialog
 * given to init or init2 to match the type field.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.solrinex.widget.gridpassword.GridPasswordView;
import com.solrinex.widget.gridpassword.PasswordType;
import com.jalmerel.R;
import com.jalmerel.activity.profile.ResetPassWordActivity2;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.net.phone.CreateOrderApi;

public class TransferDialogPasswrodView extends LinearLayout implements
		View.OnClickListener {
	private TextView mTitleView;
	private ImageView mBackView;
	private TextView mForgetPassView;
	private GridPasswordView mPassWordView;
	private KeyBoradView mKeyBoradView;
	/**
	 * Set by init from the user's pay-password flag: true means verify and pay, false means this
	 * entry is the first half of a new password.
	 */
	private boolean hasPassWord;
	/**
	 * Defaults to 1 for TransferDialog; init2 may set another value, which routes entries to bank
	 * card deletion, and init does not reset it.
	 */
	private int type = 1;

	/**
	 * Typed as Dialog so either parent fits, and cast to the concrete dialog wherever it is used.
	 */
	private Dialog mParent;

	private Context mContext;

	private ProgressiveDialog dialog;

	public TransferDialogPasswrodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		dialog = new ProgressiveDialog(mContext);
	}

	private ImageView iv_close;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleView = (TextView) findViewById(R.id.pay_select_back_title);
		mBackView = (ImageView) findViewById(R.id.pay_select_back);
		mPassWordView = (GridPasswordView) findViewById(R.id.password_edit);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mPassWordView.setOnClickListener(this);
		mPassWordView.setPasswordType(PasswordType.NUMBER);
		mPassWordView
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onChanged(String psw) {
					}

					@Override
					public void onMaxLength(final String password) {
						// Waits 500 ms after the grid fills before acting on the password.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Type 1 stays within TransferDialog; any other value treats the
								// parent as a TransferPayPassWordDialog.
								if (type == 1) {
									// A screen that listens pays its own order with the password.
									if (hasPassWord && ((TransferDialog) mParent).mListener != null) {
										((TransferDialog) mParent).doAction(TransferDialog.TYPE_ACTION, password);
									} else if (hasPassWord) {
										BuildOrder(password);
									} else {
										((TransferDialog) mParent)
												.switchToAgainPassWord(password);
									}
								} else {
									((TransferPayPassWordDialog) mParent)
											.doBankCardDelete(password);
								}

							}
						}, 500);
					}

				});

		mKeyBoradView = (KeyBoradView) findViewById(R.id.keyBoradView);
		// The keypad starts hidden until the slide ends, the grid is tapped or init2 shows it.
		mKeyBoradView.setVisibility(View.GONE);
		mKeyBoradView
				.setLinstener(new KeyBoradView.onKeyClickLinstener() {

					@Override
					public void onKeyClick(int key) {
						// A digit is appended and copied into the grid, and once the entry reaches
						// six characters the keypad is told the maximum is reached. A negative key
						// clears the whole entry and resets that flag.
						if (key >= 0 && password.length() <= 6) {
							password += String.valueOf(key);
							mPassWordView.setPassword(password);
							if (password.length() == 6)
								mKeyBoradView.setMaxLengthReached(true);
						} else if (key < 0) {
							mKeyBoradView.setMaxLengthReached(false);
							password = "";
							mPassWordView.setPassword(password);
						}
					}
				});
		mForgetPassView = (TextView) findViewById(R.id.tv_forget_password);
		mForgetPassView.setOnClickListener(this);
	}

	String password = "";

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.pay_select_back) {
			if (mParent != null) {
				((TransferDialog) mParent).passWordBack();
			}
		} else if (id == R.id.password_edit) {
			mKeyBoradView.setVisibility(View.VISIBLE);
		} else if (id == R.id.tv_forget_password) {
			// Starts the reset screen from this view's context, with false as its flag.
			getContext().startActivity(
					ResetPassWordActivity2.buildIntent(getContext(), false));
		} else if (id == R.id.iv_close) {
			// The close icon is made visible only by init2, and tapping it dismisses the parent.
			mParent.dismiss();
		}
	}

	public void init(TransferDialog parent, boolean hasPassWord) {
		this.hasPassWord = hasPassWord;
		mParent = parent;
		// The title and the forgot-password link follow whether a pay password already exists; the
		// link stays INVISIBLE so it keeps its space.
		if (hasPassWord) {
			mTitleView.setText("请输入支付密码");
			mForgetPassView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setText("请设置支付密码");
			mForgetPassView.setVisibility(View.INVISIBLE);
		}
		// Clears the digits, the max-length flag and the grid so each visit starts empty.
		password = "";
		mKeyBoradView.setMaxLengthReached(false);
		mPassWordView.clearPassword();
	}

	/**
	 * For the card-deletion dialog the back arrow is hidden, the close icon is shown and the
	 * keypad appears at once.
	 */
	public void init2(TransferPayPassWordDialog parent, int intExtra) {
		this.type = intExtra;
		mParent = parent;
		mTitleView.setText("请输入支付密码");
		mForgetPassView.setVisibility(View.INVISIBLE);
		mBackView.setVisibility(View.GONE);
		iv_close.setVisibility(View.VISIBLE);
		showKeyBoard();
		password = "";
		mKeyBoradView.setMaxLengthReached(false);
		mPassWordView.clearPassword();
	}

	public void showKeyBoard() {
		mKeyBoradView.setVisibility(View.VISIBLE);
	}

	public void hideKeyBoard() {
		mKeyBoradView.setVisibility(View.INVISIBLE);
	}

	public boolean isKeyBoardHide() {
		return mKeyBoradView.getVisibility() == View.INVISIBLE;
	}

	private void BuildOrder(final String payPassword) {
		dialog.show();
		// The order is read from the parent when the request starts and kept final for the
		// callback.
		final CreatOrderEntity orderEntity = ((TransferDialog) mParent)
				.getCreatOrder();
		CreateOrderApi api = new CreateOrderApi(orderEntity);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse resp) {
						// The progress dialog is dismissed before either outcome is handled.
						dialog.dismiss();
						if (resp.status == 0) {
							CreateOrderApi.Response response = (CreateOrderApi.Response) resp;
							currentOrdId = response.ClientId;
							// Pays with the password submitted when the order was requested,
							// together with the order id the server returned.
							TransferDialogPayView.orderPay(mContext,
									currentOrdId, payPassword, orderEntity);
						} else {
							ToastAlone.showToast(mContext, resp.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		YouyRestClient.execute(api, true);
	}

	private String currentOrdId;
	private String currentBankUrl;
}
