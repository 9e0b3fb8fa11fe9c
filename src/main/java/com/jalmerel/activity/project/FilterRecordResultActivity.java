/*
 * Shows one project's bills that match the filters passed in the launching Intent, 20 per page,
 * with income, payment and total sums above the list. initData reads the extras and requests page
 * 1. Pull-down calls getBillRecord(true) to reload from page 1, and pull-up calls
 * getBillRecord(false) for the next page. Each response refills the sums, appends to mBills (the
 * same list MyAdapter renders), and switches pull-up and the end-of-list footer on or off from
 * totalCount. The exit label closes every activity held by CacheActivity; the filter icon only
 * closes this screen, going back to the filter form.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.net.project.InfoAPIBillRecord;
import com.jalmerel.utils.CacheActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterRecordResultActivity extends BaseActivity {
  
  private RefreshableListView refreshableListView;
  private ListView mListView;
  private TextView tvIncome,tvPay,tvTotal,tvExit;
  private ImageView ivFilter;
  private ImageView ivEmpty;
  private MyAdapter myAdapter;
  private View footView;
  
  /**
   * Shared by reference with MyAdapter, so changing this list and then calling
   * notifyDataSetChanged is what redraws the rows.
   */
  private List<BillEntity> mBills = new ArrayList<BillEntity>();
  private int mProjectId;
  private String mStartTime;
  private String mEndTime;
  private String mName;
  private String mNote;
  /**
   * The last page requested; it is reset to 1 by a reload and raised by 1 on each pull-up.
   */
  private int pageNo;
  
  public static final String PROJECT_ID = "project_id";
  public static final String START_TIME = "start_time";
  public static final String END_TIME = "end_time";
  public static final String FILTER_NAME = "filter_name";
  public static final String FILTER_NOTE = "filter_note";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_record_result);
    
    initViews();
  }

  private void initViews() {
    tvIncome = (TextView) findViewById(R.id.tv_result_income);
    tvPay = (TextView) findViewById(R.id.tv_result_pay);
    tvTotal = (TextView) findViewById(R.id.tv_result_total);
    tvExit = (TextView) findViewById(R.id.tv_result_exit);
    ivFilter = (ImageView) findViewById(R.id.iv_result_filter);
    ivEmpty = (ImageView) findViewById(R.id.iv_result_empty);
    refreshableListView = (RefreshableListView) findViewById(R.id.list_result);
    // Inflated once and reused, so it is added or removed as the paging state changes rather than
    // created again.
    footView = LayoutInflater.from(this).inflate(R.layout.footer_notes_list, null);
    
    mListView = refreshableListView.getRefreshableView();
    
    // Both pull directions start enabled; the first response may turn pull-up off.
    refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
    mListView.setEmptyView(ivEmpty);
    
    tvExit.setOnClickListener(clickListener);
    ivFilter.setOnClickListener(clickListener);
    
    refreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        getBillRecord(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        getBillRecord(false);
      }
    });
    
    initData();
    
  }
  
  // 数据初始化
  private void initData(){
    myAdapter = new MyAdapter(this, mBills);
    mListView.setAdapter(myAdapter);
    
    // 获取数据
    Intent intent = getIntent();
    mProjectId = intent.getIntExtra(PROJECT_ID, 0);
    mStartTime = intent.getStringExtra(START_TIME);
    mEndTime = intent.getStringExtra(END_TIME);
    mName = intent.getStringExtra(FILTER_NAME);
    mNote = intent.getStringExtra(FILTER_NOTE);
    
    // Loads page 1 only after the extras are read, since the request is built from them.
    getBillRecord(true);
  }
  
 private void getBillRecord(final boolean isFirst){
   
   showProgressDialog();
   // Saved before pageNo changes, so a failed request can put it back.
   final int lastPage = pageNo;
   if(isFirst){
     pageNo = 1;
   }else{
     pageNo++;
   }
   
   // Without a project id no request is sent; the spinner and refresh indicator are just cleared.
   if(mProjectId == 0){
     dismissProgressDialog();
     refreshableListView.onRefreshComplete();
     return;
   }
   
   final InfoAPIBillRecord record = new InfoAPIBillRecord(pageNo, 20 , mProjectId, mStartTime, mEndTime, mName, mNote);
   new YouyHttpResponseHandler(record, new BasicResponse.APIFinishCallback() {
    
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
      dismissProgressDialog();
      if(response.status == 0){
        InfoAPIBillRecord.Response res = (InfoAPIBillRecord.Response) response;
        int totalCount = res.totalCount;
        String mIncome = res.monthIncome;
        String mPay = res.monthPay;
        String mTotal = res.total;
        if(!TextUtils.isEmpty(mIncome)){
          // Sums arrive as integer cent strings: "12345" shows as ¥ 123.45.
          tvIncome.setText("收："+"¥ "+Integer.valueOf(mIncome)/100f);
        }else{
          tvIncome.setText("收："+"¥ 0");
        }
        if(!TextUtils.isEmpty(mPay)){
          // The minus sign is stripped, so a payment sum of "-500" shows as ¥ 5.0.
          tvPay.setText("支："+"¥ "+Integer.valueOf(mPay.replace("-", ""))/100f);
        }else{
          tvPay.setText("支："+"¥ 0.0");
        }
        if(!TextUtils.isEmpty(mTotal)){
          tvTotal.setText("汇总："+"¥ "+Integer.valueOf(mTotal)/100f);
        }else{
          tvTotal.setText("汇总："+"¥ 0.0");
        }
        if(isFirst){
          // A reload empties the list first, so page 1 replaces the rows instead of being appended
          // to them.
          mBills.clear();
          myAdapter.notifyDataSetChanged();
        }
        if(res.billList != null && res.billList.size()!= 0){
          mBills.addAll(res.billList);
          myAdapter.notifyDataSetChanged();
        }else{
          if(isFirst){
            refreshableListView.setEmptyView(ivEmpty);
          }
        }
        refreshableListView.onRefreshComplete();
        
        if(isFirst){
          // A first page that holds every record (20 or fewer) turns pull-up off and shows the
          // footer; a larger total turns pull-up back on and drops the footer.
          if(totalCount<=20){
            refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            // The footer is added only when the count is exactly one and removed only when it is
            // above one, which keeps it from being added twice.
            if(mListView.getFooterViewsCount() == 1){
              mListView.addFooterView(footView);
            }
          }else{
            refreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
            if(mListView.getFooterViewsCount() > 1){
              mListView.removeFooterView(footView);
            }
          }
        }else{
          // Pull-up stops once the pages loaded cover the total, e.g. a total of 45 at page 3
          // gives 45 <= 60.
          if(totalCount<=20*pageNo){
            refreshableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            if(mListView.getFooterViewsCount() == 1){
              mListView.addFooterView(footView);
            }
          }
        }
      }else{
        // Restores the previous page so a later pull-up asks for the same page again.
        pageNo = lastPage;
        showToast(response.msg);
      }
      refreshableListView.onRefreshComplete();
    }
  });
   YouyRestClient.execute(record);
 }
 
 
 private View.OnClickListener clickListener = new View.OnClickListener() {
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_result_exit:
      // 结束所有Activity
      CacheActivity.finishActivity();
      finish();
      break;
    case R.id.iv_result_filter:
      finish();
      break;

    default:
      break;
    }
  }
};
 
 
 // 跳转到筛选结果界面
 public static Intent buildIntent(Context context, int projectId, String startTime, String endTime,
     String mName, String mNote){
   Intent intent = new Intent(context, FilterRecordResultActivity.class);
   intent.putExtra(PROJECT_ID, projectId);
   intent.putExtra(START_TIME, startTime);
   intent.putExtra(END_TIME, endTime);
   intent.putExtra(FILTER_NAME, mName);
   intent.putExtra(FILTER_NOTE, mNote);
   return intent;
 }
 
 private class HolderView{
   private TextView tvDate;
   private TextView tvName;
   private TextView tvNote;
   private TextView tvMoney;
   private TextView tvType;
   
   private HolderView(View view){
     tvDate = (TextView) view.findViewById(R.id.tv_item_date);
     tvName = (TextView) view.findViewById(R.id.tv_item_name);
     tvNote = (TextView) view.findViewById(R.id.tv_item_note);
     tvMoney = (TextView) view.findViewById(R.id.tv_item_money);
     tvType = (TextView) view.findViewById(R.id.tv_item_type);
   }
 }

 
 
 private class MyAdapter extends BaseAdapter{

   private  Context mContext;
   private  List<BillEntity> billData;
  
    private MyAdapter(Context mContext, List<BillEntity> billData) {
     this.mContext = mContext;
     this.billData = billData;
   }

    @Override
    public int getCount() {
      if(billData == null){
        return 0;
      }
      return billData.size();
    }

    @Override
    public Object getItem(int position) {
      return billData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0; rows are found by position only.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      HolderView viewHolder;
      // A recycled row reuses the HolderView in its tag, so findViewById runs only when a row is
      // first inflated.
      if(convertView == null){
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_record, null);
        viewHolder = new HolderView(convertView);
        convertView.setTag(viewHolder);
      }else{
        viewHolder = (HolderView) convertView.getTag();
      }
      
      BillEntity data = billData.get(position);
      // 日期
      String date[] = data.getDate().split("-");
      if(date.length != 0){
        viewHolder.tvDate.setText(date[1]+"月"+date[2]+"日");
      }
      
      // 钱
      viewHolder.tvMoney.setText(String.valueOf(data.getAmount()/100f));
      
      // 收入或者支出的人
      viewHolder.tvName.setText(data.getTargetRealname());
      
      // 备注
      if(TextUtils.isEmpty(data.getNote())){
        viewHolder.tvNote.setVisibility(View.GONE);
      }else{
        viewHolder.tvNote.setText(data.getNote());
        viewHolder.tvNote.setVisibility(View.VISIBLE);
      }
      
      // 显示的名字
      if(TextUtils.isEmpty(data.getTargetRealname())){
        viewHolder.tvName.setVisibility(View.GONE);
      }else{
        viewHolder.tvName.setText(data.getTargetRealname());
        viewHolder.tvName.setVisibility(View.VISIBLE);
      }
      
      // 结算类型
      if(data.getType() == 0){
        viewHolder.tvType.setVisibility(View.GONE);
      }else{
        viewHolder.tvType.setVisibility(View.VISIBLE);
      }
      return convertView;
    }
    
  }
}
