/*
 * Shows a team's name and its company link state for the ProjectEntity passed in by buildIntent.
 * onCreate reads the entity, shows the edit arrow only when roleStatus is 1, and starts
 * getCompany, whose response sets hasCompany and the company label. onEvent keeps the screen
 * current: a GROUPNAME event renames the team and a COMPANY event reloads the link state.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIGetCompany;

public class GroupImformationActivity extends BaseActivity implements View.OnClickListener{

	private static final String GROUP = "group";
	public ImageView img;
	public ImageView img2;
	public RelativeLayout layoutGroup;
	public RelativeLayout layoutCompany;
	public TextView nameGroup;
	public TextView companyNameView;
	public ProjectEntity entity;

	private int roleStatus;

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imformation_group);
		initTitleView();
		mTitleView.setText("班组信息");
		// The entity must be present under the group key, since the next line reads it at once.
		entity = (ProjectEntity) getIntent().getSerializableExtra(GROUP);
		roleStatus = entity.getRoleStatus();
		nameGroup = (TextView) findViewById(R.id.name_group);
		companyNameView = (TextView) findViewById(R.id.companyName);
		layoutGroup = (RelativeLayout) findViewById(R.id.layout_name_group);
		layoutCompany = (RelativeLayout) findViewById(R.id.layout_company);
		
		img = (ImageView) findViewById(R.id.img);
		img2 = (ImageView) findViewById(R.id.img2);
		if(roleStatus == 1){
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.INVISIBLE);
		}
		
		layoutGroup.setOnClickListener(this);
		layoutCompany.setOnClickListener(this);
		nameGroup.setText(entity.getName());
		getCompany(entity.getId());
	}

	/**
	 * Shows a progress dialog that the callback dismisses on every response, success or not.
	 */
	private void getCompany(int projectId) {
		showProgressDialog();
		InfoAPIGetCompany request = new InfoAPIGetCompany(projectId);
		new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				dismissProgressDialog();
				if(response.status == 0){
					hasCompany = ((InfoAPIGetCompany.Response)response).hasCompany;
					// hasCompany 0 means not linked, where only roleStatus 1 sees the arrow; 1
					// means an application is pending; any other value shows the returned company
					// name in black.
					if(hasCompany == 0){
						if(roleStatus == 1){
							img2.setVisibility(View.VISIBLE);
						}else{
							img2.setVisibility(View.INVISIBLE);
						}
						companyNameView.setText("未关联");
					}else if(hasCompany == 1){
						img2.setVisibility(View.INVISIBLE);
						companyNameView.setText("正在申请中");
					}else{
						String companyName = ((InfoAPIGetCompany.Response)response).companyName;
						companyNameView.setTextColor(Color.parseColor("#000000"));
						companyNameView.setText(companyName);
						img2.setVisibility(View.INVISIBLE);
					}
				}else{
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request);
	}
	/**
	 * Link state from the last getCompany response; it stays 0 until the first response arrives.
	 */
	public int hasCompany;
	/**
	 * Pairs with onCreate, which reads the entity back under the same key; ProjectEntity travels
	 * as a Serializable extra.
	 */
	public static Intent buildIntent(Context context, ProjectEntity entity){
		Intent intent = new Intent(context, GroupImformationActivity.class);
		intent.putExtra(GROUP, entity);
		return intent;
	}
	@Override
	public void onEvent(RemoteEvent event) {
		// GROUPNAME carries a new team name. The entity is updated too, so it matches the
		// displayed text.
		if(event != null && event.getCode() == EventArgument.GROUPNAME){
			entity.setName(event.getStr());
			nameGroup.setText(event.getStr());
		}
		// A COMPANY event triggers a fresh query of the link state.
		if(event != null && EventArgument.COMPANY.equals(event.getCodeStr())){
			getCompany(entity.getId());
		}
		// Passes every event on to the base class after the local handling.
		super.onEvent(event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_name_group:
			if(roleStatus == 1){
			}
			break;
		case R.id.layout_company:		
			if(hasCompany == 0){
				if(roleStatus == 1){
				}
			}
			break;
		default:
			break;
		}
	}
}
