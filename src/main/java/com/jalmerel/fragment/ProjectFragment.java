/*
 * Shows the user's teams as a paged pull-to-refresh list and lets the user move into a team's
 * details, the finished-teams screen, or toggle whether a team appears on the home page. getData
 * asks UserInfoApiMyProject for pages of 50, and its callback fills the shared mProjects list,
 * updates the title count, and sets the refresh mode and footer from the reported total.
 * ProjectListAdapter binds each team row through a ViewHolder and sends InfoAPIProjectIndexHome
 * when the status label is tapped. Each row hosts a GridAdapter that shows up to seven member
 * avatars. initView must run before initData, because initData uses mListView.
 */
package com.jalmerel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.project.FinishProjectActivity;
import com.jalmerel.activity.project.ProjectImformationActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.profile.UserInfoApiMyProject;
import com.jalmerel.net.project.InfoAPIProjectIndexHome;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

//我的团队
public class ProjectFragment extends BaseFragment {
    private View view;
    private RefreshableListView mRefreshListView;
    private ListView mListView;
    private View footerView;
    /**
     * The one list that both the network callback and ProjectListAdapter read. The adapter keeps
     * this same reference after setData, so clearing or appending here changes what the adapter
     * shows.
     */
    private List<ProjectEntity> mProjects = new ArrayList<>();
    private ProjectListAdapter mAdapter;
    /**
     * Last page requested, starting at 1. It is reset on refresh or on a failed request and raised
     * by one on each pull-up.
     */
    private int mPageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; initView then binds every widget before the
        // view is returned.
        view = inflater.inflate(R.layout.fragment_projet, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter and requests page 1 again, so the list is reloaded
        // after returning from a detail or finished-teams screen.
        initData();
    }

    private void initView(View view) {
        // initTitleView has to run first, because mTitleView and mRightView are used below.
        initTitleView(view);
        mTitleView.setText("我的团队(0)");
        mRefreshListView = (RefreshableListView) view.findViewById(R.id.list_finish_project);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_notes_list, null);
        mListView = mRefreshListView.getRefreshableView();
        // The footer is added as non-selectable, so tapping it fires no item click. The paging
        // code counts footers to decide whether to add it again.
        mListView.addFooterView(footerView, null, false);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are counted with one row ahead of the data, so position p opens
                // mProjects entry p - 1. Any position greater than the list size, such as the
                // footer, does nothing.
                if (position > mProjects.size()) {
                    return;
                }
                startActivity(ProjectImformationActivity.buildIntent(getActivity(), mProjects.get(position - 1)));
            }
        });
        // The right-hand title button opens the finished-teams screen without passing any data.
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setText("已结束的团队");
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FinishProjectActivity.class));
            }
        });
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A new adapter is created on each call. It has no list until the first successful response
     * calls setData, so until then it reports zero rows and the empty view can show.
     */
    private void initData() {
        mAdapter = new ProjectListAdapter(getActivity());
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        getData(true);
    }

    private void getData(final boolean isUp) {

        // A refresh restarts at page 1, and its answer replaces the list. Load-more keeps the rows
        // already shown and asks for the next page, so mPageIndex is always the last page requested.
        if (isUp) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        // Both directions are enabled before the request. The callback then narrows the mode once
        // it knows the total.
        mRefreshListView.setRefreshing();
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Requests page mPageIndex with a page size of 50. The same 50 is used below to compare
        // against the total.
        UserInfoApiMyProject api = new UserInfoApiMyProject(mPageIndex, 50, 0);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback(){
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                // A status of 0 marks success. Any other status falls to the branch that clears
                // the list.
                if (response.status == 0) {
                    UserInfoApiMyProject.Response response1 = (UserInfoApiMyProject.Response) response;
                    int count = response1.mTotalSize;
                    // A total of 0 leaves the title count as it was, so it keeps "(0)" or the last
                    // nonzero count.
                    if (count != 0) {
                        mTitleView.setText("我的团队(" + count + ")");
                    }
                    // The adapter holds the mProjects list itself, so appending here and calling
                    // setData is enough to show the new page. A page-1 answer replaces the list, so
                    // two page-1 loads in flight (initView and onResume) show each team once.
                    if (isUp) {
                        mProjects.clear();
                    }
                    mProjects.addAll(response1.mList);
                    mAdapter.setData(mProjects);
                    mRefreshListView.onRefreshComplete();
                    int total = response1.mTotalSize;
                    // The empty-data view is shown only for a refresh. An empty load-more page
                    // keeps the current rows.
                    if (null == mProjects || mProjects.size() == 0) {
                        if (isUp) {
                            showEmptyView(EMPTY_DATA);
                        }
                    } else if (isUp) {
                        mListView.setSelection(0);
                    }
                    mRefreshListView.onRefreshComplete();
                    if (isUp) {
                        // On a fresh load, a total that fits on the first page disables pull-up and
                        // adds the footer. Otherwise both directions stay on and any footer entry
                        // beyond the first is removed.
                        if (total <= mPageIndex * 50) {
                            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footerView);
                            }

                        } else {
                            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (mListView.getFooterViewsCount() > 1) {
                                mListView.removeFooterView(footerView);
                            }
                        }
                    } else {
                        // For load-more, the mode changes only once the requested pages cover the
                        // total. For example, with a total of 120, page 2 asks up to 100 and both
                        // directions stay on, while page 3 reaches 150 and leaves only pull-down.
                        if (total <= mPageIndex * 50) {
                            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footerView);
                            }
                        }
                    }
                } else {
                    // A failed request drops every row and returns paging to page 1. It allows
                    // only pull-down, so the next attempt is a full refresh.
                    mPageIndex = 1;
                    showEmptyView(NO_NET);
                    mRefreshListView.onRefreshComplete();
                    mProjects.clear();
                    mAdapter.setData(mProjects);
                    mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                mRefreshListView.onRefreshComplete();
            }
        });
        YouyRestClient.execute(api, false);
    }

    /**
     * Binds one team per row from the list handed to setData. It also owns the home-page toggle
     * request, whose result is written back through setHome.
     */
    class ProjectListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        private List<ProjectEntity> mData;

        public ProjectListAdapter(Context _context) {
            mInflater = LayoutInflater.from(_context);
            mContext = _context;
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData has been called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ProjectEntity getItem(int position) {
            // Returns null for an empty or missing list. Otherwise it indexes the list directly.
            return mData == null ? null : mData.size() == 0 ? null : mData.get(position);
        }

        /**
         * Stores the new home-page flag on the row's entity and redraws the list. It is called
         * only from the success callback of the toggle request.
         */
        public void setHome(int pos, Integer integer) {
            mData.get(pos).setIndexShow(integer);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Keeps the caller's list rather than a copy and redraws at once.
         */
        public void setData(List<ProjectEntity> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row inflates its layout and caches its views in the tag. A recycled row reads
            // its ViewHolder back from that tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_project_list1, viewGroup, false);
                viewHolder = ViewHolder.findViewAndCache(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final ProjectEntity entity = getItem(position);

            viewHolder.tvProjectStatus.setVisibility(View.VISIBLE);
            // A flag of 1 means the team is on the home page, so the label offers to remove it. A
            // flag of 2 offers to add it. Any other value leaves whatever text this recycled view
            // last showed.
            if (entity.getIndexShow() == 1) {
                viewHolder.tvProjectStatus.setText("取消首页显示");
                viewHolder.tvProjectStatus.setTextColor(Color.parseColor("#00A0E8"));
            } else if (entity.getIndexShow() == 2) {
                viewHolder.tvProjectStatus.setText("显示在首页");
                viewHolder.tvProjectStatus.setTextColor(Color.parseColor("#A3A5A7"));
            }
            // Role 0 is shown as member and 1 as team leader. Every other value is shown as boss
            // or owner.
            if (entity.getRoleStatus() == 0) {
                viewHolder.tvRole.setText("我是成员");
            } else if (1 == entity.getRoleStatus()) {
                viewHolder.tvRole.setText("我是班组长");
            } else {
                viewHolder.tvRole.setText("我是老板/负责人");
            }
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText("创建时间：" + entity.getCreateTime());
            // With a unit name the row shows "unit-name"; without one it shows only the team name.
            viewHolder.mNameView.setText(TextUtils.isEmpty(entity.getUnitName()) ? entity.getName() : entity.getUnitName() + "-" + entity.getName());
            viewHolder.mOwner.setText("创建人：" + entity.getOwnerName());
            // A fresh GridAdapter is made on each bind. The grid is disabled so it takes no
            // touches of its own.
            GridAdapter gridAdapter = new GridAdapter(mContext, entity.getMembersEntities());
            viewHolder.mGridView.setAdapter(gridAdapter);
            viewHolder.mGridView.setEnabled(false);
            viewHolder.mNum.setText("等" + entity.getMemberCount() + "人");
            // The "and N people" count shows only when seven or more members are listed. A null
            // member list leaves the previous visibility in place.
            if (entity.getMembersEntities() != null) {
                if (entity.getMembersEntities().size() < 7) {
                    viewHolder.mNum.setVisibility(View.GONE);
                } else {
                    viewHolder.mNum.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.tvProjectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a Long by way of its string form.
                    Long projectId = Long.parseLong(entity.getId() + "");
                    int status = 1;
                    // The request asks for the opposite of the current flag: a flag of 1 sends 2,
                    // and any other flag sends 1.
                    if (entity.getIndexShow() == 1) {
                        status = 2;
                    }
                    final int sentStatus = status;
                    InfoAPIProjectIndexHome api = new InfoAPIProjectIndexHome(projectId, status);
                    new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                        @Override
                        public void OnRemoteApiFinish(BasicResponse response) {
                            if (response.status == 0) {
                                // The row takes the value that this request sent.
                                setHome(position, sentStatus);
                            }
                        }
                    });
                    YouyRestClient.execute(api, true);
                }
            });
            return view;
        }
    }

    private static class ViewHolder {
        public TextView mNameView;
        public TextView mOwner;
        public TextView tvTime;
        public TextView tvStatus;
        public TextView tvProjectStatus;
        public TextView tvRole;
        public GridView mGridView;
        public TextView mNum;

        public static ViewHolder findViewAndCache(View row) {
            ViewHolder holder = new ViewHolder();
            holder.mNameView = (TextView) row.findViewById(R.id.tv_project_name);
            holder.mOwner = (TextView) row.findViewById(R.id.tv_projecet_owner);
            holder.tvTime = (TextView) row.findViewById(R.id.tv_projecet_time);
            holder.tvStatus = (TextView) row.findViewById(R.id.tv_project_status);
            holder.tvProjectStatus = (TextView) row.findViewById(R.id.tv_project_status);
            holder.tvRole = (TextView) row.findViewById(R.id.tv_role);
            holder.mGridView = (GridView) row.findViewById(R.id.grid_members);
            holder.mNum = (TextView) row.findViewById(R.id.tv_members_num);
            row.setTag(holder);
            return holder;
        }
    }

    /**
     * Shows the member avatars in a row's grid and overlays the last character of a member's name
     * when the avatar counts as missing.
     */
    private class GridAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<MembersEntity> mData;
        private Context mContext;

        private GridAdapter(Context context, List<MembersEntity> membersEntities) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mData = membersEntities;
        }

        @Override
        public int getCount() {
            // Caps the grid at seven members. A list of 10 shows 7 and a null list shows none.
            return mData == null ? 0 : mData.size() > 7 ? 7 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every cell reports id 0, because no id is needed for these disabled cells.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HolderView holderView;
            if (null == view) {
                // Cells are inflated with no parent and cached in their tag the same way as the
                // team rows.
                view = mInflater.inflate(R.layout.item_grid_icon, null);
                holderView = new HolderView(view);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            MembersEntity entity = mData.get(i);
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holderView.mIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            String remark = "";
            // The remark name is preferred to the real name. For a remark "abc" the label first
            // gets "abc", and remark becomes "c".
            if (!TextUtils.isEmpty(entity.getRemarkname())) {
                holderView.mTvLastName.setText(entity.getRemarkname());
                // Keeps only the last character of the display name. It is shown over the avatar
                // only when isAvatarMissing is true and the character is not empty.
                remark = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
            } else {
                holderView.mTvLastName.setText(entity.getRealname());
                // An empty real name gives an empty remark, which keeps the label hidden below.
                remark = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length() - 1);
            }
            // The label is visible only in the overlay case and then holds just the last
            // character. In all other cases it is hidden, so the full name set above never shows.
            if (CommonUtils.isAvatarMissing(entity.getAvatar()) && !TextUtils.isEmpty(remark)) {
                holderView.mTvLastName.setText(remark);
                holderView.mTvLastName.setVisibility(View.VISIBLE);
            } else {
                holderView.mTvLastName.setVisibility(View.GONE);
            }
            return view;
        }


        /**
         * Caches the avatar image and the name label of a single grid cell.
         */
        private class HolderView {
            private RoundedImageView mIcon;
            private TextView mTvLastName;

            private HolderView(View view) {
                mIcon = (RoundedImageView) view.findViewById(R.id.iv_grid_icon);
                mTvLastName = (TextView) view.findViewById(R.id.tv_last_name);

            }
        }
    }
}
