/*
 * Shows a given user's posted moments as a pull-to-refresh list, loaded page by page from a remote
 * API into monentEntities, and lets the user praise or share each one. onCreateView reads the
 * userId argument, builds the list and loads page one. Pull-down reloads from page one and posts
 * SYNC_USERINFOMATION; pull-up fetches the next page. getData's callback appends each page and
 * sets the refresh mode and footer from the running total. A praise tap sends a "praise" action
 * through doZan. A share tap stores the moment in tempMonentEntity and opens a share board listing
 * the installed platforms. When the Umeng share succeeds, umShareListener sends a "share" action
 * and raises that moment's share count in the list.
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
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindPersonContentAPI;

import java.util.ArrayList;
import java.util.List;

public class MyHomeFragment extends BaseFragment {
    private RefreshableListView mRefreshView;
    private ListView mListView;
    private View view;
    private int mPageIndex = 1;
    private MomentListAdapter adapter;
    private long userId;
    private BGANinePhotoLayout mCurrentClickNpl;
    private List<MonentEntity> monentEntities = new ArrayList<>();
    private View footView; //没有更多数据时显示的底部视图
    /**
     * Set by clickShare before the board opens, then read by the board's click handler and by
     * umShareListener.onResult; a later share tap replaces it, so results refer to the latest
     * tapped moment.
     */
    private MonentEntity tempMonentEntity;
    /**
     * Written by the board click handler just before it builds the shared web page.
     */
    private String url;
    private String name;
    /**
     * Rebuilt on every share tap from whichever platforms are installed at that moment.
     */
    private List<SHARE_MEDIA> shares;

    /**
     * 友盟分享回调函数
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("Share", "platform" + platform);
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Reports the share to the server first; doZan only shows a toast on failure, so the
            // local count below is raised either way.
            doZan(tempMonentEntity.getId(), "share");
            // Changes the stored object in place; the loop then writes it back at the matching
            // position and refreshes the adapter.
            tempMonentEntity.setShareCount(tempMonentEntity.getShareCount() + 1);
            // Only the first moment with the same id is replaced, and the loop stops there.
            for (int i = 0; i < monentEntities.size(); i++) {
                if (monentEntities.get(i).getId() == tempMonentEntity.getId()) {
                    monentEntities.set(i, tempMonentEntity);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.i("Share", "throw:" + t.getMessage());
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_information_tab, container, false);
        initView(view);
        // Needs an arguments Bundle with a long under "userId"; Bundle.getLong returns 0 when the
        // key is missing.
        userId = getArguments().getLong("userId");
        showProgressDialog("加载中...");
        // Page size 10 is used on every load and in the has-more checks in getData.
        getData(true, userId, 10);
        return view;
    }

    private void initView(View view) {
        mRefreshView = (RefreshableListView) view.findViewById(R.id.listview);
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        // Inflated once; getData adds it when paging ends and removes it when a refresh returns a
        // full page.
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
                // Redraws the row before the request is sent; doZan only reports failures by a
                // toast and rolls nothing back.
                adapter.notifyDataSetChanged();
                doZan(monentEntity.getId(), "praise");
            }

            @Override
            public void clickShare(MonentEntity monentEntity) {
                // Kept in a field because the board click and umShareListener run later and need
                // this moment.
                tempMonentEntity = monentEntity;
                shares = new ArrayList<>();
                // Each installed app adds two targets; e.g. with both installed the board lists
                // WEIXIN, WEIXIN_CIRCLE, QQ, QZONE in that order.
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE);
                }
                // With no target installed the board is not opened and a toast is shown instead.
                if (shares.size() != 0 && shares != null) {
                    // 存放第三方分享平台的数组
                    SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[shares.size()];
                    // The array is sized to the list, so toArray fills it in place in list order.
                    shares.toArray(shareMedia);
                    new ShareAction(getActivity()).setDisplayList(shareMedia).setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The share title uses the auth name when isAuth() is true, otherwise
                            // the real name.
                            UserInfo userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                            if (userInfo.isAuth()) {
                                name = userInfo.getAuthname();
                            } else {
                                name = userInfo.getRealname();
                            }
                            // The shared link ends with the moment's id, so each moment points to
                            // its own page.
                            url = "https://api.example/module/topic?cid=" + tempMonentEntity.getId();
                            UMWeb web = new UMWeb(url);
                            web.setTitle("来自" + name + "的分享");
                            web.setThumb(new UMImage(getActivity(), R.drawable.fx_img));  //缩略图
                            web.setDescription("我在优聚社发现了一条精彩内容，一起来看看。");//描述
                            // Results come back through umShareListener; only onResult changes the
                            // stored counts.
                            new ShareAction(getActivity()).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withMedia(web).share();
                        }
                    }).open();
                } else
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
            }

            @Override
            public void clickTalk() {

            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true, userId, 10);
                // Besides reloading moments, tells other subscribers to resync the user info.
                EventBus.getDefault().post(new RemoteEvent(EventArgument.SYNC_USERINFOMATION));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false, userId, 10);
            }
        });
    }

    /**
     * 提交点赞、分享等动态操作
     */
    public void doZan(long contentId, String actionType) {

        FindContentDynamicAddAPI findContentDynamicAddAPI = new FindContentDynamicAddAPI(contentId, actionType);

        // Only a non-zero status has a visible effect, a toast with the server message. Success
        // changes nothing here, so callers update local data themselves.
        new YouyHttpResponseHandler(findContentDynamicAddAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status != 0) {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(findContentDynamicAddAPI, true);
    }

    /**
     * 数据来源
     */
    public void getData(final boolean isRefresh, long userId, final int mPageSize) {
        // A refresh clears the list before the request, so addAll in the callback starts from
        // empty. A load-more keeps earlier pages and advances, e.g. from page 1 to 2 on the first
        // pull-up.
        if (isRefresh) {
            mPageIndex = 1;
            monentEntities.clear();
        } else {
            mPageIndex++;
        }
        FindPersonContentAPI findPersonContentAPI = new FindPersonContentAPI(userId, mPageIndex, mPageSize);

        new YouyHttpResponseHandler(findPersonContentAPI, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);

                if (response.status == 0) {
                    dismissProgressDialog();
                    monentEntities.addAll(((FindPersonContentAPI.Response) response).monentEntities);
                    // Running total across all loaded pages, used below to decide whether more
                    // pages exist.
                    int totleMonentEntities = monentEntities.size();
                    if (monentEntities == null || monentEntities.size() == 0) {
                        if (isRefresh) {
                            showEmptyView(EMPTY_DATA);
                        }
                        adapter.setData(monentEntities);
                    } else {
                        adapter.setData(monentEntities);
                        if (isRefresh) {
                            mListView.setSelection(0);
                        }
                    }
                    mRefreshView.onRefreshComplete();
                    //第一页返回的数据少于每页条数时，不可再上拉加载更多
                    if (isRefresh) {
                        // Example: with page size 10, a first page of 4 moments gives 4 < 10, so
                        // only pull-down stays enabled and the footer is shown.
                        if (totleMonentEntities < mPageSize) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);//可下拉刷新
                            // The footer is added only while the count is exactly 1, which keeps
                            // it from being added twice.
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
                        // Example: at page 3 with size 10, a total of 25 is below 30, so paging
                        // ends. A total of exactly 30 keeps pull-up enabled.
                        if (totleMonentEntities < mPageSize * mPageIndex) {//已加载的条目数少于已请求页数的总条数，没有更多数据
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    // A failed request empties the list and restarts paging at 1, so the next
                    // pull-down starts from page one.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshView.onRefreshComplete();
                    monentEntities.clear();
                    adapter.setData(monentEntities);
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(findPersonContentAPI, true);
    }
}
