package com.jalmerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.ProjectActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.adapter.HomeProjectListAdapter;
import com.jalmerel.adapter.OnClickReadMessage;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.HomeProjectEntity;
import com.jalmerel.entity.ProjectMessageCount;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIProjectListV2New;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：我参与的项目卡片，没有项目时显示“创建一个团队”
 */
public class NewHomeFragment extends BaseFragment implements OnClickReadMessage {
    private ListView mListView;
    private HomeProjectListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        initTitleView(view);
        mTitleView.setText("首页");
        // 右上角进入班组管理：设置首页显示、新建班组
        mRightView.setText(R.string.project_list);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProjectActivity.buildIntent(getActivity(), ProjectActivity.CHANGEPROJECT));
            }
        });
        mListView = (ListView) view.findViewById(R.id.home_project_list);
        View createView = view.findViewById(R.id.home_create_project);
        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewProjectActivity.class));
            }
        });
        mListView.setEmptyView(createView);
        mAdapter = new HomeProjectListAdapter(getActivity());
        mAdapter.setClickReadMessage(this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        InfoAPIProjectListV2New api = new InfoAPIProjectListV2New();
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    setProjects(((InfoAPIProjectListV2New.Response) response).homeProjectEntityNList);
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    private void setProjects(List<HomeProjectEntity> projects) {
        List<ProjectMessageCount> counts = new ArrayList<>();
        List<List<MessageEntity>> notes = new ArrayList<>();
        List<List<MessageEntity>> charges = new ArrayList<>();
        List<List<MessageEntity>> tasks = new ArrayList<>();
        // setData 会把置顶的项目移到首位，消息按移动后的顺序逐行填入
        mAdapter.setData(projects, mCache, counts, notes, charges, tasks);
        List<MessageEntity> unread = GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.State.eq(0),
                        MessageEntityDao.Properties.UserId.eq(Long.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId())),
                        MessageEntityDao.Properties.JumpTag.in(MessageUtils.PRO_NOTE, MessageUtils.PRO_NOTE_EDIT,
                                MessageUtils.PRO_BILL, MessageUtils.PRO_TASK, MessageUtils.PRO_TASK_EDIT))
                .list();
        for (HomeProjectEntity project : projects) {
            List<MessageEntity> note = new ArrayList<>();
            List<MessageEntity> charge = new ArrayList<>();
            List<MessageEntity> task = new ArrayList<>();
            for (MessageEntity msg : unread) {
                if (TextUtils.isEmpty(msg.getTargetParams())
                        || JSON.parseObject(msg.getTargetParams()).getLongValue("paramProjectId") != project.getProjectId()) {
                    continue;
                }
                if (MessageUtils.PRO_BILL.equals(msg.getJumpTag())) {
                    charge.add(msg);
                } else if (msg.getJumpTag().startsWith(MessageUtils.PRO_TASK)) {
                    task.add(msg);
                } else {
                    note.add(msg);
                }
            }
            ProjectMessageCount count = new ProjectMessageCount();
            count.setProjectId(project.getProjectId());
            count.setNoteCount(note.size());
            count.setChargeCount(charge.size());
            count.setTaskCount(task.size());
            counts.add(count);
            notes.add(note);
            charges.add(charge);
            tasks.add(task);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点开留言、账单、任务后，这些消息记为已读
     */
    @Override
    public void msgClickRead(List<MessageEntity> messageEntityList) {
        for (MessageEntity entity : messageEntityList) {
            entity.setState(1);
        }
        GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().updateInTx(messageEntityList);
        if (!TextUtils.isEmpty(mCache.getAsString("message_count"))) {
            mCache.put("message_count", (Integer.parseInt(mCache.getAsString("message_count")) - messageEntityList.size()) + "");
        }
    }
}
