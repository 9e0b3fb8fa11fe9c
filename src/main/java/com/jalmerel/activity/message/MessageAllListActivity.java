/*
 * Lists the locally stored messages of one message group for the current user, newest first, ten
 * at a time, read through greenDAO. The group comes from the "entity" intent extra that
 * buildIntent sets. Its group id is used in every background query, so the activity needs a
 * non-null extra. Paging, "read all" and single-read updates run in AsyncTasks that change the
 * database and the cached unread count, then update the shared data list and post a state-change
 * event.
 */
package com.jalmerel.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.view.MyLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息类别
 */
public class MessageAllListActivity extends BaseActivity {
    private MyLoadMoreListView listView;
    private MessageAllListAdapter mAdapter;
    /**
     * Accumulates every page loaded so far; DataAsync appends to it and ReadAllAsync clears it
     * before reloading.
     */
    private List<MessageEntity> data = new ArrayList<>();
    /**
     * 1-based page number; the load listener raises it before each query and ReadAllAsync resets
     * it to 1.
     */
    public int mPagerNo = 1;
    private MessageGroupEntity entity;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_message);

        initView();
        initData();
    }

    private void initView() {
        mCache = ACache.get(this);
        entity = (MessageGroupEntity) getIntent().getSerializableExtra("entity");
        initTitleView();
        if (entity != null) {
            mTitleView.setText(entity.getName());
        }
        mRightView.setText("全部已读");
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ReadAllAsync(MessageAllListActivity.this).execute();
            }
        });
        listView = (MyLoadMoreListView) findViewById(R.id.messageList);
        mAdapter = new MessageAllListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setLoadListener(new MyLoadMoreListView.IsloadListener() {
            @Override
            public void onLoad() {
                // Increments the page first, so the first load-more fetches page 2 (offset 10).
                mPagerNo = mPagerNo + 1;
                queryMessage(mPagerNo);
            }
        });
        mAdapter.setOnReadSingerMessageListener(new MessageAllListAdapter.ReadSingerMessageListener() {
            @Override
            public void read(MessageEntity entity) {
                new ReadSingerAsync(MessageAllListActivity.this).execute(entity);
            }
        });
    }


    /**
     * 读取自己的所有消息
     */

    class ReadAllAsync extends AsyncTask<Void, Object, List<MessageEntity>> {
        private Context context;

        ReadAllAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("请稍等...");
        }

        @Override
        protected List<MessageEntity> doInBackground(Void... voids) {
            QueryBuilder qb = GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().queryBuilder();
            // Selects only unread rows (state 0) of the current user in this group, so messages
            // that are already read are not counted again.
            qb.where(MessageEntityDao.Properties.State.eq(0),
                    MessageEntityDao.Properties.UserId.eq(Long.valueOf(WorkingHoursApp.getInst().mUserModel.getUser().getUserId())),
                    MessageEntityDao.Properties.GroupId.eq(entity.getGroupId()));
            List<MessageEntity> messageEntities = qb.list();
            for (int index = 0; index < messageEntities.size(); index++) {
                messageEntities.get(index).setState(1);
            }
            GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().updateInTx(messageEntities);
            if (!TextUtils.isEmpty(mCache.getAsString("message_count"))) {
                // Lowers the cached unread count by the number of rows just marked. For example, a
                // cached "7" with 3 marked becomes "4". Nothing is written when no count is
                // cached.
                mCache.put("message_count", (Integer.parseInt(mCache.getAsString("message_count")) - messageEntities.size()) + "");
            }
            return messageEntities;
        }

        @Override
        protected void onPostExecute(List<MessageEntity> messageEntities) {
            dismissProgressDialog();
            // Paging restarts and the old rows are dropped, and a fresh adapter is installed, so
            // page 1 is queried again and shows the new read state.
            mPagerNo = 1;
            data.clear();
            mAdapter = new MessageAllListAdapter(MessageAllListActivity.this);
            listView.setAdapter(mAdapter);
            queryMessage(mPagerNo);
            EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_MESSAGE_ATATE));
        }
    }

    /**
     * 单条消息已读
     */
    class ReadSingerAsync extends AsyncTask<MessageEntity, Object, MessageEntity> {

        private Context context;

        ReadSingerAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected MessageEntity doInBackground(MessageEntity... messageEntities) {
            MessageEntity entity = messageEntities[0];
            // Sets state 1 on the passed entity and writes it, then lowers the cached unread count
            // by one if a count is cached.
            entity.setState(1);
            GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().updateInTx(entity);
            if (!TextUtils.isEmpty(mCache.getAsString("message_count"))) {
                mCache.put("message_count", (Integer.parseInt(mCache.getAsString("message_count")) - 1) + "");
            }
            return entity;
        }

        @Override
        protected void onPostExecute(MessageEntity messageEntities) {
            // Each entry in data whose id matches is replaced with the updated entity; the rows
            // are redrawn in onResume.
            for (int index = 0; index < data.size(); index++) {
                if (messageEntities.getId() == data.get(index).getId()) {
                    data.set(index, messageEntities);
                }
            }
            EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_MESSAGE_ATATE));
        }
    }


    private void initData() {
        queryMessage(mPagerNo);
    }


    private void queryMessage(int pager) {
        new DataAsync(this).execute(pager);
    }


    /**
     * queryMessage
     */
    class DataAsync extends AsyncTask<Integer, Object, List<MessageEntity>> {
        private Context context;

        DataAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<MessageEntity> doInBackground(Integer... integers) {
            MessageEntityDao dao = GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao();
            QueryBuilder qb = dao.queryBuilder();
            qb.where(MessageEntityDao.Properties.UserId.eq(Long.valueOf(WorkingHoursApp.getInst().mUserModel.getUser().getUserId())),
                    MessageEntityDao.Properties.GroupId.eq(entity.getGroupId()))
                    .orderDesc(MessageEntityDao.Properties.Created).limit(10).offset((integers[0] - 1) * 10);
            List<MessageEntity> entities = qb.list();
            return entities;
        }

        @Override
        protected void onPostExecute(List<MessageEntity> messageEntities) {
            // A page of 1 to 9 rows is the last one, so the rows are appended and loadComplete is
            // called. An empty page only calls loadComplete. A full page of 10 is appended without
            // calling it.
            if (messageEntities.size() > 0 && messageEntities.size() < 10) {
                data.addAll(messageEntities);
                mAdapter.setData(data);
                listView.loadComplete();
            } else if (messageEntities.size() == 0) {
                listView.loadComplete();
            } else {
                data.addAll(messageEntities);
                mAdapter.setData(data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn each time the activity returns to the front, which picks up entity
        // changes made in place in data.
        mAdapter.notifyDataSetChanged();
    }

    public static Intent buildIntent(Context context, MessageGroupEntity entity) {
        Intent intent = new Intent(context, MessageAllListActivity.class);
        intent.putExtra("entity",entity);
        return intent;
    }
}
