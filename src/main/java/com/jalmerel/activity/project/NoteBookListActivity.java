/*
 * Paged list of a project's notes for the current month. getData requests page 1 on the first load
 * or a pull-down, and the page after mPageIndex on a pull-up. A successful reply replaces or
 * extends datalist and advances mPageIndex, and the inner adapter draws from that shared list. A
 * page shorter than 10 items turns off pull-up until the next full page. Adding or tapping a note
 * opens AddNoteActivity, and its NOTE_LIST_UPDATE event reloads from page 1.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.ScreenNoteActivity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPINoteList;
import com.jalmerel.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记事本：项目的记事列表，每页10条，下拉刷新、上拉加载更多；可新增、查看/编辑、筛选记事。
 */
public class NoteBookListActivity extends BaseActivity {

    private static final String PROJECT_ID = "project_id";
    private RefreshableListView mRefreshView;
    private NoteListAdapter mAdapter;
    private List<NoteEntity> datalist = new ArrayList<>();
    /**
     * Last page loaded successfully. It changes only on success, so a failed pull-up retries the
     * same next page.
     */
    private int mPageIndex = 1;
    /**
     * The project id is kept as a string but parsed as an int for the filter screen and as a long
     * for the request, so it must be numeric.
     */
    private String mProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_book_list);
        initView();
        getData(true);
    }

    public static Intent buildIntent(Context context, String projectId) {
        Intent intent = new Intent(context, NoteBookListActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        return intent;
    }

    private void initView() {
        initTitleView();
        mTitleView.setText("记事本");
        mRightView.setText("筛选");
        mProjectId = getIntent().getStringExtra(PROJECT_ID);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteBookListActivity.this, ScreenNoteActivity.class);
                // The filter screen takes the id as an int extra under the same key name.
                intent.putExtra("project_id", Integer.parseInt(mProjectId));
                startActivity(intent);
            }
        });
        findViewById(R.id.img_add_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteBookListActivity.this, AddNoteActivity.class);
                // Action type 3 is for adding a note, so only the project id is sent and no note.
                intent.putExtra(AddNoteActivity.ACTION_TYPE, 3);
                intent.putExtra(AddNoteActivity.PROJECT_ID, mProjectId);
                startActivity(intent);
            }
        });
        mRefreshView = (RefreshableListView) findViewById(R.id.note_list);
        // BOTH enables pull-down and pull-up until a short page narrows it.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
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
        ListView listView = mRefreshView.getRefreshableView();
        // The empty view shows whenever datalist is empty, including before the first reply.
        listView.setEmptyView(findViewById(R.id.layout_empty));
        mAdapter = new NoteListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoteEntity entity = (NoteEntity) parent.getItemAtPosition(position);
                // 2: 可编辑, 1: 只读查看
                Intent intent = new Intent(NoteBookListActivity.this, AddNoteActivity.class);
                intent.putExtra(AddNoteActivity.ACTION_TYPE, entity.isEdit() ? 2 : 1);
                intent.putExtra(AddNoteActivity.NOTE_INFO, entity);
                intent.putExtra(AddNoteActivity.PROJECT_ID, mProjectId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // AddNoteActivity 保存/发送后发出 NOTE_LIST_UPDATE
        if (EventArgument.NOTE_LIST_UPDATE == event.getCode()) {
            // Any update reloads from page 1, dropping later pages already shown.
            getData(true);
        }
        super.onEvent(event);
    }

    /**
     * isUp 为 true 时从第1页重新加载，否则加载下一页
     */
    private void getData(final boolean isUp) {
        // Example: after pages 1 and 2 have loaded, mPageIndex is 2, so a pull-up asks for page 3
        // and a pull-down for page 1.
        final int pageNo = isUp ? 1 : mPageIndex + 1;
        // The month is always the current one formatted as yyyyMM, and the last argument is fixed
        // at 1. The page size 10 must match the length check in the reply handler.
        InfoAPINoteList api = new InfoAPINoteList(pageNo, 10, Long.parseLong(mProjectId),
                DateUtils.formatDate(new Date(), "yyyyMM"), 1);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The refresh indicator stops on both success and failure.
                mRefreshView.onRefreshComplete();
                if (response.status == 0) {
                    List<NoteEntity> list = ((InfoAPINoteList.Response) response).noteEntities;
                    // pageNo was captured when the request was built, so the index records the
                    // page this reply actually holds.
                    mPageIndex = pageNo;
                    if (isUp) {
                        // Clearing only on a fresh load keeps earlier pages when the reply is
                        // appended.
                        datalist.clear();
                    }
                    datalist.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // Example: a page of 7 notes leaves only pull-down. A full page of 10 keeps
                    // pull-up, so a total that is an exact multiple of 10 needs one more, empty,
                    // request before pull-up turns off.
                    mRefreshView.setMode(list.size() < 10 ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.BOTH);
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * Reads datalist directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class NoteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public NoteEntity getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, because items have no stable ids here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused. Every field is rewritten on each bind, so
                // recycled rows show no stale text.
                convertView = LayoutInflater.from(NoteBookListActivity.this).inflate(R.layout.item_note_book_list, parent, false);
            }
            // A note without a sender shows nothing after the source label.
            NoteEntity entity = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(entity.getContent());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getTime() + "   来源于"
                    + (entity.getSentUser() == null ? "" : entity.getSentUser().getRealname()));
            return convertView;
        }
    }
}
