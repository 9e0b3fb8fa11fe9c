/*
 * Lists the people of a project, split into a done tab and a not-done tab, either for a contract
 * (trainId 0) or for a training named in the intent. initView sets the title and labels, then
 * initData fetches the people with InfoAPIExamPersonBuilder for a training or
 * InfoAPIContractBuilder for a contract. Each reply is split by getDoneListAndNotDoneList into
 * doneList and notDoList; isLeft and isRight choose which list the adapter shows, and both counts
 * go into the tab labels. Clicking a tab switches the flags, clears both lists and fetches again.
 */
package com.jalmerel.activity.project;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.ContractBuilderAdapter;
import com.jalmerel.entity.BuilderContract;
import com.jalmerel.net.project.InfoAPIContractBuilder;
import com.jalmerel.net.project.InfoAPIExamPersonBuilder;
import com.jalmerel.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectContractXzActivity extends BaseActivity implements View.OnClickListener{
   private Long projectId;//项目id
   /**
    * Read from the "trainId" extra with a default of 0, so a missing extra means contract mode.
    */
   private Long trainId;//培训id，为0时表示合同
   private String trainName;//培训名称

   private LinearLayout left_layout;
   private LinearLayout right_layout;
   private TextView label1;
   private TextView label2;
   private TextView label1_count;
   private TextView label2_count;
   private View xt_view1;
   private View xt_view2;
   private MyListView content_list;
   private View footer_view;
   private RelativeLayout empty_view;
   /**
    * Raw list from the last successful reply; every fetch replaces it.
    */
   private ArrayList entityListN = new ArrayList();
   private ContractBuilderAdapter adapter;//数据适配器
   private List<BuilderContract> doneList = new ArrayList();
   private List<BuilderContract> notDoList = new ArrayList();
   /**
    * Exactly one of isLeft and isRight is true; onClick sets them, and each reply reads them to
    * choose the list to show. The screen starts on the left tab.
    */
   private Boolean isLeft = true;
   private Boolean isRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_contract_xz);
        projectId = getIntent().getLongExtra("projectId",0);
        trainId = getIntent().getLongExtra("trainId",0);
        trainName = getIntent().getStringExtra("trainName");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg),0);
        initView();
    }

    private void initView() {
        initTitleView();
        left_layout = (LinearLayout)findViewById(R.id.left_layout);
        right_layout = (LinearLayout)findViewById(R.id.right_layout);
        label1 = (TextView)findViewById(R.id.label1);
        label2 = (TextView)findViewById(R.id.label2);
        label1_count = (TextView)findViewById(R.id.label1_count);
        label2_count = (TextView)findViewById(R.id.label2_count);
        xt_view1 = findViewById(R.id.xt_view1);
        xt_view2 = findViewById(R.id.xt_view2);
        content_list = (MyListView)findViewById(R.id.content_list);
        footer_view = findViewById(R.id.footer_view);
        empty_view = (RelativeLayout)findViewById(R.id.empty_view);

        // In training mode the tab labels are set here; in contract mode they keep the text from
        // the layout.
        if(trainId!=0){//如果有trainId 则传过来的为培训
            mTitleView.setText(trainName);//title设置培训名称
            label1.setText("已完成");
            label2.setText("未完成");
        }else{
            mTitleView.setText("项目合同");
        }
        initData();
        initLister();
    }
    //获取数据加载内容
    private void initData() {
        // Both branches handle the reply the same way and differ only in the request: a training
        // query takes projectId and trainId, while a contract query takes only projectId.
        if(trainId!=0){
            final InfoAPIExamPersonBuilder examPersonBuilder = new InfoAPIExamPersonBuilder(projectId,trainId);
            new YouyHttpResponseHandler(examPersonBuilder, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        InfoAPIExamPersonBuilder.Response res = (InfoAPIExamPersonBuilder.Response)response;
                        entityListN = res.entityList;
                        // An empty reply shows the empty view and does not update the counts.
                        if(entityListN.size()>0){//有数据
                            getDoneListAndNotDoneList(entityListN);

                            if(isLeft){
                                adapter = new ContractBuilderAdapter(ProjectContractXzActivity.this,doneList);
                                content_list.setAdapter(adapter);
                                changeViewShow(doneList);
                            }
                            if(isRight){
                                adapter = new ContractBuilderAdapter(ProjectContractXzActivity.this,notDoList);
                                content_list.setAdapter(adapter);
                                changeViewShow(notDoList);
                            }
                            // The counts come from both lists whichever tab is shown; e.g. 2 done
                            // and 1 not done give "(2人)" and "(1人)".
                            label1_count.setText("("+doneList.size()+"人)");
                            label2_count.setText("("+notDoList.size()+"人)");
                        }else{
                            changeViewShow(entityListN);
                        }

                    }else{
                        // On an error only a toast is shown; the list and counts keep what they
                        // showed before.
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(examPersonBuilder,true);
        }else{//没传trainId则判定为 合同
            InfoAPIContractBuilder infoAPIContractBuilder =  new InfoAPIContractBuilder(projectId);
            new YouyHttpResponseHandler(infoAPIContractBuilder, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        InfoAPIContractBuilder.Response res = (InfoAPIContractBuilder.Response)response;
                        entityListN = res.entityList;
                        if(entityListN.size()>0){//有数据
                            getDoneListAndNotDoneList(entityListN);

                            if(isLeft){
                                adapter = new ContractBuilderAdapter(ProjectContractXzActivity.this,doneList);
                                content_list.setAdapter(adapter);
                                changeViewShow(doneList);
                            }
                            if(isRight){
                                adapter = new ContractBuilderAdapter(ProjectContractXzActivity.this,notDoList);
                                content_list.setAdapter(adapter);
                                changeViewShow(notDoList);
                            }
                            label1_count.setText("("+doneList.size()+"人)");
                            label2_count.setText("("+notDoList.size()+"人)");
                        }else{
                            changeViewShow(entityListN);
                        }

                    }else{
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(infoAPIContractBuilder,true);
        }
    }
    /**
     * Shows the list and footer when the list has entries, otherwise only the empty view; it is
     * called with the active tab's list, or with the raw list when the reply is empty.
     */
    private void changeViewShow(List<BuilderContract> list){
        if(list.size()>0){
            empty_view.setVisibility(View.GONE);
            content_list.setVisibility(View.VISIBLE);
            footer_view.setVisibility(View.VISIBLE);
        }else{
            empty_view.setVisibility(View.VISIBLE);
            content_list.setVisibility(View.GONE);
            footer_view.setVisibility(View.GONE);
        }
    }
    /**
     * A person counts as done if either getSign() or getState() is Boolean true, and null counts
     * as false. E.g. (sign true, state null) and (sign false, state true) go to doneList, while
     * (null, null) goes to notDoList. A null or empty input leaves both lists unchanged.
     */
    public void getDoneListAndNotDoneList(List<BuilderContract> list){//通过结果分类数据
        if(null!=list&&list.size()>0){
            // Clearing first keeps a repeated call from adding the same entries twice.
            doneList.clear();
            notDoList.clear();
            for (BuilderContract builderContract : list) {
                if((builderContract.getSign()!=null&&builderContract.getSign())||(builderContract.getState()!=null&&builderContract.getState())){//如果当前 state 或者 sign 传递true过来
                    doneList.add(builderContract);
                }else{
                    notDoList.add(builderContract);
                }
            }
        }
    }

    private void initLister() {
        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);
    }
    /**
     * The extra keys must match the ones read in onCreate; pass a trainId of 0 for the contract
     * view.
     */
    public static Intent buildIntent(BaseActivity ctx, Long projectId,Long trainId,String trainName) {
        Intent intent = new Intent(ctx, ProjectContractXzActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("trainId",trainId);
        intent.putExtra("trainName",trainName);
        return intent;
    }
    @Override
    public void onClick(View v) {

        // Each tab highlights its own label, count and underline, dims the other tab's, then
        // fetches again; the adapter is replaced when the reply arrives, not here.
        switch (v.getId()) {
            case R.id.left_layout:
                label1.setTextColor(Color.parseColor("#009BE3"));
                label1_count.setTextColor(Color.parseColor("#009BE3"));
                xt_view1.setVisibility(View.VISIBLE);
                label2.setTextColor(Color.parseColor("#0F1010"));
                label2_count.setTextColor(Color.parseColor("#0F1010"));
                xt_view2.setVisibility(View.GONE);
                notDoList.clear();
                doneList.clear();
                isLeft = true;
                isRight = false;
                initData();
                break;
            case R.id.right_layout:
                label1.setTextColor(Color.parseColor("#0F1010"));
                label1_count.setTextColor(Color.parseColor("#0F1010"));
                xt_view1.setVisibility(View.GONE);
                label2.setTextColor(Color.parseColor("#009BE3"));
                label2_count.setTextColor(Color.parseColor("#009BE3"));
                xt_view2.setVisibility(View.VISIBLE);
                notDoList.clear();
                doneList.clear();
                isLeft = false;
                isRight = true;
                initData();
                break;
        }
    }
}
