/*
 * Lets the user rename either the unit name or the name of a ProjectClassEntity passed in the
 * launching Intent, with the TYPE extra choosing which one. onCreate sets the title, hint and
 * length limit for that mode and prefills the current value. The save action in the title bar
 * trims the input, rejects empty text and calls alterName. alterName sends an InfoAPIUpDateProject
 * request; on success it updates the same entity object, posts two EventBus events and closes the
 * screen, and on failure it shows the server message.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIUpDateProject;

/**
 * @Function 修改名称
 */
public class GroupNameAlterActivity extends BaseActivity {

	/**
	 * Extra key under which buildIntent stores the serialized entity; onCreate reads it back with
	 * getSerializableExtra.
	 */
	public static final String GROUPNAME = "groupName";

	public static final String TYPE = "type";

	/**
	 * Mode for editing the unit name; it is also the default when the TYPE extra is absent.
	 */
	public static final int TYPE_UNITNAME = 0x01;

	public static final int TYPE_NAME = 0x02;

	public EditText nameGroupEdit;

	private TextView tvTitle;
	
	public ProjectClassEntity entity;
	/**
	 * Trimmed text captured when save is tapped; alterName and its response callback read it
	 * later.
	 */
	public String name;
	public int type;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_name_group);
		initTitleView();
		nameGroupEdit = (EditText) findViewById(R.id.name_group);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText("保存");
		entity = (ProjectClassEntity) getIntent().getSerializableExtra(GROUPNAME);
		// Any TYPE value other than TYPE_UNITNAME takes the else branch, so it behaves like
		// TYPE_NAME.
		type = getIntent().getIntExtra(TYPE, TYPE_UNITNAME);
		if (type == TYPE_UNITNAME) {
			mTitleView.setText("修改项目名称");
			tvTitle.setText("项目名称");
			nameGroupEdit.setHint("班组所属的项目名称(20字以内)");
			// The filter caps typing at 20 characters to match the hint; the other mode caps at 6.
			nameGroupEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			if (!TextUtils.isEmpty(entity.getUnitName())) {
				nameGroupEdit.setText(entity.getUnitName());
				// Puts the cursor after the prefilled text so editing continues at the end.
				nameGroupEdit.setSelection(nameGroupEdit.getText().toString().length());
			}
		} else {
			mTitleView.setText("修改团队名称");
			tvTitle.setText("团队名称");
			nameGroupEdit.setHint("请输入团队名称(6字以内)");
			nameGroupEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			if (!TextUtils.isEmpty(entity.getName())) {
				nameGroupEdit.setText(entity.getName());
				nameGroupEdit.setSelection(nameGroupEdit.getText().toString().length());
			}
		}
		mRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Whitespace-only input trims to empty and is rejected below without any request.
				name = nameGroupEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					showToast("名称不能为空");
					return;
				}
				alterName(entity);

			}
		});

	}

	private void alterName(final ProjectClassEntity entity) {
		showProgressDialog();
		// Only the field for the current mode carries the new name, and the other is sent as an
		// empty string. The last argument is a label: unit "A" and name "B" give "A — B", and with
		// no unit name it is just "B".
		InfoAPIUpDateProject api = new InfoAPIUpDateProject(entity.getProjectId() + "", type == TYPE_UNITNAME ? name : "", type == TYPE_NAME ? name : "", 
				TextUtils.isEmpty(entity.getUnitName()) ? entity.getName() : entity.getUnitName() + " — " + entity.getName());
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				super.OnRemoteApiFinish(resp);
				dismissProgressDialog();
				// Status 0 is success. Only then is the passed entity changed, and that changed
				// object travels with the GROUPNAME event.
				if (resp.status == 0) {
					if(type == TYPE_UNITNAME) {
						entity.setUnitName(name);
					} else {
						entity.setName(name);
					}
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					EventBus.getDefault().post(new RemoteEvent(EventArgument.GROUPNAME, entity));
					finish();
				} else {
					showToast(resp.msg);
				}
			}
		});
		
		// The response handler is built before execute so the callback is bound to this api when
		// the reply arrives.
		YouyRestClient.execute(api);
	}
	
	/**
	 * Packs both extras that onCreate reads.
	 */
	public static Intent buildIntent(Context context, ProjectClassEntity entity, int type) {
		Intent intent = new Intent(context, GroupNameAlterActivity.class);
		intent.putExtra(GROUPNAME, entity);
		intent.putExtra(TYPE, type);
		return intent;
	}
}
