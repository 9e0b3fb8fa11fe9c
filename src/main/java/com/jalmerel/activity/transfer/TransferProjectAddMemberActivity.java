/*
 * Lets the user pick one or more project members as transfer recipients from two grids: one lists
 * members with status 0 and the other members with status 1, and the current user is dropped from
 * the list passed in the intent first. Taps on grid cells and on each grid's select-all checkbox
 * all go through addItem and removeItem. Those two keep the shared mTransferMembers map, keyed by
 * user id, in step with each entry's checked flag. The action button then sends a single pick to
 * TransferAccountActivity as a user info, or several picks to TransferProjectActivity as a list.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.TransferMemberAdapter;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransferProjectAddMemberActivity extends BaseActivity {

	private ImageView back;
	private TextView tvProjectName;
	private CheckBox mCheck, mLeaveCheck;
	private MyGridView mGridView, mLeaveGridView;
	private Button nextTip;
	private TransferMemberAdapter memberAdapter, leaveAdapter;
	/**
	 * Picked members keyed by user id, shared by both grids; its size decides where the action
	 * button leads.
	 */
	private Map<Integer, MembersEntity> mTransferMembers;
	/**
	 * mMemberList and mMemberListLeave hold new copies made by getListObject, so checked flags set
	 * here do not touch the entries in mAllMember.
	 */
	private List<MembersEntity> mMemberList, mMemberListLeave, mAllMember;
	private LinearLayout mLayout, mLeaveLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_project_list);
		// Must exist before initViews wires the listeners that read it.
		mTransferMembers = new HashMap<Integer, MembersEntity>();
		initViews();
		initData();
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.iv_transfer_back);
		tvProjectName = (TextView) findViewById(R.id.transfer_project_name);
		mCheck = (CheckBox) findViewById(R.id.checkBox_members);
		mLeaveCheck = (CheckBox) findViewById(R.id.checkBox_leavemembers);
		mGridView = (MyGridView) findViewById(R.id.transfer_member_gridView);
		mLeaveGridView = (MyGridView) findViewById(R.id.transfer_leavemember_gridView);
		mLayout = (LinearLayout) findViewById(R.id.layout_members);
		mLeaveLayout = (LinearLayout) findViewById(R.id.layout_leavemembers);
		nextTip = (Button) findViewById(R.id.btn_action);
		back.setOnClickListener(clickListener);
		nextTip.setOnClickListener(clickListener);
		mCheck.setOnClickListener(clickListener);
		mLeaveCheck.setOnClickListener(clickListener);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MembersEntity item = mMemberList.get(position);
				if (item.isChecked()) {
					// removeItem returns false, so unticking any member also unticks the grid's
					// select-all box.
					mCheck.setChecked(removeItem(item, mMemberList));
				} else {
					// The box ends up ticked only when this tap leaves every member of the grid
					// checked.
					mCheck.setChecked(addItem(item, mMemberList));
				}
				memberAdapter.notifyDataSetChanged();
			}
		});
		mLeaveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MembersEntity item = mMemberListLeave.get(position);
				if (item.isChecked()) {
					mLeaveCheck.setChecked(removeItem(item, mMemberListLeave));
				} else {
					mLeaveCheck.setChecked(addItem(item, mMemberListLeave));
				}
				leaveAdapter.notifyDataSetChanged();
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_transfer_back:
				finish();
				break;

			case R.id.checkBox_members:
				// The checkbox has already toggled when the click arrives, so isChecked gives the
				// new wanted state for the whole grid.
				setAllData(mCheck.isChecked(), mMemberList);
				memberAdapter.notifyDataSetChanged();
				break;

			case R.id.checkBox_leavemembers:
				setAllData(mLeaveCheck.isChecked(), mMemberListLeave);
				leaveAdapter.notifyDataSetChanged();
				break;

			case R.id.btn_action:
				// With exactly one pick the loop runs once, leaving userinfo built from that
				// member; the call passes an amount of 0.00 and an empty note.
				if (mTransferMembers.size() == 1) {
					UserInfo userinfo = null;
					MembersEntity m = null;
					for (Iterator<MembersEntity> iterator = mTransferMembers.values().iterator(); iterator.hasNext();) {
						 m = iterator.next();
						userinfo = m.assmebleUserInfo();
					}
					startActivity(TransferAccountActivity.buildIntent(TransferProjectAddMemberActivity.this, userinfo, 0.00, "", "transfer"));
					// Registers this screen with CacheActivity so it can be finished together with
					// later screens in the flow.
					CacheActivity.addActivity(TransferProjectAddMemberActivity.this);
				} else if (mTransferMembers.size() > 1) {
					ArrayList<MembersEntity> list = new ArrayList<MembersEntity>();
					MembersEntity menber = null;
					for (Iterator<MembersEntity> iterator = mTransferMembers.values().iterator(); iterator.hasNext();) {
						 menber = iterator.next();
						list.add(menber);
					}
					startActivity(TransferProjectActivity.buildIntent(TransferProjectAddMemberActivity.this, list));
				} else {
					showToast("请选择要转账的员工");
				}
				break;
			default:
				break;
			}

		}
	};

	private void initData() {
		tvProjectName.setText(getIntent().getStringExtra("projcetName"));
		mAllMember = (List<MembersEntity>) getIntent().getSerializableExtra("members");
		// Must run before the split, so the current user appears in neither grid.
		delSelfList();
		mMemberList = getListObject(mAllMember, 0);
		mMemberListLeave = getListObject(mAllMember, 1);
		// Each section is hidden when it has no members.
		if (mMemberList.size() == 0) {
			mLayout.setVisibility(View.GONE);
		}
		if (mMemberListLeave.size() == 0) {
			mLeaveLayout.setVisibility(View.GONE);
		}
		memberAdapter = new TransferMemberAdapter(this, mMemberList);
		leaveAdapter = new TransferMemberAdapter(this, mMemberListLeave);
		mGridView.setAdapter(memberAdapter);
		mLeaveGridView.setAdapter(leaveAdapter);
	}

	/**
	 * Applies the select-all box to every entry of one grid. The flag is set before addItem or
	 * removeItem runs, and those calls still update the map because they test map membership, not
	 * the flag.
	 */
	private void setAllData(boolean isChecked, List<MembersEntity> list) {
		if (isChecked) {
			for (MembersEntity i : list) {
				if (!i.isChecked()) {
					i.setIsChecked(true);
					addItem(i, list);
				}
			}
		} else {
			for (MembersEntity i : list) {
				if (i.isChecked()) {
					i.setIsChecked(false);
					removeItem(i, list);
				}
			}
		}
	}

	private void delSelfList() {
		// The user id is held as a string in the user model and parsed to int here; a non-numeric
		// value throws NumberFormatException.
		int mUserId = Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId());
		for (int i = 0; i < mAllMember.size(); i++) {
			if (mAllMember.get(i).getUserId() == mUserId) {
				mAllMember.remove(i);
			}
		}
	}

	/**
	 * Builds new MembersEntity copies of the entries whose status equals the given value, copying
	 * only avatar, id, project id, user id and real name; a null list gives an empty result.
	 */
	private List<MembersEntity> getListObject(List<MembersEntity> data, final int status) {
		List<MembersEntity> user = new ArrayList<MembersEntity>();
		MembersEntity object =null;
		if (null != data) {
			for (MembersEntity item : data) {
				if (item.getStatus() == status) {
					object = new MembersEntity();
					object.setAvatar(item.getAvatar());
					  object.setId(item.getId());
					  object.setProjectId(item.getProjectId());
					  object.setUserId(item.getUserId());
					  object.setRealname(item.getRealname());
					  user.add(object);;
					
				}
			}
		}
		return user;
	}

	/**
	 * Marks the item picked and stores it, unless its user id is already in the map. Then returns
	 * true only when every entry in list is checked; for example, three members with two checked
	 * gives false.
	 */
	private boolean addItem(MembersEntity item, List<MembersEntity> list) {
		if (!mTransferMembers.containsKey(item.getUserId())) {
			item.setIsChecked(true);
			mTransferMembers.put(item.getUserId(), item);
		}
		for (MembersEntity i : list) {
			if (!i.isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unmarks and drops the item only if its user id is in the map.
	 */
	private boolean removeItem(MembersEntity item, List<MembersEntity> list) {
		if (mTransferMembers.containsKey(item.getUserId())) {
			item.setIsChecked(false);
			mTransferMembers.remove(item.getUserId());
		}
		return false;
	}
	public static Intent buildIntent(Context context, List<MembersEntity> members, String projcetName) {
		Intent i = new Intent(context, TransferProjectAddMemberActivity.class);
		// The cast needs members to be an ArrayList, else it throws ClassCastException.
		i.putParcelableArrayListExtra("members", (ArrayList<? extends Parcelable>) members);
		i.putExtra("projcetName", projcetName);
		return i;
	}
}
