/*
 * Shows a feed of moments in a pull-to-refresh list, topped by a header with shortcut tiles, a
 * topic tag grid, an unread-activity banner and up to three shop goods. Moments come from the
 * server through getMomentList and are mirrored in a local greenDAO table. Pulling up pages older
 * rows out of that table through getLocalMomentList and queryMoment, using the shared minId
 * cursor. momentList is the one list handed to MomentListAdapter: server results, remote events,
 * likes and shares all change it and then push it back to the adapter. Pulling down also fetches
 * new messages, stores them on a background task and recomputes the badge count kept in ACache
 * under "message_count", along with the topic banner.
 */
package com.jalmerel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.jalmerel.activity.BaoxianWebViewActivity;
import com.jalmerel.activity.HuoCheAndFeiJiActivity;
import com.jalmerel.activity.LaoWuXianActivity;
import com.jalmerel.activity.ShebaoWebActivity;
import com.jalmerel.activity.WebViewActivity;
import com.jalmerel.activity.live.PublishMomentActivity;
import com.jalmerel.activity.live.TagDetailActivity;
import com.jalmerel.activity.live.TagListActivity;
import com.jalmerel.activity.live.adapter.MomentListAdapter;
import com.jalmerel.activity.message.MessageAllListActivity;
import com.jalmerel.activity.message.MessageCenterActivity;
import com.jalmerel.activity.profile.PhoneRecharge;
import com.jalmerel.entity.AppGoods;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.gen.MessageGroupEntityDao;
import com.jalmerel.gen.MonentEntityDao;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.appgoods.AppGoddsListAPI;
import com.jalmerel.net.find.FindContentAPI;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindTaxonomyAPI;
import com.jalmerel.net.message.NewMessageListAPI;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.BottomBarView;
import com.jalmerel.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment itself is the click listener for the four header tiles and the publish button. Of
 * the permission callbacks, only denial of the photo preview request code does anything.
 */
public class LifeFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks{
    private MyGridView gridView;
    private TagAdapter tagAdapter;
    private View headerView;
    private TextView newMessageView;
    private BottomBarView btJb;
    private ImageView title_bar_left_iv;
    private View view;
    private LinearLayout layoutRechargePhone;
    private LinearLayout layoutNovel;
    private LinearLayout layoutPlane;
    private LinearLayout layoutMeasurement;
    private RelativeLayout rl_games;
    private RelativeLayout rl_news;
    private RelativeLayout rl_measurement;
    /**
     * Holds the badge count as a string under "message_count". It is read in onResume and on
     * RESET_MESSAGE_COUNT, and rewritten in UpdataAsync.onPostExecute.
     */
    public ACache mCache;
    /**
     * Lowest id of the moments last loaded. Pull-up passes it to queryMoment with strict
     * less-than, so the next local page starts just below it. queryMoment resets it, and so does
     * getMomentList after it prepends server rows.
     */
    private long minId;
    /**
     * Backing list for the feed adapter. Server results are inserted at the front and local pages
     * are appended at the end.
     */
    private List<MonentEntity> momentList = new ArrayList<>();
    private RefreshableListView mRefreshView;
    private ListView mListView;
    private MomentListAdapter adapter;
    /**
     * TagAdapter keeps this same list reference. Because getTagList appends into it, the grid only
     * has to be notified, not given a new list.
     */
    private  List<TagEntity> tagList=new ArrayList<>();
    public List<MessageGroupEntity> messageGroupEntityList=new ArrayList<>();
    public List<MessageEntity> messageEntityList=new ArrayList<>();
    /**
     * Unread TOPIC_REPLY or TOPIC_PRAISE messages for the current user, replaced by queryNewTopic.
     * Its size drives the banner text and visibility.
     */
    public List<MessageEntity> topicEntityList=new ArrayList<>();
    /**
     * Moment whose share board was opened last. umShareListener.onResult reads it when the share
     * finishes.
     */
    private MonentEntity tempMonentEntity;
    private String name;
    private String  url;
    private List<SHARE_MEDIA> shares;
    /**
     * Ids the server reports as deleted. Each successful getMomentList response replaces it, and
     * delMonments reads it.
     */
    public List<Long> deleteIds=new ArrayList<>();
    private ImageView publishImg;
    private ImageView image1,image2,image3;
    private TextView label1,label2,label3;
    private ImageView label1_img,label2_img,label3_img;
    private TextView name1,name2,name3;
    private TextView price1,price2,price3;
    private TextView more;
    private  LinearLayout goods1,goods2,goods3;
    /**
     * Compared against the request code in onPermissionsDenied.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    private BGANinePhotoLayout mCurrentClickNpl;
    private List<FindImageEntity> imgs;
    private int messageCount;
    private long groupId;
    /**
     * Replaced by each successful goods response; only its first three entries are displayed.
     */
    private List<AppGoods> goodsList=new ArrayList<>();
    private LinearLayout shop_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_live,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCache = ACache.get(getActivity());
        title_bar_left_iv = (ImageView) view.findViewById(R.id.title_bar_left_iv);
        publishImg=(ImageView) view.findViewById(R.id.publish);
        mRefreshView = (RefreshableListView) view.findViewById(R.id.find_list);
        // BOTH enables pull-down (server refresh) and pull-up (local paging). getLocalMomentList
        // narrows this to pull-down only when a local page comes back empty.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView receives the header and the adapter.
        mListView = mRefreshView.getRefreshableView();
        btJb=(BottomBarView)view.findViewById(R.id.bt_jb);
        //头部按钮
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_find_list, null);
        layoutRechargePhone = (LinearLayout) headerView.findViewById(R.id.layout_recharge_phone);
        layoutNovel = (LinearLayout)headerView.findViewById(R.id.layout_novel);
        layoutPlane = (LinearLayout) headerView.findViewById(R.id.layout_plane);
        layoutMeasurement = (LinearLayout) headerView.findViewById(R.id.layout_measurement);
        gridView=(MyGridView) headerView.findViewById(R.id.gridview_tag);
        newMessageView=(TextView) headerView.findViewById(R.id.new_message);
        more=(TextView) headerView.findViewById(R.id.more);
        image1=(ImageView) headerView.findViewById(R.id.image1);
        label1_img=(ImageView) headerView.findViewById(R.id.label1_img);
        image2=(ImageView) headerView.findViewById(R.id.image2);
        label2_img=(ImageView) headerView.findViewById(R.id.label2_img);
        image3=(ImageView) headerView.findViewById(R.id.image3);
        label3_img=(ImageView) headerView.findViewById(R.id.label3_img);
        goods1=(LinearLayout)headerView.findViewById(R.id.goods1);
        goods2=(LinearLayout)headerView.findViewById(R.id.goods2);
        goods3=(LinearLayout)headerView.findViewById(R.id.goods3);
        name1=(TextView)headerView.findViewById(R.id.name1);
        name2=(TextView)headerView.findViewById(R.id.name2);
        name3=(TextView)headerView.findViewById(R.id.name3);
        price1=(TextView)headerView.findViewById(R.id.price1);
        price2=(TextView)headerView.findViewById(R.id.price2);
        price3=(TextView)headerView.findViewById(R.id.price3);
        label1=(TextView)headerView.findViewById(R.id.label1);
        label2=(TextView)headerView.findViewById(R.id.label2);
        label3=(TextView)headerView.findViewById(R.id.label3);
        shop_layout =(LinearLayout)headerView.findViewById(R.id.shop_layout);

        // The header is added before setAdapter, as ListView requires before API 19.
        mListView.addHeaderView(headerView);
        adapter = new MomentListAdapter(getActivity(), mCurrentClickNpl);
        mListView.setAdapter(adapter);
        // The fragment instance can outlive its view. Clearing here keeps a second onCreateView
        // from adding onto the tags and moments of the earlier view.
        tagList.clear();
        momentList.clear();
        tagAdapter=new TagAdapter(getActivity(),tagList);
        gridView.setAdapter(tagAdapter);
        // Must run after adapter is created, because setListener registers the like and share
        // callbacks on it.
        setListener();
        // Same arguments as the retry in onPullDownToRefresh.
        getTagList(5,1);
        // getLocalMaxId returns 0 for an empty table. The else branch therefore sends id 0, which
        // getMomentList treats as a full load: deletions are not applied and no local fallback
        // happens on an empty reply. CheckId true lets an error reply fall back to the local
        // table.
        long localMaxId = getLocalMaxId();
        if (localMaxId>0){
            getMomentList(localMaxId,true);
        }else{
            getMomentList(0,true);
        }

        btJb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        publishImg.setOnClickListener(this);
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects message groups with GroupId 5 that belong to the current user or have
                // UserId 0, which matches for any user. The first row of the result is opened.
                QueryBuilder<MessageGroupEntity> groupEntityQueryBuilder = GreenDaoManager.getInstance().getmDaoSession().getMessageGroupEntityDao().queryBuilder();
                groupEntityQueryBuilder.where(MessageGroupEntityDao.Properties.GroupId.eq(5), groupEntityQueryBuilder.or(
                        MessageGroupEntityDao.Properties.UserId.eq(WorkingHoursApp.getInst().mUserModel.getUser().getUserId()),MessageGroupEntityDao.Properties.UserId.eq(0)));
                List<MessageGroupEntity> list = groupEntityQueryBuilder.list();
                startActivity(MessageAllListActivity.buildIntent(getActivity(),list.get(0)));
            }
        });
        // Hides the floating publish button while the list is being dragged or flung, and shows it
        // again once scrolling stops.
        mRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Falls through to the fling case, so both states hide the button.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    //触摸拖动或抛
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        publishImg.setVisibility(View.GONE);
                        break;
                    // Covers SCROLL_STATE_IDLE.
                    default://滑动停止，默认
                        publishImg.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // These four tiles, and publishImg, are routed to the fragment's onClick switch by view
        // id.
        layoutRechargePhone.setOnClickListener(this);
        layoutNovel.setOnClickListener(this);
        layoutMeasurement.setOnClickListener(this);
        layoutPlane.setOnClickListener(this);
    }
    private void setListener() {
        adapter.setOnClickDynamic(new MomentListAdapter.OnClickDynamic() {
            @Override
            public void clickZan(MonentEntity entity) {
                // The entity is written to the local table before the server call. A failing doZan
                // only shows a toast and does not undo the local change.
                updateLocate(entity);
                adapter.notifyDataSetChanged();
                // The same endpoint is used with "share" after a completed share. The string goes
                // into the API's url argument.
                doZan(entity.getId(),"praise");
            }

            @Override
            public void clickTalk() {

            }

            @Override
            public void clickShare(MonentEntity entity) {
                // Kept in a field because umShareListener is shared and has no other way to learn
                // which moment was shared.
                tempMonentEntity = entity;
                shares=new ArrayList<>();
                // Only WEIXIN and WEIXIN_CIRCLE are offered, and only when that client is
                // installed. Otherwise shares stays empty and the toast branch returns before any
                // board opens.
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (shares.size()==0||shares==null){
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                    return;
                }
                // setDisplayList takes an array, so the chosen platforms are copied into one of
                // matching size.
                SHARE_MEDIA[] mypaltform = new SHARE_MEDIA[shares.size()];
                shares.toArray(mypaltform);

                new ShareAction(getActivity()).setDisplayList(mypaltform)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(final SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                                // The share title uses the authenticated name when the user is
                                // authenticated, and the real name otherwise.
                                UserInfo userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                                if (userInfo.isAuth()){
                                    name=userInfo.getAuthname();
                                }else{
                                    name=userInfo.getRealname();
                                }
                                // The shared link is the moment's topic page, keyed by the moment
                                // id.
                                url="https://api2.sharehost.example/module/topic?cid="+entity.getId();
                                UMWeb web = new UMWeb(url);
                                web.setTitle("来自"+name+"的分享");//标题
                                web.setThumb(new UMImage(getActivity(), R.drawable.fx_img));  //缩略图
                                web.setDescription("我在工友圈发现了一条精彩内容，一起来看看。");//描述
                                // The first ShareAction only shows the board. This second one
                                // shares to the platform picked there, and reports the outcome to
                                // umShareListener.
                                new ShareAction(getActivity()).setPlatform(share_media)//传入平台
                                        .setCallback(umShareListener)//回调监听器
                                        .withMedia(web)
                                        .share();
                            }
                        }).open();
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down refreshes messages, then asks the server with the current local max
                // id. CheckId false means an error reply or an empty reply does not load from the
                // local table.
                refreshMessage();
                long localMaxId = getLocalMaxId();
                getMomentList(localMaxId, false);
                // Tags are requested again only when none arrived earlier. Repeated pulls
                // therefore do not append a second set plus a second sentinel through getTagList.
                if(tagList==null||tagList.size()==0){
                    getTagList(5,1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up reads only the local table, starting strictly below minId.
                getLocalMomentList(minId,false);
            }
        });
    }

    public void updateLocate(MonentEntity entity){
        // greenDAO update matches the row by the entity's key and rewrites its columns.
        GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().update(entity);
    }

    public long getLocalMaxId() {
        // Sorts ids descending and takes one row, which is the highest id in the table.
        List<MonentEntity> mList = GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().queryBuilder().orderDesc(MonentEntityDao.Properties.Id).limit(1).list();
        long max = 0;
        if (mList != null && mList.size() != 0) {
            // For example, rows with ids 7, 12 and 9 give 12; an empty table leaves 0.
            max = mList.get(0).getId();
        }
        return max;
    }

    /**
     * inclusive true pages downward from id inclusive (le), which suits the first load from the
     * local max. False uses lt for paging below minId. Each page holds at most 10 rows, newest
     * first. minId is reset from the page, so an empty page sets it to 0 and later lt(0) pages
     * stay empty.
     */
    public List<MonentEntity> queryMoment(long id,boolean inclusive){
        List<MonentEntity> list = new ArrayList<>();
        if (inclusive){
            //查询id小于/等于当前最大值的10条记录
            list = GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().queryBuilder().where(MonentEntityDao.Properties.Id.le(id)).orderDesc(MonentEntityDao.Properties.Id).limit(10).list();
            // For example, le(50) over ids 41 to 60 returns 50 down to 41, so minId becomes 41 and
            // the next pull-up asks lt(41).
            minId = getMinId(list);
            Log.i("LifeFeed","本地取值1："+ JSON.toJSON(list).toString());
        }else{
            //查询id小于当前最小值的10条记录
            list = GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().queryBuilder().where(MonentEntityDao.Properties.Id.lt(id)).orderDesc(MonentEntityDao.Properties.Id).limit(10).list();
            minId = getMinId(list);
            Log.i("LifeFeed","本地取值2："+ JSON.toJSON(list).toString());
        }
        return list;
    }

    /**
     * Linear scan for the largest id, 0 for an empty list. For example, ids [3, 9, 5] start max at
     * 3 and end at 9. Each entity needs a non-null id, because getId is unboxed.
     */
    public long getMaxId(List<MonentEntity> list){
        try {
            int size = list.size();
            long max = 0;
            if (size >= 1) {
                max = list.get(0).getId();
                for (int i = 0; i < size; i++) {
                    long n = list.get(i).getId();
                    if (n > max) {
                        max = n;
                    }
                }
            }
            return max;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Linear scan for the smallest id, 0 for an empty list. For example, ids [20, 14, 17] start at
     * 20 and end at 14. Each entity needs a non-null id, because getId is unboxed.
     */
    public long getMinId(List<MonentEntity> list){
        try {
            int size = list.size();
            long min = 0;
            if (size >= 1) {
                min = list.get(0).getId();
                for (int i = 0; i < size; i++) {
                    long n = list.get(i).getId();
                    if (min>n) {
                        min = n;
                    }
                }
            }
            return min;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onEvent(RemoteEvent evt) {
        // SYNCMOMENT carries an updated moment. It replaces the entry with the same id, persists it
        // and returns early, which skips super.onEvent.
        if (evt.getCode() == EventArgument.SYNCMOMENT){
            for (int i=0;i<momentList.size();i++){
                // Ids are compared with longValue, because == on two Long objects compares
                // references.
                if (momentList.get(i).getId().longValue()==((MonentEntity)evt.getObj()).getId().longValue()){
                    momentList.set(i,(MonentEntity)evt.getObj());
                    // Persisting keeps a later local page showing the same state as the list.
                    GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().update((MonentEntity)evt.getObj());
                    adapter.setData(momentList);
                    return;
                }
            }
        }
        // RESET_MESSAGE_COUNT only reloads the badge count from the cache.
        if (evt.getCode() == EventArgument.RESET_MESSAGE_COUNT){
            if (!TextUtils.isEmpty(mCache.getAsString("message_count"))) {
                btJb.setMessageCount(Integer.parseInt(mCache.getAsString("message_count")));
            }
        }
        // DEL_MONMENT carries a moment id. Id 0 is ignored, and only the first match is removed from
        // the list, not from the local table.
        if (evt.getCode()==EventArgument.DEL_MONMENT){
            // The payload must be a Long; the cast unboxes it.
            if ((long)evt.getObj()!=0){
                for (int i = 0; i < momentList.size(); i++) {
                    if ((long)evt.getObj()==momentList.get(i).getId()){
                        momentList.remove(i);
                        adapter.setData(momentList);
                        break;
                    }
                }

            }
        }
        // Reached for every other code, and for SYNCMOMENT when no moment in the list has the
        // event's id.
        super.onEvent(evt);
    }

    /**
     * Appends one local page to the end of momentList. With an empty page, pull-up is switched
     * off; within this class only initView sets BOTH again.
     */
    public void getLocalMomentList(final long id, final boolean inclusive) {
         List<MonentEntity> list = new ArrayList<>();
        list=queryMoment(id,inclusive);
        // A page of 10 rows at most comes back, newest first, so appending keeps the whole list in
        // descending id order when earlier rows were higher.
        if (list.size() != 0) {
            momentList.addAll(list);
            adapter.setData(momentList);
            mRefreshView.onRefreshComplete();
        } else {
            mRefreshView.onRefreshComplete();
            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
    }

    /**
     * Reports an action on moment id to the server. A non-zero status shows the server message;
     * success is silent.
     */
    public void doZan(long id, String url) {
        FindContentDynamicAddAPI api = new FindContentDynamicAddAPI(id, url);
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
     * Fetches moments using id as the request id. It applies server deletions, prepends new
     * moments, stores them locally, and falls back to the local table depending on id and CheckId.
     */
    public void getMomentList(final long id, final boolean CheckId) {
        FindContentAPI api = new FindContentAPI(id);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    List<MonentEntity> list = new ArrayList<>();
                    // Copied into a fresh list before it is used.
                    list.addAll(((FindContentAPI.Response) response).momentEntities);
                    deleteIds = ((FindContentAPI.Response) response).deleteIds;
                    // Server deletions are applied to the local table and the shown list only
                    // when this was an incremental request (id != 0).
                    if (deleteIds.size()!=0&&id!=0){
                        delMonments();
                        // Iterating backward lets remove(i) shift only indices already visited.
                        for (int i = momentList.size() - 1; i >= 0; i--) {
                            if (deleteIds.contains(momentList.get(i).getId())) {
                                momentList.remove(i);
                            }
                        }
                        adapter.setData(momentList);
                    }
                    // With id 0 and an empty reply, nothing is added and no local load happens.
                    if (id!=0||list.size()!=0){
                        if (list.size() != 0) {
                            int size = list.size();
                            // Inserting each item at index 0 reverses the reply's order. For
                            // example, reply [a, b, c] over old [x] gives [c, b, a, x].
                            for (int i = 0; i < size; i++) {
                                momentList.add(0, list.get(i));
                            }
                            adapter.setData(momentList);
                            //当获取最新的数据时列表中追加数据，并存入数据库
                            minId = getMinId(momentList);
                            for (int i = 0; i < list.size(); i++) {
                                // insertOrReplace overwrites rows whose id is already stored, so a
                                // moment sent again does not duplicate.
                                GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().insertOrReplace(list.get(i));
                            }
                        } else {
                            //数据库取值
                            if (id!=0&&list.size()==0&&CheckId){
                                getLocalMomentList(id,true);
                            }
                        }
                    }
                    mRefreshView.onRefreshComplete();
                } else {
                    // On an error status the first load reads the local table inclusively from id.
                    // A pull-down, where CheckId is false, only shows the message.
                    if (CheckId) {
                        getLocalMomentList(id, CheckId);
                    }
                    showToast(response.msg);
                }
                // Runs after both branches, so the refresh spinner stops whatever the status.
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(api, true);
    }


    public void delMonments(){
        // Deletes every listed key in one transaction.
        GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().deleteByKeyInTx(deleteIds);

    }

    /**
     * Appends the server tags, then a sentinel entry with id -1 titled "more hot topics…".
     * TagAdapter draws it with its own icon and opens the hot tag list for it.
     */
    public void getTagList(int cid,int curId){
        FindTaxonomyAPI api=new FindTaxonomyAPI(cid,curId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    tagList.addAll(((FindTaxonomyAPI.Response)response).tagEntities);
                    TagEntity tagEntity=new TagEntity();
                    tagEntity.setId(-1);
                    tagEntity.setTitle("更多热门话题...");
                    tagList.add(tagEntity);
                    tagAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    // 刷新消息
    private void refreshMessage() {
        NewMessageListAPI api=new NewMessageListAPI();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0){
                    // The lists are swapped for the reply's lists rather than filled. UpdataAsync
                    // then reads these fields, so they must be set before execute.
                    messageGroupEntityList.clear();
                    messageEntityList.clear();
                    messageGroupEntityList = ((NewMessageListAPI.Response)response).messageGroupEntityList;
                    messageEntityList = ((NewMessageListAPI.Response)response).messageEntityList;
                    // An error status is ignored here: no toast and no badge change.
                    new UpdataAsync(getActivity()).execute();
                }
            }
        });
        YouyRestClient.execute(api, true);
    }
    /**
     * Writes the received groups and messages on a background thread, then updates the badge and
     * the banner on the main thread.
     */
    class UpdataAsync extends AsyncTask<Void, Object, Integer> {
        private Context context;
        UpdataAsync(Context context) {
            this.context = context;
        }
        @Override
        protected Integer doInBackground(Void... params) {
            // Empty or null lists are skipped so no empty transaction runs.
            if (messageGroupEntityList!=null&&messageGroupEntityList.size()!=0){
                GreenDaoManager.getInstance().getmDaoSession().getMessageGroupEntityDao().insertOrReplaceInTx(messageGroupEntityList);
            }
            if (messageEntityList!=null&&messageEntityList.size()!=0){
                GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().insertOrReplaceInTx(messageEntityList);
            }
            // 100 is the completion marker that onPostExecute checks.
            return 100;
        }
        @Override
        protected void onPostExecute(Integer cursor) {
            if (cursor==100){
                // Runs after the inserts, so newly stored topic messages are counted.
                queryNewTopic();
                String cachedCount = mCache.getAsString("message_count");
                // An empty cache counts as 0. For example, a cached "3" plus 4 received messages
                // stores "7". Every received message is counted, whatever its state.
                int oldCount = TextUtils.isEmpty(cachedCount) ? 0 : Integer.parseInt(cachedCount);
                mCache.put("message_count", ""+(oldCount+messageEntityList.size()));
                btJb.setMessageCount(Integer.parseInt(mCache.getAsString("message_count")));
                if (topicEntityList.size()==0){
                    newMessageView.setVisibility(View.GONE);
                }else{
                    newMessageView.setVisibility(View.VISIBLE);
                    newMessageView.setText(topicEntityList.size()+"条新动态 >");
                }
            }
        }
    }
    /**
     * Counts messages with State 0 for the current user whose jump tag is TOPIC_REPLY or
     * TOPIC_PRAISE, and shows or hides the banner to match. For example, 2 such rows give "2条新动态
     * >".
     */
    public void queryNewTopic(){
        QueryBuilder<MessageEntity> queryBuilder = GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().queryBuilder();
        queryBuilder.where(MessageEntityDao.Properties.State.eq(0), MessageEntityDao.Properties.UserId.eq(WorkingHoursApp.getInst().mUserModel.getUserId()),
                queryBuilder.or(MessageEntityDao.Properties.JumpTag.eq("TOPIC_REPLY"),MessageEntityDao.Properties.JumpTag.eq("TOPIC_PRAISE")));
        topicEntityList = queryBuilder.list();
        if (topicEntityList.size()==0){
            newMessageView.setVisibility(View.GONE);
        }else{
            newMessageView.setVisibility(View.VISIBLE);
            newMessageView.setText(topicEntityList.size()+"条新动态 >");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each resume restores the badge from the cache, recounts topic messages and reloads the
        // goods.
        super.onResume();
        //更新底部消息数量
        if (!TextUtils.isEmpty(mCache.getAsString("message_count"))) {
            btJb.setMessageCount(Integer.parseInt(mCache.getAsString("message_count")));
        }
        queryNewTopic();
        getAppGoodsList();
    }
    //获取商品列表
    public void getAppGoodsList(){
        AppGoddsListAPI api=new AppGoddsListAPI();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status==0){
                     goodsList = ((AppGoddsListAPI.Response) response).list;
                    // An empty list hides the whole shop section. Otherwise the section is shown
                    // and the slots are filled.
                    if (goodsList.size()>0){
                        shop_layout.setVisibility(View.VISIBLE);
                        // Always three passes. Slots 2 and 3 are guarded by the list size; for
                        // example, with 2 goods, slots 1 and 2 are filled and slot 3 is left as it
                        // was.
                        for (int i = 0; i <3; i++) {
                            if (i==0){
                                if (goodsList.get(i)!=null){
                                    final AppGoods item=goodsList.get(i);
                                    goods1.setVisibility(View.VISIBLE);
                                    // The label and its image are made visible only for a
                                    // non-blank label. Nothing here hides them again.
                                    if (StringUtil.isNotBlank(item.getLabel())){
                                        label1.setVisibility(View.VISIBLE);
                                        label1_img.setVisibility(View.VISIBLE);
                                        label1.setText(item.getLabel());
                                    }
                                    Glide.with(getActivity())
                                            .load(item.getImage())
                                            .into(image1);
                                    name1.setText(item.getName());
                                    price1.setText("￥"+item.getPrice());
                                    goods1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each slot opens the shop web view with that item's
                                            // own url under "mUrl". item is final so the listener
                                            // keeps its own entry.
                                            Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                            intent.putExtra("mUrl",item.getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }else if (i==1){
                                if (goodsList.size()>1){
                                    if (goodsList.get(i)!=null){
                                        final AppGoods item=goodsList.get(i);
                                        goods2.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotBlank(item.getLabel())){
                                            label2.setVisibility(View.VISIBLE);
                                            label2_img.setVisibility(View.VISIBLE);
                                            label2.setText(item.getLabel());
                                        }
                                        Glide.with(getActivity())
                                                .load(item.getImage())
                                                .into(image2);
                                        name2.setText(item.getName());
                                        price2.setText("￥"+item.getPrice());
                                        goods2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                                intent.putExtra("mUrl",item.getUrl());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }else {
                                if (goodsList.size()>2){
                                    if (goodsList.get(i)!=null){
                                        final AppGoods item=goodsList.get(i);
                                        goods3.setVisibility(View.VISIBLE);
                                        if (StringUtil.isNotBlank(item.getLabel())){
                                            label3.setVisibility(View.VISIBLE);
                                            label3_img.setVisibility(View.VISIBLE);
                                            label3.setText(item.getLabel());
                                        }
                                        Glide.with(getActivity())
                                                .load(item.getImage())
                                                .into(image3);
                                        name3.setText(item.getName());
                                        price3.setText("￥"+item.getPrice());
                                        goods3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                                intent.putExtra("mUrl",item.getUrl());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                // The response is captured by the listener, so "more" opens the
                                // index url of the last successful reply.
                                intent.putExtra("mUrl",((AppGoddsListAPI.Response) response).index);
                                startActivity(intent);
                            }
                        });
                    }else {
                        shop_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Handles share results for tempMonentEntity. A completed share is reported to the server, and
     * the moment's share count is raised in the table and in the shown list.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("LifeFeed", "platform" + platform);
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            //通知服务器进行分享
            doZan(tempMonentEntity.getId(), "share");
            // Counted locally rather than taken from the server. For example, a count of 4 becomes
            // 5 and is written to the table before the list is updated.
            tempMonentEntity.setShareCount(tempMonentEntity.getShareCount()+1);
            updateLocate(tempMonentEntity);
            for (int i = 0; i < momentList.size(); i++) {
                // Ids are compared by longValue; only the first match is replaced before the
                // adapter is notified.
                if (momentList.get(i).getId().longValue()==tempMonentEntity.getId().longValue()){
                    momentList.set(i,tempMonentEntity);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.i("LifeFeed", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), " 分享已取消", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Caches a tag cell's views on the view's tag. defaultColor is captured when the cell is
     * created, so reused cells can drop the red highlight.
     */
    private static class ViewHolder2{
        public TextView tagName;
        public LinearLayout myView;
        public ImageView tagImg;
        public ColorStateList defaultColor;
        public static ViewHolder2 findViewAndCache(View view){
            ViewHolder2 viewCache = new ViewHolder2();
            viewCache.tagName = (TextView) view.findViewById(R.id.tag_name);
            viewCache.myView = (LinearLayout) view.findViewById(R.id.my_view);
            viewCache.tagImg = (ImageView) view.findViewById(R.id.tag_img);
            viewCache.defaultColor = viewCache.tagName.getTextColors();
            view.setTag(viewCache);
            return viewCache;
        }
    }
    /**
     * Grid adapter over the same tagList the fragment fills. Position doubles as item id.
     */
    class TagAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private  List<TagEntity> tagsList;

        public TagAdapter(Context mContext, List<TagEntity> list) {
            this.mContext = mContext;
            this.tagsList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return tagsList.size();
        }

        @Override
        public TagEntity getItem(int i) {
            return tagsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder2 holder;
            // A new cell is inflated only when no recycled view is offered; otherwise the cached
            // holder is reused.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_tag_list, viewGroup, false);
                holder = ViewHolder2.findViewAndCache(view);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            final TagEntity tagEntity = getItem(i);
            // The -1 sentinel keeps its plain title and uses the "more" icon; real tags are
            // wrapped in # marks.
            if (tagEntity.getId() ==-1){
                holder.tagName.setText(tagEntity.getTitle());
                holder.tagImg.setImageResource(R.drawable.fb_ht2);
            }else {
                holder.tagName.setText("#" + tagEntity.getTitle() + "#");
                holder.tagImg.setImageResource(R.drawable.fx_hr);
            }
            // Tags 10, 11 and 12 are drawn in red and open their own activities. Any other id
            // opens TagDetailActivity for that id.
            if (tagEntity.getId() ==10 ||tagEntity.getId()==11||tagEntity.getId() ==12 ){
                holder.tagName.setTextColor(Color.RED);
            }else {
                // Recycled cells can come from a red tag, so every other tag resets to the color
                // saved in the holder.
                holder.tagName.setTextColor(holder.defaultColor);
            }
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagEntity.getId()==-1){
                        // Sentinel id -1 opens the hot tag list.
                        mContext.startActivity(TagListActivity.buildIntent(getActivity(),TagListActivity.TYPE_HOTTAG));
                    }else if (tagEntity.getId()==10||tagEntity.getId()==11||tagEntity.getId()==12){
                        if (tagEntity.getId()==10){
                            startActivity(new Intent(getActivity(), ShebaoWebActivity.class));
                        }
                        if (tagEntity.getId()==11){
                            startActivity(new Intent(getActivity(), HuoCheAndFeiJiActivity.class));
                        }
                        if (tagEntity.getId()==12){
                            startActivity(new Intent(getActivity(), LaoWuXianActivity.class));
                        }

                    }else{
                        mContext.startActivity(TagDetailActivity.buildIntent(getActivity(), tagEntity.getId()));

                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_recharge_phone:
                startActivity(new Intent(getActivity(), PhoneRecharge.class));
                break;
            case R.id.layout_novel:
                startActivity(WebViewActivity.buildIntent(getActivity(),WebViewActivity.TYPE_TRAIN));
                break;
            case R.id.layout_plane:
                startActivity(WebViewActivity.buildIntent(getActivity(),WebViewActivity.TYPE_PLANE));
                break;
            case R.id.layout_measurement:
                // The insurance tile opens with type 1 and an empty url extra.
                Intent intent = new Intent(getActivity(),BaoxianWebViewActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("url","");
                startActivity(intent);
                break;
            case R.id.publish:
                // Publishing starts with the FROM_FIND source, a null third argument and 0.
                startActivity(PublishMomentActivity.buildIntent(getActivity(),PublishMomentActivity.FROM_FIND,null,0));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo preview request code gets a toast; other denied requests are ignored.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }
}
