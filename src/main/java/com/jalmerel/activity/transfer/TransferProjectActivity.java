/*
 * Hosts the batch transfer screen, where a RadioGroup tab bar chooses between two fragments in one
 * container. The checked tab's view id serves directly as the primary fragment id. The member list
 * passed by buildIntent is read in onCreate and given to each fragment as a serializable argument.
 * When a started activity returns RESULT_OK with a success flag of "y", onResult is called on the
 * current fragment if it is a TransferBaseFragment; any other flag shows a failure toast.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.jalmerel.R;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.fragment.transfer.TransferBaseFragment;
import com.jalmerel.fragment.transfer.TransferDifferentFragment;
import com.jalmerel.fragment.transfer.TransferSameFragment;
import com.jalmerel.utils.CacheActivity;

import java.util.ArrayList;

public class TransferProjectActivity extends FragmentGroupActivity implements
		RadioGroup.OnCheckedChangeListener {
	public static final String KEY_MEMBER_LIST = "memberList";
	private RadioGroup mTabView;
	private ArrayList<MembersEntity> mMembers;
	private ImageView mLeftView;
	private TextView mTitleView, mRightView;
	/**
	 * The tab constants are the radio button ids, so onCheckedChanged can pass checkedId to
	 * switchPrimaryFragment unchanged.
	 */
	public static final int TAB_DIFFERENT = R.id.rb_different;
	public static final int TAB_SAME = R.id.rb_same;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_project);
		StatusBarUtil.setColor(this,
				getResources().getColor(R.color.titlebar_bg), 0);
		initTitleView();
		mTabView = (RadioGroup) findViewById(R.id.rg_tab_bar);
		// The default tab is checked before the listener is attached, so this does not switch
		// fragments. initPrimaryFragment later reads the checked id instead.
		mTabView.check(TAB_SAME);
		mTabView.setOnCheckedChangeListener(this);
		mMembers = (ArrayList<MembersEntity>) getIntent().getSerializableExtra(
				KEY_MEMBER_LIST);
		CacheActivity.addActivity(this);
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		return R.id.fl_container;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int primaryId) {
		Bundle arguments = new Bundle();
		// Both tabs receive the same member list; it is null if the launch intent carried none.
		arguments.putSerializable(KEY_MEMBER_LIST, mMembers);
		return arguments;
	}

	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(mTabView.getCheckedRadioButtonId());
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int primaryId) {
		switch (primaryId) {
		case TAB_DIFFERENT:
			return TransferDifferentFragment.class;
		case TAB_SAME:
			return TransferSameFragment.class;
		// Any id besides the two tabs raises an exception instead of returning a null class.
		default:
			throw new IllegalArgumentException();
		}
	}

	public static Intent buildIntent(Context context, ArrayList<MembersEntity> list) {
		Intent mIntent = new Intent(context, TransferProjectActivity.class);
		mIntent.putExtra(KEY_MEMBER_LIST, list);
		return mIntent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes on the tab bar switch fragments.
		if (group.getId() == R.id.rg_tab_bar) {
			switchPrimaryFragment(checkedId);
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
		mTitleView.setText("批量转账");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; all other result codes are ignored.
		if(resultCode == RESULT_OK){
			String success = data.getStringExtra("success");
			if(success.equals("y")){
				// Only a fragment that is a TransferBaseFragment is told of the success; other
				// fragments get nothing.
				if(mCurrentPrimaryFragment instanceof TransferBaseFragment){
					((TransferBaseFragment)mCurrentPrimaryFragment).onResult();
				}
			}else{
				Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
