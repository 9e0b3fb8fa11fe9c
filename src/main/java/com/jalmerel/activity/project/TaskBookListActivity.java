/*
 * Shows a project's assigned tasks in a list grouped under sticky month headers, fetching pages
 * from a remote task-list API. getNoteList keeps two page counters. One moves forward from the
 * selected month and is used by load-more at the bottom. The other moves backward and is used by
 * pull-to-refresh when the selected month is not the current one. New rows are appended or
 * prepended to noteslist, which NoteListAdapter shows. The first open, picking a month in the
 * year-month dialog and a NOTE_LIST_UPDATE event all reset the list and reload page 1.
 * dateIconMode and theMonthId, set by the listeners and the response callback, decide which header
 * shows the date-picker icon.
 */
package com.jalmerel.activity.project;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPITaskList;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.MyLoadMoreStickyListView;
import com.jalmerel.view.RefreshViewXSS;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersAdapter;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersListView;
import com.jalmerel.view.YearMonthDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskBookListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; buildIntent writes PROJECT_ID and USER_ROLE, and initView reads them
     * back.
     */
    public static String PROJECT_ID = "noteid";
    public static String PROJECT_NAME = "projectName";
    public static String USER_ROLE = "user_role";

    private LinearLayout layoutEmpty;
    private MyLoadMoreStickyListView mListView;
    private RecyclerRefreshLayout refreshLayout;
    private ImageView img_add_task;
    private NoteListAdapter mAdapter;

    //中间操作常量
    private int pageNoDown = 0;//下拉刷新页面
    /**
     * pageNoDown starts at 0 and pageNoUp at 1. A non-first request first increments the counter
     * for its direction, and it is decremented again when that request fails or returns no rows.
     */
    private int pageNoUp = 1;//上拉刷新
    public static final int TYPE_UP = 1;
    public static final int TYPE_DOWN = 2;
    private int type = TYPE_UP;

    private List<NoteEntity> noteslist = new ArrayList<>();
    /**
     * Holds the rows of the latest response. It is replaced by the response's own list on each
     * successful call.
     */
    private List<NoteEntity> tempList = new ArrayList<>();
    private String mprojectId;
    private long mUserId;
    private Handler handler;
    private Runnable runnable;
    private YearMonthDatePickerDialog dialog;
    /**
     * Selected month as six digits, four for the year then two for the month. theMonthId starts as
     * the same number and is later overwritten with the month of the header in view.
     */
    private String theDate;
    private long theMonthId;
    /**
     * Stays true when no row of the first page belongs to the selected month. A placeholder row
     * with id 0 is then put at the top, so that month still gets a header and a "no data" row.
     */
    private boolean isTheDateEmpty = true;
    /**
     * 1 shows the icon on the first header, 2 is set before a backward load, 3 before a load-more,
     * and 4 (set by the delayed runnable) hides it everywhere.
     */
    private int dateIconMode = 1;
    private String today, theTime1, theTime2;
    /**
     * Role 1 shows the add-task button; any other value, including the default 0, hides it.
     */
    public int userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_book_list);

        initView();
        initData();
    }

    /**
     * Builds the launch intent; the caller supplies the project id as a string, and it is later
     * parsed with Long.parseLong for each request.
     */
    public static Intent buildIntent(Context context, String noteid, int user_role) {
        Intent intent = new Intent(context, TaskBookListActivity.class);
        intent.putExtra(PROJECT_ID, noteid);
        intent.putExtra(USER_ROLE, user_role);
        return intent;
    }

    private void initData() {
        // Starts at the current month and reloads from page 1. This is also how NOTE_LIST_UPDATE
        // resets the screen.
        theDate = DateUtils.formatDate(new Date(), "yyyyMM");
        theMonthId = Long.parseLong(theDate);
        dateIconMode = 1;
        getNoteList(true, TYPE_UP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 让屏幕变暗
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies the given alpha to the whole activity window, not to a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    private void initView() {
        initTitleView();
        mTitleView.setText("分配任务");
        mRightView.setVisibility(View.GONE);
        mprojectId = getIntent().getStringExtra(PROJECT_ID);
        userRole = getIntent().getIntExtra(USER_ROLE, 0);
        // The user id is stored as a string in the app's user model. Long.parseLong throws if it
        // is not numeric.
        mUserId = (Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()));

        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        img_add_task = (ImageView) findViewById(R.id.img_add_task);
        img_add_task.setOnClickListener(this);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh header is full width and 60dp tall, converted to pixels for this screen's
        // density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 60));
        refreshLayout.setRefreshView(new RefreshViewXSS(this), params);
        refreshLayout.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.NORMAL);
        refreshLayout.setRefreshTargetOffset(150);

        mListView = (MyLoadMoreStickyListView) findViewById(R.id.note_list);
        mAdapter = new NoteListAdapter(this);
        mListView.setEmptyView(layoutEmpty);
        mListView.setAdapter(mAdapter);

        Calendar calendar = Calendar.getInstance();
        dialog = new YearMonthDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so ++month gives 1 to 12, and %02d pads it;
                // month index 2 becomes "03". Choosing a month always reloads from page 1 of that
                // month.
                theDate = year + String.format("%02d", ++month);
                theMonthId = Long.parseLong(theDate);
                dateIconMode = 1;
                getNoteList(true, TYPE_UP);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), YearMonthDatePickerDialog.PICK_YEAR_MONTH);

        // Created on the UI thread in onCreate, so the posted runnable runs on the same thread as
        // the adapter.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Only switches the mode. Headers drop the icon the next time the list redraws
                // them, because no notifyDataSetChanged is called here.
                dateIconMode = 4;
            }
        };

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the current month a pull reloads everything. On any other month it fetches
                // the next earlier page and prepends it instead.
                if (DateUtils.formatDate(new Date(), "yyyyMM").equals(theDate)) {
                    dateIconMode = 1;
                    getNoteList(true, TYPE_UP);
                } else {
                    // A placeholder (id 0) at the top is removed first, so it does not stay wedged
                    // between older rows and the selected month.
                    if (noteslist.size() != 0 && noteslist.get(0).getId() == 0) {
                        noteslist.remove(0);
                    }
                    dateIconMode = 2;
                    getNoteList(false, TYPE_DOWN);
                }
            }
        });
        mListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int position, long headerId) {
                // The header id is the row's monthId (see getHeaderId). Recording it lets modes 2
                // and 3 show the icon on the header now stuck at the top.
                theMonthId = headerId;
                header.findViewById(R.id.img_date).setVisibility(View.VISIBLE);
            }
        });
        mListView.setTopListener(new MyLoadMoreStickyListView.IsTopListener() {
            @Override
            public void onTop() {
                // Reaching the top shows the icon on the first header right away. After 800 ms the
                // runnable switches to mode 4.
                dateIconMode = 1;
                mAdapter.notifyDataSetChanged();
                handler.postDelayed(runnable, 800);
            }
        });
        mListView.setLoadListener(new MyLoadMoreStickyListView.IsloadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the next forward page for the same theDate.
                dateIconMode = 3;
                getNoteList(false, TYPE_UP);
            }
        });
        if (userRole == 1) {
            img_add_task.setVisibility(View.VISIBLE);
        } else {
            img_add_task.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // NOTE_LIST_UPDATE reloads the list from the current month, the same as the first open.
        if (EventArgument.NOTE_LIST_UPDATE == event.getCode()) {
            initData();
        }
        super.onEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_task:
                Intent intent = new Intent(this, AddTaskActivity.class);
                // Opens the add screen with action type 3 and this project's id.
                intent.putExtra(AddNoteActivity.ACTION_TYPE, 3);
                intent.putExtra(AddNoteActivity.PROJECT_ID, mprojectId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called with isFirst true, it clears the list, resets both counters, placeholder state and
     * load-more, and then requests page 1. Otherwise it advances the counter for the given
     * direction. The response arrives later in the callback, which undoes the advance on failure
     * or empty results and always stops the refresh spinner.
     */
    private void getNoteList(final boolean isFirst, final int type) {
        if (isFirst) {
            noteslist.clear();
            mAdapter.notifyDataSetChanged();
            pageNoUp = 1;
            pageNoDown = 0;
            isTheDateEmpty = true;
            mListView.loadReset();
        } else {
            if (type == TYPE_DOWN) {
                pageNoDown++;
            } else {
                pageNoUp++;
            }
        }
        // Page size is 10. The request sends the page for the chosen direction, the project id,
        // the selected month and the direction.
        InfoAPITaskList infoAPI = new InfoAPITaskList(type == TYPE_DOWN ? pageNoDown : pageNoUp, 10,
                Long.parseLong(mprojectId), theDate, type);
        new YouyHttpResponseHandler(infoAPI, new BasicResponse.APIFinishCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void OnRemoteApiFinish(BasicResponse result) {
                // Status 0 is treated as success; any other status goes to the rollback branch.
                if (result.status == 0) {
                    tempList.clear();
                    tempList = ((InfoAPITaskList.Response) result).noteEntities;
                    int size = tempList.size();

                    // Forward results are appended. A page shorter than 10 rows, such as 7, is
                    // taken as the last one, and loadComplete stops further load-more.
                    if (type == TYPE_UP) {
                        noteslist.addAll(tempList);
                        if (tempList == null || size == 0) {
                            pageNoUp--;
                            mListView.loadComplete();
                        } else {
                            if (size < 10) {
                                mListView.loadComplete();
                            }
                            if (isFirst) {
                                // Looks only on the first page for any row in the selected month.
                                // A match clears isTheDateEmpty and ends the scan.
                                for (int i = 0; i < tempList.size(); i++) {
                                    if (tempList.get(i).getMonthId() == Integer.parseInt(theDate)) {
                                        isTheDateEmpty = false;
                                        break;
                                    }
                                }
                                if (isTheDateEmpty) {
                                    NoteEntity entity = new NoteEntity();
                                    entity.setMonthId(Integer.parseInt(theDate));
                                    // The placeholder time follows the year-dash-month layout that
                                    // getHeaderView slices with substring(0, 4) and substring(5,
                                    // 7), so its header reads the selected month.
                                    entity.setTime(theDate.substring(0, 4) + "-" + theDate.substring(4, 6) + "-0");
                                    noteslist.add(0, entity);
                                }
                            }
                            mAdapter.setData(noteslist);
                            // Hides the header icon 800 ms after the list is shown.
                            handler.postDelayed(runnable, 800);
                        }
                    } else {
                        if (tempList == null || tempList.size() == 0) {
                            pageNoDown--;
                        } else {
                            // Each row is inserted at index 0, so the page ends up in reverse
                            // order at the front. Rows a, b, c become c, b, a ahead of the old
                            // first row. theMonthId takes the month of the page's first row.
                            for (int i = 0; i < tempList.size(); i++) {
                                noteslist.add(0, tempList.get(i));
                                if (i == 0) {
                                    theMonthId = tempList.get(i).getMonthId();
                                }
                            }
                        }
                        mAdapter.setData(noteslist);
                        // Position size-1 is the last prepended row, just above the rows that were
                        // on screen before. The list stays near where the user was instead of
                        // jumping to the oldest row.
                        mListView.setSelection(tempList.size() - 1);
                        if (!noteslist.isEmpty()) {
                            // The month used by mode 2 is finally taken from the first visible
                            // row.
                            theMonthId = noteslist.get(mListView.getFirstVisiblePosition()).getMonthId();
                        }
                        mAdapter.notifyDataSetChanged();
                        handler.postDelayed(runnable, 800);
                        mListView.setSelection(tempList.size() - 1);
                    }
                } else {
                    // On failure the counter for this direction is rolled back, so the same page
                    // is asked for again next time.
                    if (type == TYPE_UP) {
                        pageNoUp--;
                    } else {
                        pageNoDown--;
                    }
                    mListView.loadComplete();
                    showToast(result.msg);
                }
                // Runs for success and failure alike.
                refreshLayout.setRefreshing(false);
            }
        });
        YouyRestClient.execute(infoAPI);
    }


    //适配
    class NoteListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * setData stores the activity's noteslist itself, so later additions to noteslist appear
         * after notifyDataSetChanged without another setData.
         */
        private List<NoteEntity> mData;
        private LayoutInflater mInflater;
        private Context mContext;

        public NoteListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero until setData is first called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public NoteEntity getItem(int position) {
            return mData == null || mData.size() == 0 ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position is used instead.
            return position;
        }

        public void setData(List<NoteEntity> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_note_book_list, parent, false);
                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NoteEntity entity = getItem(position);
            // Id 0 marks the placeholder of an empty selected month. The task block is hidden and
            // only the "no data" text shows.
            if (entity.getId() == 0) {
                holder.layout4.setVisibility(View.GONE);
                holder.wushuju.setVisibility(View.VISIBLE);
            } else {
                holder.layout4.setVisibility(View.VISIBLE);
                holder.wushuju.setVisibility(View.GONE);
                String time = entity.getTime();
                holder.task_content.setText(entity.getContent());
                // Names are joined with "、", and the trailing separator is cut off. Two members A
                // and B give "A、B", and no members give "无".
                if (entity.getShares().size() == 0) {
                    holder.shares.setText("无");
                } else {
                    String share = "";
                    for (MembersEntity member : entity.getShares()) {
                        share = share + member.getRealname() + "、";
                    }
                    holder.shares.setText(share.substring(0, share.length() - 1));
                }
                Log.v("Rowan", "" + entity.getId());

                // Equal time and add time means the task was never edited. Otherwise the time is
                // prefixed with "修改于". A sender id equal to the current user's id shows "来源于自己".
                if (entity.getTime().equals(entity.getAddTime())) {
                    if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId() + "")) {
                        // time is taken to start with year-month-day then hour:minute.
                        // substring(5, 10) gives "MM-dd", which becomes "MM月dd日". substring(11,
                        // 16) adds "HH:mm".
                        holder.task_time.setText(time.substring(5, 10).replace("-", "月") + "日" + "  " + time.substring(11, 16));
                        holder.task_from.setText("来源于" + entity.getSentUser().getRealname());
                    } else {
                        holder.task_from.setText("来源于自己");
                        holder.task_time.setText(time.substring(5, 10).replace("-", "月") + "日" + "  " + time.substring(11, 16));
                    }
                } else {
                    if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId() + "")) {
                        holder.task_time.setText("修改于" + time.substring(5, 10).replace("-", "月") + "日" + "  " + time.substring(11, 16));
                        holder.task_from.setText("来源于" + entity.getSentUser().getRealname());
                    } else {
                        holder.task_from.setText("来源于自己");
                        holder.task_time.setText("修改于" + time.substring(5, 10).replace("-", "月") + "日" + "  " + time.substring(11, 16));
                    }
                }

                holder.layout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AddTaskActivity.class);
                        // Tasks the current user sent open with action type 2, and others' tasks
                        // open with action type 1. Both pass the task and the project id.
                        if (entity.getSentUser().getId() == mUserId) {
                            intent.putExtra(AddTaskActivity.ACTION_TYPE, 2);
                            intent.putExtra(AddTaskActivity.NOTE_INFO, entity);
                            intent.putExtra(AddTaskActivity.PROJECT_ID, mprojectId);
                        } else {
                            intent.putExtra(AddTaskActivity.ACTION_TYPE, 1);
                            intent.putExtra(AddTaskActivity.NOTE_INFO, entity);
                            intent.putExtra(AddTaskActivity.PROJECT_ID, mprojectId);
                        }
                        mContext.startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            final HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge_list_title, parent, false);
                headerViewHolder = new HeaderViewHolder(convertView);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            // Header text is the year plus 年 and the month plus 月, cut from the first row of the
            // group.
            String str = mData.get(position).getTime().substring(0, 4) + "年" + mData.get(position).getTime().substring(5, 7) + "月";
            headerViewHolder.tvDate.setText(str);
            // dateIconMode selects which headers show the date-picker icon. Mode 1 shows it only on
            // the header at position 0. Modes 2 and 3 show it on the header whose month equals
            // theMonthId. Any other value (4, set by the runnable) hides it on every header.
            if (dateIconMode == 1) {
                LogUtil.e("Rowan", "1");
                if (position == 0) {
                    headerViewHolder.imgDate.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.imgDate.setVisibility(View.GONE);
                }
            } else if (dateIconMode == 2) {
                LogUtil.e("Rowan", "2");
                if (getItem(position).getMonthId() == theMonthId) {
                    headerViewHolder.imgDate.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.imgDate.setVisibility(View.GONE);
                }
            } else if (dateIconMode == 3) {
                LogUtil.e("Rowan", "3");
                if (getItem(position).getMonthId() == theMonthId) {
                    headerViewHolder.imgDate.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.imgDate.setVisibility(View.GONE);
                }
            } else {
                LogUtil.e("Rowan", "4");
                headerViewHolder.imgDate.setVisibility(View.GONE);
            }
            // Tapping the icon opens the year-month picker; picking a month reloads the list for
            // it.
            headerViewHolder.imgDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.show();
                }
            });
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Consecutive rows with the same monthId share one header, and the sticky listener
            // receives this value as headerId.
            return mData.get(position).getMonthId();
        }
    }


    /**
     * Caches row child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private LinearLayout layout4;
        public TextView task_content, task_time, wushuju;
        private TextView shares, task_from;

        /**
         * The holder is stored as the view's tag, and getView reads it back from recycled views.
         */
        public static ViewHolder findViewAndCache(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
            holder.task_content = (TextView) convertView.findViewById(R.id.task_content);
            holder.shares = (TextView) convertView.findViewById(R.id.shares);
            holder.task_from = (TextView) convertView.findViewById(R.id.task_from);
            holder.task_time = (TextView) convertView.findViewById(R.id.task_time);
            holder.wushuju = (TextView) convertView.findViewById(R.id.wushuju);
            convertView.setTag(holder);
            return holder;
        }
    }

    private class HeaderViewHolder {

        TextView tvDate, tvIncome, tvPay;
        ImageView imgDate;

        /**
         * The header layout also has income and pay fields; they are hidden on this screen.
         */
        private HeaderViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvIncome = (TextView) view.findViewById(R.id.tv_income);
            tvPay = (TextView) view.findViewById(R.id.tv_pay);
            imgDate = (ImageView) view.findViewById(R.id.img_date);
            tvIncome.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
        }
    }
}
