/*
 * Searches companies by name and lets the user pick one for a project. The search button sends the
 * trimmed text through getCompanyList. Each successful response replaces the adapter's list and
 * updates the result count in the footer. Tapping a row opens CompanyResultActivity with that
 * company and the project received here, and adds this activity to CacheActivity so the result
 * screen can close it after linking.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.CompanyEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPICompanyList;
import com.jalmerel.utils.CacheActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView searchView;

	public EditText edit;

	/**
	 * Extra key shared by buildIntent and onCreate for the project.
	 */
	private static final String COMPANY_SEARCH = "company_search";

	public ListView listView;

	private View footView;

	public RelativeLayout emptyView;

	public TextView countTv;

	public int hasCompany;

	public ProjectClassEntity projectEntity;

	public List<CompanyEntity> list;

	public CompanyListAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_company);

		initTitleView();
		mTitleView.setText("公司目录");
		projectEntity = (ProjectClassEntity) getIntent().getSerializableExtra(
				COMPANY_SEARCH);

		edit = (EditText) findViewById(R.id.edit);
		edit.setSingleLine(true);
		
		searchView = (TextView) findViewById(R.id.search_view);
		searchView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView1);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);

		// The footer showing the result count is added before setAdapter, an order that ListView
		// requires on older Android versions.
		footView = LayoutInflater.from(this).inflate(
				R.layout.footer_company_list, null);
		countTv = (TextView) footView.findViewById(R.id.tv);
		listView.addFooterView(footView);

		adapter = new CompanyListAdapter(this);
		listView.setAdapter(adapter);

	}

	private void getCompanyList(String name) {
		showProgressDialog();
		InfoAPICompanyList api = new InfoAPICompanyList(name);
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				dismissProgressDialog();
					if (response.status == 0) {
						// The empty view is attached only after the first successful search, so no
						// empty-result view appears before any search.
						listView.setEmptyView(emptyView);
						InfoAPICompanyList.Response resp = (InfoAPICompanyList.Response)response;
						// A fresh list is built for each response and handed to the adapter; for 3
						// results the footer reads 共3条搜索结果.
						list=new ArrayList<CompanyEntity>();
						list.addAll(resp.companyList);
						countTv.setText("共" + list.size() + "条搜索结果");
						adapter.setData(list);
					} else {
						showToast(response.msg);
					}
			}
		});

		YouyRestClient.execute(api);
	}

	public static Intent buildIntent(Context context, ProjectClassEntity entity) {
		Intent intent = new Intent(context, CompanySearchActivity.class);
		intent.putExtra(COMPANY_SEARCH, entity);
		return intent;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_view:
			// Input made only of whitespace counts as empty and is refused with a toast; otherwise
			// the same trimmed text is sent.
			if (TextUtils.isEmpty(edit.getText().toString().trim())) {
				showToast("条件不能为空");
			} else {
				getCompanyList(edit.getText().toString().trim());
			}
			break;
		}

	}

	/**
	 * Inner class, so its rows can reach projectEntity and the activity instance for
	 * CacheActivity.
	 */
	class CompanyListAdapter extends BaseAdapter {

		private Context mContext;

		private List<CompanyEntity> mData;

		private LayoutInflater mInflater;

		public CompanyListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// mData stays null until the first successful search, which counts as zero rows.
			return mData == null ? 0 : mData.size();

		}

		@Override
		public CompanyEntity getItem(int position) {
			// Returns null for an empty list; getView only receives positions below getCount, so
			// it always gets an item.
			if (mData == null || mData.size() == 0) {
				return null;
			}
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<CompanyEntity> data) {
			// Keeps the caller's list without copying it and redraws the rows.
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their holder is cached in the tag; recycled rows reuse
			// that holder instead of looking their views up again.
			if (contentView == null) {
				contentView = mInflater.inflate(R.layout.item_company_list,
						null);
				holder = ViewHolder.findViewAndCache(contentView);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			final CompanyEntity entity = getItem(position);

			holder.name.setText(entity.getName());

			// The listener is replaced on each bind, so a recycled row opens the company it now
			// shows.
			holder.mLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(CompanyResultActivity.buildIntent(mContext,
							entity, projectEntity));
					// Adding this activity to CacheActivity lets CompanyResultActivity finish it
					// by class after a successful link.
					CacheActivity.addActivity(CompanySearchActivity.this);
				}
			});
			return contentView;
		}

	}

	/**
	 * Caches a row's views; findViewAndCache stores the holder as the row's tag, which getView
	 * reads back for recycled rows.
	 */
	private static class ViewHolder {

		public View mLayout;

		public static ViewHolder findViewAndCache(View contentView) {
			ViewHolder holder = new ViewHolder();
			holder.mLayout = contentView;
			holder.name = (TextView) contentView.findViewById(R.id.name);
			contentView.setTag(holder);
			return holder;
		}

		public TextView name;

	}

}
