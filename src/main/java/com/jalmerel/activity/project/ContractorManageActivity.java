/*
 * Shows the managers of one project in a list and, when the caller allows changes, offers a button
 * that opens a people picker to add one. onCreate reads the project and the canChange flag from
 * the launching intent, which buildIntent creates, and builds one picker intent that is reused.
 * initViews then wires the list and calls initData. initData requests the project's member list
 * and, on success, passes the managers to the adapter and puts the project detail onto the picker
 * intent. onEvent runs initData again after any member add, delete or change event, and tapping a
 * row opens that member's detail screen.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.MemberListApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.AddTextRoundImageView;
import com.jalmerel.view.MyListView;

import java.util.List;

public class ContractorManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key that buildIntent writes and onCreate reads, so both must use this same
     * constant.
     */
    private static final String CONTRACTOR = "contractor";
    private ProjectClassEntity projectEntity;
    private int roleStatus;
    private MyAdapter ContractorAdapter;
    private Button btnAddContractor;
    private MyListView list;
    private TextView emptyView;
    /**
     * Null until the first successful load, then replaced by each later successful reload.
     */
    private ProjectDetailEntity mEntity;
    /**
     * One picker intent that every add tap reuses, so extras set earlier (by initData or an
     * earlier tap) stay on it unless overwritten.
     */
    private Intent intent;
    private boolean canChange;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_contractor);
        initTitleView();
        mTitleView.setText("负责人管理");

        // Precondition: the activity must be started with this extra, as buildIntent does;
        // getSerializableExtra returns null otherwise, and the next line then throws a
        // NullPointerException.
        projectEntity = (ProjectClassEntity) getIntent().getSerializableExtra(CONTRACTOR);
        roleStatus = projectEntity.getUserRole();
        // Defaults to false, so the add button stays hidden unless the caller explicitly passes
        // true.
        canChange = getIntent().getBooleanExtra("canChange", false);
        intent = new Intent(this, AddPeopleActivity.class);
        intent.putExtra("projectId", projectEntity.getProjectId());
        initViews();
    }


    private void initViews() {
        btnAddContractor = (Button) findViewById(R.id.btn_add_contractor);
        list = (MyListView) findViewById(R.id.list_contractor);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // The button is only made visible and given a click listener when changes are allowed;
        // otherwise it keeps whatever visibility the layout gives it.
        if (canChange) {
            btnAddContractor.setVisibility(View.VISIBLE);
            btnAddContractor.setOnClickListener(this);
        }
        // The empty view appears whenever the adapter count is zero, including before the first
        // load finishes.
        list.setEmptyView(emptyView);
        list.addHeaderView(new View(this));
        list.addFooterView(new View(this));
        ContractorAdapter = new MyAdapter(this);
        list.setAdapter(ContractorAdapter);
        initData();
    }

    private void initData() {
        // The dialog is dismissed at the start of the callback, so it closes on both success and
        // failure.
        showProgressDialog("加载中...");
        final MemberListApi api = new MemberListApi("" + projectEntity.getProjectId());
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(final BasicResponse response) {
                dismissProgressDialog();
                // Status 0 means success; any other status only shows the server message and
                // leaves the current list unchanged.
                if (response.status == 0) {
                    mEntity = ((MemberListApi.Respone) response).entity;
                    // These extras reach the picker only if this load has finished before the add
                    // button is tapped.
                    intent.putExtra("projectName", mEntity.getName());
                    intent.putExtra("entity", mEntity);
                    ContractorAdapter.setData(mEntity.getManagers());
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    public static Intent buildIntent(Context ctx, ProjectClassEntity entity, boolean canChange) {
        Intent intent = new Intent(ctx, ContractorManageActivity.class);
        intent.putExtra(CONTRACTOR, entity);
        intent.putExtra("canChange", canChange);
        return intent;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_contractor:
                // These fixed markers and the ids are rewritten on every tap, and the project name
                // from the list entity replaces the one that initData set.
                intent.putExtra("from", 2);
                intent.putExtra("projectId", projectEntity.getProjectId());
                intent.putExtra("projectName", projectEntity.getName());
                showFindPeople();
                break;
        }
    }


    /**
     * The reload runs before the base handler, which still receives every event, including ones
     * ignored here.
     */
    @Override
    public void onEvent(RemoteEvent event) {
        // Reload the manager list after an appointment change
        if (event != null && (event.getCode() == EventArgument.ADD_PROJECT_MEMBER || event.getCode() == EventArgument.DEL_PROJECT_MEMBER || event.getCode() == EventArgument.CHANGE_PROJECT_MEMBER)) {
            initData();
        }
        super.onEvent(event);
    }

    /**
     * Binds manager rows, each showing an avatar, the display name, and a one-character overlay
     * when the avatar is missing.
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;
        private List<MembersEntity> mData;

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // mData stays null until setData is first called, so a zero count here lets the empty
            // view show.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stores the given list reference as it is and asks the list view to redraw.
         */
        public void setData(List<MembersEntity> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            final MembersEntity entity;
            // Inflates a row and its holder only when there is no recycled view; otherwise the
            // holder cached in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contractor_list, parent, false);
                holder = new HolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            entity = mData.get(position);
            LogUtil.v("Morgan", entity.getAvatar());

            ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.mIcon,
                            WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));

            // Last character of the shown name, drawn on the avatar when needed
            String temp = "";
            // The remark name takes priority over the real name, for both the text and the overlay
            // character.
            if (!TextUtils.isEmpty(entity.getRemarkname())) {
                holder.mName.setText(entity.getRemarkname());
                // Takes the last character, e.g. "张三" gives "三". Each branch checks for an
                // empty name before calling substring.
                temp = entity.getRemarkname()
                        .substring(entity.getRemarkname().length() - 1);
            } else {
                holder.mName.setText(entity.getRealname());
                if (!TextUtils.isEmpty(entity.getRealname()))
                    temp = entity.getRealname()
                            .substring(entity.getRealname().length() - 1);
            }
            // The overlay is cleared explicitly in the else branch so that a recycled row does not
            // keep the previous member's character.
            if (CommonUtils.isAvatarMissing(entity.getAvatar()) && !TextUtils.isEmpty(temp))
                holder.mIcon.addText(temp);
            else
                holder.mIcon.addText("");
            // The listener is set again on every bind so that it captures this row's entity, not
            // one from an earlier use of the view.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CacheActivity.addActivity(ContractorManageActivity.this);
                    // Passes the row's member, the project, the fixed value 2 and the same
                    // canChange flag on to the detail screen.
                    startActivity(MemberDetailActivity.buildIntent(ContractorManageActivity.this, entity, projectEntity, 2,
                            canChange));
                }
            });

            return convertView;
        }

    }

    /**
     * Marks the search origin on the shared intent and then opens the picker with all extras
     * gathered so far.
     */
    private void showFindPeople() {
        intent.putExtra("searchFrom", 1);
        startActivity(intent);
    }


    /**
     * Holds the row's views so that findViewById runs once per inflated row instead of on every
     * bind.
     */
    class HolderView {

        private View mLayout;
        private AddTextRoundImageView mIcon;
        private TextView mName;

        public HolderView(View layout) {
            mLayout = layout;
            mIcon = (AddTextRoundImageView) layout.findViewById(R.id.img);
            mName = (TextView) layout.findViewById(R.id.name);
        }
    }
}
