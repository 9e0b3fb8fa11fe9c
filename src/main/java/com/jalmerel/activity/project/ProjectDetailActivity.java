/*
 * Shows a project's report in one of two forms, picked by the "type" extra: a work-hours report
 * (1) or a bookkeeping report (2). The project arrives as a serialized extra, and initData fetches
 * its details and members from the server. The members are split into two adapter-backed lists,
 * current and exited, and the header totals are filled in. Member and record events re-run
 * initData. Tapping a member opens a person report or that member's bill records, depending on the
 * form.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIProjectDetail;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseActivity {
    private static final String PROJECT = "project";
    /**
     * Read once in onCreate. It supplies the id used for the request, the work-type suffix and the
     * userId that marks the team leader in rows.
     */
    private ProjectEntity entity;//传递过来的对象
    private ProjectDetailEntity mEntity;
    private TextView memberNum;
    private TextView manhours;
    private TextView bills;
    private ListView mInListView;
    private ListView mExitListView;
    private TextView mInNum;
    private TextView mExitNum;
    /**
     * Whole member list from the last successful response. inMembers and exitMembers hold the
     * split, status 0 going to inMembers and any other status to exitMembers.
     */
    private List<MembersEntity> mMembers = new ArrayList<MembersEntity>();
    /**
     * These two list objects are handed to the adapters by reference. Clearing them in initData
     * therefore empties the adapters' data too, until setData calls notifyDataSetChanged after the
     * refill.
     */
    private List<MembersEntity> inMembers = new ArrayList<MembersEntity>();
    private List<MembersEntity> exitMembers = new ArrayList<MembersEntity>();
    private MyAdapter inAdapter;
    private MyAdapter exitAdapter;
    /**
     * Sum in cents of every member's getOtfpayAndincome, shown as the transfer total in the
     * bookkeeping form.
     */
    private long OrderTransferSum;//记账转账总和
    private LinearLayout layout3;
    private View fengexian2;
    private TextView tv_title_1, tv_title_2, tv_title_3;
    private LinearLayout layoutIn, layoutExit;
    /**
     * Either RECORD_FORM or CHARGE_FORM. It is fixed in onCreate and passed into both adapters, so
     * the header layout and the row layout always agree.
     */
    private int typeForm;
    private String workType;//用工类型
    /**
     * totalManhours is kept in tenths, like each member's getManhour, and is divided by 10 for
     * display. Both totals are zeroed at the start of every initData.
     */
    private int totalManhours, totalBills;
    private final static int RECORD_FORM = 1;//记工表
    private final static int CHARGE_FORM = 2;//记账表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        // The extra must be present: workType and every later use of entity dereference it. A
        // missing "type" extra falls back to the work-hours form.
        entity = (ProjectEntity) getIntent().getSerializableExtra(PROJECT);
        workType = entity.getWorkType();
        typeForm = getIntent().getIntExtra("type", RECORD_FORM);
        initView();
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // ADD_PROJECT_MEMBER and DEL_PROJECT_MEMBER, and the code string ADD_RECORD_SUCCESS, each reload the report from the
        // server.
        if(event != null && event.getCode() == EventArgument.ADD_PROJECT_MEMBER || event.getCode()==EventArgument.DEL_PROJECT_MEMBER){
            initData();
        }
        if (EventArgument.ADD_RECORD_SUCCESS.equals(event.getCodeStr())) {
            initData();
        }
        super.onEvent(event);
    }

    /**
     * Binds the header and list views and labels them for the current form. It creates both
     * adapters before initData runs, because the response callback pushes data into them. The item
     * listeners are attached after the request starts, which is harmless because the lists stay
     * empty until the response arrives.
     */
    private void initView() {
        initTitleView();
        memberNum = (TextView) findViewById(R.id.tv_detail_members);
        manhours = (TextView) findViewById(R.id.tv_detail_manhours);
        bills = (TextView) findViewById(R.id.tv_detail_bills);
        mInNum = (TextView) findViewById(R.id.tv_detail_inNum);
        mExitNum = (TextView) findViewById(R.id.tv_detail_exitNum);
        mInListView = (ListView) findViewById(R.id.lv_detail_in);
        mExitListView = (ListView) findViewById(R.id.lv_detail_exit);
        layoutIn = (LinearLayout) findViewById(R.id.layout_in);
        layoutExit = (LinearLayout) findViewById(R.id.layout_exit);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        fengexian2 = findViewById(R.id.fengexian2);
        tv_title_1 = (TextView) findViewById(R.id.tv_title_1);
        tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
        tv_title_3 = (TextView) findViewById(R.id.tv_title_3);
        // The work-hours form uses only two header cells, so the third cell and its separator are
        // hidden.
        if (typeForm == RECORD_FORM) {
            mTitleView.setText("记工报表");
            layout3.setVisibility(View.GONE);
            fengexian2.setVisibility(View.GONE);
            tv_title_1.setText("人数");
            tv_title_2.setText("总计");
        } else {
            mTitleView.setText("记账报表");
            tv_title_1.setText("记账收入");
            tv_title_2.setText("记账支出");
            tv_title_3.setText("转账支出");
        }
        mRightView.setText("导出报表");
        inAdapter = new MyAdapter(this, typeForm);
        exitAdapter = new MyAdapter(this, typeForm);
        mInListView.setAdapter(inAdapter);
        mExitListView.setAdapter(exitAdapter);
        // Export passes the project name, the id and the current form on, so the export screen
        // matches this report.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProjectDetailActivity.this,ExportFormsScreenActivity.class);
                intent.putExtra("projectName",entity.getName());
                intent.putExtra("projectId",entity.getId());
                intent.putExtra("typeForm",typeForm);
                startActivity(intent);
            }
        });

        initData();
        //点击在班组成员
        mInListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes inMembers directly, which holds because that list is exactly
                // the adapter's data.
                MembersEntity entity = inMembers.get(position);
                if (typeForm == RECORD_FORM) {
                    // For a work-hours tap, the member's checked flag is set false when the
                    // project's roleStatus is 2 and true otherwise, before the member goes to
                    // PersonReportActivity. Exited members are passed on without touching the
                    // flag.
                    if (ProjectDetailActivity.this.entity.getRoleStatus() == 2) {
                        entity.setIsChecked(false);
                    } else {
                        entity.setIsChecked(true);
                    }
                    startActivity(PersonReportActivity.buildIntent(ProjectDetailActivity.this, entity));
                } else {
                    startActivity(BillRecordActivity.buildIntent(ProjectDetailActivity.this, ProjectDetailActivity.this.entity, BillRecordActivity.ACTIVITY_NAME_PERSON, entity));
                }
            }
        });
        mExitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MembersEntity entity = exitMembers.get(position);
                if (typeForm == RECORD_FORM) {
                    startActivity(PersonReportActivity.buildIntent(ProjectDetailActivity.this, entity));
                } else {
                    startActivity(BillRecordActivity.buildIntent(ProjectDetailActivity.this, ProjectDetailActivity.this.entity, BillRecordActivity.ACTIVITY_NAME_PERSON, entity));

                }
            }
        });
    }

    /**
     * Resets the totals, then requests the project detail unless the id is 0. On a zero id nothing
     * is requested and the views keep their previous contents. The progress dialog is dismissed on
     * any response. Views and lists change only when status is 0, so a failed reload leaves the
     * old data showing.
     */
    private void initData() {
        totalManhours = 0;
        totalBills = 0;
        if (entity.getId() == 0) {
            return;
        }
        this.showProgressDialog();
        InfoAPIProjectDetail api = new InfoAPIProjectDetail(entity.getId());
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                ProjectDetailActivity.this.dismissProgressDialog();
                if (response.status == 0) {
                    mEntity = ((InfoAPIProjectDetail.Response) response).mDetail;
                    totalBills = ((InfoAPIProjectDetail.Response) response).totalBill;
                    //将成员分为两部分：在班组、已退出
                    mMembers = mEntity.getMembers();
                    inMembers.clear();
                    exitMembers.clear();
                    // One pass both splits the members and sums their work hours. A member with 25
                    // and one with 10 give totalManhours 35, shown as "3.5" followed by workType.
                    for (MembersEntity m : mMembers) {
                        if (0 == m.getStatus()) {
                            inMembers.add(m);
                        } else {
                            exitMembers.add(m);
                        }
                        totalManhours += m.getManhour();
                    }
                    // The sections are only ever made visible here, never hidden.
                    if (inMembers.size() != 0) {
                        layoutIn.setVisibility(View.VISIBLE);
                    }
                    if (exitMembers.size() != 0) {
                        layoutExit.setVisibility(View.VISIBLE);
                    }
                    mInNum.setText("在班组成员（" + inMembers.size() + "人）");
                    mExitNum.setText("已退出成员（" + exitMembers.size() + "人）");
                    //记工报表
                    if (typeForm == RECORD_FORM) {
                        // The bold and size spans cover everything but the trailing "人": for a
                        // count of 8, "8人" has length 2, so the span is [0,1).
                        SpannableString spanStr_1 = new SpannableString(mEntity.getMemberCount() + "人");
                        spanStr_1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStr_1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStr_1.setSpan(new RelativeSizeSpan(1.3125f), 0, spanStr_1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        memberNum.setText(spanStr_1);
                        SpannableString spanStr_2 = new SpannableString(((totalManhours) / 10.0f) + workType);
                        // The span end is the text length minus the length of workType, so only
                        // the number is emphasised and any workType suffix stays plain.
                        spanStr_2.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStr_2.length() - workType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStr_2.setSpan(new RelativeSizeSpan(1.3125f), 0, spanStr_2.length() - workType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        manhours.setText(spanStr_2);
                    } else {
                        //记账报表
                        SpannableString spanStr_1 = new SpannableString("￥" + mEntity.getBillIncomeSum() / 100.0f);
                        spanStr_1.setSpan(new RelativeSizeSpan(1.125f), 1, spanStr_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        memberNum.setText(spanStr_1);
                        SpannableString spanStr_2 = new SpannableString("￥" + mEntity.getBillPaySum() / 100.0f);
                        spanStr_2.setSpan(new RelativeSizeSpan(1.125f), 1, spanStr_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        manhours.setText(spanStr_2);
                        OrderTransferSum = 0;
                        // The transfer total is recomputed from all members, current and exited,
                        // on every reload.
                        for (int ianj = 0; ianj < mEntity.getMembers().size(); ianj++) {
                            OrderTransferSum = OrderTransferSum + mEntity.getMembers().get(ianj).getOtfpayAndincome();
                        }
                        SpannableString spanStr_3 = new SpannableString("￥" + OrderTransferSum / 100.0f);
                        spanStr_3.setSpan(new RelativeSizeSpan(1.3125f), 1, spanStr_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bills.setText(spanStr_3);
                    }
                    // These calls run last so the lists show only after the split is complete.
                    inAdapter.setData(inMembers);
                    exitAdapter.setData(exitMembers);
                }
            }

        });
        YouyRestClient.execute(api);
    }

    /**
     * Row adapter shared by both lists. Its type is fixed at construction, so every recycled row
     * gets the same visibility changes. mData is replaced by reference in setData, not copied.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MembersEntity> mData = new ArrayList<MembersEntity>();
        private int type;

        public MyAdapter(Context mContext, int type) {
            this.mContext = mContext;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Guards against setData being given null, which would otherwise make size() throw.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setData(List<MembersEntity> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView hv;

            // View-holder pattern: a row is inflated only when no recycled view is offered, and
            // its child views are looked up once and cached in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_member, parent, false);
                hv = new HolderView(convertView);
                convertView.setTag(hv);
            } else {
                hv = (HolderView) convertView.getTag();
            }

            MembersEntity entity = mData.get(position);
            // Work-hours rows hide both money columns and show hours in tenths plus workType, e.g.
            // 15 → "1.5". Bookkeeping rows hide the hours column instead.
            if (type == RECORD_FORM) {
                hv.layout1.setVisibility(View.GONE);
                hv.layout2.setVisibility(View.GONE);
                hv.tv_itemdetail_record.setText((entity.getManhour()) / 10.0f + "");
                hv.diem.setText(workType);
            } else {
                hv.layout3.setVisibility(View.GONE);
                // Money values are in cents. Positive values get an explicit "+" (1500 → "+15.0"),
                // while zero and negative values keep Java's default formatting (0 → "0.0", -300 →
                // "-3.0").
                if (entity.getOtfpayAndincome() > 0) {
                    hv.mBill.setText("+" + (entity.getOtfpayAndincome()) / 100.0f);
                } else {
                    hv.mBill.setText((entity.getOtfpayAndincome()) / 100.0f + "");
                }
                if (entity.getBillpayAndincome() > 0) {
                    hv.mManhour.setText("+" + (entity.getBillpayAndincome()) / 100.0f);
                } else {
                    hv.mManhour.setText((entity.getBillpayAndincome()) / 100.0f + "");
                }
            }

            //显示头像
            ImageLoader imageloader = ImageLoader.getInstance();
            imageloader.displayImage(entity.getAvatar(), hv.mIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            //显示姓名
            if (TextUtils.isEmpty(entity.getRemarkname())) {
                hv.mName.setText(entity.getRealname());
            } else {
                hv.mName.setText(entity.getRemarkname());
            }
            //显示名字的最后一个字
            String lastName;
            if (!TextUtils.isEmpty(entity.getRemarkname())) {
                hv.mName.setText(entity.getRemarkname());
                lastName = entity.getRemarkname().substring(entity.getRemarkname().length() - 1);
            } else {
                hv.mName.setText(entity.getRealname());
                lastName = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length() - 1);
            }
            // The initial is shown only when isAvatarMissing is true.
            if (CommonUtils.isAvatarMissing(entity.getAvatar())) {
                hv.mLastName.setText(lastName);
                hv.mLastName.setVisibility(View.VISIBLE);
            } else {
                hv.mLastName.setVisibility(View.GONE);
            }
            //显示“班组长”
            if (entity.getUserId() == ProjectDetailActivity.this.entity.getUserId()) {
                hv.mBzz.setVisibility(View.VISIBLE);
            } else {
                hv.mBzz.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Caches one row's child views. Its layout1/2/3 fields toggle the column groups per form.
     */
    class HolderView {
        private RoundedImageView mIcon;
        private TextView mName;
        private ImageView mBzz;
        private TextView mManhour;
        private TextView mBill;
        private TextView mLastName;
        private LinearLayout layout1, layout2, layout3;
        private TextView diem;
        private TextView tv_itemdetail_record;

        public HolderView(View v) {
            mIcon = (RoundedImageView) v.findViewById(R.id.iv_itemdetail_icon);
            mName = (TextView) v.findViewById(R.id.tv_itemdetail_name);
            mBzz = (ImageView) v.findViewById(R.id.iv_itemdetail_bzz);
            mManhour = (TextView) v.findViewById(R.id.tv_itemdetail_manhour);
            mBill = (TextView) v.findViewById(R.id.tv_itemdetail_bill);
            mLastName = (TextView) v.findViewById(R.id.tv_item_lastName);
            layout1 = (LinearLayout) v.findViewById(R.id.layout1);
            layout2 = (LinearLayout) v.findViewById(R.id.layout2);
            layout3 = (LinearLayout) v.findViewById(R.id.layout3);
            diem = (TextView) v.findViewById(R.id.tv_diem);
            tv_itemdetail_record = (TextView) v.findViewById(R.id.tv_itemdetail_record);
        }
    }

    /**
     * Pairs with onCreate: the "project" and "type" keys here are the ones read there, and type
     * should be RECORD_FORM or CHARGE_FORM.
     */
    public static Intent buildIntent(Context context, ProjectEntity entity, int type) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra(PROJECT, entity);
        intent.putExtra("type", type);
        return intent;
    }
}
