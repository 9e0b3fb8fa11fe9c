/*
 * A dialog that walks the user through paying an order. It stacks a pay-method page, a password
 * page and a confirm-password page in one layout and slides them sideways by the screen width. The
 * constructor and initView pick pay type 0 when the balance covers the order amount, and type 2
 * otherwise. switchToPassWord then either slides to the password page (type 0) or creates the
 * order on the server and opens the returned bank URL in BrowserActivity. The child pages call
 * back into the switch and back methods, and mCurrentPage lets the back key undo one step.
 */
package com.jalmerel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BrowserActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.phone.CreateOrderApi;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;

/**
 * 转账或者充值，选择网银支付的dialog
 *
 * */
public class TransferDialog extends Dialog {

	/**
	 * Loaded from the app's user model; its isHasPayPWD flag tells the password page whether to
	 * verify an existing pay password or set a new one.
	 */
	private UserInfo mUserInfo;

	private TransferDialogPayView mPayLayout;
	private TransferDialogPasswrodView mPassWordLayout;
	private TransferDialogPasswrodAgainView mPassWordAgainLayout;
	/**
	 * Package-visible because the password page checks it: when it is set, a completed password
	 * goes to this listener through doAction instead of creating the order.
	 */
	OnTransferDialogClickListener mListener;

	/** 添加银行卡、密码锁及转账充值 **/
	public static final int TYPE_SET_PASSWORD = 1;
	/**
	 * Page type that the password page passes to doAction when it hands a password to the
	 * listener.
	 */
	public static final int TYPE_ACTION = 2;

	/**
	 * Starts on the pay page and is updated by every switch and back method; onKeyDown reads it to
	 * decide what the back key undoes.
	 */
	private int mCurrentPage = TransferDialog.PAGE_PAY;
	public static final int PAGE_PAY = 1;
	public static final int PAGE_PASS_WORD = 3;
	public static final int PAGE_AGAIN_PASS_WORD = 4;

	/**
	 * Every slide moves a page by exactly this many pixels, so a page sits at x = 0 (shown),
	 * +mWidth (waiting on the right) or -mWidth (left behind).
	 */
	private int mWidth;

	private CreatOrderEntity orderEntity;

	private Context mContext;

	private ProgressiveDialog dialog;

	/**
	 * Compared with the order amount to choose the pay type: a balance of 500 against an amount of
	 * 300 gives type 0, and a balance of 200 gives type 2.
	 */
	private int mBalance;

	public TransferDialog(Context context, CreatOrderEntity orderEntity,
			int balance) {
		super(context, R.style.dialog_menu);
		this.mContext = context;
		// Progress dialog shown while BuildOrder's order request runs.
		dialog = new ProgressiveDialog(mContext);
		setCreatOrderEntity(orderEntity);
		this.mBalance = balance;
		// The entity is set on the line above and its amount is read at once, so a non-null order
		// entity is required here.
		if (mBalance >= getCreatOrder().getAmount()) {
			getCreatOrder().setPayType(0);
		} else {
			getCreatOrder().setPayType(2);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it when a soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.dialog_transfer);

		// initData must run first because initView reads mUserInfo.
		initData();
		initView();
		setProperty();

	}

	public Activity getActivity() {
		if (mContext == null)
			return null;
		// The cast requires the context passed to the constructor to be an Activity.
		return (Activity) mContext;
	}

	private void setProperty() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// The window takes the full display width and the display height less 56 pixels; a
		// 1080x1920 display gives a 1080x1864 window.
		p.height = (int) ((d.getHeight() * 1.0) - 56);
		p.width = (int) (d.getWidth() * 1.0);
		dialogWindow.setAttributes(p);
	}

	private void initView() {
		mPayLayout = (TransferDialogPayView) findViewById(R.id.ll_pay);
		mPassWordLayout = (TransferDialogPasswrodView) findViewById(R.id.ll_password);
		mPassWordAgainLayout = (TransferDialogPasswrodAgainView) findViewById(R.id.ll_again_password);

		// Each page gets this dialog as its parent so its buttons can drive the switch and back
		// methods.
		mPayLayout.init(mBalance, this);
		mPassWordLayout.init(this, mUserInfo.isHasPayPWD());
		mPassWordAgainLayout.init(this);

		// Only the pay page is visible at first, and it is placed at x = 0.
		mPayLayout.setVisibility(View.VISIBLE);
		mPassWordLayout.setVisibility(View.GONE);
		mPassWordAgainLayout.setVisibility(View.GONE);

		ViewHelper.setX(mPayLayout, 0);

		// Derives the pay type again from the current balance, so a balance given to setData
		// before the dialog is first shown is taken into account.
		if (mBalance >= getCreatOrder().getAmount()) {
			getCreatOrder().setPayType(0);
		} else {
			getCreatOrder().setPayType(2);
		}

	}

	private void initData() {
		mUserInfo = WorkingHoursApp.getInst().mUserModel.getUser();
		mWidth = CommonUtils.getWidth(mContext);
	}

	public CreatOrderEntity getCreatOrder() {
		return orderEntity;
	}

	public void setCreatOrderEntity(CreatOrderEntity entity) {
		this.orderEntity = entity;
	}

	/**　dialog的状态从pay选择银行切换到password输入模式　**/
	public void switchToPassWord() {
		// Type 0 goes through the password page; any other type, including one picked through
		// selectAction, creates the order directly.
		if(getCreatOrder().getPayType() == 0){
		// The password page is parked one width to the right, then both pages slide left by
		// mWidth: the password page lands at 0 and the pay page moves to -mWidth.
		ViewHelper.setX(mPassWordLayout, mWidth);
		mPassWordLayout.setVisibility(View.VISIBLE);
		// Calling init again clears digits typed earlier and refreshes the title for whether a pay
		// password exists.
		mPassWordLayout.init(this, mUserInfo.isHasPayPWD());
		mPassWordAgainLayout.setVisibility(View.GONE);

		ViewPropertyAnimator.animate(mPassWordLayout).translationXBy(-mWidth)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// The keypad appears only once the slide has finished.
						mPassWordLayout.showKeyBoard();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
		ViewPropertyAnimator.animate(mPayLayout).translationXBy(-mWidth);
		mCurrentPage = TransferDialog.PAGE_PASS_WORD;
		}else{
			LogUtil.v("Yang", "到这1");
			BuildOrder();
		}

	}

	/**　dialog的状态从密码输入切换到再次密码输入　**/
	public void switchToAgainPassWord(String password) {
		// Stores the first entry so the confirm page can compare the second entry with it.
		mPassWordAgainLayout.setPassWord(password);
		ViewHelper.setX(mPassWordAgainLayout, mWidth);
		mPassWordAgainLayout.setVisibility(View.VISIBLE);
		mPassWordAgainLayout.init(this);
		mPayLayout.setVisibility(View.GONE);

		// The password page slides from 0 to -mWidth while the confirm page slides from +mWidth to
		// 0.
		ViewPropertyAnimator.animate(mPassWordLayout).translationXBy(-mWidth);
		ViewPropertyAnimator.animate(mPassWordAgainLayout)
				.translationXBy(-mWidth).setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						mPassWordAgainLayout.showKeyBoard();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});

		mCurrentPage = TransferDialog.PAGE_AGAIN_PASS_WORD;
	}

	/** 从再次密码输入返回到密码输入 **/
	public void againPassWordBack() {
		// The password page is put back at -mWidth and slides to 0, while the confirm page slides
		// from 0 back to +mWidth.
		ViewHelper.setX(mPassWordLayout, -mWidth);
		mPassWordLayout.setVisibility(View.VISIBLE);
		mPayLayout.setVisibility(View.GONE);
		ViewPropertyAnimator.animate(mPassWordLayout).translationXBy(mWidth);
		ViewPropertyAnimator.animate(mPassWordAgainLayout).translationXBy(
				mWidth);
		mCurrentPage = TransferDialog.PAGE_PASS_WORD;
	}

	/**　重新选择支付方式　**/
	public void selectBack() {
		// Only the pay page animates in from the left; the other two pages are hidden at once.
		ViewHelper.setX(mPayLayout, -mWidth);
		mPayLayout.setVisibility(View.VISIBLE);
		mPassWordAgainLayout.setVisibility(View.GONE);
		mPassWordLayout.setVisibility(View.GONE);
		ViewPropertyAnimator.animate(mPayLayout).translationXBy(mWidth);
		mCurrentPage = TransferDialog.PAGE_PAY;
	}

	/**　返回第一步，从密码设置页面返回到第一步　**/
	public void passWordBack() {
		// Unlike selectBack, this leaves the password page visible and slides it off to the right,
		// from 0 to +mWidth.
		ViewHelper.setX(mPayLayout, -mWidth);
		mPayLayout.setVisibility(View.VISIBLE);
		mPassWordAgainLayout.setVisibility(View.GONE);
		ViewPropertyAnimator.animate(mPayLayout).translationXBy(mWidth);
		ViewPropertyAnimator.animate(mPassWordLayout).translationXBy(mWidth);
		mCurrentPage = TransferDialog.PAGE_PAY;
	}

	/**　选中具体的支付方式,点击时动作　**/
	public void selectAction(int actionType) {
		// Only records the choice; switchToPassWord later reads the pay type to pick its route.
		orderEntity.setPayType(actionType);
		mPayLayout.setPayWay(actionType);
	}

	public void doAction(int pageType, String passWord) {
		// Passes the page type, the order's own type and the password; without a listener nothing
		// happens.
		if (mListener != null)
			mListener.onClick(pageType, orderEntity.getType(), passWord);

	}

	/**　再次输入密码后，切换回支付方式选择页面　**/
	public void switchToPayFromPswAgain() {
		// Reads the user again so that the password page's mode reflects the user model after the
		// pay password update.
		mUserInfo = WorkingHoursApp.getInst().mUserModel.getUser();
		mPassWordLayout.init(this, mUserInfo.isHasPayPWD());
		// The pay page slides from -mWidth to 0 while the confirm page slides off to the right.
		ViewHelper.setX(mPayLayout, -mWidth);
		mPayLayout.setVisibility(View.VISIBLE);
		mPassWordLayout.setVisibility(View.GONE);
		ViewPropertyAnimator.animate(mPayLayout).translationXBy(mWidth);
		ViewPropertyAnimator.animate(mPassWordAgainLayout).translationXBy(
				mWidth);

		mCurrentPage = TransferDialog.PAGE_PAY;
	}

	public void setData(CreatOrderEntity orderEntity, int balance) {
		setCreatOrderEntity(orderEntity);
		this.mBalance = balance;
		// A dialog shown before refreshes its pay page, which also sets the new order's pay type.
		if (mPayLayout != null) {
			mPayLayout.init(mBalance, this);
		}
	}

	public void setListener(OnTransferDialogClickListener listener) {
		mListener = listener;
	}

	public interface OnTransferDialogClickListener {
		public void onClick(int pageType, int orderType, String passWord);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On either password page, the first back press hides the keypad and the next one goes
		// back a page, because isKeyBoardHide is true only after hideKeyBoard has made the keypad
		// INVISIBLE.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrentPage == TransferDialog.PAGE_PAY) {
				this.dismiss();
			} else if (mCurrentPage == TransferDialog.PAGE_PASS_WORD) {
				if (mPassWordLayout.isKeyBoardHide()) {
					passWordBack();
				} else {
					mPassWordLayout.hideKeyBoard();
				}
			} else if (mCurrentPage == TransferDialog.PAGE_AGAIN_PASS_WORD) {
				if (mPassWordAgainLayout.isKeyBoardHide()) {
					againPassWordBack();
				} else {
					mPassWordAgainLayout.hideKeyBoard();
				}
			}
		} else {
			// Other keys go to the superclass, but its result is dropped and false is returned for
			// every key.
			super.onKeyDown(keyCode, event);
		}

		return false;
	}
	
	/**
	 * Order id and bank URL from the last successful order request; the URL is passed on to
	 * BrowserActivity.
	 */
	private String currentOrdId;
	private String currentBankUrl;
	private void BuildOrder() {
		// The progress dialog stays up until the response callback, which dismisses it on success
		// and on failure alike.
		dialog.show();
		CreateOrderApi api = new CreateOrderApi(getCreatOrder());
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse resp) {
						dialog.dismiss();
						// Status 0 counts as success, and only then is the response cast to
						// CreateOrderApi.Response.
						if (resp.status == 0) {
							CreateOrderApi.Response response = (CreateOrderApi.Response) resp;
							currentOrdId = response.ClientId;
							currentBankUrl = response.BankUrl;
							// The browser is opened only from an Activity context, and this dialog
							// is dismissed before it starts.
							if (mContext instanceof Activity) {
								dismiss();
								LogUtil.v("Yang", "dialog中BuildOrder");
								((Activity) mContext).startActivity(BrowserActivity.buildIntent(mContext, 
								 currentBankUrl, currentOrdId,  getCreatOrder()));
							}
						} else {
							// Any other status shows the server's message.
							ToastAlone.showToast(mContext, resp.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		YouyRestClient.execute(api, true);
	}
	
	public OnCreatOrderCallBack orderCallBack;
	
	public void setOrderCallBack(OnCreatOrderCallBack orderCallBack) {
		this.orderCallBack = orderCallBack;
	}

	public interface OnCreatOrderCallBack {
		public void onOrder(String uuid);
	}

	
}
