/*
 * Shows the user's projects as a paged, pull-to-refresh list in one of two modes chosen by the
 * "from_type" extra. In the "change_project" mode each row can be made the home-page project and
 * opens its details, and the title button creates a new project. In any other mode rows whose role
 * status is 0 are left out, a tap marks one row, and the title button hands that row's id on to
 * the member screen as a transfer. getData fetches pages and fills the shared lists mProjects,
 * mProjects2 and selectList, which ProjectListAdapter reads by position and setSelectList updates.
 * Remote events for project or member changes reload from page one.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.activity.project.AddWorkFriendActivity;
import com.jalmerel.activity.project.FinishProjectActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.activity.project.ProjectImformationActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.profile.UserInfoApiMyProject;
import com.jalmerel.net.project.InfoApiHomeProject;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectActivity extends BaseActivity {

    public static final String CHANGEPROJECT = "change_project";
    public static final String PAYPROJECT = "pay_project";

    private RefreshableListView mRefreshView;
    private ListView mListView;
    private ProjectListAdapter mAdapter;
    private View footerView;
    private TextView mTvFooter;
    /**
     * Every row returned by every page loaded since the last refresh, unfiltered; in the change
     * mode this is the list the adapter shows.
     */
    private List<ProjectEntity> mProjects = new ArrayList<ProjectEntity>();
    /**
     * Rows kept after dropping role status 0, used as the adapter's data in any mode other than
     * the change mode.
     */
    private List<ProjectEntity> mProjects2 = new ArrayList<ProjectEntity>();
    /**
     * One flag per row shown by the adapter, in the same order; at most one is true after
     * setSelectList, and getView reads it by position in the selecting mode.
     */
    private List<Boolean> selectList = new ArrayList<Boolean>();

    private LinearLayout layoutCreat;
    private Button btnCreat;

    /**
     * Becomes true after the first successful load and is never reset here, so the event with code
     * -5 reloads only until then.
     */
    private boolean isUpDate = false;
    /**
     * One-based page number sent with the request; a refresh resets it to 1 and a load-more adds
     * 1.
     */
    private int mPageIndex;
    /**
     * Read once in onCreate from the "from_type" extra; anything other than CHANGEPROJECT, null
     * included, gives the selecting mode.
     */
    private String fromType;

    /**
     * The row last marked by setSelectList; the title button does nothing while it is null, i.e.
     * before any row has been selected.
     */
    private ProjectEntity entity;

    /**
     * Sets title and button text by mode, then builds the footer before initViews, which attaches
     * it to the list and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);

        initTitleView();
        fromType = getIntent().getStringExtra("from_type");

        if (CHANGEPROJECT.equals(fromType)) {
            mTitleView.setText(R.string.project_list);
            mRightView.setText("新建班组");
        } else {
            mTitleView.setText("选择班组");
            mRightView.setText("下一步");
        }
        mRightView.setVisibility(View.VISIBLE);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);
        mTvFooter = (TextView) footerView.findViewById(R.id.tv_foot);
        mTvFooter.setVisibility(View.VISIBLE);

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CHANGEPROJECT.equals(fromType)) {
                    startActivity(new Intent(ProjectActivity.this, NewProjectActivity.class));
                } else {
                    if (entity == null) {
                        return;
                    }
                    Intent intent = new Intent(ProjectActivity.this, AddWorkFriendActivity.class);
                    // The project id is sent as a string, together with type_from TYPE_TRANSFER.
                    intent.putExtra(AddNoteActivity.PROJECT_ID, "" + entity.getId());
                    intent.putExtra("type_from", AddWorkFriendActivity.TYPE_TRANSFER);
                    startActivity(intent);
                }
            }
        });

        initViews();
    }

    /**
     * Reloads from page one on a member add, delete or owner transfer, on the ADD_PROJECT string
     * code, and on code -5 only before the first success; any exception from the string check is
     * printed and the event still goes on to super.
     */
    @Override
    public void onEvent(RemoteEvent event) {

        if (event.getCode() == -5 && !isUpDate) {
            getData(true);
        }

        if (event.getCode() == EventArgument.ADD_PROJECT_MEMBER || event.getCode() == EventArgument.DEL_PROJECT_MEMBER || event.getCode() == EventArgument.OWN_TRANSFER) {
            getData(true);
        }

        try {
            if (EventArgument.ADD_PROJECT.equals(event.getCodeStr())) {
                getData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onEvent(event);
    }

    /**
     * The footer is added here once, as non-selectable; getData later adds or removes it by the
     * list's footer count.
     */
    private void initViews() {
        mRefreshView = (RefreshableListView) findViewById(R.id.project_listview);
        mListView = mRefreshView.getRefreshableView();
        mListView.addFooterView(footerView, null, false);

        layoutCreat = (LinearLayout) findViewById(R.id.layout_project_creat);
        btnCreat = (Button) findViewById(R.id.btn_project_creat);

        setListener();
        initData();
    }

    /**
     * The empty view is set before the adapter so it can show while no rows exist; getData(true)
     * then clears the lists and asks for page 1.
     */
    private void initData() {
        mAdapter = new ProjectListAdapter(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        getData(true);
    }

    /**
     * Both the create button and the footer text go through mClickListener, which tells them apart
     * by view id.
     */
    private void setListener() {
        btnCreat.setOnClickListener(mClickListener);
        mTvFooter.setOnClickListener(mClickListener);
        if (!CHANGEPROJECT.equals(fromType)) {
            // Row taps are only wired in the selecting mode; in the change mode rows react through
            // their own click listeners set in getView.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is ignored and others are shifted down by one to get the adapter
                    // index, so a tap at list position 3 selects adapter row 2.
                    if (position != 0) {
                        mAdapter.setSelectList(position - 1);
                    }
                }
            });
        }

        // Pull-down reloads from page one; pull-up asks for the next page and appends its rows.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });
    }

    /**
     * 设置首页工程
     */
    private void setHomeProject(final int id, final int pos) {
        // The dialog shown here is dismissed in the callback whatever the status; pos is the
        // adapter row to mark, id the project sent to the server.
        showProgressDialog();
        final InfoApiHomeProject homeProject = new InfoApiHomeProject(id);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(homeProject,
                new CustomerAPIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        super.OnRemoteApiFinish(response);
                        dismissProgressDialog();
                        // On status 0 the local rows are updated instead of reloaded, and
                        // SET_HOME_PROJECT is broadcast for other listeners.
                        if (response.status == 0) {
                            showToast("设置成功");
                            mAdapter.setHome(pos);
                            EventBus.getDefault().post(new RemoteEvent(EventArgument.SET_HOME_PROJECT));
                        } else {
                            showToast(response.msg);
                        }
                    }
                });
        YouyRestClient.execute(homeProject);
    }

    /**
     * @param key true 刷新，false 加载更多
     */
    private void getData(final boolean key) {
        // A refresh empties all three lists before the request, so rows from an earlier load never
        // mix with page 1; a load-more keeps them and appends.
        if (key) {
            mProjects.clear();
            mProjects2.clear();
            selectList.clear();
            mPageIndex = 1;
        } else {
            mPageIndex = mPageIndex + 1;
        }
        mRefreshView.setRefreshing();
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Asks for page mPageIndex with 10 as the second argument; the same 10 is the threshold
        // compared with mTotalSize below.
        final UserInfoApiMyProject groupApi = new UserInfoApiMyProject(mPageIndex, 10, 0);

        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(groupApi,
                new CustomerAPIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        super.OnRemoteApiFinish(response);
                        if (response.status == 0) {
                            isUpDate = true;
                            int mTotalSize;
                            List<ProjectEntity> mList;
                            UserInfoApiMyProject.Response apiResponse = (UserInfoApiMyProject.Response) response;
                            mTotalSize = apiResponse.mTotalSize;
                            // All returned rows go into mProjects before any filtering, so
                            // mProjects keeps even the rows dropped from mProjects2 below.
                            mProjects.addAll(apiResponse.mList);
                            mList = apiResponse.mList;
                            // In the change mode every row is shown, so one false flag is added
                            // per returned row to keep selectList the same length as mProjects.
                            if (CHANGEPROJECT.equals(fromType)) {
                                for (int i = 0; i < mList.size(); i++) {
                                    selectList.add(false);
                                }
                                mAdapter.setData(mProjects);
                            } else {
                                // Removes role-status-0 rows from the returned list in place and
                                // steps i back so the next row is not skipped: statuses [1, 0, 2]
                                // keep rows 0 and 2 and add two flags.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).getRoleStatus() == 0) {
                                        mList.remove(i);
                                        i--;
                                    } else {
                                        selectList.add(false);
                                    }
                                }
                                mProjects2.addAll(mList);
                                mAdapter.setData(mProjects2);
                            }


                            // The empty view is chosen from the unfiltered mProjects, and only on
                            // a refresh, so an empty later page leaves the existing rows shown.
                            if (mProjects == null || mProjects.size() == 0) {
                                if (key) {
                                    showEmptyView(EMPTY_DATA);
                                }
                            } else {
                                // After a refresh with rows, the first row is marked so entity is
                                // already set and the title button works without a tap.
                                if (key && mAdapter.getCount() > 0) {
                                    mListView.setSelection(0);
                                    mAdapter.setSelectList(0);
                                }
                            }

                            mRefreshView.onRefreshComplete();
                            // A total size below 10 turns off pull-up loading and asks for the
                            // footer to be added when the list reports exactly one footer; e.g. a
                            // total of 7 leaves only pull-down.
                            if (mTotalSize < 10) {
                                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                                if (mListView.getFooterViewsCount() == 1) {
                                    mListView.addFooterView(footerView, null, false);
                                }

                            } else {
                                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                                // With 10 or more, pull-up stays on and the footer is removed
                                // while more than one footer is reported.
                                if (mListView.getFooterViewsCount() > 1) {
                                    mListView.removeFooterView(footerView);
                                }

                            }

                        } else {
                            // On a failed status the page goes back to 1 and all rows and flags
                            // are dropped, so the next pull-down starts clean, and only pull-down
                            // stays enabled.
                            mPageIndex = 1;
                            showEmptyView(NO_NET);
                            mRefreshView.onRefreshComplete();
                            mProjects.clear();
                            mProjects2.clear();
                            selectList.clear();
                            mAdapter.setData(mProjects);
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                        }
                        // Ends the refresh indicator on every path, after either branch.
                        mRefreshView.onRefreshComplete();
                    }
                });
        YouyRestClient.execute(groupApi, false);
    }

    /**
     * Dispatches by view id: the create button opens the new-project screen and the footer text
     * opens the finished-projects screen.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_project_creat:
                    startActivity(new Intent(ProjectActivity.this, NewProjectActivity.class));
                    break;
                case R.id.tv_foot:
                    startActivity(new Intent(ProjectActivity.this, FinishProjectActivity.class));
                    break;
            }
        }
    };

    /**
     * Reads the activity's selectList, fromType and entity directly, so its data list and
     * selectList must stay the same length and order.
     */
    class ProjectListAdapter extends BaseAdapter {

        private Context mContext;
        private List<ProjectEntity> mData;
        private LayoutInflater mInflater;

        public ProjectListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Reports 0 rows until setData has been called with a list.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ProjectEntity getItem(int position) {
            // Returns null when there is no data; otherwise the position must be inside the list.
            if (mData == null || mData.size() == 0) {
                return null;
            }
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Clears index state on every row, then sets it on pos, so exactly one row shows as on the
         * home page; with three rows and pos 1 the states become 0, 1, 0.
         */
        public void setHome(int pos) {
            for (ProjectEntity mEntity : mData) {
                mEntity.setIndexState(0);
            }
            mData.get(pos).setIndexState(1);
            notifyDataSetChanged();
        }

        /**
         * Keeps the list itself rather than a copy, so later appends to mProjects or mProjects2
         * show up after the next notifyDataSetChanged.
         */
        public void setData(List<ProjectEntity> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        /**
         * Clears every flag and sets the one at position, then stores that row in the activity's
         * entity for the title button to read.
         */
        public void setSelectList(int position) {
            for (int i = 0; i < selectList.size(); i++) {
                selectList.set(i, false);
            }
            selectList.set(position, true);
            entity = mData.get(position);
            notifyDataSetChanged();
        }

        /**
         * Rows are recycled, so every visibility and background set in one branch is also set in
         * the matching other branch to clear old state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_project_list1, parent, false);
                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProjectEntity entity = getItem(position);
            // Shows the style icon only for rows whose role status is 0.
            if (entity.getRoleStatus() == 0) {
                holder.mProjectStyle.setVisibility(View.VISIBLE);
            } else {
                holder.mProjectStyle.setVisibility(View.GONE);
            }
            // In the change mode the status label is a button that is disabled for the row already
            // on the home page.
            if (CHANGEPROJECT.equals(fromType)) {
                if (entity.getIndexState() == 1) {
                    holder.tvStatus.setText("已在首页显示");
                    holder.tvStatus.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources()
                            .getColor(R.color.score_detail_zheng));
                } else {
                    holder.tvStatus.setText("显示在首页");
                    holder.tvStatus.setEnabled(true);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color54));
                }
                holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured here is the adapter row that setHome marks once
                        // the server reports success.
                        setHomeProject(entity.getId(), position);
                    }
                });
                holder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ProjectImformationActivity.buildIntent(mContext, entity));
                    }
                });

            } else {
                holder.tvStatus.setVisibility(View.GONE);
                // In the selecting mode the marked row gets the check image and a shaped
                // background; the others get neither.
                if (selectList.get(position)) {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.mLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_project_list_shape));
                } else {
                    holder.img.setVisibility(View.GONE);
                    holder.mLayout.setBackground(null);
                }
            }
            holder.tvTime.setText("创建时间：" + entity.getCreateTime());
            holder.mNameView.setText(entity.getName());
            holder.mOwner.setText("创建人：" + entity.getOwnerName());
            // A new grid adapter is built for each bind, and the grid is disabled so it does not
            // respond to touches.
            GridAdapter adapter = new GridAdapter(mContext, entity.getMembersEntities());
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setEnabled(false);
            holder.mNum.setText("等" + entity.getMemberCount() + "人");
            // The "等N人" count is shown only when there are at least 7 members, the same number at
            // which the grid stops adding avatars; with 9 members 7 avatars and "等9人" are shown.
            if (entity.getMembersEntities() != null) {
                if (entity.getMembersEntities().size() < 7) {
                    holder.mNum.setVisibility(View.GONE);
                } else {
                    holder.mNum.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Found once per inflated row and stored as the view's tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        public TextView mNameView, mOwner, tvTime, tvStatus, mNum;
        public ImageView mProjectStyle, img;
        public GridView mGridView;
        public RelativeLayout mLayout;

        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.mNameView = (TextView) view.findViewById(R.id.tv_project_name);
            holder.mOwner = (TextView) view.findViewById(R.id.tv_projecet_owner);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_projecet_time);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_project_status);
            holder.mProjectStyle = (ImageView) view.findViewById(R.id.iv_project_style);
            holder.mGridView = (GridView) view.findViewById(R.id.grid_members);
            holder.mNum = (TextView) view.findViewById(R.id.tv_members_num);
            holder.mLayout = (RelativeLayout) view.findViewById(R.id.layout_project);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Shows member avatars for one project row, with a name letter over the avatar in some cases.
     */
    private class GridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<MembersEntity> mData;

        private GridAdapter(Context mContext, List<MembersEntity> mData) {
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(this.mContext);
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // Caps the grid at 7 cells and gives 0 for a null list; 3 members give 3 cells, 12
            // give 7.
            return mData == null ? 0 : mData.size() > 7 ? 7 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_grid_icon, null);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            // The remark name wins over the real name for the label, and the one-letter text is
            // the last character of whichever is used, e.g. "Ab" gives "b"; an empty real name
            // gives an empty letter.
            MembersEntity entity = mData.get(position);
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holderView.mIcon,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));

            String lastname = "";
            if (!TextUtils.isEmpty(entity.getRemarkname())) {
                holderView.mTvLastName.setText(entity.getRemarkname());
                lastname = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
            } else {
                holderView.mTvLastName.setText(entity.getRealname());
                lastname = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring((entity.getRealname().length() - 1));
            }

            // The single last character replaces the full name only when CommonUtils.isAvatarMissing
            // is true and a character exists. Otherwise the label is hidden.
            if (CommonUtils.isAvatarMissing(entity.getAvatar())
                    && !TextUtils.isEmpty(lastname)) {
                holderView.mTvLastName.setText(lastname);
                holderView.mTvLastName.setVisibility(View.VISIBLE);
            } else {
                holderView.mTvLastName.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached as the cell's tag so a recycled cell reuses its image and label views.
         */
        private class HolderView {
            private RoundedImageView mIcon;
            private TextView mTvLastName;

            private HolderView(View convertView) {
                mIcon = (RoundedImageView) convertView.findViewById(R.id.iv_grid_icon);
                mTvLastName = (TextView) convertView.findViewById(R.id.tv_last_name);
            }
        }
    }

    /**
     * The from value becomes the "from_type" extra read in onCreate; passing CHANGEPROJECT opens
     * the change mode, anything else the selecting mode.
     */
    public static Intent buildIntent(Context context, String from) {
        Intent intent = new Intent(context, ProjectActivity.class);
        intent.putExtra("from_type", from);
        return intent;
    }
}
