/*
 * Shows a pull-to-refresh list of tags, titled as hot tags or tag selection depending on the int
 * extra that buildIntent stores under TYPE. onCreate sets up the views and starts the first page
 * load. Pull-down and the TAGFOLLOW event reload from page 1, and pull-up fetches the next page;
 * each response's tags are appended to tagList and pushed to TagListAdapter. mPageIndex and
 * tagList are shared by every load, and the refresh mode and footer are switched by comparing the
 * loaded count with limit. Follow clicks from the adapter go to followTag, which flips the
 * matching entry's follow state in tagList.
 */
package com.jalmerel.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.PullToRefreshBase.Mode;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.live.adapter.TagListAdapter;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindTaxonomyAPI;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends BaseActivity {

    /**
     * Accumulates every page loaded since the last page-1 reload, and the adapter is handed this
     * same list on each setData call.
     */
    private List<TagEntity> tagList = new ArrayList<TagEntity>();
    public static final String TYPE = "type";
    private TagListAdapter mAdapter;
    private ListView mListView;
    private RefreshableListView mRefreshView;
    private View footView;
    /**
     * Page number sent with each request, starting at 1: reset to 1 on a top load or a failed
     * response, and incremented before each pull-up request.
     */
    private int mPageIndex = 1;
    /**
     * Overwritten in initView from the intent, so this initial value is not the one the screen
     * uses.
     */
    private int type = TYPE_HOTTAG;
    
    public static final int TYPE_HOTTAG = 1; //热门标签
    public static final int TYPE_CHOOSETAG = 2; //选择标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tag);
        initTitleView();
        initView();
        // The dialog is dismissed in the load callback on both the success and the failure path.
        showProgressDialog("加载中...");
        getTagList(true, 10);
    }

    private void initView() {
    	// A missing extra yields 0, which, like any value other than TYPE_HOTTAG, gets the
    	// choose-tag title.
    	type = getIntent().getIntExtra(TYPE, 0);
        if (type == TYPE_HOTTAG) {
        	mTitleView.setText("热门标签");
        }else{
        	mTitleView.setText("选择标签");
        }
        
        mRefreshView = (RefreshableListView) findViewById(R.id.tag_list);
        mRefreshView.setMode(Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);
        mAdapter = new TagListAdapter(this, type);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        setListener();
    }

    /**
     * isTop starts over from page 1 and clears tagList before the request; otherwise the page
     * index advances first. limit is the page size sent to FindTaxonomyAPI and also the threshold
     * for deciding whether more pages exist.
     */
    public void getTagList(final boolean isTop, final int limit) {
        if (isTop) {
            mPageIndex = 1;
            tagList.clear();
        } else {
            mPageIndex++;
        }
        FindTaxonomyAPI api = new FindTaxonomyAPI(limit, mPageIndex);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                super.OnRemoteApiFinish(basicResponse);
                if (basicResponse.status == 0) {
                    dismissProgressDialog();
                    tagList.addAll(((FindTaxonomyAPI.Response) basicResponse).tagEntities);
                    // Total across all loaded pages, not just this response.
                    int tempSize = tagList.size();

                    // An empty result only shows the empty view (EMPTY_DATA) on a first-page load.
                    if (null == tagList || (tagList.size() == 0)) {
                        if (isTop) {
                            showEmptyView(EMPTY_DATA);
                        }
                        mAdapter.setData(tagList);
                    } else {
                        mAdapter.setData(tagList);
                        if (isTop) {
                            mListView.setSelection(0);
                        }
                    }

                    mRefreshView.onRefreshComplete();
                    if (isTop) {
                        // A first page shorter than limit means there is nothing more to load, so
                        // pull-up is turned off and footView is appended, but only while the list
                        // has exactly one footer. A full first page restores both directions and
                        // removes footView if it is present.
                        if (tempSize < limit) {
                            mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        } else {
                            mRefreshView.setMode(Mode.BOTH);
                            if (mListView.getFooterViewsCount() > 1) {
                                mListView.removeFooterView(footView);
                            }
                        }
                    } else {
                        // For later pages the running total is compared with limit times the pages
                        // requested. With limit 10, pages of 10 and 4 give 14 < 20, so pull-up
                        // stops and the footer is added; a full page leaves the mode unchanged.
                        if (tempSize < limit * mPageIndex) {
                            mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    // A failed load, first page or not, discards all loaded tags, resets paging
                    // and shows the no-network view with pull-up disabled.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshView.onRefreshComplete();
                    tagList.clear();
                    mAdapter.setData(tagList);
                    mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(api, true);
    }

    private void setListener() {
        // Only "follow" is ever sent from the list; finish() lets the adapter close this screen.
        mAdapter.setOnClickFollowListener(new TagListAdapter.OnClickFollowListener() {
            @Override
            public void click(long id, View v) {
                followTag(id, "follow", v);
            }

			@Override
			public void finish() {
				TagListActivity.this.finish();
			}
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTagList(true, 10);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTagList(false, 10);
            }
        });
    }

    //关注 or 取消关注
    public void followTag(final long sourceId, final String opType, final View v) {
        // v is re-enabled once the response arrives, whatever its status. On success, the first
        // tag with sourceId has its follow flag flipped in place, without calling setData. On
        // failure, the adapter is reset to tagList and the server message is shown as a toast.
        FindContentDynamicAddAPI api = new FindContentDynamicAddAPI(sourceId, opType);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                super.OnRemoteApiFinish(basicResponse);
                if (basicResponse.status == 0) {
                    v.setEnabled(true);
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagList.get(i).getId() == sourceId) {
                            tagList.get(i).setFollowStatus(!tagList.get(i).isFollowStatus());
                            break;
                        }
                    }
                } else {
                    v.setEnabled(true);
                    mAdapter.setData(tagList);
                    showToast(basicResponse.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    @Override
    public void onEvent(RemoteEvent remoteEvent) {
        // TAGFOLLOW reloads from page 1.
        if (remoteEvent.getCode() == EventArgument.TAGFOLLOW) {
            getTagList(true, 10);
        }
        super.onEvent(remoteEvent);
    }

    /**
     * Packs the type that initView reads to choose the title and the adapter mode.
     */
    public static Intent buildIntent(Context context, int type) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }
}
