/*
 * Shows the user's saved job postings in a list that pages with pull-up, and lets several be
 * deleted at once. getFavoriteList fetches pages of 20 into mEntities, and the inner adapter draws
 * them. The title bar's right button toggles delete mode, which shows a checkbox on each row and a
 * select-all bar. Checked rows live in map, keyed by list position, and the row checkboxes, the
 * select-all box and the delete step all share it. Leaving delete mode sends the checked ids as
 * one comma-separated request, and on success DelFavoriteItem removes those entities from the
 * list.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.entity.WantedEntity;
import com.jalmerel.net.DelFavoriteApi;
import com.jalmerel.net.FavoriteWantedApi;
import com.jalmerel.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function:收藏的招聘信息界面
 */

public class FavoriteWantedActivity extends BaseActivity {
    private RefreshableListView refreshableListView;
    private View footView;
    private ListView mListView;
    private ImageView ivEmpty;

    private MyAdapter myAdapter;
    private List<WantedEntity> mEntities;
    /**
     * One-based page last requested; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNo;
    /**
     * Mirrors map.size() for the "selected N" counter text.
     */
    private int selectionNum;
    /**
     * Total count reported by the server, compared against 20 * pageNo to decide whether more
     * pages remain.
     */
    private int totalcount;
    /**
     * Snapshot of the selected entities taken when a delete request is sent, so the success
     * callback removes exactly those rows.
     */
    private List<WantedEntity> mRemoveList;
    /**
     * One params object reused for the list; only its bottom margin changes between normal and
     * delete mode.
     */
    private RelativeLayout.LayoutParams params;

    private boolean isDelMode = false;
    private boolean isSelectAll = false;
    private CheckBox selectAll;
    private TextView tvNum;
    private RelativeLayout selectAllLayout;
    /**
     * Selected rows keyed by adapter position; its size drives the counter and whether the
     * select-all box is checked.
     */
    private Map<Integer, WantedEntity> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritewanted);
        // Created before initViews because the right-button listener set up there changes and
        // reapplies these params.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        map = new HashMap<Integer, WantedEntity>();
        initTitleView();
        initViews();
        initData();

    }

    /**
     * Finds the views and wires the delete toggle, paging, select-all and row clicks; it must run
     * before initData, which sets the adapter on mListView found here.
     */
    private void initViews() {
        mTitleView.setText(getResources().getString(R.string.my_Collection));
        mRightView.setText(getResources().getString(R.string.push_del));
        ivEmpty = (ImageView) findViewById(R.id.iv_favoritwanted_empty);
        footView = LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);

        // Entering delete mode only shows the bar; leaving it submits whatever is selected and
        // hides the bar again.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDelMode) {
                    mRightView.setText(getResources().getString(R.string.push_complete));
                    isDelMode = true;
                    params.setMargins(0, 0, 0, 50);//为底部全选栏留出空间

                    selectAllLayout.setVisibility(View.VISIBLE);

                } else {
                    mRightView.setText(getResources().getString(R.string.push_del));
                    isDelMode = false;
                    params.setMargins(0, 0, 0, 0);

                    //拼接所有id
                    StringBuffer strIds = new StringBuffer();
                    // Ids are joined in list order, e.g. positions 0 and 2 selected with ids 7 and
                    // 9 give "7,9"; map keys at or beyond mEntities.size() are not visited.
                    for (int i = 0; i < mEntities.size(); i++) {
                        if(map.get(i)!=null){
                            // The first id is written without a leading comma.
                            if (TextUtils.isEmpty(strIds.toString())) {

                                strIds.append("" + map.get(i).getId());
                            } else {
                                strIds.append("," + map.get(i).getId());
                            }
                        }
                    }
                    // With nothing selected no request is sent, but delete mode still ends.
                    if (!TextUtils.isEmpty(strIds.toString())) {
                        mRemoveList = new ArrayList<WantedEntity>();
                        for(WantedEntity entity : map.values()){
                            mRemoveList.add(entity);
                        }
                        DelFavoriteItem(strIds.toString());
                    }

                    selectAllLayout.setVisibility(View.GONE);
                }
                // Applied on every toggle so the changed bottom margin takes effect.
                refreshableListView.setLayoutParams(params);
                // Makes the adapter redraw so row checkboxes appear or disappear.
                myAdapter.setDelMode(isDelMode);
            }
        });
        selectAllLayout = (RelativeLayout) findViewById(R.id.layout_selectAll);

        refreshableListView = (RefreshableListView) findViewById(R.id.favorite_list);

        mListView = refreshableListView.getRefreshableView();
        // The list starts in load-more mode and is switched to DISABLED once the last page has
        // arrived.
        refreshableListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        refreshableListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        getFavoriteList(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        getFavoriteList(false);
                    }
                });

        tvNum = (TextView) findViewById(R.id.favorite_selectNum);
        selectAll = (CheckBox) findViewById(R.id.favorite_selectAll);
        // Clears map first, then either checks every entity and adds each position to map, or
        // unchecks them all and leaves map empty.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.clear();
                if (!isSelectAll) {
                    isSelectAll = true;
                    selectAll.setChecked(true);
                    for (int i = 0; i < mEntities.size(); i++) {
                        mEntities.get(i).setChecked(true);
                        map.put(i,mEntities.get(i));
                    }
                } else {
                    isSelectAll = false;
                    selectAll.setChecked(false);
                    for (int i = 0; i < mEntities.size(); i++) {
                        mEntities.get(i).setChecked(false);
                    }
                }
                selectionNum = map.size();
                tvNum.setText("已选中" + selectionNum + "条");
                // Rebinding the same list forces the rows to redraw their checkboxes.
                myAdapter.setData(mEntities);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards clicks past the data rows before the shifted lookup below.
                if (i > mEntities.size()) {
                    return;
                }
                // List-view position i is one ahead of mEntities, so row i maps to index i - 1.
                WantedEntity entity = mEntities.get(i - 1);
                // Opens the detail screen with the entity id and a flag marking this list as the
                // source.
                startActivity(WantedDetailActivity.buildIntent(FavoriteWantedActivity.this,entity.getId(),WantedDetailActivity.FROM_FAVORITE));
            }
        });
    }

    /**
     * mEntities must exist before getFavoriteList runs, since a refresh clears it.
     */
    private void initData() {
        myAdapter = new MyAdapter(this);
        mEntities = new ArrayList<WantedEntity>();
        mListView.setAdapter(myAdapter);
        myAdapter.setDelMode(isDelMode);

        getFavoriteList(true);
    }

    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            refreshableListView.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            refreshableListView.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
        }
    }
    //获取用户收藏列表
    private void getFavoriteList(boolean isrefresh) {
        if (isrefresh == true){
            mEntities.clear();
            pageNo = 1;
        } else {
            pageNo ++;
        }

        // Page number, page size 20 (the same 20 used in the end-of-list check below), then two
        // zero arguments.
        FavoriteWantedApi api = new FavoriteWantedApi(pageNo, 20, 0, 0);

        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 is handled as success; any other status shows the server's message.
                if (response.status == 0){
                    FavoriteWantedApi.Response myFavoriteResponse = (FavoriteWantedApi.Response) response;
                    if (myFavoriteResponse.mFavoriteList.size() != 0){
                        mRightView.setVisibility(View.VISIBLE);
                        mEntities.addAll(myFavoriteResponse.mFavoriteList);
                        totalcount = myFavoriteResponse.totalCount;
                        // Keeps the select-all box in step: it is checked only if every loaded row
                        // is in map.
                        if (map.size() == mEntities.size()){
                            isSelectAll = true;
                            selectAll.setChecked(true);
                        } else {
                            isSelectAll = false;
                            selectAll.setChecked(false);
                        }
                        refreshableListView.onRefreshComplete();
                        // E.g. totalcount 45: after page 2, 40 < 45, so paging stays on; after
                        // page 3, 60 >= 45, so paging is disabled and the footer is shown.
                        if (totalcount <= 20 * pageNo) {
                            refreshableListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            // A footer count of 1 is the state before footView is added; once it
                            // is added the count is 2, which blocks a second add.
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                            }
                        }
                        showEmptyView(false);
                    } else if (isrefresh){
                        showEmptyView(true);
                    } else {
                        showToast("没有更多招聘信息");
                    }
                    myAdapter.setData(mEntities);
                } else {
                    showToast(response.msg);
                    // A failed load-more gives back its page number so the next pull asks for the
                    // same page.
                    if (!isrefresh) {
                        pageNo--;
                    }
                }
                // Called on every outcome so the refresh indicator also stops after a failure.
                refreshableListView.onRefreshComplete();
            }
        });

        YouyRestClient.execute(api, false);
    }

    /**
     * Sends the comma-joined ids with a progress dialog shown; on success it drops mRemoveList
     * from the adapter's data.
     */
    public void DelFavoriteItem(String id) {
        showProgressDialog();

        DelFavoriteApi api = new DelFavoriteApi(id);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {

                    // setData keeps the same list object as mEntities, so removing from the
                    // adapter's data also shrinks mEntities, which is what the size check below
                    // relies on.
                    myAdapter.DelItem(mRemoveList);
                    // When nothing is left, the delete button is hidden and the empty image is
                    // shown.
                    if (mEntities.size() == 0){
                        mRightView.setVisibility(View.GONE);
                        showEmptyView(true);
                    }
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Draws mData rows, shows checkboxes in delete mode and writes row selections into the
     * activity's map.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<WantedEntity> mData;
        private LayoutInflater inflater;
        private List<WantedEntity> mList;
        private boolean isDel;
        /**
         * Set after a deletion; from then on it forces rows unchecked whenever map is empty.
         */
        private boolean isClear = false;

        public MyAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        public void setData(List<WantedEntity> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public void setDelMode(boolean del) {
            isDel = del;
            notifyDataSetChanged();
        }

        /**
         * Clears the selection, removes the given entities from mData and sets isClear before
         * redrawing.
         */
        public void DelItem(List<WantedEntity> list){
            map.clear();
            mList = list;
            mData.removeAll(mList);
            setCheckMode();
            notifyDataSetChanged();
        }
        public void setCheckMode(){
            isClear = true;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // No rows until setData has been called.
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }
        @Override
        public WantedEntity getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            final HolderView holderView;

            if (contentView == null) {
                contentView = inflater.inflate(R.layout.item_wanted, viewGroup, false);
                holderView = new HolderView(contentView);
                // The position is stored on the checkbox so the listener can read which row it
                // belongs to.
                holderView.checkBox.setTag(i);
                contentView.setTag(holderView);
            } else {
                holderView = (HolderView) contentView.getTag();
                // Recycled views get the new position here, since the view may have shown another
                // row before.
                holderView.checkBox.setTag(i);
            }
            final WantedEntity entity = mData.get(i);
            holderView.mTitle.setText(entity.getTitle());
            holderView.mPrice.setText(String.valueOf(entity.getWage()));
            holderView.mAddress.setText(entity.getAddress());
            holderView.mTime.setText(getDate(entity.getPushTime()));
            if (entity.isBC()){
                holderView.isBC.setVisibility(View.VISIBLE);
            } else {
                holderView.isBC.setVisibility(View.GONE);
            }

            if (entity.isBZ()){
                holderView.isBZ.setVisibility(View.VISIBLE);
            } else {
                holderView.isBZ.setVisibility(View.GONE);
            }

            if (entity.isYWX()){
                holderView.isYWX.setVisibility(View.VISIBLE);
            } else {
                holderView.isYWX.setVisibility(View.GONE);
            }
            if (isDel) {
                holderView.checkBox.setVisibility(View.VISIBLE);
            } else {
                holderView.checkBox.setVisibility(View.GONE);
            }

            // A row's checked state comes from whether its position is a key in map.
            if (map != null) {
                holderView.checkBox.setChecked(map.containsKey(i));
            } else {
                holderView.checkBox.setChecked(false);
            }
            if (isClear && map.isEmpty()){
                holderView.checkBox.setChecked(false);
            }
            // A new listener is attached on every bind, holding this row's entity for map.
            holderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    int pos = ((Integer) holderView.checkBox.getTag())
                            .intValue();
                    // Checking adds the position to map, and the select-all box is checked once
                    // map holds as many entries as there are rows; unchecking removes it and
                    // clears select-all.
                    if (isChecked) {
                        if (!map.containsKey(pos)) {
                            map.put(pos, entity);
                            if(map.size() == mData.size()){
                                isSelectAll = true;
                                selectAll.setChecked(true);
                            }
                        }
                    } else {
                        if (map.containsKey(pos) && map != null) {
                            map.remove(pos);
                            isSelectAll = false;
                            selectAll.setChecked(false);
                        }
                    }
                    // The counter is refreshed after every checkbox change.
                    selectionNum = map.size();
                    tvNum.setText("已选中" + selectionNum + "条");
                }
            });
            return contentView;
        }
    }


    /**
     * Caches a row's child views so getView can skip repeated lookups.
     */
    private class HolderView {
        private TextView mTitle;
        private TextView mPrice;
        private ImageView isBC;
        private ImageView isBZ;
        private ImageView isYWX;
        private TextView mAddress;
        private TextView mTime;
        private CheckBox checkBox;
        private LinearLayout layout;
        private View line;

        public HolderView(View contentView) {
            mTitle = (TextView) contentView.findViewById(R.id.tv_wanted_title);
            mPrice = (TextView) contentView.findViewById(R.id.tv_wanted_price);
            isBC = (ImageView) contentView.findViewById(R.id.iv_bc);
            isBZ = (ImageView) contentView.findViewById(R.id.iv_bz);
            isYWX = (ImageView) contentView.findViewById(R.id.iv_ywx);
            mAddress = (TextView) contentView.findViewById(R.id.tv_wanted_address);
            mTime = (TextView) contentView.findViewById(R.id.tv_wanted_time);
            checkBox = (CheckBox) contentView.findViewById(R.id.checkBox_wanted);
            layout = (LinearLayout) contentView.findViewById(R.id.layout_wanted);
            line = contentView.findViewById(R.id.view_wanted);
        }
    }


    /**
     * Parses a "yyyy.MM.dd HH:mm" string into a time value, then formats it with DateUtils style
     * 1.
     */
    private String getDate(String dateTime){
        long l = TimeUtils.getTime(dateTime,"yyyy.MM.dd HH:mm");
        return DateUtils.formatCustomTime(l,1);
    }
}
