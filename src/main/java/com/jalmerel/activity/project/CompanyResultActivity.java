/*
 * Confirms linking a project to a company picked on the search screen. The intent carries the
 * company and the project under two private keys that buildIntent and onCreate share. onCreate
 * shows the company name, and the button sends the project id and the company sid through
 * setCompany. On status 0 with one affected row, the search screen is closed, a COMPANY event is
 * posted and this screen finishes.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.CompanyEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPISetCompany;
import com.jalmerel.utils.CacheActivity;

public class CompanyResultActivity extends BaseActivity implements View.OnClickListener {

	private static final String COMPANY_RESULT = "company_result";
	private static final String PROJECT_RESULT = "project_result";

	private TextView nameView;
	
	private Button bt;
	
	private ProjectClassEntity projectEntity;
	
	private CompanyEntity companyEntity;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_company);
		initTitleView();
		mTitleView.setText("关联公司");

		companyEntity = (CompanyEntity) getIntent().getSerializableExtra(COMPANY_RESULT);
		projectEntity = (ProjectClassEntity) getIntent().getSerializableExtra(PROJECT_RESULT);

		bt = (Button) findViewById(R.id.bt_action);
		nameView = (TextView) findViewById(R.id.tv_name);

		bt.setOnClickListener(this);

		// Only the name display is guarded here; onClick still needs both extras to be non-null,
		// since it reads the project id and sid from them.
		if (companyEntity != null) {
			nameView.setText(companyEntity.getName());
		}

	}


	/** 
	 * 设置公司
	 */
	private void setCompany(long id,int sid) {
		showProgressDialog();
		InfoAPISetCompany api = new InfoAPISetCompany(id, sid);			
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				dismissProgressDialog();
					if (response.status == 0) {
						InfoAPISetCompany.Response resp = (InfoAPISetCompany.Response)response;
						// Status 0 with any execCount other than 1 only dismisses the dialog: no
						// toast is shown and the screen stays open.
						if (resp.execCount==1){
							// CompanySearchActivity adds itself to CacheActivity before opening
							// this screen, which lets it be finished here by class.
							CacheActivity.finishSingleActivityByClass(CompanySearchActivity.class);
							EventBus.getDefault().post(new RemoteEvent(EventArgument.COMPANY));
							finish();
						}
					} else {
					 showToast(response.msg);
					}
			}
		});

		YouyRestClient.execute(api);
	}

	public static Intent buildIntent(Context context, CompanyEntity entity,ProjectClassEntity entity2) {
		Intent intent = new Intent(context, CompanyResultActivity.class);
		intent.putExtra(COMPANY_RESULT, entity);
		intent.putExtra(PROJECT_RESULT, entity2);
		return intent;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_action:
			setCompany(projectEntity.getProjectId(), companyEntity.getSid());
			break;
		}

	}
}
