/*
 * Runs a pay-on-behalf flow across three pages keyed by the TYPE_ constants and swapped in one
 * container: lookup, a list opened from the title-bar right button, and a result page. The intent
 * from buildIntent carries the total, amount, target id and note, and every page receives the same
 * values as fragment arguments. switchToResult accepts a chosen applicant unless that user id
 * equals the target id. It also records whether the result page was reached straight from lookup,
 * so back can unwind to the right page. setTitleText keeps the title and right-button visibility
 * in step with mType after each switch.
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
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.jalmerel.R;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.transfer.TransferOtherFindFramgment;
import com.jalmerel.fragment.transfer.TransferOtherFragment;
import com.jalmerel.fragment.transfer.TransferOtherRelativeFragment;
import com.jalmerel.utils.CacheActivity;

public class TransferOtherActivity extends FragmentGroupActivity {
	public static final int TYPE_INPUT_PHONE = 1;
	public static final int TYPE_RELATIVE = 2;
	public static final int TYPE_RESUTL = 3;

	public static final String KEY_TOTAL_AMOUNT = "totalAmount";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_TARGET_ID = "targetId";
	public static final String KEY_NOTE = "note";

	private ImageView mLeftView;
	private TextView mTitleView, mRightView;

	private UserInfo mApplyInfo;
	private int mType = TYPE_INPUT_PHONE;
	/**
	 * True when the result page was entered directly from lookup rather than from the list. It
	 * decides whether back from the result page goes to lookup or to the list.
	 */
	private boolean isDircToResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		StatusBarUtil.setColor(this,
				getResources().getColor(R.color.titlebar_bg), 0);
		initViews();
		CacheActivity.addActivity(this);
	}

	private void initViews() {
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (TextView) findViewById(R.id.title_bar_right_tv);

		mRightView.setText("常用申请人");
		mRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithToRelative();
			}
		});

		mLeftView.setImageResource(R.drawable.icon_title_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps up one level. From lookup it finishes. From the list it goes to
				// lookup. From the result page it goes to lookup if that page was entered
				// directly, clearing the flag, and otherwise to the list.
				if (mType == TYPE_INPUT_PHONE) {
					finish();
					return;
				} else if (mType == TYPE_RELATIVE) {
					mType = TYPE_INPUT_PHONE;
				} else if (mType == TYPE_RESUTL) {
					if (isDircToResult) {
						mType = TYPE_INPUT_PHONE;
						isDircToResult = false;
					} else {
						mType = TYPE_RELATIVE;
					}
				}
				setTitleText(mType);
				switchPrimaryFragment(mType);
			}
		});

		setTitleText(mType);
	}

	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(mType);
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.fl_container;
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int primaryId) {
		if (primaryId == TYPE_RELATIVE) {
			return TransferOtherRelativeFragment.class;
		} else if (primaryId == TYPE_INPUT_PHONE) {
			return TransferOtherFindFramgment.class;
		} else if (primaryId == TYPE_RESUTL) {
			return TransferOtherFragment.class;
		}
		return null;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int primaryId) {
		Bundle args = new Bundle();
		// Built again from the launch intent for every page id. totalAmount defaults to 0, and the
		// string values are null when absent.
		args.putInt(KEY_TOTAL_AMOUNT, getIntent().getIntExtra(KEY_TOTAL_AMOUNT,
				0));
		args.putString(KEY_AMOUNT, getIntent().getStringExtra(KEY_AMOUNT));
		args.putString(KEY_TARGET_ID, getIntent().getStringExtra(KEY_TARGET_ID));
		args.putString(KEY_NOTE, getIntent().getStringExtra(KEY_NOTE));
		return args;
	}

	public UserInfo getSearchInfo() {
		return mApplyInfo;
	}

	public void switchToResult(UserInfo info, boolean isResult) {
		// Choosing the target account itself as applicant only shows a toast and leaves page and
		// state unchanged. An empty user id never matches, so it always reaches the result page.
		if (!TextUtils.isEmpty(info.getUserId())
				&& info.getUserId().equals(
						getIntent().getStringExtra(KEY_TARGET_ID))) {
			Toast.makeText(this, R.string.transfer_other_self,
					Toast.LENGTH_SHORT).show();
		} else {
			mType = TYPE_RESUTL;
			this.mApplyInfo = info;
			this.isDircToResult = isResult;
			switchPrimaryFragment(mType);
			setTitleText(mType);
		}
	}

	public void swithToRelative() {
		mType = TYPE_RELATIVE;
		switchPrimaryFragment(mType);
		setTitleText(mType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same back rules as the title-bar arrow; this method returns false in every branch.
			if (mType == TYPE_INPUT_PHONE) {
				finish();
				return false;
			} else if (mType == TYPE_RELATIVE) {
				mType = TYPE_INPUT_PHONE;
			} else if (mType == TYPE_RESUTL) {
				if (isDircToResult) {
					mType = TYPE_INPUT_PHONE;
					isDircToResult = false;
				} else {
					mType = TYPE_RELATIVE;
				}
			}
			setTitleText(mType);
			switchPrimaryFragment(mType);
		}
		return false;
	}

	private void setTitleText(int type) {
		if (type == TYPE_RELATIVE) {
			mTitleView.setText("常用申请人");
			mRightView.setVisibility(View.INVISIBLE);
		} else {
			// The list button is visible only on the lookup page; the list and result pages hide
			// it.
			if (type == TYPE_INPUT_PHONE) {
				mRightView.setVisibility(View.VISIBLE);
			} else {
				mRightView.setVisibility(View.INVISIBLE);
			}
			// Outside the list page, the title depends on the applicant: the alternate title when
			// one is set with an empty user id, otherwise the default.
			if (mApplyInfo == null) {
				mTitleView.setText("找人代付");
			} else {
				if (TextUtils.isEmpty(mApplyInfo.getUserId())) {
					mTitleView.setText("邀请");
				} else {
					mTitleView.setText("找人代付");
				}
			}
		}
	}

	/**
	 * Every value is stored even when null or zero; getPrimaryFragmentArguments reads them back
	 * under the same keys.
	 */
	public static Intent buildIntent(Context context, int totalAlount,
			String amount, String targetId, String note) {
		Intent mIntent = new Intent(context, TransferOtherActivity.class);
		mIntent.putExtra(KEY_TOTAL_AMOUNT, totalAlount);
		mIntent.putExtra(KEY_AMOUNT, amount);
		mIntent.putExtra(KEY_TARGET_ID, targetId);
		mIntent.putExtra(KEY_NOTE, note);
		return mIntent;
	}
}
