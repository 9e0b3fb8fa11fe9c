/*
 * Shows one project member and offers actions chosen by the MEMBER_TYPE extra (0, 1 or 2) and the
 * canChange flag. initViews fills avatar, name, phone and note from the MembersEntity, then shows
 * or hides the buttons and the weekly-reminder row for that role. One shared click listener routes
 * each tap by view id to a request method. Each request method shows a progress dialog, sends one
 * API call through YouyRestClient and, on status 0, posts an EventBus event; all but the reminder
 * call then finish this screen. onActivityResult takes back an edited note or a chosen transfer
 * target, and that target, held in mUserInfo, changes what the top button does on its next tap.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIMemberWeekRemind;
import com.jalmerel.net.project.InfoAPIOwnTransfer;
import com.jalmerel.net.project.InfoAPIProjectAddMembers;
import com.jalmerel.net.project.InfoAPIProjectDeleteMembers;
import com.jalmerel.net.project.InfoAPInviteUser;
import com.jalmerel.net.project.InfoApiProjectDeleteManager;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.RoundedImageView;

public class MemberDetailActivity extends BaseActivity {
	
	public static final String MEMBERSENTITY = "membersentity";

	public static final String PROJECTENTITY = "projectentity";
	
	public static final String MEMBER_TYPE = "member_type";
	
	private MembersEntity memEntity;
	
	private ProjectClassEntity mProjectEntity;
	
	private int mType;
	
	/**
	 * Read from the literal "canChange" extra. When false, the top button and the reminder row are
	 * hidden for types 0, 1 and 2, and the bottom button for types 0 and 2.
	 */
	private boolean canChange;
	
	/**
	 * Transfer target picked in AddPeopleActivity under request code 200. While null, the top
	 * button for a type-1 member opens that search instead of transferring.
	 */
	private UserInfo mUserInfo;
	
	/**
	 * Copied from the member only for type 0 with canChange; in every other case it stays 0, so
	 * the listener's top-button branch treats them as status 0.
	 */
	private int mStatus;
	
	private RoundedImageView ivIcon;
	
	private TextView tvName;
	
	private TextView tvPhone;
	
	private TextView tvNote;
	
	private TextView tvLastName;
	
	private ImageView ivNote;
	
	private Button btnTop;
	
	private Button btnBottom;
	
	private LinearLayout mLayoutNote;
	
	/**
	 * Last character of the edited note, shown in tvLastName when the avatar is missing.
	 */
	private String lastName;
	
	private String currentPhone;
	
	private CheckBox check_remaind;
	
	private RelativeLayout remaind_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberdetail);
		memEntity = (MembersEntity) getIntent().getSerializableExtra(MEMBERSENTITY);
		mProjectEntity = (ProjectClassEntity) getIntent().getSerializableExtra(PROJECTENTITY);
		mType = getIntent().getIntExtra(MEMBER_TYPE, 0);
		canChange = getIntent().getBooleanExtra("canChange", false);
		initViews();
	}
	
	private void initViews(){
		initTitleView();
		mTitleView.setText("成员信息");
		ivIcon = (RoundedImageView) findViewById(R.id.iv_detail_icon);
		tvName = (TextView) findViewById(R.id.tv_detail_name);
		tvPhone = (TextView) findViewById(R.id.tv_detail_phone);
		tvNote = (TextView) findViewById(R.id.tv_detail_note);
		tvLastName = (TextView) findViewById(R.id.tv_detail_lastName);
		ivNote = (ImageView) findViewById(R.id.iv_detail_note);
		btnTop = (Button) findViewById(R.id.btn_detail_top);
		btnBottom = (Button) findViewById(R.id.btn_detail_bottom);
		mLayoutNote = (LinearLayout) findViewById(R.id.layout_note);
		check_remaind = (CheckBox) findViewById(R.id.check_remaind);
		remaind_layout = (RelativeLayout) findViewById(R.id.remaind_layout);
		check_remaind.setOnClickListener(viewClickListener);
		btnTop.setOnClickListener(viewClickListener);
		btnBottom.setOnClickListener(viewClickListener);
		tvPhone.setOnClickListener(viewClickListener);
		mLayoutNote.setOnClickListener(viewClickListener);
		remaind_layout.setOnClickListener(viewClickListener);
		
		ImageLoader.getInstance().displayImage(memEntity.getAvatar(), ivIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
		tvName.setText(memEntity.getRealname());
		tvPhone.setText(memEntity.getMobile());
		tvNote.setText(memEntity.getName());
		// Type 2 never shows the note row, top button or reminder row.
		if(mType == 2){
			LogUtil.i("Dev", "mType====2");
			mLayoutNote.setVisibility(View.GONE);
			btnTop.setVisibility(View.GONE);
			ivNote.setVisibility(View.GONE);
			remaind_layout.setVisibility(View.GONE);
			// The bottom delete button appears only with canChange and when this member is not the
			// project's creator.
			if(canChange && memEntity.getUserId() != mProjectEntity.getCreaterId()){
				btnBottom.setVisibility(View.VISIBLE);
			}else{
				btnBottom.setVisibility(View.GONE);
			}
		}else if(mType == 1){
			LogUtil.i("Dev", "mType====1");
			if(canChange){
				mTitleView.setText("组长管理");
				btnTop.setText("转移组长权限");
				btnTop.setVisibility(View.VISIBLE);
				remaind_layout.setVisibility(View.VISIBLE);
				// The checkbox starts checked only when weekremind is 1; any other value leaves
				// the layout's default state.
				if(memEntity.getWeekremind() == 1){
					check_remaind.setChecked(true);
				}
			}else{
				mTitleView.setText("组长信息");
				btnTop.setVisibility(View.GONE);
				remaind_layout.setVisibility(View.GONE);
			}
			mLayoutNote.setVisibility(View.GONE);
			ivNote.setVisibility(View.GONE);
		}else if(mType == 0){
			LogUtil.i("Dev", "mType====0");
			if(canChange){
				mStatus = memEntity.getStatus();
				// Status 0 offers delete and the reminder row. Any other status shows only the top
				// button, labelled for restoring, which the listener sends to addProjectMember
				// because mStatus is nonzero.
				if(mStatus == 0){
					remaind_layout.setVisibility(View.VISIBLE);
					btnBottom.setVisibility(View.VISIBLE);
					if(memEntity.getWeekremind() == 1){
						check_remaind.setChecked(true);
					}
					btnBottom.setText("删除该成员");
				}else{
					btnTop.setVisibility(View.VISIBLE);
					btnTop.setText("恢复该成员");
				}
			}else{
				mLayoutNote.setVisibility(View.GONE);
				btnTop.setVisibility(View.GONE);
				ivNote.setVisibility(View.GONE);
				remaind_layout.setVisibility(View.GONE);
				btnBottom.setVisibility(View.GONE);
			}
		}else{
			mLayoutNote.setVisibility(View.GONE);
			btnTop.setVisibility(View.GONE);
			ivNote.setVisibility(View.GONE);
			remaind_layout.setVisibility(View.GONE);
			btnBottom.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_detail_top:
				// Nonzero status restores the member. With status 0, type 1 transfers in two taps:
				// the first picks a target and the second confirms it. Any other type sends an
				// invitation to the member's mobile, with a label such as "Unit-Name", or just the
				// name when there is no unit name.
				if(mStatus == 0){
					if(mType == 1){
						if(mUserInfo == null){
							Intent intent = AddPeopleActivity.buildIntent(MemberDetailActivity.this, AddPeopleActivity.TYPE_INPUT_PHONE, Long.valueOf(memEntity.getProjectId()), mProjectEntity.getName(), AddPeopleActivity.TYPE_TRANSFER_PERMISSION);
							startActivityForResult(intent, 200);
						}else{
							ownTransfer(mUserInfo.getUserId(), mProjectEntity.getProjectId());
						}
					}else{
						inviterUser(memEntity.getMobile(), TextUtils.isEmpty(mProjectEntity.getUnitName()) ? mProjectEntity.getName() : (mProjectEntity.getUnitName() + "-" + mProjectEntity.getName()));
					}
				}else{
					addProjectMember(memEntity.getUserId(), memEntity.getProjectId(), tvNote.getText().toString().trim());
					
				}
				break;
				
			case R.id.btn_detail_bottom:
				// Type 2 deletes by manager id and other types by user id. Both parse the
				// projectId string to int, which throws if it is not numeric.
				if(mType == 2){
					delManager(memEntity.getManagerId(), Integer.valueOf(memEntity.getProjectId()));
				}else{
					delMember(memEntity.getUserId(), Integer.valueOf(memEntity.getProjectId()));
				}
				break;
				
			case R.id.tv_detail_phone:
				currentPhone = memEntity.getMobile();
				StringBuffer strBuffer = null;
				// Only 11-character numbers are formatted. The second insert index counts the
				// first dash, so "ABCDEFGHIJK" becomes "ABC-DEFGHIJK" and then "ABC-DEFG-HIJK".
				// Other lengths open no dialog.
				if (!TextUtils.isEmpty(currentPhone) && currentPhone.length() == 11) {
					strBuffer = new StringBuffer(currentPhone);
					strBuffer.insert(3, "-").insert(8, "-");
				}
				if (strBuffer != null && !TextUtils.isEmpty(strBuffer.toString())) {
					CreatDialog(strBuffer.toString());
				}
				break;
				
			case R.id.layout_note:
				Intent intent = new Intent(MemberDetailActivity.this, EditUserNameActivity.class);
				intent.putExtra("member", (java.io.Serializable) memEntity);
				startActivityForResult(intent, EditUserNameActivity.EDIT_REQUST_CODE);
				break;
				
			case R.id.remaind_layout:
				// A row tap flips the checkbox itself before sending the new state. A tap on the
				// checkbox has already flipped it, so that case only sends its current state.
				if (check_remaind.isChecked()) {
					check_remaind.setChecked(false);
					changeRemaindStauts(0);
				} else {
					check_remaind.setChecked(true);
					changeRemaindStauts(1);
				}
				break;
				
			case R.id.check_remaind:
				if (check_remaind.isChecked()) {
					changeRemaindStauts(1);
				} else {
					changeRemaindStauts(0);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void CreatDialog(String num) {
		CustomDialog.Builder builder = new CustomDialog.Builder(MemberDetailActivity.this);
		builder.setMessage(num).setMessageSize(20);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("呼叫", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dials the raw mobile rather than the dashed text. ACTION_CALL places the call
				// directly and needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + memEntity.getMobile()));
				startActivity(intent);
			}
		}).create().show();
	}
	
	private void inviterUser(String content, String projectName){
		showProgressDialog();
		InfoAPInviteUser api = new InfoAPInviteUser(content, "member", projectName);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				dismissProgressDialog();
				if (result.status == 0) {
					showToast("已发出邀请");
				} else {
					showToast(result.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	private void changeRemaindStauts(final int type){
		showProgressDialog("请稍等...");
		InfoAPIMemberWeekRemind api = new InfoAPIMemberWeekRemind(memEntity.getUserId(), mProjectEntity.getProjectId(), type);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				dismissProgressDialog();
				if (result.status == 0) {
					showToast("修改成功");
					EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_PROJECT_MEMBER));
				} else {
					showToast(result.msg);
					// On failure the checkbox is set back to the opposite of the requested state,
					// undoing the toggle the listener already made.
					if (type == 0) {
						check_remaind.setChecked(true);
					} else {
						check_remaind.setChecked(false);
					}
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	//恢复成员
	private void addProjectMember(int userId, String projectId, String remarkname){
		showProgressDialog();
		InfoAPIProjectAddMembers api = new InfoAPIProjectAddMembers(String.valueOf(userId), projectId, remarkname);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				dismissProgressDialog();
				if (result.status == 0) {
					showToast("恢复成员成功");
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
					// Before finishing itself, it also closes any open OutMemberActivity through
					// CacheActivity.
					CacheActivity.finishSingleActivityByClass(OutMemberActivity.class);
					finish();
				} else {
					showToast(result.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	//删除成员
	private void delMember(int userId, int projectId){
		showProgressDialog();
		InfoAPIProjectDeleteMembers api = new InfoAPIProjectDeleteMembers(userId, projectId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				dismissProgressDialog();
				if (result.status == 0) {
					showToast("删除成员成功");
					EventBus.getDefault().post(new RemoteEvent(EventArgument.DEL_PROJECT_MEMBER));
					finish();
				} else {
					showToast(result.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	//删除承包人
	private void delManager(int managerId, int projectId){
		showProgressDialog();
		InfoApiProjectDeleteManager api = new InfoApiProjectDeleteManager(managerId, projectId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				dismissProgressDialog();
				if (result.status == 0) {
					showToast("删除承包人成功");
					// Posts the same DEL_PROJECT_MEMBER event as delMember, so listeners handle
					// both deletions alike.
					EventBus.getDefault().post(new RemoteEvent(EventArgument.DEL_PROJECT_MEMBER));
					finish();
				} else {
					showToast(result.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	//更换权限
	private void ownTransfer(String ownId, long projectId) {

		showProgressDialog();
		// ownId is parsed from a String, so a non-numeric id throws NumberFormatException before
		// any request is sent.
		InfoAPIOwnTransfer api = new InfoAPIOwnTransfer(Integer.valueOf(ownId), projectId);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				dismissProgressDialog();
				if (resp.status == 0) {
					showToast("转换权限成功");
					// The event is posted after finish(), which only requests teardown, so the
					// rest of this callback still runs.
					CacheActivity.finishActivity();
					finish();
					EventBus.getDefault().post(new RemoteEvent(EventArgument.OWN_TRANSFER));
				} else {
					showToast(resp.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EditUserNameActivity.EDIT_REQUST_CODE:
			// EDIT_RESULT_CODE marks a saved note. lastName keeps the final character, e.g. "ABC"
			// gives "C".
			if (resultCode == EditUserNameActivity.EDIT_RESULT_CODE && data != null) {
				String name = data.getStringExtra("name");
				tvNote.setText(name);
				memEntity.setRemarkname(name);
				lastName = name.substring(name.length() - 1);
				if (CommonUtils.isAvatarMissing(memEntity.getAvatar()) && !TextUtils.isEmpty(lastName)) {
					tvLastName.setText(lastName);
				}
				EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
			}

			break;
			
		case 200:
			if (resultCode == RESULT_OK) {
				// Replaces the shown member with the chosen user and hides the note row; mUserInfo
				// now holds the transfer target.
				mUserInfo = (UserInfo) data.getSerializableExtra("searchResult");
				ImageLoader.getInstance().displayImage(mUserInfo.getAvatar(), ivIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
				tvName.setText(mUserInfo.getRealname());
				tvPhone.setText(mUserInfo.getMobile());
				mLayoutNote.setVisibility(View.GONE);
				// For type 1 the labels switch to confirm wording, and the next top-button tap
				// calls ownTransfer with this user's id.
				if(mType == 1 && mUserInfo != null){
					mTitleView.setText("转移给");
					btnTop.setText("确定转移");
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Packs the four extras onCreate reads. The "canChange" key is a literal that must match the
	 * one in onCreate.
	 */
	public static Intent buildIntent(Context ctx, MembersEntity member, ProjectClassEntity project, int memberType, boolean canChange) {
		Intent intent = new Intent(ctx, MemberDetailActivity.class);
		intent.putExtra(MEMBERSENTITY, (java.io.Serializable) member);
		intent.putExtra(PROJECTENTITY, project);
		intent.putExtra(MEMBER_TYPE, memberType);
		intent.putExtra("canChange", canChange);
		return intent;
	}
}
