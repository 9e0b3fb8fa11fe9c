package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.entity.BankType;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.transfer.InfoAPIBankList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a bank from a list fetched from the server and returns the choice to the
 * caller. getData sends an InfoAPIBankList request through YouyRestClient. Its callback stores the
 * returned list in mList and passes that same list to ProjectListAdapter, which draws each bank's
 * name and icon. Pull-down refresh and the empty view's retry both call getData again. Tapping a
 * row finishes the screen with RESULT_OK and the bank's name, type under the key "id", and iden.
 */
public class SelectBankActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "SelectBankActivity";

    private RefreshableListView mRefreshView;
    private ListView mListView;
    private ProjectListAdapter mAdapter;
    /**
     * Starts empty and is replaced by the server's list on each successful load. onItemClick
     * indexes into it.
     */
    private List<BankType> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        initTitleView();
        mTitleView.setText("银行列表");
        mRefreshView = (RefreshableListView) findViewById(R.id.project_listview);
        mListView = mRefreshView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        setListener();

        // Only the pull-down gesture is enabled, so pull-down is the usual way the list reloads.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mList = new ArrayList<BankType>();
        mAdapter = new ProjectListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Puts the list into its refreshing state and starts the first load.
        getData(true, true);
    }

    @Override
    public void showEmptyView(final int code) {
        super.showEmptyView(code);
        mEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // EMPTY_DATA is the empty-list code from getData. Tapping then opens
                // NewProjectActivity. Any other code retries the load.
                if (code == EMPTY_DATA) {
                    Intent intent = new Intent(SelectBankActivity.this,
                            NewProjectActivity.class);
                    startActivity(intent);
                } else {
                    // Shows the refreshing state at once, then reloads after a 200 ms delay.
                    mRefreshView.setRefreshing();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData(true, true);
                        }
                    }, 200);
                }
            }
        });
        // The list shows this empty view whenever the adapter reports no rows.
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // One is subtracted from position before indexing, so position 1 maps to the first bank in
        // mList.
        BankType entity = mList.get(position-1);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("bank", entity.getBankName());
        resultIntent.putExtra("id", entity.getType());
        resultIntent.putExtra("bankiden", entity.getBankIden());
        // The caller reads the bank name, type and iden from the extras under the keys "bank",
        // "id" and "bankiden".
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void setListener() {
        mRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Both pull directions reload the whole list. showRefreshView is false
                        // here because the gesture has already shown the refresh header.
                        getData(false, true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getData(false, false);
                    }
                });
    }

    private void getData(boolean showRefreshView, boolean firstRefresh) {
        // When showRefreshView is true, the list is set to refreshing before the request is sent.
        if (showRefreshView) {
            mRefreshView.setRefreshing();
        }
        InfoAPIBankList projectList = new InfoAPIBankList();
        new YouyHttpResponseHandler(
                projectList, new CustomerAPIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse result) {
                        super.OnRemoteApiFinish(result);
                        // A non-zero status leaves mList and the adapter as they were.
                        if (result.status == 0) {
                            mList = ((InfoAPIBankList.Response) result).mList;
                            // An empty result shows the EMPTY_DATA empty view.
                            if (mList.size() == 0) {
                                showEmptyView(EMPTY_DATA);
                            }
                            // An empty list is still passed to the adapter, so its count drops to
                            // 0 and the empty view appears.
                            mAdapter.setData(mList);
                        }
                        // Runs whatever the status, so the refresh indicator always stops when the
                        // request finishes.
                        mRefreshView.onRefreshComplete();
                    }
                });
        YouyRestClient.execute(projectList, false);
    }

    @Override
    protected int getEmptyDataText() {
        // The string resource used for the empty-data state.
        return R.string.error_empty_data;
    }

    private class ViewHolder {
        public TextView mNameView;
        public CircleImageView mImageView;
        public ViewHolder(View v) {
            mNameView = (TextView) v.findViewById(R.id.tv_item_name);
            mImageView=(CircleImageView) v.findViewById(R.id.tv_bank_icon);
        }
    }

    class ProjectListAdapter extends BaseAdapter {
        private List<BankType> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public ProjectListAdapter(Context ctx) {
            mContext = ctx;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Before the first successful load mData is null, and the count is 0.
            if (mData != null) {
                return mData.size();
            } else {
                return 0;
            }
        }

        @Override
        public BankType getItem(int position) {
            // Returns null for a null or empty list. getView is only asked for rows below
            // getCount, so it gets a real entity.
            if (mData == null || mData.size() == 0) {
                return null;
            }
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setData(List<BankType> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bank, parent,
                        false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BankType entity = getItem(position);
            holder.mNameView.setText(entity.getBankName());
            ImageLoader.getInstance().displayImage(entity.getBankIcon(),
                    holder.mImageView,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_error_data_empty));
            return convertView;
        }

    }
}
