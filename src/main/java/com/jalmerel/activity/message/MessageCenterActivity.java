package com.jalmerel.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.gen.MessageGroupEntityDao;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.GetQQAPI;
import com.jalmerel.net.message.NewMessageListAPI;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.RefreshViewXSS;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description：消息中心页面
 */
public class MessageCenterActivity extends BaseActivity {


    private RecyclerView messageList;
    private MessageListAdapter mAdapter;
    private RecyclerRefreshLayout recyclerRefreshLayout;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * This is the list the adapter shows. getMessageCount replaces the reference, so the new list
     * is handed over through updateData each time.
     */
    private List<MessageGroupEntity> data = new ArrayList<>();
    public ACache mCache;
    /**
     * Holds the latest server response, which UpdataAsync writes to the database.
     */
    public List<MessageGroupEntity> messageGroupEntityList = new ArrayList<>();
    public List<MessageEntity> messageEntityList = new ArrayList<>();
    public int messageCount = 0;
    private String qqCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_message);
        initView();
        initData();
    }


    private void initView() {


        initTitleView();
        mTitleView.setText("消息中心");
        mCache = ACache.get(MessageCenterActivity.this);
        messageList = (RecyclerView) findViewById(R.id.messageList);
        recyclerRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.recycler_refresh_layout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 60));
        recyclerRefreshLayout.setRefreshView(new RefreshViewXSS(MessageCenterActivity.this), layoutParams);
        recyclerRefreshLayout.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.NORMAL);
        recyclerRefreshLayout.setRefreshTargetOffset(150);
        // Pull-to-refresh fetches from the server. Rows are reloaded from the database after
        // saving, not taken from the response.
        recyclerRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                data.clear();
                refreshMessage();
            }
        });
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MessageListAdapter(MessageCenterActivity.this, data);
        mAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A group whose targetEvent is "URL" opens customer support instead of a message
                // list.
                if (data.get(position).getTargetEvent().equals("URL")) {
                    // 联系客服
                    if (CommonUtils.isQQClientAvailable(MessageCenterActivity.this)) {
                        getQQ();

                    } else {
                        // 未安装QQ客户端
                        CustomDialog.Builder cdb = new CustomDialog.Builder(MessageCenterActivity.this);
                        cdb.setTitle("您的账号暂无法联系客服，请联系我们的客服电话：400-000-0000");
                        cdb.setMessage("服务时间：周一至周六\t\t9:00-18:00");
                        cdb.setNegativeButton("取消", null);
                        cdb.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL dials without a confirmation step and needs the
                                // CALL_PHONE permission.
                                Intent intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                startActivity(intents);
                            }
                        });
                        CustomDialog mLogoutDialog = cdb.create();
                        mLogoutDialog.show();

                    }


                } else {
                    // 进入该分组的消息列表
                    startActivity(MessageAllListActivity.buildIntent(MessageCenterActivity.this, data.get(position)));
                }

            }
        });

        messageList.setLayoutManager(mLayoutManager);
        messageList.setAdapter(mAdapter);
    }

    private void initData() {
        getMessageCount();
    }

    /**
     * Description: 获取QQ号码
     */
    private void getQQ() {
        showProgressDialog("请稍等...");
        GetQQAPI api = new GetQQAPI();
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                dismissProgressDialog();
                // Status 0 opens a QQ chat with the returned number. Any other status shows the
                // server message.
                if (response.status == 0) {

                    qqCode = ((GetQQAPI.Response) response).qqCode;
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqCode + "&version=1" ;//uin是客服QQ号码
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                }else {
                    showToast(response.msg);
                }

            }
        });
        YouyRestClient.execute(api, true);

    }

    private void refreshMessage() {
        NewMessageListAPI api = new NewMessageListAPI();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0) {
                    // The old lists are cleared before the references are swapped for the response
                    // lists.
                    messageGroupEntityList.clear();
                    messageEntityList.clear();
                    messageGroupEntityList = ((NewMessageListAPI.Response) response).messageGroupEntityList;
                    messageEntityList = ((NewMessageListAPI.Response) response).messageEntityList;
                    new UpdataAsync(MessageCenterActivity.this).execute();
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Description:拿到最新消息的数量，显示在上方
     */

    private void getMessageCount() {

        QueryBuilder<MessageGroupEntity> mQueryBuilder_selectMessage = GreenDaoManager.getInstance().getmDaoSession().getMessageGroupEntityDao().queryBuilder();
        // Selects groups of the current user plus those with user id 0, most recently updated
        // first.
        mQueryBuilder_selectMessage.where(mQueryBuilder_selectMessage.or(MessageGroupEntityDao.Properties.UserId.eq(WorkingHoursApp.getInst().mUserModel.getUser().getUserId()),
                MessageGroupEntityDao.Properties.UserId.eq(0))).orderDesc(MessageGroupEntityDao.Properties.Updated);
        data = mQueryBuilder_selectMessage.list();

        MessageGroupEntity entityGroup = null;
        MessageGroupEntity entityGroup2 = null;

        // 分组1和分组2置顶
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getGroupId() == 1) {
                entityGroup = data.get(i);
                data.remove(i);
                i--;
            } else if (data.get(i).getGroupId() == 2) {
                entityGroup2 = data.get(i);
                data.remove(i);
                i--;
            }

        }

        // Group 2 is inserted first, then group 1 at index 0, giving 1, 2, then the rest in update
        // order. For example, [5, 2, 7, 1] becomes [1, 2, 5, 7].
        if (entityGroup2 != null) {
            data.add(0,entityGroup2);

        }

        if (entityGroup != null) {
            data.add(0,entityGroup);

        }

        // Rows show at once with their stored counts. DataAsync then fills in unread counts and
        // updates the adapter again.
        mAdapter.updateData(data);
        new DataAsync(this).execute();
    }

    @Override
    public void onEvent(RemoteEvent remoteEvent) {
        // CHANGE_MESSAGE_ATATE reloads the groups and counts from the database.
        if (remoteEvent != null && (remoteEvent.getCode() == EventArgument.CHANGE_MESSAGE_ATATE)) {
            // 获取消息数
            data.clear();

            getMessageCount();

        }
        super.onEvent(remoteEvent);

    }

    class UpdataAsync extends AsyncTask<Void, Object, Integer> {
        private Context context;

        UpdataAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Null or empty lists are skipped. Each list is written in one transaction, replacing
            // rows with the same key.
            if (messageGroupEntityList != null && messageGroupEntityList.size() != 0) {
                GreenDaoManager.getInstance().getmDaoSession().getMessageGroupEntityDao().insertOrReplaceInTx(messageGroupEntityList);
            }

            if (messageEntityList != null && messageEntityList.size() != 0) {
                GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().insertOrReplaceInTx(messageEntityList);
            }
            return 100;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 100) {
                // The cached value must already hold an integer string, or parseInt throws.
                // getMessageCount then starts DataAsync, which overwrites this value.
                mCache.put("message_count", "" + (Integer.parseInt(mCache.getAsString("message_count")) + messageEntityList.size()));
            }

            getMessageCount();
        }
    }

    class DataAsync extends AsyncTask<Void, Object, List<MessageGroupEntity>> {
        private Context context;

        DataAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<MessageGroupEntity> doInBackground(Void... voids) {
            // Runs off the main thread and sets counts on the shared group entities. Only unread
            // messages (state 0) of the current user are counted, not those with user id 0.
            messageCount = 0;
            for (int i = 0; i < data.size(); i++) {

                QueryBuilder<MessageEntity> mQueryBuilder_selectMessage = GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().queryBuilder();
                mQueryBuilder_selectMessage.where(MessageEntityDao.Properties.State.eq(0), MessageEntityDao.Properties.UserId.eq(WorkingHoursApp.getInst().mUserModel.getUser().getUserId()), MessageEntityDao.Properties.GroupId.eq(data.get(i).getGroupId()));
                List<MessageEntity> countList = mQueryBuilder_selectMessage.list();
                data.get(i).setCount(countList.size());
                messageCount += countList.size();
            }
            // Stores the total unread across the shown groups as a string under "message_count".
            mCache.put("message_count", messageCount + "");

            return data;
        }

        @Override
        protected void onPostExecute(List<MessageGroupEntity> result) {
            // Stops the refresh indicator whether or not this run came from a pull.
            recyclerRefreshLayout.setRefreshing(false);
            mAdapter.updateData(data);
        }
    }


}
