/*
 * Hosts the single-recipient transfer flow as two fragments swapped in one container: a lookup
 * page (TYPE_INPUT_PHONE) and a transfer page (TYPE_RESUTL). The launch extras from buildIntent
 * can preset the recipient, price, note and mode. When a recipient is supplied, the activity opens
 * straight on the transfer page, and back then closes it instead of returning to lookup. The
 * getters expose the launch values, and switchToResult moves from lookup to transfer with a chosen
 * recipient. Results from activities started here are passed to the last registered
 * OnTransferListener.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.jalmerel.R;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.transfer.TransferAccountFindFragment;
import com.jalmerel.fragment.transfer.TransferAccountFragment;
import com.jalmerel.utils.CacheActivity;

public class TransferAccountActivity extends FragmentGroupActivity {
	private UserInfo mSearchInfo;
	/**
	 * Chooses which fragment initPrimaryFragment shows, and tells both back handlers whether there
	 * is a lookup page to return to.
	 */
	private int mType = TYPE_INPUT_PHONE;
	public static final int TYPE_INPUT_PHONE = 1;
	public static final int TYPE_RESUTL = 2;
	private ImageView mLeftView;
	private TextView mTitleView, mRightView;
	/**
	 * True when launched with a recipient. Back then finishes the activity, because the user never
	 * passed through the lookup page.
	 */
	private boolean isClose = false;
	private double CurrentPrice;
	private String CurrentNote;
	private String CurrentType;
	public static final String KEY_USERINFO = "userInfo";
	public static final String KEY_PRICE = "price";
	public static final String KEY_NOTE = "note";
	public static final String KEY_TYPE = "type";
	private OnTransferListener transferListener;

	public interface OnTransferListener {
		public void OnTransfer(Intent data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		StatusBarUtil.setColor(this,
				getResources().getColor(R.color.titlebar_bg), 0);
		mSearchInfo = (UserInfo) getIntent().getSerializableExtra(KEY_USERINFO);
		CurrentPrice = getIntent().getDoubleExtra(KEY_PRICE, 0);
		CurrentNote = getIntent().getStringExtra(KEY_NOTE);
		CurrentType = getIntent().getStringExtra(KEY_TYPE);
		// Setting mType here, before any fragment is chosen, makes initPrimaryFragment open the
		// transfer page directly.
		if (mSearchInfo != null) {
			mType = TYPE_RESUTL;
			isClose = true;
		}
		initViews();
		// Only the "transfer" mode also calls switchToResult, which shows the transfer page again
		// and sets the title from the recipient's user id. The mType and isClose assignments
		// repeat the ones above.
		if (!TextUtils.isEmpty(CurrentType) && mSearchInfo != null
				&& CurrentType.equals("transfer")) {
			mType = TYPE_RESUTL;
			isClose = true;
			switchToResult(mSearchInfo);
		}
		CacheActivity.addActivity(this);
	}

	private void initViews() {
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (TextView) findViewById(R.id.title_bar_right_tv);
		mLeftView.setImageResource(R.drawable.icon_title_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: finish on the lookup page or after a launch with a
				// recipient. Otherwise return to lookup and restore the default title.
				if (mType == TYPE_INPUT_PHONE || isClose) {
					finish();
				} else {
					switchPrimaryFragment(TYPE_INPUT_PHONE);
					mType = TYPE_INPUT_PHONE;
					mTitleView.setText("转账");
				}
			}
		});
		mTitleView.setText("转账");
	}

	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(mType);

	}

	public void switchToResult(UserInfo info) {
		mType = TYPE_RESUTL;
		this.mSearchInfo = info;
		switchPrimaryFragment(mType);
		// An empty user id selects the alternate title; any other id keeps the default transfer
		// title.
		if (TextUtils.isEmpty(mSearchInfo.getUserId())) {
			mTitleView.setText("邀请");
		} else {
			mTitleView.setText("转账");
		}
	}

	public static Intent buildIntent(Context context, UserInfo info,
			double price, String note, String type) {
		Intent mIntent = new Intent(context, TransferAccountActivity.class);
		mIntent.putExtra(KEY_USERINFO, info);
		// A zero price, an empty note and any type other than "transfer" are left out. The reader
		// then sees the defaults: 0 from getDoubleExtra and null from getStringExtra.
		if (price != 0) {
			mIntent.putExtra(KEY_PRICE, price);
		}
		if (!TextUtils.isEmpty(note)) {
			mIntent.putExtra(KEY_NOTE, note);
		}
		if (!TextUtils.isEmpty(type) && type.equals("transfer")) {
			mIntent.putExtra(KEY_TYPE, type);
		}
		return mIntent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mType == TYPE_INPUT_PHONE || isClose) {
				finish();
			} else {
				switchPrimaryFragment(TYPE_INPUT_PHONE);
				mType = TYPE_INPUT_PHONE;
				mTitleView.setText("转账");
			}
		}
		return false;
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.fl_container;
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int primaryId) {
		if (primaryId == TYPE_INPUT_PHONE) {
			return TransferAccountFindFragment.class;
		} else if (primaryId == TYPE_RESUTL) {
			return TransferAccountFragment.class;
		}
		// Ids other than the two type constants yield no fragment class.
		return null;
	}

	public UserInfo getSearchInfo() {
		return mSearchInfo;
	}

	public double getPrice() {
		return CurrentPrice;
	}

	public String getNote() {
		// Empty strings are turned into null, so callers only need a null check; getType does the
		// same.
		if (TextUtils.isEmpty(CurrentNote)) {
			return null;
		} else {
			return CurrentNote;
		}
	}

	public String getType() {
		if (TextUtils.isEmpty(CurrentType)) {
			return null;
		} else {
			return CurrentType;
		}
	}

	// Forwards any returned data to the registered listener
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are dropped, and nothing is forwarded while no listener is set.
		if (data == null)
			return;
		if (transferListener != null) {
			transferListener.OnTransfer(data);
		}
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null clears it.
	 */
	public void setTransferListener(OnTransferListener transferListener) {
		this.transferListener = transferListener;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int primaryId) {
		return null;
	}
}
