/*
 * Shows a paged, pull-to-refresh list of notes filtered by project, time range, name and keyword,
 * with the filter values read from the launching Intent. getData builds one InfoAPIScreenNote
 * request for one page of ten notes, either restarting at page 1 or asking for the next page. Its
 * callback appends results to the shared datalist, updates the total in the header, and switches
 * the refresh mode and footer depending on whether more pages remain. SignListResultAdapter holds
 * a reference to that same list and renders each note's time, source and content. Tapping a row
 * opens AddNoteActivity in edit or read-only mode.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.PullToRefreshBase.Mode;
import com.solrinex.widget.refreshable.PullToRefreshBase.OnRefreshListener2;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIScreenNote;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScreenNoteResultActivity extends BaseActivity
{
    private RefreshableListView mRefreshView;
    private ListView mListView;
    private SignListResultAdapter mAdapter;
    /**
     * Shared with the adapter through setData, so clearing or appending here changes what the
     * adapter shows once it is notified.
     */
    private List<NoteEntity> datalist=new ArrayList<>();
    /**
     * One-based page number sent with each request; reset to 1 on refresh or failure and
     * incremented before each load-more request.
     */
    private int mPageIndex = 1;
    private View footView;
    private View headerView;
    private TextView tv;
    private TextView tv_ctrip_exit;
    private String mStartTime;//起始时间
    private String mEndTime;//终止时间
    private String mName;
    private String mKey;
    /**
     * Defaults to 0 when the launching Intent carries no project_id extra.
     */
    private int mId;
    private ImageView right_img;//头部返回键
    private SimpleDateFormat format;
    private String today;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_note_result);
        // initView must run before getData because it reads the filter extras and creates
        // mAdapter, which getData uses right away.
        initView();
        getData(true,mId,mStartTime,mEndTime,mName,mKey);
        initDate();
    }

    private void initView()
    {
        right_img = (ImageView) findViewById(R.id.right_img);
        tv_ctrip_exit = (TextView) findViewById(R.id.tv_ctrip_exit);
        mRefreshView = (RefreshableListView) findViewById(R.id.sign_list);
        mRefreshView.setMode(Mode.BOTH);
        mListView = mRefreshView.getRefreshableView();
        footView = getLayoutInflater().inflate(R.layout.footer_notes_list, null);
        headerView = getLayoutInflater().inflate(R.layout.header_sign_srceen_result, null);
        tv = (TextView) headerView.findViewById(R.id.tv);
        mListView.addHeaderView(headerView);
        Intent intent = getIntent();
        mStartTime=intent.getStringExtra("starttime");
        mEndTime=intent.getStringExtra("endtime");
        mName=intent.getStringExtra("name");
        mKey=intent.getStringExtra("key");
        mId=intent.getIntExtra("project_id",0);
        right_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tv_ctrip_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes ScreenNoteActivity through CacheActivity and then this screen, so both
               // leave the back stack.
               CacheActivity.finishSingleActivityByClass(ScreenNoteActivity.class);
                finish();
            }
        });
        setListener();
        mAdapter = new SignListResultAdapter(this);
        // mEmptyView is supplied by BaseActivity and shown by the list whenever the adapter is
        // empty.
        mRefreshView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        mRefreshView.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getData(true,mId,mStartTime,mEndTime,mName,mKey);
                LogUtil.v("Tracer", "下拉");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                //请求加载更多数据
                getData(false,mId,mStartTime,mEndTime,mName,mKey);
                LogUtil.v("Tracer", "上拉");
            }
        });

    }

    /**
     * isUp true means a fresh load from page 1 (initial load or pull-down); false means load the
     * next page (pull-up); the other arguments are passed straight to the request.
     */
    private void getData(final boolean isUp,int projectId,String startTime,String endTime,String name,String key) {
        showProgressDialog("加载中……");
        if (isUp) {
            mPageIndex = 1;
            // The adapter holds this same list, so it is notified at once to avoid drawing rows
            // that were just removed.
            datalist.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mPageIndex++;
        }

        // Empty name or key strings are sent as null; the page size is fixed at 10 and must match
        // the 10 used in the paging checks below.
        InfoAPIScreenNote apiScreenNote = new InfoAPIScreenNote(projectId,startTime,endTime, TextUtils.isEmpty(name) ? null : name,
                TextUtils.isEmpty(key) ? null : key,10,mPageIndex);
        new YouyHttpResponseHandler(apiScreenNote, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
               if(response.status==0)
               {
                     dismissProgressDialog();
                     // Appends rather than replaces, so a load-more adds the new page after those
                     // already shown; a fresh load appends to the list cleared above.
                     datalist.addAll(((InfoAPIScreenNote.Response)response).noteEntityList);
                     int count=((InfoAPIScreenNote.Response)response).count;
                     if (datalist == null || datalist.size() == 0)
                     {
                            if (isUp) {
                                // The empty view is shown only on a fresh load; an empty load-more
                                // page leaves the existing rows in place.
                                showEmptyView(EMPTY_DATA);
                            }
                        mAdapter.setData(datalist);
                     } else {
                         tv.setText("总计：" + count + "条");
                         mAdapter.setData(datalist);
                    }
                        mRefreshView.onRefreshComplete();

                        // On a fresh load, a total of 10 or fewer fits in one page, so pull-up is
                        // disabled and the footer added; otherwise both directions are enabled and
                        // the footer removed.
                        if (isUp) {
                            if (count<=10) {
                                mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                                // The footer is added only when exactly one footer is present, so
                                // repeated loads never add footView twice; removal below only
                                // happens when more than one is present.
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
                            // After a load-more, paging stops once the total fits in the pages
                            // fetched; with count 25, page 2 gives 25 <= 20 false so pull-up
                            // stays, and page 3 gives 25 <= 30 so only pull-down remains.
                            if (count<=10*mPageIndex) {
                               mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.addFooterView(footView);
                                   }
                            }
                        }
            }else
            {
                    // On a non-zero status the page counter, list and adapter are reset and only
                    // pull-down is left, so the user can retry from page 1.
                    dismissProgressDialog();
                    mPageIndex = 1;
                        showEmptyView(NO_NET);
                        mRefreshView.onRefreshComplete();
                        datalist.clear();
                        mAdapter.setData(datalist);
                        mRefreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                }
                // Runs after either branch so the refresh indicator stops even if a branch above
                // did not stop it.
                mRefreshView.onRefreshComplete();
            }

        });

        YouyRestClient.execute(apiScreenNote, true);
    }


    private void initDate() {

    }

    /**
     * Row view cache; findViewAndCache stores the holder as the row's tag so getView can reuse it
     * when the row is recycled.
     */
    private static class ViewHolder {
        public TextView tv_time;
        public TextView tv_content;
        private LinearLayout layout3;
        public  static ViewHolder findViewAndCache(View layout) {
            ViewHolder holder = new ViewHolder();
            holder.layout3 = (LinearLayout) layout.findViewById(R.id.layout3);
            holder.tv_content = (TextView) layout.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) layout.findViewById(R.id.tv_time);
            layout.setTag(holder);
            return holder;
        }
    }



    /**
     * Renders each note's time, source and content, and opens the note editor when a row is
     * tapped.
     */
    class SignListResultAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * LayoutInflate对象，用于加载视图布局文件
         */
        private LayoutInflater mInflater;
        private List<NoteEntity> mData;

        public SignListResultAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }

        @Override
        public NoteEntity getItem(int position)
        {
            if (mData == null || mData.size() == 0) {
                        return null;
                    } else {
                        return mData.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 设置数据列表
         *
         * @param data
         */
        public void setData(List<NoteEntity> data) {
            // Keeps the caller's list itself rather than a copy, so later changes to datalist show
            // up after the next notify.
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Reuses convertView and its tagged holder when given one, inflating a new row only when
         * none is passed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_note_book_list, null);
                 holder = ViewHolder.findViewAndCache(convertView);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            final    NoteEntity entity = this.getItem(position);
            String time=entity.getTime();
            holder.tv_content.setText(entity.getContent());
            Log.v("Tracer",""+entity.getSentUser().getId());
            // A time that differs from the add time marks an edited note and gets the 修改于 prefix;
            // both branches assume time starts like yyyy-MM-dd HH:mm, taking characters 5–9 as
            // MM-dd (hyphen turned into 月, then 日) and 11–15 as HH:mm.
            if (!entity.getTime().equals(entity.getAddTime())) {
                // The logged-in user's id is compared as a string with the sender id; a match
                // shows the source as 自己, otherwise as the sender's real name.
                if((!WorkingHoursApp.getInst().mUserModel.getUserId().equals(""+entity.getSentUser().getId())))
                {
                    holder.tv_time.setText("修改于"+time.substring(5, 10).replace("-", "月") + "日  " + time.substring(11, 16)+"   来源于"+entity.getSentUser().getRealname());
                 }
                 else
                {
                    holder.tv_time.setText("修改于"+time.substring(5, 10).replace("-", "月") + "日  " + time.substring(11, 16)+"   来源于自己");
                   }

            } else {
                if((!WorkingHoursApp.getInst().mUserModel.getUserId().equals(""+entity.getSentUser().getId())))
                {
                    holder.tv_time.setText(time.substring(5, 10).replace("-", "月") + "日  " + time.substring(11, 16)+"   来源于"+entity.getSentUser().getRealname());
                } else
                {
                    holder.tv_time.setText(time.substring(5, 10).replace("-", "月") + "日  " + time.substring(11, 16)+"   来源于自己");
                }

            }
            // The note's isEdit flag picks action type 2 or 1; both paths pass the note and the
            // project id as a string.
            holder.layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AddNoteActivity.class);
                            // 2: 可编辑, 1: 只读查看
                            if(entity.isEdit())
                            {
                                intent.putExtra(AddNoteActivity.ACTION_TYPE, 2);
                                intent.putExtra(AddNoteActivity.NOTE_INFO,entity);
                                intent.putExtra(AddNoteActivity.PROJECT_ID,mId + "");
                            }else
                            {
                                intent.putExtra(AddNoteActivity.ACTION_TYPE, 1);
                                intent.putExtra(AddNoteActivity.NOTE_INFO,entity);
                                intent.putExtra(AddNoteActivity.PROJECT_ID,mId + "");
                            }
                            mContext.startActivity(intent);
                        }
                    });
            return convertView;
        }
    }
}
