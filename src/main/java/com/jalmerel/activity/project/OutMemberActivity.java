/*
 * Lists members who have left a team, passed in as a serializable list along with their project.
 * The inner adapter shows each avatar and the remark name, or the real name when there is no
 * remark. Tapping a member registers this screen with CacheActivity and opens
 * MemberDetailActivity. The current user's role in the project decides the mode and change rights
 * passed to it.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.AddTextRoundImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 离队成员：团队中已离队的成员，点击查看成员信息，负责人可在其中恢复该成员。
 */
public class OutMemberActivity extends BaseActivity {

    private static final String MEMBERS = "members";
    private static final String PROJECT = "project";
    private List<MembersEntity> mList;
    private ProjectClassEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_member);
        initTitleView();
        mTitleView.setText("离队成员");
        // This is an unchecked cast of the extra written by buildIntent. A missing extra leaves
        // mList null, and the adapter then counts zero rows.
        mList = (List<MembersEntity>) getIntent().getSerializableExtra(MEMBERS);
        mEntity = (ProjectClassEntity) getIntent().getSerializableExtra(PROJECT);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 负责人可恢复成员；恢复成功后 MemberDetailActivity 会关闭本页
                boolean canChange = mEntity.getUserRole() == 1;
                CacheActivity.addActivity(OutMemberActivity.this);
                // Role 1 gets mode 0 with change rights, and every other role gets mode 4 without
                // them.
                startActivity(MemberDetailActivity.buildIntent(OutMemberActivity.this, mList.get(position), mEntity,
                        canChange ? 0 : 4, canChange));
            }
        });
    }

    public static Intent buildIntent(Context context, List<MembersEntity> members, ProjectClassEntity project) {
        Intent intent = new Intent(context, OutMemberActivity.class);
        // The cast selects the Serializable overload of putExtra, so the list's runtime class must
        // implement Serializable.
        intent.putExtra(MEMBERS, (Serializable) members);
        intent.putExtra(PROJECT, project);
        return intent;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, which brings up the empty view.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OutMemberActivity.this).inflate(R.layout.item_contractor_list, parent, false);
            }
            MembersEntity entity = getItem(position);
            // The image options are built around the default avatar drawable.
            ImageLoader.getInstance().displayImage(entity.getAvatar(), (AddTextRoundImageView) convertView.findViewById(R.id.img),
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            ((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(entity.getRemarkname())
                    ? entity.getRealname() : entity.getRemarkname());
            return convertView;
        }
    }
}
