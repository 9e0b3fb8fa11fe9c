/*
 * Shows a sign-in report for a project as a list of members, split into those still in the team
 * and those who have left. On each onResume it requests the counts again, builds up to two
 * SignCountEntity sections and passes them to the adapter. inSize keeps the in-team section
 * length, which the click handler needs to map list rows back to members. Tapping a member opens
 * SignCalendarActivity for that project and user, and the title bar's right button opens the
 * export screen.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.project.ExportFromsScreenNewActivity;
import com.jalmerel.adapter.SignCountAdapter;
import com.jalmerel.entity.SignCount;
import com.jalmerel.entity.SignCountEntity;
import com.jalmerel.net.InfoAPISignCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡报表
 */
public class SignCountActivity extends BaseActivity {
	/**
	 * Read from the int extra "projectId" with default 0, and widened to long for the calendar
	 * screen.
	 */
	private Integer projectId;
	private String projectName;
	private ListView signCountList;
	private SignCountAdapter signCountAdapter;
	private List<SignCount> memberInList = new ArrayList<>();
	private List<SignCount> memberOutList = new ArrayList<>();
	private List<SignCountEntity> signCountEntities = new ArrayList<>();
	/**
	 * Number of in-team members, 0 when that section is absent; reset on each successful load.
	 */
	private Integer inSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_count);
		Intent intent = getIntent();
		projectId = intent.getIntExtra("projectId", 0);
		projectName = intent.getStringExtra("project_name");
		initView();
		initLister();
	}

	private void initLister() {
		signCountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SignCountActivity.this, SignCalendarActivity.class);
				intent.putExtra("project_id", projectId.longValue());
				// Row 0 is the in-team section title, so rows 1 to inSize map to index position -
				// 1. The next row is the second title, so later rows map to position - 2 - inSize.
				// For example, with inSize 3, row 5 is exited member 0. With no in-team section,
				// row 0 is the exited title and later rows map to position - 1.
				if (position <= inSize) {
					// When the in-team section exists it is always added first, so index 0 is
					// used.
					intent.putExtra("user_id", signCountEntities.get(0).getData().get(position - 1).getUserId());
				} else {
					int outOffset = inSize > 0 ? 2 + inSize : 1;
					// The exited section is the last one added. With no in-team section, row 3
					// maps to exited member 2.
					intent.putExtra("user_id", signCountEntities.get(signCountEntities.size() - 1).getData().get(position - outOffset).getUserId());
				}
				startActivity(intent);
			}
		});
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = ExportFromsScreenNewActivity.buildIntent(SignCountActivity.this, projectId.intValue(), projectName, "3", "2");
				startActivity(intent);
			}
		});
	}

	private void initView() {
		initTitleView();
		mTitleView.setText("打卡报表");
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText("导出报表");
		signCountList = (ListView) findViewById(R.id.sign_count_list);
		// The adapter is attached to the list only after data arrives in initData.
		signCountAdapter = new SignCountAdapter(this);
	}

	private void initData() {
		InfoAPISignCount infoAPISignCount = new InfoAPISignCount(projectId);
		new YouyHttpResponseHandler(infoAPISignCount, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					memberInList.clear();
					memberOutList.clear();
					// Clearing the sections keeps repeated loads from onResume from duplicating
					// them.
					signCountEntities.clear();
					inSize = 0;
					memberInList = ((InfoAPISignCount.Response) response).memberInList;
					memberOutList = ((InfoAPISignCount.Response) response).memberOutList;
					// A null or empty list produces no section and no title row.
					if (memberInList!=null&&memberInList.size() != 0) {
						SignCountEntity signCountEntity = new SignCountEntity();
						signCountEntity.setTitle("在团队成员（共"+memberInList.size()+"）人");
						signCountEntity.setData(memberInList);
						signCountEntities.add(signCountEntity);
						inSize = memberInList.size();
					}
					if (memberOutList!=null&&memberOutList.size() != 0) {
						SignCountEntity signCountEntity = new SignCountEntity();
						signCountEntity.setTitle("已退出成员（共"+memberOutList.size()+"）人");
						signCountEntity.setData(memberOutList);
						signCountEntities.add(signCountEntity);
					}
					signCountAdapter.setData(signCountEntities);
					signCountList.setAdapter(signCountAdapter);

				} else {
					// On failure the server message is shown and the previously shown sections
					// stay.
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(infoAPISignCount, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the report after returning from the calendar or
		// export screen.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
