/*
 * Shows one moment fetched by id: an author header, either its text or a work-style block with a
 * masked phone number, a photo grid, and beneath them a two-tab list of comments and praises that
 * share one ListView and one adapter class. onCreate reads the id and jump type, builds every view
 * and the tab navigator, then calls getContent, whose callback fills the header, writes the tab
 * counts and starts the comment or praise fetch that the jump type picks. Praise taps, comment
 * posts, shares and deletion each call a remote API and then adjust myEntity and the tab titles.
 * Leaving the screen posts myEntity on the event bus so other screens can pick up the changed
 * counts. The bottom bar swaps its buttons when a layout change suggests the soft keyboard has
 * opened or closed.
 */
package com.jalmerel.activity.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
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
import com.jalmerel.activity.live.adapter.ChildCommentListAdapter;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.FindCommentChildEntity;
import com.jalmerel.entity.FindCommentEntity;
import com.jalmerel.entity.PraiseEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentCommentAddAPI;
import com.jalmerel.net.find.FindContentCommentIdAPI;
import com.jalmerel.net.find.FindContentDelAPI;
import com.jalmerel.net.find.FindContentDetailIdAPI;
import com.jalmerel.net.find.FindContentDynamicAddAPI;
import com.jalmerel.net.find.FindContentPraiseIdAPI;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.EncodeUtils;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.AddTextRoundImageView;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.NoScrollListView;
import com.jalmerel.view.find.DifferentColorTextView;
import com.jalmerel.view.find.MomentMorePopWindow;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Acts as the click listener for the share and like buttons; every other listener is attached in
 * setListener or in the adapters.
 */
public class MomentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that buildIntent writes and onCreate reads back.
     */
    public static final String MOMENTID = "momentId";
    public static final String JUMP_TYPE = "jumpType";

    /**
     * footView is inflated in initView; headerLayout is added to the list as its header, so all
     * header widgets scroll with the comments.
     */
    private View headerLayout, footView;
    private ListView mListView;
    private RefreshableListView mRefreshView;
    private MyListAdapter mAdapter;
    private ImageView img,imgShare,imgLike;
    /**
     * These header widgets are found in initView and filled only by getContent's callback when the
     * moment's taxonomy id is 6.
     */
    public ImageView real_img;
    private TextView name;
    public TextView address,yq,mobile;
    public LinearLayout work_layout,content_layout,jb_layout,call_phone;
    private TextView time;
    public TextView jb_btn;
    /**
     * Moment detail set by getContent's callback and null until it succeeds. The comment and
     * praise callbacks, doZan and the share code all read or change it, so they depend on that
     * first load having succeeded; onBackPressed posts it even when it is still null.
     */
    private MonentEntity myEntity;
    private String url;
    /**
     * Author id of the moment; getContent compares it with the logged-in user's id to decide
     * whether the more button is shown.
     */
    private long userId;
    /**
     * Taken from the intent, with 0 when the extra is absent.
     */
    private long momentId;
    /**
     * "TOPIC_PRAISE" opens on the praise tab; "TOPIC_REPLY", any other value and null all open on
     * comments.
     */
    private String jumpType;
    private LinearLayout fubuju,belowLayout;
    private RelativeLayout fubuju2;
    private EditText edit;
    public View pic_fgx;
    /**
     * More-actions popup anchored on fubuju; its delete callback is wired in setListener.
     */
    private MomentMorePopWindow momentMorePopWindow;

    private DifferentColorTextView contentView;
    private BGANinePhotoLayout photo_layout;
    /**
     * Set to the grid that was tapped, only so that the preview code can read its item count and
     * clicked position.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    /**
     * Holds exactly two titles after initViewPager: index 0 for comments and index 1 for praises.
     * The navigator adapter keeps this same list, so the set(0) and set(1) calls in the callbacks
     * show up once the navigator is notified.
     */
    private List<String> tabList = new ArrayList<>();//评论、赞
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private FragmentContainerHelper fragmentcontainerhelp;

    /**
     * Comment pages are appended here and the list is cleared on a first-page load. The comment
     * adapter holds this same list object, so the later setData calls re-notify the adapter rather
     * than copy anything.
     */
    private List<FindCommentEntity> findCommentEntities = new ArrayList<>();
    /**
     * Praises are not paged; each successful getZanList clears this list and refills it with the
     * whole server result.
     */
    private List<PraiseEntity> zanEntities = new ArrayList<>();
    /**
     * Comments are requested ten at a time, and mPageIndex is 1-based: a load-more increments it
     * before the request, while a first-page load or a failed request resets it to 1.
     */
    private static final int PAGE_SIZE = 10;
    private int mPageIndex = 1;
    private View view_fenge;
    private TextView tvPush;
    /**
     * 0 while the comment tab is selected and 1 for praises; doZan reads it to decide whether a
     * praise refresh should replace the visible list.
     */
    private int indexTab = 0;
    /**
     * Parent id sent with the next posted comment, where 0 means a top-level comment. Tapping a
     * comment or a child comment sets it, and closing the keyboard resets it.
     */
    private long commentSuperId = 0;
    private ChildCommentListAdapter childCommentListAdapter;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    /**
     * Bundles the moment id and jump type so that callers do not need to know the extra keys.
     */
    public static Intent buildIntent(Context context, long momentId, String jumpType) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra(MOMENTID, momentId);
        intent.putExtra(JUMP_TYPE, jumpType);
        return intent;
    }

    /**
     * initView has to run before getContent, because the network callback writes to the header
     * views, tabList and the navigator that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_moment);
        momentId = getIntent().getLongExtra(MOMENTID, 0);
        jumpType = getIntent().getStringExtra(JUMP_TYPE);
        initView();
        getContent(momentId);
    }
    /**
     * Filled each time a share target is picked: the authenticated name when the user is
     * authenticated, otherwise the real name.
     */
    private String shareName;
    /**
     * Guesses keyboard state from how far fubuju2's bottom edge moves between layouts. With
     * keyHeight 640, a bottom that moves from 1800 to 1000 shrinks by 800 and counts as opening; a
     * move back from 1000 to 1800 counts as closing; smaller changes are ignored.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A bottom of 0 on either side is skipped, so a first layout pass, whose old values
            // are all 0, is never taken for a keyboard event.
            if (oldBottom !=0 && bottom!=0 &&(oldBottom - bottom > keyHeight)){
                //软件盘弹起
                imgLike.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);
                tvPush.setVisibility(View.VISIBLE);
            }else if(oldBottom !=0 && bottom!=0 &&(bottom - oldBottom > keyHeight)){
                //软件盘收起
                tvPush.setVisibility(View.GONE);
                imgLike.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.VISIBLE);
                // Closing the keyboard drops any half-written reply and its target, so the next
                // post is a top-level comment again.
                edit.setText("");
                edit.setHint("写评论...");
                commentSuperId = 0;
            }
        }
    };

    /**
     * Finds every header and bottom-bar view, puts the header into the refreshable list and
     * installs an adapter with no data, so the list at first shows the single placeholder row
     * under the header.
     */
    private void initView() {
        initTitleView();
        mTitleView.setText("正文");
        mRightImg.setImageResource(R.drawable.zg_gd);
        // The more button stays hidden until getContent finds that the viewer is the author.
        mRightImg.setVisibility(View.GONE);

        headerLayout = LayoutInflater.from(this).inflate(R.layout.header_detail_moment, null);
        footView = LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);
        mRefreshView = (RefreshableListView) findViewById(R.id.listView);

        belowLayout = (LinearLayout) headerLayout.findViewById(R.id.below_layout);
        view_fenge = headerLayout.findViewById(R.id.view_fenge);
        // The below layout and its divider start hidden.
        belowLayout.setVisibility(View.GONE);
        view_fenge.setVisibility(View.GONE);

        img = (ImageView) headerLayout.findViewById(R.id.img);
        name = (TextView) headerLayout.findViewById(R.id.name);
        time = (TextView) headerLayout.findViewById(R.id.time);
        fubuju = (LinearLayout) findViewById(R.id.fubuju);
        fubuju2 = (RelativeLayout) findViewById(R.id.fubuju2);
        tvPush = (TextView) findViewById(R.id.tv_push);
        edit = (EditText) findViewById(R.id.input_comment);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgLike = (ImageView) findViewById(R.id.img_like);
        contentView = (DifferentColorTextView) headerLayout.findViewById(R.id.content);
        photo_layout = (BGANinePhotoLayout) headerLayout.findViewById(R.id.photo_layout);

        content_layout=(LinearLayout) headerLayout.findViewById(R.id.content_layout);
        work_layout=(LinearLayout) headerLayout.findViewById(R.id.work_layout);
        real_img = (ImageView) headerLayout.findViewById(R.id.real_img);
        address = (TextView) headerLayout.findViewById(R.id.address);
        yq = (TextView) headerLayout.findViewById(R.id.yq);
        mobile = (TextView) headerLayout.findViewById(R.id.mobile);
        call_phone = (LinearLayout) headerLayout.findViewById(R.id.call_phone);
        pic_fgx = headerLayout.findViewById(R.id.pic_fgx);
        jb_layout = (LinearLayout) headerLayout.findViewById(R.id.jb_layout);
        jb_btn = (TextView) headerLayout.findViewById(R.id.jb_btn);

        magicIndicator = (MagicIndicator) headerLayout.findViewById(R.id.magic_indicator);

        // Both pull directions are allowed at first; getCommentList narrows this to pull-down only
        // once a page shows that no more comments exist.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(headerLayout);
        // Sets the empty state before the adapter's first getView, which returns mEmptyView for
        // the placeholder row.
        showEmptyView(EMPTY_DATA);//空数据
        mAdapter = new MyListAdapter(this);
        mListView.setAdapter(mAdapter);

        screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // On a 1920-pixel display keyHeight is 640, so fubuju2's bottom has to move by more than
        // 640 pixels before the layout listener reacts.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        momentMorePopWindow = new MomentMorePopWindow(this);

        setListener();

        // initViewPager fills tabList with its two placeholder titles and creates the navigator
        // objects that getContent's callback later notifies.
        initViewPager();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection is attached on each resume and watches only fubuju2's bounds.
        fubuju2.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * Asks the server to delete the moment. On status 0 it removes the local database row keyed by
     * the same id, posts DEL_MONMENT and closes the screen; on any other status it shows the
     * server message and stays open.
     */
    private void delContent(final long contentId) {
        showProgressDialog("删除中...");
        FindContentDelAPI api = new FindContentDelAPI(contentId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                if(apiBaseReturn.status == 0){
                    dismissProgressDialog();
                    // Local deletion and the event happen before finish, so the stored row and any
                    // listeners are updated even though this screen goes away.
                    GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().deleteByKey(contentId);
                    // DEL_MONMENT carries the deleted id as a Long.
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.DEL_MONMENT, Long.valueOf(contentId)));
                    finish();
                }else{
                    dismissProgressDialog();
                    showToast(apiBaseReturn.msg);
                }

            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Loads the moment's detail with a progress dialog. On success the dialog is left open here
     * and is dismissed by the comment or praise fetch that the callback starts at the end. A
     * successful reply whose entity is null, and any failed reply, both dismiss the dialog and
     * show a toast.
     */
    private void getContent(final long momentId) {
        showProgressDialog("加载中...");
        FindContentDetailIdAPI api = new FindContentDetailIdAPI(momentId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(final BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                if(apiBaseReturn.status == 0){

                    // On status 0 the handler delivers this API's own Response subtype, so the
                    // cast reaches monentEntity.
                    FindContentDetailIdAPI.Response resp = (FindContentDetailIdAPI.Response) apiBaseReturn;

                    myEntity = resp.monentEntity;
                    if (myEntity != null) {
                        userId = myEntity.getUserId();
                        // The stored user id is a string, so the long author id is turned into
                        // text before comparing; an author id of 42 matches only the string "42".
                        if (WorkingHoursApp.getInst().mUserModel.getUserId().equals(""+userId)){//userId与发布者一致显示
                            mRightImg.setVisibility(View.VISIBLE);
                        }else{
                            mRightImg.setVisibility(View.GONE);
                        }
                        //判断是否实名认证
                        if(myEntity.getReal() != null && myEntity.getReal()){
                            real_img.setImageResource(R.drawable.fx_ysm);
                        }else{
                            real_img.setImageResource(R.drawable.fx_wsm);
                        }

                        name.setText(myEntity.getAuthor());
                        Glide.with(MomentDetailActivity.this).
                                load(myEntity.getAvatar() == null?R.drawable.icon_default_avator:myEntity.getAvatar()).
                                asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).
                                into(img);
                        time.setText(TimeUtil.getStrTime(myEntity.getCreated(), "M-d HH:mm"));

                        //判断内容赋值
                        try {
                            if(myEntity.getTaxonomy() != null){
                                // With a taxonomy, its title is wrapped in '#' and given as the
                                // first part of contentView's text; a title X with no body text
                                // becomes "#X#" followed by an empty string.
                                if ( TextUtils.isEmpty(myEntity.getText())){
                                    contentView.setStr("#"+myEntity.getTaxonomy().getTitle()+"#","");
                                }else{
                                    contentView.setStr("#"+myEntity.getTaxonomy().getTitle()+"#",myEntity.getText());
                                }

                                jb_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastAlone.showToast(getApplication(),"举报成功",Toast.LENGTH_SHORT);
                                    }
                                });

                                // Taxonomy id 6 swaps the plain content block for the work block
                                // with location, requirement text and phone number.
                                if(myEntity.getTaxonomy().getId() == 6){
                                    //找工作
                                    content_layout.setVisibility(View.GONE);
                                    work_layout.setVisibility(View.VISIBLE);
                                    address.setText(myEntity.getUserProvince() + myEntity.getUserCity());
                                    yq.setText(myEntity.getText());
                                    // Keeps the first three and last four characters of the
                                    // number: "12345678901" becomes "123****8901".
                                    String maskedMobile = myEntity.getMobile().substring(0,3)+"****"+myEntity.getMobile().substring(myEntity.getMobile().length()-4);
                                    mobile.setText(maskedMobile);

                                    // The dial intent uses the full number. ACTION_DIAL only opens
                                    // the dialer with the number filled in and places no call
                                    // itself.
                                    call_phone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //打开拨号界面
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                                    .parse("tel:" + myEntity.getMobile()));
                                            startActivity(intent);
                                        }
                                    });
                                    //有图片时显示分隔线
                                    if(myEntity.getImages() != null) {
                                        pic_fgx.setVisibility(View.VISIBLE);
                                    }else{
                                        pic_fgx.setVisibility(View.GONE);
                                    }
                                    jb_layout.setVisibility(View.VISIBLE);

                                }else{
                                    // Every other taxonomy shows the plain content block and hides
                                    // both the work block and the report row.
                                    content_layout.setVisibility(View.VISIBLE);
                                    work_layout.setVisibility(View.GONE);
                                    jb_layout.setVisibility(View.GONE);
                                }
                            }else{
                                // With no taxonomy, contentView gets plain text instead of setStr,
                                // and empty text hides it entirely.
                                content_layout.setVisibility(View.VISIBLE);
                                work_layout.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(myEntity.getText())){
                                    contentView.setVisibility(View.GONE);
                                    contentView.setText("");
                                }else{
                                    contentView.setText(myEntity.getText());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The grid shows thumbnails while the preview opens originals, so both
                        // lists are filled in the same order and index i in one matches index i in
                        // the other.
                        final ArrayList<String> imgs = new ArrayList<>();
                        final ArrayList<String> imgsOriginal = new ArrayList<>();
                        if (myEntity.getImages() != null){
                            for (int j = 0; j < myEntity.getImages().size(); j++){
                                imgs.add(myEntity.getImages().get(j).getThumbnail());
                                imgsOriginal.add(myEntity.getImages().get(j).getOriginal());
                            }
                            // A one-photo grid opens the preview with just the first original; a
                            // larger grid passes all originals plus the tapped position so the
                            // preview can page between them.
                            photo_layout.setDelegate(new BGANinePhotoLayout.Delegate() {
                                @Override
                                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                                    mCurrentClickNpl = ninePhotoLayout;
                                    if (mCurrentClickNpl == null) {
                                        return;
                                    }
                                    if (mCurrentClickNpl.getItemCount() == 1) {
                                        // 预览单张图片
                                        startActivity(BGAPhotoPreviewActivity.newIntent(MomentDetailActivity.this, null, imgsOriginal.get(0)));
                                    } else if (mCurrentClickNpl.getItemCount() > 1) {
                                        // 预览多张图片
                                        startActivity(BGAPhotoPreviewActivity.newIntent(MomentDetailActivity.this, null, imgsOriginal, mCurrentClickNpl.getCurrentClickItemPosition()));
                                    }
                                }
                            });

                            // When images is null, no data is set and no delegate is attached to
                            // photo_layout.
                            photo_layout.setData(imgs);
                        }

                       // Replaces the "0" placeholders with the server counts; both the navigator
                       // and its adapter are notified so that the title views are rebuilt with the
                       // new text.
                       tabList.set(0, "评论 " + myEntity.getCommentCount());
                       tabList.set(1, "赞 " + myEntity.getPraiseCount());
                        commonNavigator.notifyDataSetChanged();
                        navigatorAdapter.notifyDataSetChanged();
                       // The praised icon shows when the viewer has already praised this moment.
                       imgLike.setImageResource(myEntity.getPraise()?R.drawable.fx_dz2:R.drawable.fx_dz);

                        // TOPIC_PRAISE moves the indicator to tab 1 and loads praises into the
                        // list; every other jump type loads the first page of comments.
                        if (!TextUtils.isEmpty(jumpType)&&"TOPIC_REPLY".equals(jumpType)){
                            getCommentList(true, momentId);
                        }else if (!TextUtils.isEmpty(jumpType)&&"TOPIC_PRAISE".equals(jumpType)){
                            fragmentcontainerhelp.handlePageSelected(1);
                            indexTab = 1;
                            getZanList(momentId, true);
                        }else{
                            getCommentList(true, momentId);
                        }

                    }else{
                        // The request succeeded but returned no entity, which this screen reports
                        // as the moment having been deleted.
                        dismissProgressDialog();
                        showToast("该条状态已删除");
                    }

                }else{
                    dismissProgressDialog();
                    showToast(apiBaseReturn.msg);
                }

            }
        });
        YouyRestClient.execute(api, true);
    }
/****************评论*********************/
    public void getCommentList(final boolean isTop, long momentId) {
        // Loads one page of comments. A first-page request resets the page to 1 and clears the
        // cached list; otherwise the next page is requested and its results are appended, so the
        // list always holds pages 1 through mPageIndex in order.
        if (isTop) {
            mPageIndex = 1;
            findCommentEntities.clear();
        } else {
            mPageIndex++;
        }
        // The end-of-list checks below use the same PAGE_SIZE.
        FindContentCommentIdAPI api = new FindContentCommentIdAPI(momentId, mPageIndex, PAGE_SIZE);
        // The callback's reply covers the current page, while the total comment count comes from
        // resp.count.
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                // Dismissed on both outcomes, which closes a dialog opened by getContent,
                // pushComment or nothing at all.
                dismissProgressDialog();
                if (apiBaseReturn.status == 0) {
                    FindContentCommentIdAPI.Response resp = (FindContentCommentIdAPI.Response) apiBaseReturn;
                    findCommentEntities.addAll(resp.findCommentEntities);
                    int count = resp.count;
                    int size = findCommentEntities.size();

                    // The total comment count is stored on myEntity so that the SYNCMOMENT event
                    // sent on exit carries it.
                    myEntity.setCommentCount(count);
                    tabList.set(0, "评论 " + count);
                    commonNavigator.notifyDataSetChanged();
                    navigatorAdapter.notifyDataSetChanged();

                    /**************评论list*********************/
                    if (mAdapter.getType() == MyListAdapter.TYPE_EMPTY){
                        // TYPE_EMPTY means the adapter last rendered the empty row. setAdapter
                        // clears the ListView's recycled views, so that empty row is never passed
                        // back as convertView for a comment row.
                        mAdapter = new MyListAdapter(MomentDetailActivity.this);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(findCommentEntities);
                    }else{
                        mAdapter.setData(findCommentEntities);
                    }

                    //该行代码，加载完数据刷新
                    mRefreshView.onRefreshComplete();
                    // A first page with fewer than 10 comments means there is nothing more, so
                    // pull-up is turned off. A load-more compares against 10 times the page count:
                    // on page 3, 24 comments are fewer than 30, so pull-up is turned off; 30
                    // comments leave the mode as it was.
                    if (isTop) {
                        if (size < PAGE_SIZE)
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                        else
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        if (size < PAGE_SIZE * mPageIndex)
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    }
                } else {
                    // On failure the page is reset, the NO_NET empty state is chosen, the cache is
                    // cleared and a fresh adapter with an empty list shows only the placeholder
                    // row, with pull-up turned off.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshView.onRefreshComplete();
                    findCommentEntities.clear();

                    mAdapter = new MyListAdapter(MomentDetailActivity.this);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setData(findCommentEntities);
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(api, true);
    }
/*****************赞***********************/
    public void getZanList(long momentId, final boolean resetListView) {
        // Fetches every praise for the moment in one request. resetListView true puts the praises
        // into the list and allows only pull-down; false only updates the cached list, the count
        // and the tab title, so the comment tab stays on screen.
        FindContentPraiseIdAPI api = new FindContentPraiseIdAPI(momentId);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                if (apiBaseReturn.status == 0) {
                    // Only the TOPIC_PRAISE path arrives here with getContent's dialog still open,
                    // because that path skips getCommentList, which would otherwise dismiss it.
                    if (!TextUtils.isEmpty(jumpType)&&"TOPIC_PRAISE".equals(jumpType)){
                        dismissProgressDialog();
                    }
                    zanEntities.clear();
                    FindContentPraiseIdAPI.Response resp = (FindContentPraiseIdAPI.Response) apiBaseReturn;
                    zanEntities.addAll(resp.praiseEntities);
                    int count = resp.count;

                    // The server total replaces whatever doZan worked out locally, so the tab
                    // title and myEntity match the server.
                    myEntity.setPraiseCount(count);
                    tabList.set(1,"赞 "+ count);
                    commonNavigator.notifyDataSetChanged();
                    navigatorAdapter.notifyDataSetChanged();


                    if(resetListView){
                        mAdapter = new MyListAdapter(MomentDetailActivity.this);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(zanEntities);
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    }

                } else {
                    if (!TextUtils.isEmpty(jumpType)&&"TOPIC_PRAISE".equals(jumpType)){
                        dismissProgressDialog();
                    }
                   showToast( apiBaseReturn.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }
/************动态赞、分享************/
    public void doZan(long momentId, final String type) {
        // Sends a "praise" or "share" action. A successful praise flips the local flag and moves
        // the count by one in that direction, then reloads praises; a successful share adds one to
        // the local share count. onClick has already swapped the like icon, so a failed praise
        // puts the icon back from the unchanged flag.
        FindContentDynamicAddAPI api = new FindContentDynamicAddAPI(momentId, type);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                if (apiBaseReturn.status == 0) {
                    if (type .equals("praise")){
                        // The flag flips only after the server accepts the request, so myEntity
                        // reflects a confirmed state: praised with 5 praises becomes not praised
                        // with 4.
                        myEntity.setPraise(!myEntity.getPraise());
                        if (myEntity.getPraise()){
                            myEntity.setPraiseCount(myEntity.getPraiseCount()+1);
                        }else{
                            myEntity.setPraiseCount(myEntity.getPraiseCount()-1);
                        }

                        // While the comment tab is shown, the praise reload only refreshes data
                        // and the title; on the praise tab it also replaces the visible list.
                        if (indexTab ==0){
                            getZanList(MomentDetailActivity.this.momentId,false);
                        }else{
                            getZanList(MomentDetailActivity.this.momentId,true);
                        }
                        imgLike.setEnabled(true);
                    }else{
                        //分享成功需要加1
                        myEntity.setShareCount(myEntity.getShareCount() + 1);

                    }
                } else {
                    showToast(apiBaseReturn.msg);

                    // myEntity was not changed on failure, so its flag gives the icon that was
                    // showing before the tap.
                    if (type.equals("praise")){
                        if(myEntity.getPraise()){
                            imgLike.setImageResource(R.drawable.fx_dz2);
                        }else{
                            imgLike.setImageResource(R.drawable.fx_dz);
                        }
                        imgLike.setEnabled(true);
                    }

                }
            }
        });
        YouyRestClient.execute(api, true);
    }
    /**********评论********/
    public void pushComment(long momentId, long parentId, String text) {
        // Posts a comment whose parent is 0 for a top-level comment or the id of the comment being
        // replied to. On success it hides the keyboard, clears the input, re-enables the send
        // button and reloads the first page of comments; on failure it shows the server message.
        FindContentCommentAddAPI api = new FindContentCommentAddAPI(momentId, parentId, text);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiBaseReturn) {
                super.OnRemoteApiFinish(apiBaseReturn);
                if (apiBaseReturn.status == 0) {
                    dismissProgressDialog();
                    InputMethodManager imeManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imeManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit.setText("");
                    // Reloading from page 1 brings in the new comment along with the server's
                    // updated total for the tab title.
                    getCommentList(true, MomentDetailActivity.this.momentId);
                    tvPush.setEnabled(true);
                } else {
                    dismissProgressDialog();
                    showToast(apiBaseReturn.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);


    }

    @Override
    public void onBackPressed() {
        // SYNCMOMENT carries myEntity with its locally updated counts and praise flag. It is null
        // if the detail never loaded.
        EventBus.getDefault().post(new RemoteEvent(EventArgument.SYNCMOMENT, myEntity));
        super.onBackPressed();
    }

    /**
     * Wires the title bar, the more popup, the send button, the input watcher and pull-to-refresh;
     * initView calls it once the views have been found.
     */
    private void setListener() {
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button posts the same SYNCMOMENT event as onBackPressed, so
                // both ways out pass on the updated counts.
                EventBus.getDefault().post(new RemoteEvent(EventArgument.SYNCMOMENT, myEntity));
                finish();
            }
        });
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               momentMorePopWindow.showPopupWindow(fubuju);
            }
        });

        // Delete asks for confirmation first; only the positive button calls delContent with this
        // screen's moment id.
        momentMorePopWindow.setOnPopCallBack(new MomentMorePopWindow.PopCallBack(){
            @Override
            public void popDel() {
                CustomDialog.Builder dialog = new CustomDialog.Builder(MomentDetailActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确定要删除吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delContent(momentId);
                        momentMorePopWindow.showPopupWindow(fubuju);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        momentMorePopWindow.showPopupWindow(fubuju);
                    }
                });
                dialog.create().show();
            }
        });

        imgShare.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        contentView.setOnTextClick(new DifferentColorTextView.OnTextClick() {
            @Override
            public void click() {
                // Tapping the tag part of the text opens the tag screen with the taxonomy id, or
                // 0L when the moment has none.
                startActivity(TagDetailActivity.buildIntent(MomentDetailActivity.this, myEntity.getTaxonomy()!=null?myEntity.getTaxonomy().getId():0L));
            }

            @Override
            public void clickContent() {

            }
        });

        tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so input made only of spaces gets a toast instead of a
                // request. The button is disabled until pushComment reports success, and the text
                // is passed through EncodeUtils.encodeUnicode before sending.
                if(!TextUtils.isEmpty(edit.getText().toString().trim()))
                {
                    tvPush.setEnabled(false);
                    showProgressDialog("请稍等...");
                    pushComment(momentId,commentSuperId,EncodeUtils.encodeUnicode(edit.getText().toString().trim()));
                }else{
                    showToast("请输入内容");
                }

            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // Any typed character enables sending and sets the button text colour; emptying the
              // field only disables the button and leaves its colour unchanged.
              if (s.length()>0){
                  tvPush.setEnabled(true);
                  tvPush.setTextColor(Color.parseColor("#000000"));
              }else{
                  tvPush.setEnabled(false);
              }
            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always switches to the comment tab and reloads page 1, even when
                // the praise tab was showing.
                fragmentcontainerhelp.handlePageSelected(0);
                indexTab = 0;
                getCommentList(true, momentId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is only possible in BOTH mode, which getCommentList turns off once the
                // last page is reached.
                getCommentList(false, momentId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share:// 点击分享
                // The target list is rebuilt on every tap and includes only clients that the share
                // SDK reports as installed, added in pairs.
                shares = new ArrayList<SHARE_MEDIA>();
                if (UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.WEIXIN)){
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                 if(UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.QQ)){
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE);
                }

                if (shares.size() == 0 || shares == null){
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                }else{
                    // setDisplayList takes an array, so the list is copied into one of matching
                    // size.
                    final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[shares.size()];
                    shares.toArray(shareMedias);
                    final android.content.Context context = this;
                    new ShareAction(this).setDisplayList(shareMedias)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                    // The sender name is read when a target is picked, so it
                                    // reflects the user's state at that moment.
                                    UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
                                    if(user.isAuth()){
                                        shareName = user.getAuthname();
                                    }else{
                                        shareName = user.getRealname();
                                    }
                                    // The share link is built from myEntity's id added as a query
                                    // parameter.
                                    url= "https://api.moments.example/module/topic?cid="+myEntity.getId();
                                    UMWeb web = new UMWeb(url );
                                    web.setTitle("来自"+shareName+"的分享");
                                    web.setThumb(new UMImage(context, R.drawable.fx_img));
                                    web.setDescription("我在易工家发现了一条精彩内容，一起来看看。");
                                    // A second ShareAction sends the page to the chosen platform,
                                    // and its result goes to umShareListener.
                                    new ShareAction(MomentDetailActivity.this)
                                            .setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share();
                                }
                            })
                            .open();
                }
                break;
            case R.id.img_like://点击赞
               // Before the detail has loaded, a like tap does nothing, so doZan never runs with a
               // null myEntity.
               if (myEntity == null) break;
               // The icon is swapped before the request so the tap shows at once; doZan puts it
               // back if the server refuses.
               if (myEntity.getPraise()){
                   imgLike.setImageResource(R.drawable.fx_dz);
               }else{
                   imgLike.setImageResource(R.drawable.fx_dz2);
               }
                doZan(momentId, "praise");


                // Disabled until doZan's reply re-enables it, which blocks double taps
                // while a request is pending.
                imgLike.setEnabled(false);
                break;
        }
    }
    /**
     * Share targets found on the latest share tap.
     */
    private List<SHARE_MEDIA> shares;
    /**
     * Receives share results. Only a successful share is reported to the server, through doZan
     * with "share"; errors and cancels only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            //分享成功
            Log.i("Share","platform"+platform);

            Toast.makeText(MomentDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            doZan(momentId, "share");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MomentDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t!=null){
                Log.i("Share","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MomentDetailActivity.this, " 分享已取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /***********评论、赞标签****************/
    private void initViewPager() {
        // Puts two placeholder titles into tabList, creates the helper that moves the indicator,
        // and attaches a non-adjusting navigator built on the same list.
        tabList.add("评论 0");
        tabList.add("赞 0");

        fragmentcontainerhelp = new FragmentContainerHelper(magicIndicator);

        navigatorAdapter = new MyCommonNavigatorAdapter(this, tabList);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(false);//尽量占满全屏，设为true(效果好)False(挨个依次靠左局部显示)
        magicIndicator.setNavigator(commonNavigator);

    }
    /**
     * Builds the two tab titles; tapping one switches the shared list between cached comments and
     * praises, or fetches them when the cache is empty.
     */
    class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
        private Context context;
        /**
         * The constructor replaces this initial list with the activity's tabList, so later set
         * calls on that list change the titles shown here.
         */
        private List<String> tabList = new ArrayList<>();

        public MyCommonNavigatorAdapter(Context context, List<String> list) {
            this.context = context;
            this.tabList = list;
        }

        @Override
        public int getCount() {
            // Guards against a null list, though the constructor stores whatever it is given.
            return tabList == null ? 0 : tabList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

            commonPagerTitleView.setContentView(R.layout.tab_detail_moment_view);
            final TextView tv = (TextView) commonPagerTitleView.findViewById(R.id.tv);

            // The text is read only when the view is created, which is why every count change
            // calls notifyDataSetChanged to rebuild the titles.
            tv.setText(tabList.get(position));

            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    tv.setTextColor(Color.parseColor("#000000"));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    tv.setTextColor(Color.parseColor("#929292"));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    // 内容离开的动画
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    // 内容进入的动画
                }
            });
            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the indicator to the tapped tab; the list switch below is done by hand
                    // because there is no pager behind the tabs.
                    fragmentcontainerhelp.handlePageSelected(position);
                    if (position==0){
                        indexTab = position;
                        // Cached comments are shown again through a new adapter; only an empty
                        // cache triggers a first-page fetch. Both directions are turned back on
                        // either way.
                        if (findCommentEntities != null && findCommentEntities.size() != 0){

                            mAdapter = new MyListAdapter(MomentDetailActivity.this);
                            mListView.setAdapter(mAdapter);
                            mAdapter.setData(findCommentEntities);
                        }else{
                            getCommentList(true, momentId);
                        }
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

                    }else{
                        indexTab = position;
                        // Cached praises are reused the same way, and praises never page, so only
                        // pull-down stays on.
                        if (zanEntities != null && zanEntities.size() != 0){
                            mAdapter = new MyListAdapter(MomentDetailActivity.this);
                            mListView.setAdapter(mAdapter);
                            mAdapter.setData(zanEntities);
                        }else{
                            getZanList(momentId, true);
                        }
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    }
                }
            });
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a line of fixed width with rounded ends under the selected title, in one
            // colour.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setRoundRadius(5f);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(100);
            indicator.setColors(Color.parseColor("#ff6600"));
            return indicator;
        }
    }
    /**
     * Renders comment rows or praise rows depending on the type of each element, and a single
     * placeholder row when there is no data. type records which kind of row getView last produced,
     * and getCommentList reads it to decide whether to replace the adapter.
     */
    class MyListAdapter<T> extends BaseAdapter{
        public static final int TYPE_EMPTY=0;
        public static final int TYPE_NOTEMPTY=1;
        /**
         * Written only in getView: TYPE_NOTEMPTY when a new row view is inflated and TYPE_EMPTY
         * when the placeholder is returned. Until getView runs, it keeps Java's default of 0,
         * which equals TYPE_EMPTY.
         */
        private  int type;
        public int getType() {
            return type;
        }
        private List<T> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public MyListAdapter(Context context) {
            super();
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list still reports one row, so the placeholder appears; three items
            // report 3.
            if (mData != null && mData.size() != 0) {
                return mData.size();
            } else {
                return 1;//显示空数据页面
            }
        }

        @Override
        public T getItem(int position) {
            // Returns null for the placeholder row, which getView never casts because it checks
            // the data first.
            if (mData != null && mData.size() != 0) {
                return mData.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list appear after the next
         * notify.
         */
        public void setData(List<T> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final ViewHolder holder;
            // A recycled view is reused through its cached ViewHolder; only a new inflation runs
            // findViewAndCache.
            if (mData != null && mData.size() != 0) {
                if (v == null) {
                    type =TYPE_NOTEMPTY;//不是空数据页面
                    v = mInflater.inflate(R.layout.item_comment_zan_list, null);
                    holder = ViewHolder.findViewAndCache(v);
                } else {
                    holder = (ViewHolder) v.getTag();
                }
                // The row kind depends on each element's type; anything that is not a
                // FindCommentEntity is cast to PraiseEntity, so a list must hold only these two
                // types.
                if(mData.get(position) instanceof  FindCommentEntity){
                    final FindCommentEntity contentEntity = (FindCommentEntity) getItem(position);
                    holder.comment_layout.setVisibility(View.VISIBLE);
                    holder.name.setText(contentEntity.getAuthor());
                    holder.time.setText(TimeUtil.getStrTime(contentEntity.getCreated(), "M-d HH:mm"));
                    Glide.with(mContext).
                            load(contentEntity.getAvatar() == null?R.drawable.icon_default_avator:contentEntity.getAvatar()).
                            asBitmap().
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.icon_default_avator).
                            error(R.drawable.icon_default_avator).
                            into(holder.img);

                    // When isAvatarMissing returns true, the last character of the author's name is
                    // drawn on the avatar, e.g. "张三" shows "三".
                    if (CommonUtils.isAvatarMissing(contentEntity.getAvatar())){
                        if (!TextUtils.isEmpty(contentEntity.getAuthor())){
                            String name=contentEntity.getAuthor().substring(contentEntity.getAuthor().length()-1);

                            holder.img.addText(name);
                        }else{
                            // An empty string clears any letter left on a recycled avatar view by
                            // an earlier row.
                            holder.img.addText("");
                        }

                    }else{
                        holder.img.addText("");
                    }

                    // Text errors here are printed and skipped, so the rest of the row still
                    // binds.
                    try {
                        holder.content.setText(contentEntity.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each bound row gets its own child adapter; the field keeps only the adapter
                    // from the last row bound.
                    childCommentListAdapter = new ChildCommentListAdapter(mContext, contentEntity.getChildren());
                    holder.childListView.setAdapter(childCommentListAdapter);
                    childCommentListAdapter.setOnChlidCommentClickListener(new ChildCommentListAdapter.OnChlidCommentClickListener() {
                                                                               @Override
                                                                               public void clickNon(final FindCommentChildEntity entity) {
                                                                                   // The logged-in id is parsed to a long and compared
                                                                                   // with the child comment's author, so users cannot
                                                                                   // reply to themselves. Replying to someone else
                                                                                   // focuses the input, opens the keyboard, names the
                                                                                   // target in the hint and sets commentSuperId to that
                                                                                   // child comment's id.
                                                                                   if (Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()) != entity.getUserId()){
                                                                                       edit.requestFocus();
                                                                                       InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                                                       inputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                                                                                       edit.setHint("回复" + entity.getAuthor());
                                                                                       commentSuperId = entity.getId();
                                                                                   }else{
                                                                                       showToast("不能回复自己哦");
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void clickA(FindCommentChildEntity entity) {

                                                                               }

                                                                               @Override
                                                                               public void clickB(FindCommentChildEntity entity) {

                                                                               }
                                                                           }

                    );
                    // Tapping the row body targets the top-level comment itself; unlike the
                    // child-comment path, this does no self-reply check.
                    holder.fubuju.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            edit.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                            edit.setHint("回复" + contentEntity.getAuthor());
                            commentSuperId = contentEntity.getId();

                        }
                    });

                }else {
                    // Praise rows reuse the comment layout with its comment section hidden,
                    // showing only the avatar, name and time.
                    final PraiseEntity praiseEntity = (PraiseEntity) getItem(position);
                    holder.comment_layout.setVisibility(View.GONE);
                    holder.name.setText(praiseEntity.getAuthor());
                    holder.time.setText(TimeUtil.getStrTime(praiseEntity.getCreated(), "M-d HH:mm"));
                    Glide.with(mContext).
                            load(praiseEntity.getAvatar() == null?R.drawable.icon_default_avator:praiseEntity.getAvatar()).
                            asBitmap().
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.icon_default_avator).
                            error(R.drawable.icon_default_avator).
                            into(holder.img);

                    // Same fallback as comment rows: with no usable avatar, the author's last
                    // character is drawn on the image.
                    if (CommonUtils.isAvatarMissing(praiseEntity.getAvatar())){
                        if (!TextUtils.isEmpty(praiseEntity.getAuthor())){
                            String name=praiseEntity.getAuthor().substring(praiseEntity.getAuthor().length()-1);
                            holder.img.addText(name);
                        }else{
                            holder.img.addText("");
                        }
                    }else{
                        holder.img.addText("");
                    }
                }
            } else {
                //空数据状态
                v = mEmptyView;
                type=TYPE_EMPTY;
            }
            return v;
        }
    }

    /**
     * Caches the row's child views in the view's tag so that recycled rows skip repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        public LinearLayout comment_layout;
        public AddTextRoundImageView img;
        public TextView time, name,content;
        public LinearLayout fubuju;
        public NoScrollListView childListView;

        /**
         * Finds each widget once and stores the holder as the view's tag; getView later reads it
         * back with getTag.
         */
        public static ViewHolder findViewAndCache(View v) {
            ViewHolder holder = new ViewHolder();
            holder.img = (AddTextRoundImageView) v.findViewById(R.id.img);
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.comment_layout=(LinearLayout) v.findViewById(R.id.comment_layout);
            holder.content = (TextView) v.findViewById(R.id.content);
            holder.childListView = (NoScrollListView) v.findViewById(R.id.childListView);
            holder.fubuju = (LinearLayout) v.findViewById(R.id.fubuju);
            v.setTag(holder);
            return holder;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, which uses them to finish a share and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources held for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
