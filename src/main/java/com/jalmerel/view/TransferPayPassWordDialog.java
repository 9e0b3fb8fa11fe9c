/*
 * Dialog that hosts the payment-password view in delete-card mode and passes the entered password
 * to the listener given at construction, through doBankCardDelete. onCreate sets the layout, binds
 * the view, then stretches the window to the display size.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.jalmerel.R;

/**
 * 支付密码相关控件
 */
public class TransferPayPassWordDialog extends Dialog {
	private int mWidth;

	private TransferDialogPasswrodView mPassWordLayout;

	private Context mContext;

	private int mCurrentPage = PAGE_PAY;

	private OnTransferPayPassWordDialogClickListener mListener;
	
	public interface OnTransferPayPassWordDialogClickListener {
		public void ondelete(String password);
	}

	/**
	 * listener is called without a null check in doBankCardDelete, so it must be non-null.
	 */
	public TransferPayPassWordDialog(Context context, OnTransferPayPassWordDialogClickListener listener) {
		super(context, R.style.dialog_menu);

		mContext = context;
		mListener = listener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 键盘弹出时平移窗口
		 */
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must come before initView, whose findViewById needs the inflated layout.
		setContentView(R.layout.dialog_transfer_paypassword);

		initView();

		setProperty();
	}
	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// The window takes the full display width and the display height minus 56 pixels, e.g. a
		// 1920-pixel-high display gives 1864.
		wl.height = d.getHeight() * 1 - 56;
		wl.width = d.getWidth() * 1;
		window.setAttributes(wl);
	}
	private void initView() {
		mPassWordLayout = (TransferDialogPasswrodView)findViewById(R.id.ll_password);
		// Hands this dialog and the delete-card type to the password view.
		mPassWordLayout.init2(this, TYPE_DELETE_CARD);

	}
	public void doBankCardDelete(String password){
		mListener.ondelete(password);
		
	}
	/**
	 * 支付页面
	 */
	public static final int PAGE_PAY = 1;
	/**
	 * 设置支付密码页面
	 */
	public static final int PAGE_PASS_WORD = 3;
	/**
	 * 再次设置支付密码页面
	 */
	public static final int PAGE_AGAIN_PASS_WORD = 4;

	/**
	 * 设置支付密码
	 */
	public static final int TYPE_SET_PASSWORD = 1;
	/**
	 * 删除银行卡
	 */
	public static final int TYPE_DELETE_CARD = 2;
	/**
	 * 执行操作
	 */
	public static final int TYPE_ACTION= 2;


}
