/*
 * Shows a project member's avatar, name and phone with an editable remark name, and sends that
 * remark to the server. The intent must carry the member under info and the project under
 * projectId. initViews reads both extras, fills the views and wires the action button to
 * syncMemberInfo. On success the member-information screen is closed through CacheActivity and
 * this screen finishes.
 */
package com.jalmerel.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MemberListEntity;
import com.jalmerel.net.project.InfoAPIProjecMemberSync;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.RoundedImageView;

public class CommitMemberInfomationActivity extends BaseActivity implements View.OnClickListener{
	private int mProjectId;

	private MemberListEntity info;

	private RoundedImageView mAvatar;
	private TextView mNameView;
	private TextView mPhoneView;
	private Button mBtn;
	private EditText beizhuming_et;
	private TextView xinxi_tv;
	private LinearLayout tishi_layout;
	private int mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_infomation);

		initTitleView();
		mTitleView.setText("同步信息");
		initViews();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initViews() {
		mAvatar = (RoundedImageView) findViewById(R.id.iv_icon);
		mNameView = (TextView) findViewById(R.id.tv_name);
		mPhoneView = (TextView) findViewById(R.id.tv_phone);
		mBtn = (Button) findViewById(R.id.btn_action);
		mBtn.setText("同步信息");
		mBtn.setBackgroundResource(R.drawable.btn_corner_y);
		beizhuming_et = (EditText) findViewById(R.id.beizhuming_et);
		xinxi_tv = (TextView ) findViewById(R.id.xinxi_tv);
		xinxi_tv.setVisibility(View.VISIBLE);
		tishi_layout = (LinearLayout) findViewById(R.id.tishi_layout);
		tishi_layout.setVisibility(View.VISIBLE);
		
		// A missing projectId extra gives 0, which is then sent as is.
		mProjectId = getIntent().getIntExtra("projectId", 0);
		// info must be non-null, because the lines below read its icon, names and phone without a
		// check.
		info = (MemberListEntity) getIntent().getSerializableExtra("info");
		
		ImageLoader.getInstance().displayImage(info.getIcon(), mAvatar, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
		// The remark field is prefilled with the remark name, or with the member's name when that
		// is empty. The cursor is placed after the last character.
		if (!TextUtils.isEmpty(info.getRemarkname())) {
			beizhuming_et.setText(info.getRemarkname());
			beizhuming_et.setSelection(info.getRemarkname().length());
		}else {
			beizhuming_et.setText(info.getName());
			beizhuming_et.setSelection(info.getName().length());
		}
		mNameView.setText(info.getName());
		mPhoneView.setText(info.getMobile());
		
		mBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			//同步信息
			syncMemberInfo();
			break;
		}
	}

	/**
	 * 同步信息
	 */
	private void syncMemberInfo() {
		showProgressDialog();
		// The member id is held as a string and parsed here, so a non-numeric id throws
		// NumberFormatException. The remark is trimmed and then every space is removed, e.g. " ab
		// cd " becomes "abcd".
		InfoAPIProjecMemberSync mApi = new InfoAPIProjecMemberSync(Integer.parseInt(info.getId()), mProjectId, beizhuming_et.getText().toString().trim().replace(" ", ""));
		new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("同步成功");
					CacheActivity.finishSingleActivityByClass(MemberInfomationActivity.class);
					finish();
				}else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(mApi);
	}

}
