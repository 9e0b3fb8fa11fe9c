/*
 * Shows one topic tag: a header with icon, banner, title, post and follower counts and a follow
 * checkbox, plus a pull-to-refresh list of moments posted under the tag. onCreate reads the tag
 * id, shows a loading dialog and requests the header; each onResume then asks the server for
 * moments relative to the highest id cached locally for this tag, while pulling up pages older
 * moments out of the greenDAO cache only. The fields maxId and minId hold the id bounds for those
 * two directions. Likes, shares and moments changed elsewhere (SYNCMOMENT events) are written back
 * to both momentList and the cache, and follow changes are posted on the event bus.
 */
package com.jalmerel.activity.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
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
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.live.adapter.MomentListAdapter;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.gen.DaoSession;
import com.jalmerel.gen.MonentEntityDao;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindContentIdAPI;
import com.jalmerel.net.find.FindTaxonomyIdAPI;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.view.CustomDialog;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends BaseActivity {
    private ListView mListView;
    private RefreshableListView mRefreshView;
    private MomentListAdapter adapter;
    private CheckBox box;
    private TextView tvTitle;
    private TextView tvNoteNum;
    private TagEntity tagEntity;
    private ImageView img;
    private ImageView title_bg;
    private RelativeLayout fubuju;
    private View footView;
    private int mPageIndex = 1;
    //第一次进页面的标识
    private boolean isFirst = true;
    /**
     * Backing list handed to the adapter through setData; server batches are inserted at the front
     * and cached pages appended at the end.
     */
    private List<MonentEntity> momentList = new ArrayList<>();
    /**
     * Id sent to the server on pull-down; onResume sets it from the cache, and each non-empty
     * server batch moves it to that batch's largest id.
     */
    private long maxId;
    /**
     * Smallest id currently in momentList; pull-up reads cached rows strictly below it.
     * queryMoment resets it, to 0 when a page comes back empty.
     */
    private long minId;
    private long momentId;
    private ImageView left;
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Intent extra key read in initView; buildIntent writes the same literal, so the two must stay
     * equal.
     */
    public static final String TAGID = "tagId";
    private long tagId;
    private ImageView btPublish;
    /**
     * Ids the last successful list response reported as deleted; replaced on every such response
     * and consumed by delMonments.
     */
    public List<Long> deleteIds = new ArrayList<>();
    /**
     * initView must run before getTagDetail, because it reads tagId from the intent; the loading
     * dialog shown here is closed only by getTagDetail's callback or by a failed list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tag);
        // From KitKat the status bar is made translucent; from Lollipop that flag is cleared again
        // and a fully transparent bar is drawn instead, with the layout extending under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        showProgressDialog("加载中...");
        initView();
        getTagDetail(tagId);

    }

    /**
     * Runs after onCreate and on every return to the screen, so the list is re-synced with the
     * server each time; isFirst is true only for the first call, which lets getMomentList fall
     * back to the cache on that visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        maxId=getLocalMaxId();
        // getLocalMaxId returns 0 when the tag has no cached rows, so both branches send 0 in that
        // case; a cached max makes the server request relative to it.
        if(maxId>0){
            getMomentList(tagId,maxId,isFirst);
        }else{
            getMomentList(tagId,0,isFirst);
        }
        isFirst = false;


    }

    private void initView() {
        // Defaults to 0 when the extra is missing; tag id 6 is treated differently here (no follow
        // checkbox), in the publish button and in the header counts.
        tagId = getIntent().getLongExtra(TAGID, 0);
        fubuju = (RelativeLayout) findViewById(R.id.fubuju);
        tvTitle = (TextView) findViewById(R.id.title);
        tvNoteNum = (TextView) findViewById(R.id.note_num);
        img = (ImageView) findViewById(R.id.img);
        box = (CheckBox) findViewById(R.id.box);
        box.setVisibility(View.VISIBLE);

        left = (ImageView) findViewById(R.id.title_bar_left_iv);

        fubuju.setBackgroundColor(Color.parseColor("#00000000"));
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        tvNoteNum.setTextColor(Color.parseColor("#ffffff"));

        mRefreshView = (RefreshableListView) findViewById(R.id.moment_list);
        // BOTH enables pull-down (server) and pull-up (cache paging); getLocalMomentList narrows
        // it to pull-down only once the cache runs out.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        footView = LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);
        title_bg = (ImageView) findViewById(R.id.title_bg);

        btPublish = (ImageView) findViewById(R.id.publish);

        adapter = new MomentListAdapter(TagDetailActivity.this, mCurrentClickNpl);
        adapter.setEnableTagClick(false);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);
        if (tagId == 6) {
            box.setVisibility(View.GONE);
        }

        setListener();
    }

    private void setListener() {
        /**
         * 标题栏返回点击事件
         */
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // onClick fires after the CheckBox has already toggled, so an unchecked box means the user
        // is unfollowing; that path asks for confirmation first, following does not. The box is
        // disabled until followTag's response re-enables it, which blocks repeat taps while a
        // request is in flight.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!box.isChecked()) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(TagDetailActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("确定不再关注此话题？");
                    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            box.setEnabled(false);
                            followTag(tagId, "follow");
                        }
                    });
                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Cancel undoes the toggle so the box again shows the real follow
                            // state.
                            box.setChecked(!box.isChecked());
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    box.setEnabled(false);
                    followTag(tagId, "follow");
                }
            }
        });
        // The tapped entity is written to the local cache before the list is redrawn and the
        // praise is sent, so later cache pages show the same state.
        adapter.setOnClickDynamic(new MomentListAdapter.OnClickDynamic() {
            @Override
            public void clickZan(MonentEntity monentEntity) {
                updateLocate(monentEntity);
                adapter.notifyDataSetChanged();
                doZan(monentEntity.getId(),"praise");
            }

            @Override
            public void clickTalk() {

            }


            @Override
            public void clickShare(MonentEntity monentEntity) {
                // Kept in a field because the share completes asynchronously in umShareListener,
                // which needs the same item to count the share.
                tempMonentEntity = monentEntity;
                shares = new ArrayList<SHARE_MEDIA>();
                // Only platforms whose apps are installed are offered; WeChat adds its Moments
                // target and QQ adds Qzone. With neither installed a toast is shown instead of the
                // share board.
                if (UMShareAPI.get(TagDetailActivity.this).isInstall(TagDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if(UMShareAPI.get(TagDetailActivity.this).isInstall(TagDetailActivity.this, SHARE_MEDIA.QQ)){
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE);
                }
                if (shares.size() == 0 || shares == null) {
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                } else {
                    SHARE_MEDIA[] displaylist= new SHARE_MEDIA[shares.size()];
                    shares.toArray(displaylist);
                    new ShareAction(TagDetailActivity.this).setDisplayList(displaylist)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    // The sharer's display name is the verified name for
                                    // authenticated users and the real name otherwise; the link
                                    // carries the shared moment's id.
                                    UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
                                    if (user.isAuth()) {
                                        name = user.getAuthname();
                                    } else {
                                        name = user.getRealname();
                                    }
                                    url = "https://api2.worktopic.example/module/topic?cid=" + tempMonentEntity.getId();
                                    UMWeb web = new UMWeb(url);
                                    web.setTitle("来自" + name + "的分享");//标题
                                    web.setThumb(new UMImage(TagDetailActivity.this, R.drawable.fx_img));  //缩略图
                                    web.setDescription("我在工友圈发现了一条精彩内容，一起来看看。");//描述

                                    new ShareAction(TagDetailActivity.this).setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share();
                                }
                            }).open();
                }
            }
        });

        // Pull-down asks the server for items relative to maxId; pull-up never touches the network
        // and pages the local cache below minId.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMomentList(tagId, maxId,false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLocalMomentList(minId,false);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The publish button is hidden while the list moves by touch or fling and shown
                // again once scrolling is idle.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    btPublish.setVisibility(View.GONE);
                } else {
                    btPublish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 6 opens a different publish screen; other tags pass their title and id,
                // which come from getTagDetail, so a tap before the header loads does nothing.
                if (tagId == 6) {
                    startActivity(new Intent(TagDetailActivity.this, PublishWorkActivity.class));
                } else {
                    if (tagEntity == null) {
                        return;
                    }
                    startActivity(PublishMomentActivity.buildIntent(TagDetailActivity.this,
                            2, tagEntity.getTitle(), tagEntity.getId()));
                }
            }
        });

    }
    private List<SHARE_MEDIA> shares;
    private MonentEntity tempMonentEntity;
    private String name;
    private String url;
    /**
     * Callback for the share started in clickShare; it works on tempMonentEntity, set just before
     * the share board opened.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(TagDetailActivity.this," 分享成功啦",Toast.LENGTH_SHORT).show();
            // A success is reported to the server as a share, counted locally, saved to the cache,
            // and the list item with the same id is replaced so the adapter shows the new count;
            // the loop stops at the first match.
            doZan(tempMonentEntity.getId(),"share");
            tempMonentEntity.setShareCount(tempMonentEntity.getShareCount() + 1);
            updateLocate(tempMonentEntity);
            for (int i = 0; i < momentList.size(); i++) {
                if (momentList.get(i).getId().longValue() == tempMonentEntity.getId().longValue()) {
                    momentList.set(i, tempMonentEntity);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TagDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.i("ShareLog","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TagDetailActivity.this, " 分享已取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * 动态点赞请求
     */
    public void doZan(final long momentId,String type) {
        // Posts a moment action of the given type ("praise" from clickZan, "share" from
        // umShareListener); only a failure is surfaced, as a toast with the server message. The
        // handler wraps the API with its callback before YouyRestClient.execute runs that same API
        // object, the order every request in this class follows.
        FindContentDynamicAddAPI api = new FindContentDynamicAddAPI(momentId,type);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status != 0) {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }


    /**
     * Writes the entity's current fields over its cached row, matched by primary key;
     * umShareListener bumps the share count first and then calls this.
     */
    public void updateLocate(MonentEntity monentEntity) {
        DaoSession daoSession = GreenDaoManager.getInstance().getmDaoSession();
        MonentEntityDao monentEntityDao = daoSession.getMonentEntityDao();

        monentEntityDao.update(monentEntity);
    }

    @Override
    public void onEvent(RemoteEvent screenEvent) {

        switch (screenEvent.getCode()) {
            case EventArgument.SYNCMOMENT:

                for (int i = 0; i < momentList.size(); i++) {
                    // The cast assumes a SYNCMOMENT event always carries a MonentEntity. A match
                    // replaces the list item and the cached row, then returns without calling
                    // super. Events with no match fall through to super.
                    if (momentList.get(i).getId().longValue() == ((MonentEntity) screenEvent.getObj()).getId().longValue()) {
                        momentList.set(i, (MonentEntity) screenEvent.getObj());
                        GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().update(((MonentEntity) screenEvent.getObj()));
                        adapter.setData(momentList);
                        return;
                    }
                }
                break;
        }

        super.onEvent(screenEvent);
    }



    /**
     * Highest cached id for this tag, found by ordering ids descending and taking one row; 0 when
     * nothing is cached, which onResume treats as having no cache.
     */
    public long getLocalMaxId(){
        DaoSession daoSession = GreenDaoManager.getInstance().getmDaoSession();
        MonentEntityDao monentEntityDao = daoSession.getMonentEntityDao();
        QueryBuilder<MonentEntity> momentQueryBuilder = monentEntityDao.queryBuilder().where(MonentEntityDao.Properties.TagId.eq(tagId)).
                orderDesc(MonentEntityDao.Properties.Id).limit(1);
        List<MonentEntity> momentEntities=momentQueryBuilder.list();
        if(momentEntities != null && momentEntities.size()!=0){
            return momentEntities.get(0).getId();
        }else{
            return 0;
        }
    }
    /**
     * Linear scan for the largest id; an empty list gives 0 and a null list throws. Example: ids
     * 12, 7, 15 start max at 12, keep it past 7 and end at 15. The catch rethrows unchanged.
     */
    public long getMaxId(List<MonentEntity> momentEntities){
        try {
            long max=0;
            int num=momentEntities.size();
            if(num >=1){
                max=momentEntities.get(0).getId();
                for(int i=0;i<num;i++){
                    long id=momentEntities.get(i).getId();
                    if(id>max){
                        max=id;
                    }
                }
            }
            return max;
        } catch (Exception e) {
            throw e;
        }

    }
    /**
     * Same scan for the smallest id: ids 12, 7, 15 give 7 and an empty list gives 0, the value
     * queryMoment stores in minId when a page is empty.
     */
    public long getMinId(List<MonentEntity> momentEntities){
        try {
            long min=0;
            int num=momentEntities.size();
            if(num >=1){
                min=momentEntities.get(0).getId();
                for(int i=0;i<num;i++){
                    long id=momentEntities.get(i).getId();
                    if(min>id){
                        min=id;
                    }
                }
            }
            return min;
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Appends one page of cached moments at or below the given id to the end of the list. An empty
     * page ends paging: it shows a toast and switches the view to pull-down only, so pull-up no
     * longer fires.
     */
    public void getLocalMomentList(long maxid, boolean inclusive) {
        List<MonentEntity> momentEntities = new ArrayList<>();
        momentEntities=queryMoment(maxid,inclusive);

        if (momentEntities.size() != 0 ) {
            momentList.addAll(momentEntities);
            adapter.setData(momentList);
            mRefreshView.onRefreshComplete();
        } else {
            showToast("没有更多数据了");
            mRefreshView.onRefreshComplete();
            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }


    }
    /**
     * Reads at most one page from the cache and, as a side effect, moves minId to the smallest id
     * returned, or to 0 when nothing matches, ready for the next pull-up.
     */
    public List<MonentEntity> queryMoment(long maxid,boolean inclusive){
        List<MonentEntity> momentEntities = new ArrayList<>();
        QueryBuilder<MonentEntity> momentQueryBuilder;
        // inclusive selects an inclusive bound (le), used to show the newest cached item itself.
        // Otherwise the bound is exclusive (lt), used for paging below the current minId. Both
        // return at most 10 rows of this tag, newest id first.
        if(inclusive){
            momentQueryBuilder=GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().queryBuilder().
                    where(MonentEntityDao.Properties.Id.le(maxid),MonentEntityDao.Properties.TagId.eq(tagId)).
                    orderDesc(MonentEntityDao.Properties.Id).limit(10);
            momentEntities=momentQueryBuilder.list();
            minId=getMinId(momentEntities);
        }else {
            momentQueryBuilder=GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().queryBuilder().
                    where(MonentEntityDao.Properties.Id.lt(maxid),MonentEntityDao.Properties.TagId.eq(tagId)).
                    orderDesc(MonentEntityDao.Properties.Id).limit(10);
            momentEntities=momentQueryBuilder.list();
            minId=getMinId(momentEntities);
        }
        return momentEntities;
    }
    /**
     * 获取标签的详情
     */
    public void getTagDetail(final long tagId) {
        // Fetches the tag header. On success the icon and banner load through Glide with fallback
        // images, the title is wrapped in #, and the checkbox takes the server's follow status;
        // setChecked does not fire the box's OnClickListener, so no follow request is sent.
        FindTaxonomyIdAPI api = new FindTaxonomyIdAPI(tagId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    tagEntity = new TagEntity();
                    tagEntity = ((FindTaxonomyIdAPI.Response) response).entity;
                    Glide.with(TagDetailActivity.this).load(tagEntity.getIcon()).asBitmap().placeholder(R.drawable.icon_default_avator)
                            .error(R.drawable.icon_default_avator).
                            into(img);
                    Glide.with(TagDetailActivity.this).load(tagEntity.getIconBk()).placeholder(R.drawable.fuwu_banner0).
                            error(R.drawable.fuwu_banner00).into(title_bg);
                    tvTitle.setText("#" + tagEntity.getTitle() + "#");
                    // Uses the field tagId, which is the value onCreate passes in; tag 6 shows
                    // only the post count, without followers.
                    if (TagDetailActivity.this.tagId == 6) {
                        tvNoteNum.setText(tagEntity.getContentCount() + "篇帖子" + "  ");
                    } else {
                        tvNoteNum.setText(tagEntity.getContentCount() + "篇帖子" + "  " + tagEntity.getFollowCount() + "人关注");
                    }
                    box.setChecked(tagEntity.isFollowStatus());
                    // The loading dialog opened in onCreate is closed here on success and on
                    // failure.
                    dismissProgressDialog();
                }else{
                    dismissProgressDialog();
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * 获取动态的列表
     *
     * @param tagId
     */
    public void getMomentList(long tagId, final long maxId, boolean isFirst) {
        // Asks the server for this tag's moments relative to maxId, where 0 means nothing is
        // cached. The maxId and isFirst parameters shadow the fields, so the field is updated
        // through TagDetailActivity.this.
        FindContentIdAPI api = new FindContentIdAPI(tagId, maxId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    List<MonentEntity> momentEntities = new ArrayList<>();
                    momentEntities.addAll(((FindContentIdAPI.Response) response).momentEntities);
                    deleteIds=((FindContentIdAPI.Response) response).deleteIds;
                    // Server deletions are applied to the cache and the list only when the request
                    // was relative to a cached id (maxId != 0). With no cache there is nothing to delete.
                    if(deleteIds !=null && deleteIds.size()!=0 && maxId != 0 ){
                        delMonments();
                        for (int i = momentList.size() - 1; i >= 0; i--) {
                            if (deleteIds.contains(momentList.get(i).getId())) {
                                momentList.remove(i);
                            }
                        }
                        adapter.setData(momentList);
                    }
                    // Nothing is added on a first visit with no cache and an empty server reply.
                    // Otherwise a non-empty batch is inserted item by item at index 0, so a batch
                    // [a, b, c] puts c, b, a in front of the old items; minId is recomputed over
                    // the whole list and maxId from this batch alone.
                    if (!(isFirst && maxId==0 && momentEntities.size() == 0 )) {
                        if (momentEntities.size() != 0 ) {
                            for (int i = 0; i < momentEntities.size(); i++) {
                                momentList.add(0, momentEntities.get(i));
                            }
                            adapter.setData(momentList);
                            minId=getMinId(momentList);
                            TagDetailActivity.this.maxId = getMaxId(momentEntities);
                        } else {
                            // On the first visit with a cache but no new server items, the list is
                            // filled from the cache starting at, and including, the cached max id.
                            if((isFirst && maxId != 0) && momentEntities.size() == 0 ){
                                getLocalMomentList(maxId,true);
                            }
                        }
                    }
                    mRefreshView.onRefreshComplete();
                } else {
                    // The loading dialog is closed here only on failure; on success getTagDetail
                    // closes it.
                    dismissProgressDialog();
                    showToast(response.msg);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Deletes every cached row whose primary key is in deleteIds in one transaction; getMomentList
     * calls it before removing the same ids from momentList.
     */
    public void delMonments(){
        GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().deleteByKeyInTx(deleteIds);
    }
    /**
     * 关注话题
     *
     * @param tagId
     * @param action
     */
    public void followTag(final long tagId, String action) {
        // Sends the follow action through the same add API used for praise and share, with the tag
        // id in place of a moment id. Either way the box is re-enabled; on success a TAGFOLLOW
        // event goes out on the bus, on failure the box flips back to its state before the tap and
        // the server message is shown.
        FindContentDynamicAddAPI api = new FindContentDynamicAddAPI(tagId, action);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0 ){
                    box.setEnabled(true);
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.TAGFOLLOW));
                }else{
                    box.setEnabled(true);
                    box.setChecked(!box.isChecked());
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }


    /**
     * Passes results on to UMShareAPI so share flows that return through another activity can
     * complete and reach umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Releases the share SDK's resources tied to this activity when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Builds the intent this screen expects; the literal key equals TAGID, which initView reads
     * back.
     */
    public static Intent buildIntent(Context context, long tagId) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tagId", tagId);
        return intent;
    }


}
