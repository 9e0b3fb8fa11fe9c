/*
 * Withdrawal screen that shows the chosen bank card, reads an amount and hands the card and amount
 * to a PasswordDialog. The card comes in through the BANK_ENTITY extra, and a tap on the bank row
 * lets BankListActivity replace it. doAction converts the typed amount to hundredths, refuses
 * anything under 5000, saves the card to shared preferences under the user's mobile number, then
 * shows the dialog.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.PreferenceUtils;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.BankListActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.EditTextDateFormet;
import com.jalmerel.view.PasswordDialog;

/**
 * 我的提现
 * 
 */
public class MyWithdrawalActivity extends BaseActivity {

	private Button btn_action;
	private EditText tv_amount;
	private PasswordDialog dialog;
	private RelativeLayout mBankLayout;
	private CircleImageView iv_icon;
	private TextView tv_bank_name;
	private TextView tv_card_num;
	private BankEntity mEntity;

	/**
	 * Intent key for the BankEntity read in onCreate. buildIntent fills it.
	 */
	public static final String BANK_ENTITY = "bank_entity";
	public static final String FROM_WITHDRAWAL = "from_withdrawal";

	/**
	 * Request code paired with BANKCARD_RESULTCODE. onActivityResult only takes a new card when
	 * both match.
	 */
	public static final int BANKCARD_REQUSETCODE = 100;
	public static final int BANKCARD_RESULTCODE = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_withdrawal);
		mEntity = (BankEntity) getIntent().getSerializableExtra(BANK_ENTITY);
		// Must run before initViews, which hides mRightView, a view this override looks up.
		initTitleView();
		initViews();
		setData(mEntity);

	}

	private void setData(BankEntity bankCard) {
		if (bankCard != null) {
			// Shows only the last four characters, e.g. "12345678" becomes "尾号5678". Cards of four
			// or fewer characters are shown whole.
			if (bankCard.getCard().length() > 4) {
				String cardLast = bankCard.getCard();
				cardLast = cardLast.substring(cardLast.length() - 4,
						cardLast.length());
				tv_card_num.setText("尾号" + cardLast);
			} else {
				tv_card_num.setText("尾号" + bankCard.getCard());
			}
			tv_bank_name.setText(bankCard.getBank());
			ImageLoader
					.getInstance()
					.displayImage(
							bankCard.getAvatar(),
							iv_icon,
							WorkingHoursApp.getInst().getDisplayImageOptions(
									R.drawable.icon_default_avator));
		}
		// The amount formatter and button listener are set even when no card was passed in.
		EditTextDateFormet.cachNumFormate(tv_amount);

		btn_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAction();
			}
		});
	}

	private void initViews() {
		mRightView.setVisibility(View.GONE);
		iv_icon = (CircleImageView) findViewById(R.id.iv_bank_icon);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_card_num = (TextView) findViewById(R.id.tv_card_num);
		tv_amount = (EditText) findViewById(R.id.et_account);
		btn_action = (Button) findViewById(R.id.btn_action);

		mBankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
		mBankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWithdrawalActivity.this,
						BankListActivity.class);
				// Tells BankListActivity it was opened from this screen.
				intent.putExtra(FROM_WITHDRAWAL, 1);
				startActivityForResult(intent, BANKCARD_REQUSETCODE);
				CacheActivity.addActivity(MyWithdrawalActivity.this);
			}
		});

	}

	@Override
	protected void initTitleView() {
		// Looks up the title bar views here instead of using the base version, then sets the title
		// and a back arrow that finishes the screen.
		mTitleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (TextView) findViewById(R.id.title_bar_right_tv);

		mTitleView.setTextColor(getResources().getColor(R.color.color1));
		mTitleView.setText("提现");
		mLeftView.setImageResource(R.drawable.icon_title_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onLeftViewClick();
				finish();
			}
		});
	}

	private void doAction() {
		String amount = tv_amount.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			showToast("请输入提现金额");
			return;
		}
		// Stays 0 when the text is not a number, so bad input falls into the minimum-amount check
		// below.
		int money = 0;
		try {
			// Converts the yuan amount to hundredths, rounded to the nearest one, e.g. "12.5"
			// becomes 1250.
			money = (int) Math.round(Double.parseDouble(amount) * 100);
		} catch (NumberFormatException e) {
		}
		// Minimum is 5000 hundredths, which is 50 yuan, so "49.99" (4999) is refused and "50"
		// (5000) passes.
		if (money < 5000) {
			showToast("提现金额不能小于50元");
			return;
		}
		// Saves the selected card in shared preferences, keyed by the logged-in user's mobile
		// number.
		PreferenceUtils.putObject(
				WorkingHoursApp.getInst().getSharedPreferences(), WorkingHoursApp.getInst().mUserModel.getUser().getMobile(),
				mEntity);
		dialog = new PasswordDialog(this, mEntity, money);
		dialog.show();
		// The dialog's window must exist, so it is sized only after show(). It spans the full
		// width, is 333 dp tall and sits at the bottom.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				CommonUtils.dip2px(this, 333));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		CacheActivity.addActivity(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == BANKCARD_REQUSETCODE
				&& resultCode == BANKCARD_RESULTCODE && null != data) {
			// The card comes back under the "bankcard" extra and replaces mEntity, so the next
			// withdrawal uses it.
			mEntity = (BankEntity) data.getSerializableExtra("bankcard");
			tv_bank_name.setText(mEntity.getBank());
			String card = mEntity.getCard();
			tv_card_num.setText("尾号" + (card.length() > 4 ? card.substring(card.length() - 4) : card));
			ImageLoader.getInstance().displayImage(mEntity.getAvatar(),
					iv_icon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the launch intent carrying the card. A null card leaves the bank row unfilled, since
	 * setData skips it.
	 */
	public static Intent buildIntent(Context from, BankEntity bankcard) {
		Intent intent = new Intent(from, MyWithdrawalActivity.class);
		intent.putExtra(BANK_ENTITY, bankcard);
		return intent;
	}
}
