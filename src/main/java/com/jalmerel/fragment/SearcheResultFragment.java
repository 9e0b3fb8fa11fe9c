/*
 * Shows one searched-for user, supplied by the host AddPeopleActivity, and one action button whose
 * label and click behaviour depend on the "from" argument (mType) and on whether the user counts
 * as known (isSuccess). onCreate reads the project arguments and onCreateView binds the views.
 * Each onResume pulls the current user from the activity and initData sets up the labels, note
 * field and button state. A click then either sends a request through YouyRestClient and finishes
 * the activity on success, or posts the data on EventBus and finishes at once.
 */
package com.jalmerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.jalmerel.activity.project.AddPeopleActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIMemberWeekRemind;
import com.jalmerel.net.project.InfoAPIProjectAddManager;
import com.jalmerel.net.project.InfoAPIProjectAddMembers;
import com.jalmerel.net.project.InfoAPIProjectAddNewMembers;
import com.jalmerel.net.project.InfoAPInviteUser;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearcheResultFragment extends BaseFragment {

	private RoundedImageView mAvatar;
	private TextView mNameView;
	private TextView mPhoneView;
	private Button mBtn;
	private long mProjectId;
	private String mProjectName;
	/**
	 * Selects the flow: 2, 1, 3, 4 and 5 each get their own branch in initData and in the click
	 * handler.
	 */
	private int mType;
	private UserInfo mUserInfo;
	/**
	 * The UserInfo object that initData last set up; initData compares it by reference, so text
	 * typed into the note field survives a resume only while the activity still returns the same
	 * instance.
	 */
	private UserInfo mNoteUser;
	/**
	 * Set in initData and read on click to choose between the known-user and unregistered-user
	 * branches.
	 */
	private boolean isSuccess;
	private EditText beizhuming_et;
	private LinearLayout layoutNote;
	private CheckBox check_remaind;
	private RelativeLayout remaind_layout;
	private ImageView img_bitian;
	private MembersEntity user;
	private List<MembersEntity> users = new ArrayList<MembersEntity>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// holding these keys.
		mProjectId = getArguments().getLong("projectId");
		mType = getArguments().getInt("from");
		mProjectName = getArguments().getString("projectName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host must be an AddPeopleActivity or this cast throws; the user is re-read on every
		// resume so a new search result replaces the old one.
		mUserInfo = ((AddPeopleActivity) getActivity()).getUserInfo();
		initData(mUserInfo);
	}

	private void initViews(View view) {
		mAvatar = (RoundedImageView) view.findViewById(R.id.iv_icon);
		mNameView = (TextView) view.findViewById(R.id.tv_name);
		mPhoneView = (TextView) view.findViewById(R.id.tv_phone);
		mBtn = (Button) view.findViewById(R.id.btn_action);
		img_bitian = (ImageView) view.findViewById(R.id.img_bitian);
		beizhuming_et = (EditText) view.findViewById(R.id.beizhuming_et);
		layoutNote = (LinearLayout) view.findViewById(R.id.layout_note);
		check_remaind = (CheckBox) view.findViewById(R.id.check_remaind);
		remaind_layout = (RelativeLayout) view.findViewById(R.id.remaind_layout);
		mBtn.setOnClickListener(clickListerner);
	}
	
	private void initData(UserInfo item) {
		String url = null;
		LogUtil.e("Yang",mUserInfo.getType()+"");
		// A user id of "-1" or a type of 1 is shown by mobile only, with the not-in-system text.
		// Of these, only type 1 sets isSuccess, so a "-1" user of another type takes the
		// unregistered branches on click.
		if (mUserInfo.getUserId().equals("-1") || mUserInfo.getType() == 1) {
			mNameView.setText(item.getMobile());
			mPhoneView.setText(getString(R.string.project_not_user_in_system));
			if (mUserInfo.getType() == 1) {
				isSuccess = true;
			}else {
				isSuccess = false;
			}
			img_bitian.setVisibility(View.VISIBLE);
		} else {
			mNameView.setText(item.getRealname());
			mPhoneView.setText(item.getMobile());
			url = NetConstants.getImgUrl(item.getAvatar());
			isSuccess = true;
		}
		if (mType == 2) {
			layoutNote.setVisibility(View.GONE);
			if (isSuccess) {
				mBtn.setText("添加承包人");
			}else {
				mBtn.setText("邀请该用户");
			}
		} else if(mType == 1) {
			mBtn.setText("添加成员");
			remaind_layout.setVisibility(View.VISIBLE);
			// With no real name the button stays disabled until a note is typed. The watcher is
			// removed before it is added so repeated resumes do not stack copies. Calling
			// afterTextChanged directly applies the current text at once, since the watcher only
			// fires on a change.
			if (TextUtils.isEmpty(item.getRealname())) {
				mBtn.setBackgroundResource(R.drawable.btn_corner_n);
				beizhuming_et.removeTextChangedListener(this.textWatcher);
				beizhuming_et.addTextChangedListener(this.textWatcher);
				mBtn.setClickable(false);
				this.textWatcher.afterTextChanged(beizhuming_et.getText());
			}else if (item != mNoteUser) {
				beizhuming_et.setText(item.getRealname());
			}
		} else if (mType == 3) {
			layoutNote.setVisibility(View.GONE);
			if (!isSuccess) {
				mBtn.setText("邀请该用户");
			}
		} else if (mType == 4) {
			mBtn.setText("添加班组长");
			// Here the watcher alone drives the button state; the setText calls below trigger it.
			// For example, an empty name clears the field and disables the button.
			beizhuming_et.removeTextChangedListener(this.textWatcher);
			beizhuming_et.addTextChangedListener(this.textWatcher);
			if (item == mNoteUser) {
				// Keep the note already typed for this user.
			} else if (TextUtils.isEmpty(item.getRealname())) {
				beizhuming_et.setText("");
			}else {
				beizhuming_et.setText(item.getRealname());
			}
		} else if(mType == 5) {
			mBtn.setText("添加成员");
			remaind_layout.setVisibility(View.VISIBLE);
			beizhuming_et.removeTextChangedListener(this.textWatcher);
			beizhuming_et.addTextChangedListener(this.textWatcher);
			if (item == mNoteUser) {
				// Keep the note already typed for this user.
			} else if (!isSuccess) {
				beizhuming_et.setText("");
			}else {
				beizhuming_et.setText(item.getRealname());
			}
		}
		// Must run after the branches above, which compare against the previous value.
		mNoteUser = item;
		// url is still null for a user shown as not in the system, so the default avatar drawable
		// from the display options is used.
		ImageLoader.getInstance().displayImage(url, mAvatar,
				WorkingHoursApp.getInst()
						.getDisplayImageOptions(R.drawable.icon_default_avator));
	}
	
	private void addProjectMember() {
		showProgressDialog();
		InfoAPIProjectAddMembers api;
		// Trims the ends and then removes every inner space, so " Li Ming " becomes "LiMing"; an
		// empty result falls back to the user's real name.
		String beizhuming = beizhuming_et.getText().toString().trim().replace(" ", "");
		
		if (TextUtils.isEmpty(beizhuming)) {
			api = new InfoAPIProjectAddMembers(mUserInfo.getUserId(),
					String.valueOf(mProjectId), mUserInfo.getRealname());
		}else {
			api = new InfoAPIProjectAddMembers(mUserInfo.getUserId(),
					String.valueOf(mProjectId), beizhuming);
		}
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("添加成员成功");
					// Success does not finish the activity here; changeRemaindStauts sends the
					// weekly-reminder flag (1 if checked, else 0), and that second request
					// finishes it.
					changeRemaindStauts(check_remaind.isChecked()?1:0);
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	/**
	 * 添加未注册用户到项目
	 */
	private void addnewUser(int remaindStatus) {
		showProgressDialog();
		// The mobile is read from mNameView, which initData filled with the mobile in the
		// not-in-system branch.
		InfoAPIProjectAddNewMembers api = new InfoAPIProjectAddNewMembers(mNameView.getText().toString().trim(),
				String.valueOf(mProjectId), beizhuming_et.getText().toString().trim().replace(" ", ""),remaindStatus);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("添加成员成功");
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
					getActivity().finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	private void addManager() {
		showProgressDialog();
		InfoAPIProjectAddManager api;
		api = new InfoAPIProjectAddManager(mUserInfo.getUserId(),
				String.valueOf(mProjectId));
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("添加承包人成功");
					getActivity().finish();
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	private void changeRemaindStauts(int remaindStatus) {
		showProgressDialog("请稍等...");
		Log.i("Yang",remaindStatus+"");
		InfoAPIMemberWeekRemind api;
		// The user id must parse as an int, or parseInt throws NumberFormatException before any
		// request is sent.
		api = new InfoAPIMemberWeekRemind(Integer.parseInt(mUserInfo.getUserId()),
				mProjectId,
				remaindStatus);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
					// Posting before finish lets subscribers refresh the member list for this
					// project.
					getActivity().finish();
				} else {
					showToast(response.msg);
					Log.i("Yang","changeRemaindStauts"+response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	/**
	 * 邀请注册用户
	 */
	private void inviterUser() {
		showProgressDialog();
		// The invite goes to the user's mobile with the fixed role "member" and the project name
		// from the arguments.
		InfoAPInviteUser api = new InfoAPInviteUser(mUserInfo.getMobile(), "member", mProjectName);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("已发出邀请");
					getActivity().finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	private View.OnClickListener clickListerner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_action:
				// Known users: 2 adds a manager, 1 adds a member on the server, and 4 and 5 only
				// post the user back to the project-creation screen. Unregistered users: 1 adds by
				// mobile, 4 and 5 post, and any other type sends an invite.
				if (isSuccess) {
					if (mType == 2) {
						addManager();
					}else if (mType == 1) {
						addProjectMember();
					}else if (mType == 4) {				
						EventBus.getDefault().post(new RemoteEvent(EventArgument.PROJECT_CREATE_ADD_LEADER,mUserInfo));
						getActivity().finish();
					}else if (mType == 5) {		
						// Built locally from the note text, the mobile, the avatar and the
						// reminder checkbox; no request is made, and the receiver of
						// PROJECT_CREATE_ADD_MEMBER gets this entity.
						user = new MembersEntity();
						user.setRealname(beizhuming_et.getText().toString().trim().replace(" ", ""));
						user.setMobile(mUserInfo.getMobile());
						user.setWeekremind(check_remaind.isChecked() ? 1 : 0);
						user.setAvatar(mUserInfo.getAvatar());
						EventBus.getDefault().post(
								new RemoteEvent(EventArgument.PROJECT_CREATE_ADD_MEMBER, user));
						getActivity().finish();
					}
				}else {
					if (mType == 1) {
						addnewUser(check_remaind.isChecked() ? 1 : 0);
					}else if (mType == 4) {
						// Only trimmed here, so inner spaces stay, unlike the mType 5 branches.
						mUserInfo.setRealname(beizhuming_et.getText().toString().trim());
						EventBus.getDefault().post(new RemoteEvent(EventArgument.PROJECT_CREATE_ADD_LEADER,mUserInfo));
						getActivity().finish();
					}else if (mType == 5) {
						// Same as the known-user entity except that no avatar is set.
						user = new MembersEntity();
						user.setRealname(beizhuming_et.getText().toString().trim().replace(" ", ""));
						user.setMobile(mUserInfo.getMobile());
						user.setWeekremind(check_remaind.isChecked() ? 1 : 0);
						EventBus.getDefault().post(
								new RemoteEvent(EventArgument.PROJECT_CREATE_ADD_MEMBER, user));
						getActivity().finish();
					}else {
						inviterUser();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable editable) {
			// The button is enabled only when the trimmed note is non-empty, so a note of only
			// spaces keeps it disabled and grey.
			if (beizhuming_et.getText().toString().trim().length() > 0) {
				mBtn.setBackgroundResource(R.drawable.btn_corner_y);
				mBtn.setClickable(true);
			}else {
				mBtn.setBackgroundResource(R.drawable.btn_corner_n);
				mBtn.setClickable(false);
			}
		}
	};
}
