/*
 * Hosts the withdrawal flow as swappable pages (add card, card list and withdrawal form), chosen
 * by the static mType. initData picks the start page: add card when launched through buildIntent,
 * otherwise withdrawal when the app holds bank cards, else add card as a first card. Fragments
 * call switchToResult, swithToAddCard and swithToCardList to move between pages. The title bar
 * back button and the back key step from add card to list to withdrawal, then finish.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.solrinex.utils.PreferenceUtils;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.fragment.withdrawal.BankCardListFragment;
import com.jalmerel.fragment.withdrawal.WithdrawalFragment;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalActivity extends FragmentGroupActivity {

	public static final String KEY_NOTE = "note";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_TARGET_ID = "targetId";
	public static final String KEY_TOTAL_AMOUNT ="totalAmount";
	public static final String  PARAMS_SWITCH ="switchId";
	public static final String  SP_KEY_LAST_SHOW_BANK ="lastBank";
	public static final int TYPE_ADD_CARD = 1;
	public static final int TYPE_CARD_LIST = 2;
	public static final int TYPE_WITHDRAWAL = 3;

	/**
	 * Static, so the current page value is shared by every instance of this activity.
	 */
	private static int mType = TYPE_CARD_LIST;

	private ImageView mLeftView;
	private TextView mTitleView;
	private TextView mRightView;
	public List<BankEntity> mBankList;
	/**
	 * True when no cards existed at start; back from add card then closes the screen instead of
	 * showing an empty list.
	 */
	private boolean isFristAddCard = false;
	private BankEntity mBankEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg), 0);
		initViews();
		initData();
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
				// When launched through buildIntent the screen opens straight on add card, so back
				// just closes it.
				if (getIntent().getIntExtra(PARAMS_SWITCH, -1)==1) {
					finish();
					return;
				}
				if (mType == TYPE_ADD_CARD) {
					if (isFristAddCard) {
						finish();
						return;
					}
					mType = TYPE_CARD_LIST;
				} else if (mType == TYPE_CARD_LIST) {
					mType = TYPE_WITHDRAWAL;
				} else if (mType == TYPE_WITHDRAWAL) {
					finish();
					return;
				}
				setTitleText(mType);
				switchPrimaryFragment(mType);
			}
		});
		
	}
	public void initData() {
		if (getIntent().getIntExtra(PARAMS_SWITCH, -1)==1) {
			mType= TYPE_ADD_CARD;
		}else {
			if (WorkingHoursApp.getInst().mUserModel!=null &&WorkingHoursApp.getInst().mUserModel.getUser()!=null) {
				// The last shown card is saved per user in shared preferences under the user's
				// mobile number; it is null when no user is loaded.
				mBankEntity =(BankEntity)PreferenceUtils.getObject(WorkingHoursApp.getInst().getSharedPreferences(), WorkingHoursApp.getInst().mUserModel.getUser().getMobile(), null);
			}else {
				mBankEntity=null;
			}
			
			mBankList = WorkingHoursApp.getInst().getmBankList();
			if (mBankList!=null&&mBankList.size()>0) {
				mType=TYPE_WITHDRAWAL;
			}else if (mBankList!=null&&mBankList.size()>0) {
				mBankEntity = mBankList.get(0);
				mType=TYPE_ADD_CARD;
			}
			else {
				mType = TYPE_ADD_CARD;
				isFristAddCard=true;
			}
			
		}
		
		// Only the title is set here; the fragment for mType is shown by initPrimaryFragment.
		setTitleText(mType);
		
	}

	

	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(mType);
	}
	@Override
	protected Bundle getPrimaryFragmentArguments(int whichFragment) {
		return null;
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int whichFragment) {
		// TYPE_CARD_LIST and TYPE_WITHDRAWAL map to fragments; any other value, TYPE_ADD_CARD
		// included, gives null.
		if (whichFragment == TYPE_CARD_LIST) {
			return BankCardListFragment.class;
		} else if (whichFragment == TYPE_WITHDRAWAL) {
			return WithdrawalFragment.class;
		}else{
			return null;
		}
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.fl_container;
	}
	
	/**
	 * Returns the chosen card, else the first in mBankList; with neither, get(0) throws.
	 */
	public BankEntity getBank() {
		if (mBankEntity != null) {
			return mBankEntity;
		}
		return mBankList.get(0);
	}

	/**
	 * Makes result the current card and shows the withdrawal page. When toBankList is true the
	 * card is also appended to mBankList, which is created first if needed.
	 */
	public void switchToResult(BankEntity result, boolean toBankList) {
		mType = TYPE_WITHDRAWAL;
		mBankEntity=result;
		if (toBankList) {
			if (mBankList==null) {
				mBankList =new ArrayList<BankEntity>();
			}
			mBankList.add(result);
		}
		switchPrimaryFragment(mType);
		setTitleText(mType);
	}
	public void swithToAddCard(){
		mType = TYPE_ADD_CARD;
		switchPrimaryFragment(mType);
		setTitleText(mType);
	}
	public void  swithToCardList(){
		mType = TYPE_CARD_LIST;
		switchPrimaryFragment(mType);
		setTitleText(mType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same steps as the title bar back button; false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getIntent().getIntExtra(PARAMS_SWITCH, -1)==1) {
				finish();
				return false;
			}
			if (mType == TYPE_ADD_CARD) {
				if (isFristAddCard) {
					finish();
					return false;
				}
				mType = TYPE_CARD_LIST;
			} else if (mType == TYPE_CARD_LIST) {
				mType = TYPE_WITHDRAWAL;
			} else if (mType == TYPE_WITHDRAWAL) {
				finish();
				return false;
			}
			setTitleText(mType);
			switchPrimaryFragment(mType);
		}
		return false;
	}
	
	private void setTitleText(int type) {
		if (type==TYPE_CARD_LIST) {
			mTitleView.setText("选择银行卡");
		}else if (type==TYPE_ADD_CARD) {
			mTitleView.setText("增加银行卡");
		}else {
			mTitleView.setText("提现");
		}
	}
	
	public static Intent buildIntent(Context context) {
		Intent i = new Intent(context, WithdrawalActivity.class);
		// Sets PARAMS_SWITCH to 1, which makes the screen open on add card and close on back.
		i.putExtra(PARAMS_SWITCH, 1);
		return i;
	}

}
