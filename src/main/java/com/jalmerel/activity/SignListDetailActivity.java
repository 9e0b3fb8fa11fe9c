/*
 * Lists every check-in of one member on one day within a project. buildIntent packs the project
 * id, user id, date, member name and project name into extras. onCreate builds the title, attaches
 * an empty adapter and requests the records once, and the reply fills the adapter together with
 * the project name.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.project.adapter.SignListAdapter;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.SignListDetailAPI;

/**
 * 某成员某一天在项目里的全部打卡记录
 */
public class SignListDetailActivity extends BaseActivity {

	/**
	 * The extra keys are private, so callers must build the intent through buildIntent.
	 */
	private static final String PROJECT_ID = "project_id";
	private static final String USER_ID = "user_id";
	private static final String SIGN_DATE = "sign_date";
	private static final String NAME = "name";
	private static final String PROJECT_NAME = "project_name";

	private SignListAdapter<SignHistoryEntity> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_list_detail);
		initTitleView();
		String name = getIntent().getStringExtra(NAME);
		String date = getIntent().getStringExtra(SIGN_DATE);
		// Example: name "A" with date D gives the title "A D", and an empty or missing name gives
		// just "D".
		mTitleView.setText(TextUtils.isEmpty(name) ? date : name + " " + date);
		ListView listView = (ListView) findViewById(R.id.sign_list);
		mAdapter = new SignListAdapter<SignHistoryEntity>(this);
		listView.setAdapter(mAdapter);
		// Missing ids default to 0 and are sent as they are.
		getData(getIntent().getLongExtra(PROJECT_ID, 0), getIntent().getLongExtra(USER_ID, 0), date);
	}

	private void getData(long projectId, long userId, String date) {
		final SignListDetailAPI request = new SignListDetailAPI(projectId, userId, date);
		new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The shared callback handling runs first, before this screen applies the result.
				super.OnRemoteApiFinish(response);
				if (response.status == 0) {
					// The project name is read from the intent again here and handed to the
					// adapter along with the records.
					mAdapter.setData(((SignListDetailAPI.Response) response).signHistoryEntities,
							getIntent().getStringExtra(PROJECT_NAME));
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request, true);
	}

	public static Intent buildIntent(Context context, long projectId, long userId, String signDate,
			String name, String projectName) {
		Intent intent = new Intent(context, SignListDetailActivity.class);
		intent.putExtra(PROJECT_ID, projectId);
		intent.putExtra(USER_ID, userId);
		intent.putExtra(SIGN_DATE, signDate);
		intent.putExtra(NAME, name);
		intent.putExtra(PROJECT_NAME, projectName);
		return intent;
	}
}
