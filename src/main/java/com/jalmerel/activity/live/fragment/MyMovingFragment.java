/*
 * Shows one user's posts as a paged list with pull-down reload and pull-up load-more, plus like
 * and share actions on each row. onCreateView reads the user id and loads page 1. getData either
 * resets the paging state or advances it, then sends a page request. Its callback appends the
 * results, updates the adapter and decides from the item count whether more pages can be loaded.
 * Like and a successful share both go through doZan, and a successful doZan reloads from page 1.
 * mReloadGeneration lets a newer reload outrank responses from older requests.
 */
package com.jalmerel.activity.live.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.live.adapter.MomentListAdapter;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.DynamicEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindPersonDynamicAPI;

import java.util.ArrayList;
import java.util.List;

public class MyMovingFragment extends BaseFragment {
    private ListView mListView;

    private MomentListAdapter adapter;

    /**
     * 1-based number of the last page requested; getData sets it back to 1 on a top reload and on
     * a failed response.
     */
    private int mPageIndex = 1;

    private View view;

    private long userId;

    /**
     * Extra footer that getData adds once the list has no more pages and removes when a full first
     * page arrives.
     */
    private View footView;

    private RefreshableListView mRefreshView;


    /**
     * Holds every page loaded since the last top reload; getData appends each response here and
     * hands the whole list to the adapter.
     */
    private List<DynamicEntity> dynamicEntities = new ArrayList<DynamicEntity>();

    /**
     * Incremented by each top reload; responses to requests sent before the latest reload are ignored.
     */
    private int mReloadGeneration;

    //图片九宫格控件
    private BGANinePhotoLayout mCurrentClickNpl;

    /**
     * Post chosen for sharing, kept here so the share-board callback and umShareListener.onResult
     * can read its id after the user picks a platform.
     */
    private MonentEntity tempMonentEntity;
    private List<SHARE_MEDIA> shares;
    private String url;
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_information_tab, container, false);
        initView(view);
        // The fragment must be created with an arguments bundle, or getArguments() is null and
        // this throws; a missing "userId" key gives 0.
        userId = getArguments().getLong("userId");
        showProgressDialog("加载中...");
        getData(true,userId,10);
        return view;
    }

    private void initView(View view) {
        mRefreshView = (RefreshableListView) view.findViewById(R.id.listview);
        // Both pull directions start enabled; getData switches to pull-down only once a short page
        // shows that no more pages exist.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        footView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footer_notes_list, null);
        adapter = new MomentListAdapter(getActivity(), mCurrentClickNpl);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        adapter.setOnClickDynamic(new MomentListAdapter.OnClickDynamic() {
            @Override
            public void clickZan(MonentEntity monentEntity) {
                // The adapter is redrawn at once, before the request is sent; the server's answer
                // then triggers a full reload through doZan.
                adapter.notifyDataSetChanged();
                doZan(monentEntity.getId(), "praise");
            }

            @Override
            public void clickShare(MonentEntity monentEntity) {
                tempMonentEntity = monentEntity;
                //根据用户设备信息显示分享平台
                shares = new ArrayList<SHARE_MEDIA>();
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE);
                }
                if (shares.size() != 0 && shares != null) {
                    SHARE_MEDIA[] medias = new SHARE_MEDIA[shares.size()];
                    shares.toArray(medias);
                    new ShareAction(getActivity()).setDisplayList(medias)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    UserInfo info = WorkingHoursApp.getInst().mUserModel.getUser();
                                    // The share title uses the authenticated name for verified
                                    // users and the real name otherwise.
                                    if (info.isAuth()) {
                                        name = info.getAuthname();
                                    } else {
                                        name = info.getRealname();
                                    }
                                    url = "https://api2.workhours.example/module/topic?cid=" + tempMonentEntity.getId();
                                    UMWeb web = new UMWeb(url);
                                    web.setTitle("来自" + name + "的分享");//标题
                                    web.setThumb(new UMImage(getActivity(), R.drawable.fx_img));
                                    web.setDescription("我在乐业圈发现了一条精彩内容，一起来看看。");//描述
                                    new ShareAction(getActivity()).setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share();
                                }
                            })
                            .open();
                } else {
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                }

            }

            @Override
            public void clickTalk() {

            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 and also posts an event asking other listeners to
                // sync the user info.
                getData(true, userId, 10);
                //刷新
                EventBus.getDefault().post(new RemoteEvent(EventArgument.SYNC_USERINFOMATION));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page, size 10, after getData advances mPageIndex.
                getData(false, userId, 10);
            }
        });
    }

    /**
     * Sends a like or share action (type is "praise" or "share") for post cid. On status 0 the
     * whole list is reloaded from page 1 so counts come from the server; any other status shows
     * the server's message.
     */
    public void doZan(long cid, String type) {
        FindContentDynamicAddAPI addAPI = new FindContentDynamicAddAPI(cid, type);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(addAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    getData(true, userId, 10);
                } else {
                    showToast(response.msg);
                }
            }

        });
        YouyRestClient.execute(addAPI, true);
    }

    /**
     * Loads one page of size items for userId. With isTop the generation goes up, paging restarts
     * at 1 and the list is emptied before the request. Otherwise the page index goes up first, so
     * load-more asks for page 2, 3 and so on.
     */
    public void getData(final boolean isTop, long userId, final int size) {

        if (isTop) {
            mReloadGeneration++;
            mPageIndex = 1;
            dynamicEntities.clear();
        } else {
            mPageIndex++;
        }
        // Captured per request. If a pull-down (generation 1 to 2) happens while a load-more from
        // generation 1 is still running, the older response finds 1 != 2 and is dropped instead of
        // appending stale rows.
        final int generation = mReloadGeneration;
        FindPersonDynamicAPI findDynamicAPI = new FindPersonDynamicAPI(userId, mPageIndex, size);

        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(findDynamicAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (generation != mReloadGeneration) {
                    return;
                }
                if (response.status == 0) {
                    dismissProgressDialog();
                    dynamicEntities.addAll(((FindPersonDynamicAPI.Response) response).dynamicEntities);
                    // value counts all rows loaded so far, not just this page, which is why the
                    // load-more branch compares it with size * mPageIndex.
                    int value = dynamicEntities.size();
                    if (dynamicEntities != null && dynamicEntities.size() != 0) {
                        adapter.setData(dynamicEntities);
                        if (isTop) {
                            mListView.setSelection(0);
                        }
                    } else {
                        if (isTop) {
                            showEmptyView(EMPTY_DATA);
                        }
                        adapter.setData(dynamicEntities);
                    }
                    mRefreshView.onRefreshComplete();
                    if (isTop) {
                        // A first page shorter than size means there is nothing more, so pull-up
                        // is disabled and the end footer is shown. For example, 7 items with size
                        // 10 lands here. A full page restores both modes and removes the footer.
                        if (value < size) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            // The footer is added only while exactly one footer is present, so
                            // repeated short pages do not add it twice.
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
                        // The cumulative count is checked against full pages. With size 10 on page
                        // 3, a total of 25 is below 30, so the last page was short and loading
                        // stops. A total of exactly 30 leaves pull-up enabled.
                        if (value < size * mPageIndex) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    // A failed response resets the page index, clears all loaded rows and allows
                    // only pull-down, so the next attempt starts again from page 1.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshView.onRefreshComplete();
                    dynamicEntities.clear();
                    adapter.setData(dynamicEntities);
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(findDynamicAPI, true);
    }

    //分享返回回调
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("Lee", "platform" + platform);
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            // A completed share is reported to the server as a "share" action on the stored post,
            // and its success reloads the list.
            doZan(tempMonentEntity.getId(), "share");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.i("Lee", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), " 分享已取消", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

}
