/*
 * Shows one project member's logged work hours as a list of month calendars under a summary
 * header. The first page comes from the detail API and later pages from the list API. Pull-down,
 * and every resume after a 200 ms delay, reloads the detail. Pull-up appends the next page, and
 * mPageIndex, mCurrentCount and mTotalCount decide whether pull-up stays enabled. Tapping a past
 * or present day opens the edit screen with request code 400, and its result patches the tapped
 * cell and its month total in place. After each successful detail load, the title's right button
 * is set to quit, remove or restore the member.
 */
package com.jalmerel.activity.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthDescriptor;
import com.squareup.timessquare.MonthView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.WorkHourMonthAdapter;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.WorkHourDetailEntity;
import com.jalmerel.net.project.InfoAPIProjectAddMembers;
import com.jalmerel.net.project.InfoAPIProjectDeleteMembers;
import com.jalmerel.net.project.InfoAPIWorkHourDetail;
import com.jalmerel.net.project.InfoAPIWorkHourList;
import com.jalmerel.view.WorkHourListHeader;

import java.util.Date;

public class WorkHourMothListActivity extends BaseActivity {

    private static final String TAG = "WorkHourMothListActivity";

    private static final String KEY_MEMBER = "members";
    private static final String KEY_PROJECT_ID = "projectId";
    private static final String KEY_PROJECT_CLOSED = "projectClosed";
    private static final String KEY_PROJECT_USERID = "proejctUserId";
    private static final String KEY_PROJECT_MANGER = "isManger";
    private static final String KEY_PROJECT_STATUS = "memberStatus";
    private static final String KEY_PROJECT_WEEKREMIND = "projectWeekRemind";

    private RefreshableListView mRefreshView;

    private ListView mListView;

    private MembersEntity entity;

    private WorkHourMonthAdapter mAdapter;

    private int mProjectId;

    private int mProjectUserId;

    private int mMemberStatus;

    private int mUserId;

    private boolean isClosed;

    /**
     * Page the next pull-up asks for; a successful detail load resets it to 2 because the detail
     * response serves as page one.
     */
    private int mPageIndex = 1;

    /**
     * Total reported by the last successful detail response, compared against mCurrentCount to
     * decide whether more pages exist.
     */
    private int mTotalCount = 0;

    /**
     * Estimated number of entries loaded so far, counted as 90 per page rather than taken from the
     * responses.
     */
    private int mCurrentCount = 0;

    private WorkHourDetailEntity mDetailEntity;

    /**
     * Cell tapped last, kept until onActivityResult applies the edited hours to it.
     */
    private MonthCellDescriptor mCell;

    private CalendarCellView mView;

    /**
     * New hours minus old hours of the last edited day, in the same tenths-of-an-hour units that
     * are shown divided by 10.
     */
    private int mHoursDelta;

    private WorkHourListHeader mHeaderView;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_work_hour_list );
        initTitleView();
        mTitleView.setText( "成员详情" );
        mRefreshView = ( RefreshableListView ) findViewById( R.id.listview );
        // Both directions start enabled; each load narrows this to pull-down only once
        // mCurrentCount reaches mTotalCount.
        mRefreshView.setMode( PullToRefreshBase.Mode.BOTH );
        mListView = mRefreshView.getRefreshableView();
        initData();
    }

    private void initData()
    {
        // Missing extras fall back to -1 (false for the closed flag), so later id comparisons
        // simply fail to match.
        mProjectId = getIntent().getIntExtra(KEY_PROJECT_ID,-1);
        entity = getIntent().getParcelableExtra(KEY_MEMBER);
        mProjectUserId = getIntent().getIntExtra(KEY_PROJECT_USERID,-1);
        mMemberStatus = getIntent().getIntExtra(KEY_PROJECT_STATUS,-1);
        entity.setWeekRemind(getIntent().getIntExtra(KEY_PROJECT_WEEKREMIND,-1));
        isClosed = getIntent().getBooleanExtra(KEY_PROJECT_CLOSED,false);
        mUserId = entity.getUserId();
        mHeaderView = new WorkHourListHeader(this,entity,"",mProjectId);
        // The header is added before setAdapter; refreshMonthDesView counts it among the rows
        // ahead of the first month.
        mListView.addHeaderView(mHeaderView.getView());
        mAdapter = new WorkHourMonthAdapter(this);
        mAdapter.setCellListener(new MonthView.Listener() {
            @Override
            public void handleClick( MonthCellDescriptor cell,CalendarCellView view )
            {
                // future days cannot be edited
                if(!cell.getDate().after(new Date())){
                    String date = TimeUtils.getFormatDate(cell.getDate().getTime(),"yyyyMMdd");
                    // A cell with zero or negative hours is passed on as 0, the same rule
                    // onActivityResult uses for the old value.
                    int h = 0;
                    if(cell.getDailyHours() > 0){
                        h = cell.getDailyHours();
                    }
                    Intent intent = AdditionWorkHourActivity.buildIntent(WorkHourMothListActivity.this,
                            String.valueOf(mProjectId),date,
                            String.valueOf(mUserId),h,entity.getAvatar(),entity.getRealname());
                    // The cell and view are saved right after launching, so a result for code 400
                    // always finds the most recently tapped day.
                    startActivityForResult(intent,400);
                    mCell = cell;
                    mView = view;
                }
            }
        });
        mListView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
            {
                // Pull-down reloads from the detail API, which also resets paging and the header.
                getDetailData(String.valueOf(mProjectId),String.valueOf(mUserId));
            }

            @Override
            public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
            {
                // Pull-up requests page mPageIndex, which only getListData's success path advances
                // past 2.
                getListData(String.valueOf(mProjectId),String.valueOf(mUserId),mPageIndex);
            }
        });
    }

    @Override
    protected void onResume()
    {
        // The reload is posted through a Handler created on the main thread, so it runs there 200
        // ms later. It also fires after returning from the edit screen, so the in-place patch is
        // followed by a full reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetailData(String.valueOf(mProjectId),String.valueOf(mUserId));
            }
        },200);
        super.onResume();
    }

    private void getDetailData(String projectId, String userId) {
        String selfId = WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
        // Shows the refresh indicator for loads that onResume starts as well as user pulls;
        // onRefreshComplete hides it whether or not the request succeeds.
        mRefreshView.setRefreshing();
        InfoAPIWorkHourDetail api = new InfoAPIWorkHourDetail(projectId,userId);
        new YouyHttpResponseHandler(
                api ,
                new BasicResponse.APIFinishCallback() {
                    public void OnRemoteApiFinish( BasicResponse response ) {
                        if ( response.status == 0 ) {
                            mDetailEntity = ( ( InfoAPIWorkHourDetail.Respone ) response ).entity;
                            mHeaderView.setData(mDetailEntity);
                            mTotalCount = mDetailEntity.getTotalCount();
                            // The first page is counted as 90 entries. For example, with a total
                            // of 100, 90 is not greater than 100, so pull-up stays enabled. After
                            // page 2, the count becomes 180 and pull-up is switched off.
                            mCurrentCount = 90;
                            // The last flag is true when the viewed member is not the signed-in
                            // user. getListData passes true for neither this flag nor the second
                            // one.
                            mAdapter.setData(mDetailEntity.getMonths(),true,mCurrentCount > mTotalCount,!selfId.equals(String.valueOf(mUserId)));
                            mPageIndex = 2;
                            // Runs only on success, because the manager check reads mDetailEntity.
                            checkPermission();
                        }
                        mRefreshView.onRefreshComplete();
                        // Also runs after a failed request, using the counts left from earlier
                        // loads.
                        if(mCurrentCount >= mTotalCount){
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                        } else {
                            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                });

        YouyRestClient.execute( api );
    }

    private void getListData(String projectId, String userId, int pageIndex){
        WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
        InfoAPIWorkHourList api = new InfoAPIWorkHourList(projectId,userId,pageIndex);
        new YouyHttpResponseHandler(
                api ,
                new BasicResponse.APIFinishCallback() {
                    public void OnRemoteApiFinish( BasicResponse response ) {
                        if ( response.status == 0 ) {
                            mDetailEntity = ( ( InfoAPIWorkHourList.Respone ) response ).entity;
                            // An empty page leaves the count and page index unchanged.
                            if(mDetailEntity.getMonths().size() > 0){
                                // Uses the page just loaded before incrementing, so page 2 gives
                                // 180 and page 3 gives 270.
                                mCurrentCount = mPageIndex*90;
                                mAdapter.setData(mDetailEntity.getMonths(),false,mCurrentCount > mTotalCount,false);
                                mPageIndex += 1;
                            }
                        }
                        mRefreshView.onRefreshComplete();
                        // Only narrows the mode; re-enabling pull-up is left to the next detail
                        // load.
                        if(mCurrentCount >= mTotalCount){
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                        }
                    }
                });

        YouyRestClient.execute( api );
    }

    /**
     * The member's status and week-remind value are stored as separate extras, and initData reads
     * them back from those keys.
     */
    public static Intent buildIntent( Context context, MembersEntity entity,int projectId,boolean isClosed, int proejctUserId) {
        Intent intent = new Intent( context, WorkHourMothListActivity.class );
        intent.putExtra(KEY_MEMBER,(java.io.Serializable) entity);
        intent.putExtra(KEY_PROJECT_ID,projectId);
        intent.putExtra(KEY_PROJECT_CLOSED,isClosed);
        intent.putExtra(KEY_PROJECT_USERID,proejctUserId);
        intent.putExtra(KEY_PROJECT_STATUS,entity.getStatus());
        intent.putExtra(KEY_PROJECT_WEEKREMIND,entity.getWeekRemind());
        return intent;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if(requestCode == 400 && resultCode == RESULT_OK){
            // A cell with no positive hours counts as 0. For example, with old 0 and new 75, the
            // delta is 75 and the cell shows 7.5.
            int oldHours = mCell.getDailyHours() > 0 ? mCell.getDailyHours() : 0;
            // The edit screen's "hours" extra is read as the new value, defaulting to -1 when
            // absent.
            mHoursDelta = data.getIntExtra("hours",-1) - oldHours;
            mCell.setSubText(data.getIntExtra("hours",-1));
            mCell.setSelected(true);
            mView.setSubText(String.valueOf(data.getIntExtra("hours",-1)/10f));
            mView.setSelected(true);
            mView.invalidate();
            // Called last so that mHoursDelta already holds this edit's change.
            refreshMonthDesView(mCell.getDate());
        }
    }

    /**
     * Adds the change in the edited day's hours to the total of the month that holds mCell, both on screen and
     * in the month's descriptor. Only works while that month's row is visible, since getChildAt
     * returns null for rows off screen.
     */
    private void refreshMonthDesView(Date date){
        int currentShowViewIndex = mListView.getFirstVisiblePosition();
        int year = date.getYear();
        int month = date.getMonth();
        MonthDescriptor des = mAdapter.getMonthDes(0);
        Date fristDate = des.getDate();
        int index = 0;
        // Month descriptors run newest-first, so the index is the number of months back from
        // descriptor 0. For example, if descriptor 0 is March and the edit is in January of the
        // same year, the index is 2. If descriptor 0 is February and the edit is the previous
        // November, the index is (1 - 10) + 12 = 3.
        if( year == fristDate.getYear()){
            index = fristDate.getMonth() - month;
        } else {
            index = (fristDate.getMonth() - month) + ((fristDate.getYear() - year)*12);
        }
        MonthDescriptor des0 = mAdapter.getMonthDes( index );
        // Assumes two list positions precede month 0, one of them the header from initData.
        // Subtracting the first visible position turns the list position into a child index.
        View view = mListView.getChildAt(index + 2 - currentShowViewIndex);
        WorkHourMonthAdapter.ViewHolder holder = ( WorkHourMonthAdapter.ViewHolder ) view.getTag();
        // The row's text is updated first, and the descriptor is updated after it so the new total
        // survives when the row is rebound.
        holder.mTotalHourView.setText(String.valueOf((des0.getTotalMonthHours() + mHoursDelta)/10f));
        des0.setTotalMonthHours( des0.getTotalMonthHours() + mHoursDelta);
    }

    /**
     * isSelf only chooses between the quit and remove wording; both confirm buttons call the same
     * delete request.
     */
    public void showQuiteProjectDialog(boolean isSelf){
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tip)
                .setMessage(isSelf ? R.string.dialog_quite_project_self : R.string.dialog_quite_project )
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteProjectMember();
            }
        }).create().show();
    }

    private void deleteProjectMember(){
        showProgressDialog();
        // Removes the viewed member, not the signed-in user, unless the two are the same.
        InfoAPIProjectDeleteMembers api = new InfoAPIProjectDeleteMembers(entity.getUserId(), mProjectId);
        new YouyHttpResponseHandler(
                api ,
                new BasicResponse.APIFinishCallback() {
                    public void OnRemoteApiFinish( BasicResponse response ) {
                        dismissProgressDialog();
                        if ( response.status == 0 ) {
                            // RESULT_OK tells the caller that membership changed; on failure, the
                            // screen stays open and shows the server message.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(response.msg);
                        }
                    }
                });

        YouyRestClient.execute( api );
    }

    private void checkPermission(){

        String selfId = WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
        // Quit or remove is offered only in an open project, to the member themselves or to the
        // manager id from the detail response. The label depends on which of the two the viewer
        // is.
        if(!isClosed && (selfId.equals(String.valueOf(mUserId)) || selfId.equals(String.valueOf(mDetailEntity.getMangerId())))){
            mRightView.setVisibility(View.VISIBLE);
            if(selfId.equals(String.valueOf(mUserId))){
                mRightView.setText("退出项目");
            } else {
                mRightView.setText("删除成员");
            }
            mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v )
                {
                    showQuiteProjectDialog(selfId.equals(String.valueOf(mUserId)));
                }
            });
        }

        // The project owner viewing a member with status 1 gets a restore button. This check runs
        // after the previous one, so it replaces that check's text and listener.
        if(selfId.equals(String.valueOf(mProjectUserId)) && mMemberStatus == 1){
            mRightView.setVisibility( View.VISIBLE );
            mRightView.setText( "恢复成员" );
            mRightView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v )
                {
                    addProjectMember();
                }
            } );
        }

        // Checked last, this hides the button for a status-1 member viewing themselves in an open
        // project, even if an earlier check showed it.
        if(!isClosed && selfId.equals(String.valueOf(mUserId)) && mMemberStatus == 1){
            mRightView.setVisibility( View.GONE);
        }

    }

    private void addProjectMember(){
        showProgressDialog();
        // Sends the member and project ids as strings with no third argument. The success and
        // failure handling matches deleteProjectMember.
        InfoAPIProjectAddMembers api = new InfoAPIProjectAddMembers(String.valueOf(entity.getUserId()),String.valueOf(mProjectId), null);
        new YouyHttpResponseHandler(
                api ,
                new BasicResponse.APIFinishCallback() {
                    public void OnRemoteApiFinish( BasicResponse response ) {
                        dismissProgressDialog();
                        if ( response.status == 0 ) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(response.msg);
                        }
                    }
                });

        YouyRestClient.execute( api );
    }

}
