/*
 * Lists a project's education and training items, and chooses the request by the caller's role.
 * Roles 1 and 2 load the builder-wide list, whose items open a detail screen for the tapped
 * training. Role 0 loads the single-builder list, which has no tap handling here. Any other role
 * sends no request. After a successful response, either the list or the empty view is shown, and a
 * failure shows the server message as a toast.
 */
package com.jalmerel.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.ExamBuilderAdapter;
import com.jalmerel.adapter.ExamSingleBuilderAdapter;
import com.jalmerel.entity.BuilderTrain;
import com.jalmerel.entity.BuilderTrainSingle;
import com.jalmerel.net.project.InfoAPIExamBuilder;
import com.jalmerel.net.project.InfoAPIExamSingleBuilder;
import com.jalmerel.view.MyListView;

import java.util.ArrayList;

public class ProjectExamActivity extends BaseActivity {

    /**
     * Defaults to 0 when the extra is missing, which selects the single-builder request.
     */
    private int myRole;
    private Long projectId;
    private MyListView exam_list;
    private ScrollView list_view;
    private RelativeLayout empty_view;
    /**
     * Replaced wholesale by the response list. The click handler indexes this same list, so
     * positions line up with the adapter's rows.
     */
    private ArrayList<BuilderTrain> entityListN = new ArrayList<BuilderTrain>();
    private ArrayList<BuilderTrainSingle> entityListM = new ArrayList<BuilderTrainSingle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_exam);
        projectId = getIntent().getLongExtra("projectId", 0);
        myRole = getIntent().getIntExtra("myRole", 0);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg), 0);
        initView();
        initData();
    }

    private void initView() {
        initTitleView();
        mTitleView.setText("教育培训");
        exam_list = (MyListView) findViewById(R.id.exam_list);
        list_view = (ScrollView) findViewById(R.id.list_view);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
    }

    private void initData() {
        // Roles 1 and 2 share one path, role 0 has its own, and all other values leave the screen
        // as laid out.
        if (myRole == 1 || myRole == 2) {
            InfoAPIExamBuilder api = new InfoAPIExamBuilder(projectId);
            new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        entityListN = ((InfoAPIExamBuilder.Response) response).entityList;
                        // An empty but successful result swaps the scroll area for the empty view,
                        // so one of the two is visible after each response.
                        if (entityListN.size() > 0) {
                            ExamBuilderAdapter adapter = new ExamBuilderAdapter(ProjectExamActivity.this);
                            adapter.setData(entityListN);
                            exam_list.setAdapter(adapter);
                            list_view.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            list_view.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProjectExamActivity.this.showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(api, true);
            // Registered right after the request starts. Taps cannot happen before the adapter is
            // set, so entityListN is already filled when this runs.
            exam_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    BuilderTrain entity = entityListN.get(position);
                    // Passes the project id with the tapped training's id and name, so the next
                    // screen can load that one item.
                    ProjectExamActivity.this.startActivity(ProjectContractXzActivity.buildIntent(ProjectExamActivity.this, projectId, entity.getTrainId(), entity.getTrainName()));
                }
            });
        } else if (myRole == 0) {
            InfoAPIExamSingleBuilder api = new InfoAPIExamSingleBuilder(projectId);
            new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        // This branch builds its adapter from the list through the constructor,
                        // not setData, and attaches no item listener.
                        entityListM = ((InfoAPIExamSingleBuilder.Response) response).entityList;
                        if (entityListM.size() > 0) {
                            ExamSingleBuilderAdapter adapter = new ExamSingleBuilderAdapter(ProjectExamActivity.this, entityListM);
                            exam_list.setAdapter(adapter);
                            list_view.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            list_view.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProjectExamActivity.this.showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(api, true);
        }
    }

    /**
     * The keys here match those read in onCreate. A null projectId would be stored as a null
     * extra, and getLongExtra then returns its default of 0.
     */
    public static Intent buildIntent(GroupManageActivity activity, int role, Long projectId) {
        Intent intent = new Intent(activity, ProjectExamActivity.class);
        intent.putExtra("myRole", role);
        intent.putExtra("projectId", projectId);
        return intent;
    }

}
