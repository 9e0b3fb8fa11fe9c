/*
 * Form for creating or editing a job posting. A "wanted" extra prefills every field and keeps that
 * posting's id; without it id stays null. Occupation and area are chosen through a chain of
 * dialogs, fed by a server occupation tree or a city list from assets, and the chosen leaf ids are
 * kept in wid and areaId. The title's right button checks the required fields and submits
 * everything through PushWantedApi, closing the screen on success.
 */
package com.jalmerel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.entity.ChildEntity;
import com.jalmerel.entity.WantedEntity;
import com.jalmerel.net.PushWantedApi;
import com.jalmerel.net.WantedOccupationApi;
import com.jalmerel.utils.AssetsUtils;

import java.util.List;

/**
 * 发布招聘；带 "wanted" 时为编辑这条招聘
 */
public class PushWantedActivity extends BaseActivity {

	private TextView tvOccupation, tvArea;
	private EditText etPeoples, etWages, etLabel, etWorkinfo, etContacts, etMobile, etAddress;
	/**
	 * id is the posting being edited, null for a new one. wid and areaId hold leaf ids set by the
	 * pickers or copied from the posting.
	 */
	private String id, wid, areaId;

	/**
	 * Receives the final leaf entity once choose reaches an item with no children.
	 */
	private interface OnChooseListener {
		void onChoose(ChildEntity entity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_wanted);
		initTitleView();
		mTitleView.setText(R.string.push_wanted);
		mRightView.setText("发布");
		tvOccupation = (TextView) findViewById(R.id.tv_occupation);
		tvArea = (TextView) findViewById(R.id.tv_area);
		etPeoples = (EditText) findViewById(R.id.et_peoples);
		etWages = (EditText) findViewById(R.id.et_wages);
		etLabel = (EditText) findViewById(R.id.et_label);
		etWorkinfo = (EditText) findViewById(R.id.et_workinfo);
		etContacts = (EditText) findViewById(R.id.et_contacts);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etAddress = (EditText) findViewById(R.id.et_address);

		WantedEntity wanted = (WantedEntity) getIntent().getSerializableExtra("wanted");
		if (wanted != null) {
			// String.valueOf stores the numeric id and work type in the same string form the
			// picker callbacks use.
			id = String.valueOf(wanted.getId());
			wid = String.valueOf(wanted.getWorkType());
			areaId = wanted.getAreaId();
			tvOccupation.setText(wanted.getOccupation());
			tvArea.setText(wanted.getAddress());
			etPeoples.setText(String.valueOf(wanted.getPeopleNum()));
			etWages.setText(wanted.getWage());
			etLabel.setText(wanted.getLabel());
			etWorkinfo.setText(wanted.getWorkInfo());
			etContacts.setText(wanted.getContact());
			etMobile.setText(wanted.getPhoneNum());
			etAddress.setText(wanted.getAddressDetail());
		}

		tvOccupation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOccupationData();
			}
		});
		tvArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AssetsUtils assetsUtils = AssetsUtils.getInstance(PushWantedActivity.this);
				// The area tree is walked level by level, and only a leaf sets areaId and the
				// label.
				choose(assetsUtils.parseCityList(assetsUtils.getAllCity(), true), new OnChooseListener() {
					@Override
					public void onChoose(ChildEntity entity) {
						areaId = entity.getId();
						tvArea.setText(entity.getName());
					}
				});
			}
		});
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				push();
			}
		});
	}

	/**
	 * 逐级选择，选到没有下一级的一项为止
	 */
	private void choose(final List<ChildEntity> list, final OnChooseListener listener) {
		// Each level opens a new dialog of that level's names. Tapping an item with children
		// recurses with the same listener. Example: province, then city, then district calls
		// choose three times and the listener once. An empty list shows a dialog with no items.
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ChildEntity entity = list.get(which);
				if (entity.getChildDatas() == null || entity.getChildDatas().size() == 0) {
					listener.onChoose(entity);
				} else {
					choose(entity.getChildDatas(), listener);
				}
			}
		}).show();
	}

	/**
	 * The occupation tree is fetched from the server on every tap, and a progress dialog stays up
	 * until the reply arrives.
	 */
	private void getOccupationData() {
		showProgressDialog();
		WantedOccupationApi api = new WantedOccupationApi();
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				// Status 0 means success. Any other status shows the server message and opens no
				// picker.
				if (response.status == 0) {
					choose(((WantedOccupationApi.Response) response).mOccupationData, new OnChooseListener() {
						@Override
						public void onChoose(ChildEntity entity) {
							wid = entity.getId();
							tvOccupation.setText(entity.getName());
						}
					});
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api, false);
	}

	private void push() {
		// Label and detailed address are optional, and everything else, including both picker ids,
		// must be non-empty. TextUtils.isEmpty treats null and "" alike, so an untouched picker
		// blocks submission.
		if (TextUtils.isEmpty(wid) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(etPeoples.getText())
				|| TextUtils.isEmpty(etWages.getText()) || TextUtils.isEmpty(etWorkinfo.getText())
				|| TextUtils.isEmpty(etContacts.getText()) || TextUtils.isEmpty(etMobile.getText())) {
			showToast("请填写完整的招聘信息");
			return;
		}
		showProgressDialog();
		// The argument order must match PushWantedApi's constructor, and id is null when creating
		// a new posting.
		PushWantedApi api = new PushWantedApi(id, wid, etPeoples.getText().toString(), etWages.getText().toString(),
				etLabel.getText().toString(), areaId, etWorkinfo.getText().toString(), etContacts.getText().toString(),
				etMobile.getText().toString(), etAddress.getText().toString());
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					// On success the screen closes, and the toast says the posting awaits review.
					showToast("提交成功，请等待审核");
					finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api, true);
	}
}
