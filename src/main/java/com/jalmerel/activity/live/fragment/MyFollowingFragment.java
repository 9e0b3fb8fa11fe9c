/*
 * Shows the tags a given user follows as a pull-to-refresh list, loaded page by page from a remote
 * API into tagEntities, which both the list adapter and the follow handler read. onCreateView
 * reads the userId argument, builds the list through initView, then calls getData to load page
 * one. Pull-down reloads from page one and posts a SYNC_USERINFOMATION event; pull-up fetches the
 * next page. getData's callback appends each page, hands the whole list to the adapter, and
 * switches the refresh mode and footer to show whether more pages remain. A follow tap in a row
 * goes through followTag, which flips that tag's stored follow status on success.
 */
package com.jalmerel.activity.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.live.adapter.TagListAdapter;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindPersonTaxonomyAPI;
import com.jalmerel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFollowingFragment extends BaseFragment {
    private RefreshableListView mRefreshView;
    private ListView mListView;
    private View view;
    /**
     * 1-based page counter: getData resets it to 1 on refresh, increments it before each
     * load-more, and resets it to 1 when a response fails.
     */
    private int mPageIndex = 1;
    private TagListAdapter adapter;
    private long userId;
    /**
     * Holds every page loaded since the last refresh; getData always passes the whole list to
     * adapter.setData, not a single page.
     */
    private List<TagEntity> tagEntities = new ArrayList<>();
    private View footView; //没有更多数据时显示的底部视图


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_information_tab, container, false);
        initView(view);
        // The fragment needs an arguments Bundle with a long under "userId"; Bundle.getLong
        // returns 0 when the key is absent.
        userId = getArguments().getLong("userId");
        showProgressDialog("加载中...");
        // Page size 10 is used here and in both refresh callbacks; getData uses it for the request
        // and to decide whether more pages exist.
        getData(true, userId, 10);
        return view;

    }

    private void initView(View view) {
        mRefreshView = (RefreshableListView) view.findViewById(R.id.listview);
        // Starts with both pull directions; getData narrows this to pull-down only once a short
        // page shows the data has ended.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(CommonUtils.dip2px(getActivity(), 5));
        // Inflated once here; getData adds it to the list when no more pages remain and removes it
        // when a refresh fills a full page.
        footView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footer_notes_list, null);
        adapter = new TagListAdapter(getActivity(), 1);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        adapter.setOnClickFollowListener(new TagListAdapter.OnClickFollowListener() {
            @Override
            public void finish() {

            }

            @Override
            public void click(long tagId, View v) {
                // Always sends the action string "follow"; on success followTag flips the stored
                // status whatever it was before.
                followTag(tagId, "follow", v);
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true, userId, 10);
                // Besides reloading the tags, tells other subscribers to resync the user info.
                EventBus.getDefault().post(new RemoteEvent(EventArgument.SYNC_USERINFOMATION));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false, userId, 10);
            }
        });
    }

    /**
     * 关注、取消关注标签
     */
    public void followTag(final long tagId, String actionType, final View buttonContainer) {

        FindContentDynamicAddAPI findContentDynamicAddAPI = new FindContentDynamicAddAPI(tagId, actionType);

        // On status 0 the callback re-enables the button and toggles the first tag whose id equals
        // tagId. On any other status it re-enables the button, hands the unchanged list back to
        // the adapter and shows the server message.
        new YouyHttpResponseHandler(findContentDynamicAddAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    buttonContainer.setEnabled(true);
                    for (int j = 0; j < tagEntities.size(); j++) {
                        if (tagEntities.get(j).getId() == tagId) {
                            tagEntities.get(j).setFollowStatus(!tagEntities.get(j).isFollowStatus());
                            break;
                        }
                    }
                } else {
                    buttonContainer.setEnabled(true);
                    adapter.setData(tagEntities);
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(findContentDynamicAddAPI, true);
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // Events with code TAGFOLLOW reload from the first page. Every event is still passed on to the
        // base class.
        if (event.getCode() == EventArgument.TAGFOLLOW) {
            getData(true, userId, 10);
        }
        super.onEvent(event);
    }

    /**
     * 数据来源
     */
    public void getData(final boolean isRefresh, long userId, final int mPageSize) {
        // A refresh clears the list before the request, so the callback's addAll starts from
        // empty. A load-more keeps the earlier pages and moves on, e.g. from page 1 to 2 on the
        // first pull-up.
        if (isRefresh) {
            mPageIndex = 1;
            tagEntities.clear();
        } else {
            mPageIndex++;
        }
        FindPersonTaxonomyAPI finPersonTaxonomyAPI = new FindPersonTaxonomyAPI(userId, mPageIndex, mPageSize);

        new YouyHttpResponseHandler(finPersonTaxonomyAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);

                if (response.status == 0) {
                    dismissProgressDialog();
                    tagEntities.addAll(((FindPersonTaxonomyAPI.Response) response).tagEntities);
                    // Running total across all loaded pages; the has-more checks below compare
                    // against it.
                    int totleTagEntity = tagEntities.size();
                    if (tagEntities == null || tagEntities.size() == 0) {
                        if (isRefresh) {
                            showEmptyView(EMPTY_DATA);
                        }
                        adapter.setData(tagEntities);
                    } else {
                        adapter.setData(tagEntities);
                        if (isRefresh) {
                            mListView.setSelection(0);
                        }
                    }
                    mRefreshView.onRefreshComplete();
                    //第一页返回的数据少于每页条数时，不可再上拉加载更多
                    if (isRefresh) {
                        // Example: with page size 10, a first page of 7 items gives 7 < 10, so
                        // pull-up is turned off and the footer is shown.
                        if (totleTagEntity < mPageSize) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);//可下拉刷新
                            // The footer is added only when the count is exactly 1, so repeated
                            // short pages do not add it twice.
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        } else {
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (mListView.getFooterViewsCount() > 1) {
                                mListView.removeFooterView(footView);
                            }
                        }
                    } else {
                        // Example: after page 2 with size 10, a total of 15 is below 20, so
                        // loading stops. A total of 20 leaves the mode unchanged.
                        if (totleTagEntity < mPageSize * mPageIndex) {//已加载的条目数少于已请求页数的总条数，没有更多数据
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    // A failed request drops every loaded item and restarts paging at 1, leaving
                    // only pull-down enabled.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshView.onRefreshComplete();
                    tagEntities.clear();
                    adapter.setData(tagEntities);
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(finPersonTaxonomyAPI, true);
    }
}
