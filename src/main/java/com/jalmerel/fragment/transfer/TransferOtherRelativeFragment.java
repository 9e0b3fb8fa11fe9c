/*
 * Fetches a member list from InfoAPITransferApplyUsers, shows it in a grid, and hands a tapped
 * member to TransferOtherActivity.switchToResult as a UserInfo. The request starts from
 * onCreateView with a progress dialog, which is dismissed when the callback runs. An empty result
 * shows the empty view instead of setting a grid adapter. showEmptyView is overridden to attach
 * the empty view to the grid, and for codes other than EMPTY_DATA, tapping it repeats the request.
 */
package com.jalmerel.fragment.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.adapter.MemberAdapter;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.transfer.InfoAPITransferApplyUsers;

import java.util.List;

public class TransferOtherRelativeFragment extends BaseFragment {
    private GridView mGridView;
    private MemberAdapter mAdapter;
    /**
     * Null until the first successful response; the item click handler checks it before use.
     */
    private List<MembersEntity> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_other_relative, container, false);
        mGridView = (GridView) view.findViewById(R.id.gridView);
        onCreateEmptyView(view);
        initData();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is ignored when the data is not loaded yet or the entry at that position
                // is null.
                if (mData != null && mData.get(position) != null) {
                    MembersEntity membersEntity = mData.get(position);
                    UserInfo userInfo = membersEntity.assmebleUserInfo();
                    ((TransferOtherActivity) getActivity()).switchToResult(userInfo, false);
                }
            }
        });
        return view;
    }

    private void initData() {
        showProgressDialog();
        InfoAPITransferApplyUsers infoAPITransferApplyUsers = new InfoAPITransferApplyUsers();
        new YouyHttpResponseHandler(infoAPITransferApplyUsers, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The parent callback runs first, before the dialog is dismissed and the result is
                // handled.
                super.OnRemoteApiFinish(response);
                dismissProgressDialog();
                if (response.status == 0) {
                    InfoAPITransferApplyUsers.Respone respone = (InfoAPITransferApplyUsers.Respone) response;
                    mData = respone.mList;
                    // An empty list shows the empty view with code EMPTY_DATA instead of setting an
                    // adapter.
                    if (mData.size() == 0) {
                        showEmptyView(EMPTY_DATA);
                    } else {
                        mAdapter = new MemberAdapter(getActivity(), mData);
                        mGridView.setAdapter(mAdapter);
                    }
                } else {
                    // On a non-zero status only a toast is shown and the grid keeps whatever
                    // adapter it had.
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(infoAPITransferApplyUsers);
    }

    @Override
    public void showEmptyView(final int code) {
        super.showEmptyView(code);
        // Each call sets a new listener, replacing the old one, so the tap action always matches
        // the latest code.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code EMPTY_DATA means the list was fetched and was empty. Tapping the empty view
                // retries only for other codes.
                if (code != EMPTY_DATA) {
                    initData();
                }
            }
        });
        // The grid shows mEmptyView whenever its adapter is unset or empty.
        mGridView.setEmptyView(mEmptyView);
    }

    @Override
    protected int getEmptyDataText() {
        // Supplies the transfer-specific text for the empty-data case.
        return R.string.transfer_relative_empty;
    }
}
