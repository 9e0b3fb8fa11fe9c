/*
 * Shows the user's balance and a pager of project pages inside a pull-to-refresh frame. Each
 * resume and each pull sends one server request for the balance and project list, and builds a new
 * pager adapter; the response then fills that adapter. Tapping a calendar day that is not in the
 * future opens the hour-entry screen. The tapped cell and its view are kept so a successful result
 * can mark that day without reloading. Buttons open transfer, withdrawal and balance screens.
 */
package com.jalmerel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.MyWithdrawalActivity;
import com.jalmerel.activity.project.CountWorkHourActivity;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.activity.transfer.TransferProjectAddMemberActivity;
import com.jalmerel.adapter.MainViewPagerAdapter;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.WorkHourEntity;
import com.jalmerel.fragment.withdrawal.AddBankCardFragment;
import com.jalmerel.net.UserInfoAPIHome;
import com.jalmerel.view.DisallowParentTouchViewPager;
import com.jalmerel.view.PopBtnDialog;
import com.jalmerel.view.ScrollView.ObservableScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目主界面
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{

    private TextView mIncomeView,mCashLogView;
    /**
     * Matches the pager pages by index: the current item picks the project for a tapped cell or a
     * returned result.
     */
    private List<ProjectEntity> mProjectList;

    private Button mTransferView;
    private Button mWithdrawalView;
    private String mUserId;
    /**
     * Balance as received from the server, shown divided by 100, so 12345 displays as 123.45.
     */
    private double mBanlace;


    private PopBtnDialog mDialog;
    private PtrFrameLayout mPtrFrame;


    private DisallowParentTouchViewPager mViewPager;
    private MainViewPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = WorkingHoursApp.getInst().mUserModel.getUserId();
    }

    /**
     * Cell and view from the last tap that opened the hour screen; onResult updates them in place.
     */
    private MonthCellDescriptor mCellDes;
    private CalendarCellView mCellView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pull-to-refresh frame is the root view, and every later lookup goes through it.
        mPtrFrame = (PtrFrameLayout) inflater.inflate(R.layout.fragment_home_page, null);
        mProjectList = new ArrayList<ProjectEntity>();
        mIncomeView = (TextView) mPtrFrame.findViewById(R.id.tv_income);
        mTransferView = (Button) mPtrFrame.findViewById(R.id.btn_transfer);
        mWithdrawalView = (Button) mPtrFrame.findViewById(R.id.btn_withdrawal);
        mEmptyView = (RelativeLayout) mPtrFrame.findViewById(R.id.empty_view);
        mEmpty = (LinearLayout) mPtrFrame.findViewById(R.id.home_empty_view);
        tvError = (TextView) mPtrFrame.findViewById(R.id.tv_error_text);
        ivError = (ImageView) mPtrFrame.findViewById(R.id.iv_error_icon);
        mRefresh = (LinearLayout) mPtrFrame.findViewById(R.id.mRefreshLayout);
        mCashLogView = (TextView) mPtrFrame.findViewById(R.id.tv_all_workhour);
        mTransferView.setOnClickListener(this);
        mWithdrawalView.setOnClickListener(this);
        mCashLogView.setOnClickListener(this);

        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLoadingMinTime(100);
        mPtrFrame.setDurationToClose(100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Each pull reloads data and rebuilds the pager, the same steps as onResume.
                mPtrFrame.autoRefresh(true);
                initData();
                initViewPager(mPtrFrame);
            }
        });
        return mPtrFrame;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the balance held from the last load at once, before the new request answers.
        mIncomeView.setText(String.valueOf(mBanlace/100));
        initData();
        initViewPager(mPtrFrame);
    }

    private void initViewPager(View view) {
        // Each call builds a new adapter and new listeners, so earlier page state is dropped and
        // the cell listener must be set here again.
        mViewPager = (DisallowParentTouchViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setNestParent(mPtrFrame);
        mAdapter = new MainViewPagerAdapter(getActivity(), this, mViewPager );
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Integer integer = mAdapter.getPageScrollY().get(mViewPager.getCurrentItem());
                View primaryItem = mAdapter.getPrimaryItem();
                if(primaryItem!=null){
                    ObservableScrollView view1 = (ObservableScrollView)primaryItem.findViewById(R.id.observableScrollView);
                    // On a page change the new primary page scrolls back to its top and
                    // setParentTouchEvent(true) is called on the pager.
                    view1.scrollTo(0, 0);
                    mViewPager.setParentTouchEvent(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mAdapter.setCellListener(new MonthView.Listener() {
            @Override
            public void handleClick(MonthCellDescriptor cell, CalendarCellView cellView) {
                // Taps on days after the current moment are ignored.
                if (!cell.getDate().after(new Date())) {
                    ProjectEntity entity = mProjectList.get(mViewPager.getCurrentItem());
                    int projectId = entity.getId();
                    String day = TimeUtils.getFormatDate(cell.getDate().getTime(), "yyyyMMdd");
              	  	Intent mIntent = CountWorkHourActivity.buildIntent(
              	  			getActivity(), day, projectId, entity.isBoss(mUserId));
              	  	// Request code 400 is matched in onActivityResult to run onResult.
              	  	startActivityForResult(mIntent, 400);
              	  	mCellView = cellView;
              	  	mCellDes = cell;
                }
              }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_transfer:
                // The dialog is built on the first tap and reused afterwards.
                if(mDialog==null){
                    mDialog = new PopBtnDialog(getActivity(), new String[]{"项目组转账", "账号转账"});
                    mDialog.setListener(new PopBtnDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Only positions 1 and 2 start a screen; any other position does
                            // nothing.
                            if (position == 1) {
                                getActivity().startActivity(new Intent(getActivity(), TransferProjectAddMemberActivity.class));
                            } else if (position == 2) {
                                getActivity().startActivity(new Intent(getActivity(), TransferAccountActivity.class));
                            }
                        }
                    });
                }
                mDialog.show();
                break;
            case R.id.btn_withdrawal:
                // With no bank list or an empty one, the add-card screen is started instead of
                // withdrawal.
                if (WorkingHoursApp.getInst().getmBankList() == null || WorkingHoursApp.getInst().getmBankList().size() == 0) {
                    getActivity().startActivity(new Intent(getActivity(), AddBankCardFragment.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MyWithdrawalActivity.class));
                }
                break;
            case R.id.tv_all_workhour:
                startActivity(new Intent(getActivity(), MyBanlanceActivity.class));
                break;
        }
    }
    
    private RelativeLayout mEmptyView;
    private LinearLayout mEmpty;
    private TextView tvError;
    private ImageView ivError;
    private LinearLayout mRefresh;
    private void initData(){
    	UserInfoAPIHome mAPIRemote = new UserInfoAPIHome();
        new YouyHttpResponseHandler(mAPIRemote, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
            	// The refresh indicator is closed first, so it stops whether the request succeeded
            	// or not.
            	mPtrFrame.refreshComplete();
                if(response.status == 0){
                    mBanlace = ((UserInfoAPIHome.Respone) response).mbalance;
                    mIncomeView.setText(String.valueOf(mBanlace/100));
                    // An empty project list becomes one blank ProjectEntity so the pager still has
                    // a page. The empty view is hidden.
                    if (((UserInfoAPIHome.Respone) response).mProjectList.size() == 0) {
                        ProjectEntity item = new ProjectEntity();
                        mProjectList = new ArrayList<ProjectEntity>();
                        mProjectList.add(item);
                        mAdapter.setData(mProjectList);
                        showEmptyView(false);
                    }else{
                    	mProjectList = ((UserInfoAPIHome.Respone) response).mProjectList;
            			mAdapter.setData(mProjectList);
            			showEmptyView(false);
            		}
                }else{
                	// On failure the project list is dropped and the network-error view shown.
                	mProjectList = null;
            		showEmptyView(true);
                }
            }
        });
        YouyRestClient.execute(mAPIRemote);
    }

    public void onResult() {
        // Nothing to update until a cell tap has been recorded.
        if (null == mCellDes || null == mCellView) {
      	  return;
        }
        // Marks the day as entered: sub text 0, selected, then the cell view is redrawn.
        mCellDes.setSubText(0);
        mCellDes.setSelected(true);
        mCellView.setSelected(true, - 1);
        mCellView.invalidate();
        ProjectEntity item = mProjectList.get(mViewPager.getCurrentItem());
        // For a project where isManger holds for this user, a record with -1 hours for that day is
        // also added to the project's dailys list.
        if (item.isManger(mUserId)) {
      	  String dateStr = TimeUtils.getFormatDate(mCellDes.getDate().getTime(), "yyyyMMdd");
      	  item.getDailys().add(new WorkHourEntity(- 1, dateStr));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request 500 with an OK result starts an automatic refresh 150 ms later.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh(true);
                }
            }, 150);
        }else if(requestCode == 400){ // 工时返回
        	if(resultCode == Activity.RESULT_OK){
        	    onResult();
        	}
        }
    }
    
    /**
     * true shows the network-error message and icon and hides the content; false reverses that.
     */
    private void showEmptyView(boolean show) {
    	if (show) {
    		mRefresh.setVisibility(View.GONE);
    		mEmpty.setVisibility(View.VISIBLE);
    		tvError.setText(getResources().getString(R.string.error_net_work));
    		ivError.setImageResource(R.drawable.icon_error_net_work);
    	}else {
    		mRefresh.setVisibility(View.VISIBLE);
    		mEmpty.setVisibility(View.GONE);
    	}
	}
}
