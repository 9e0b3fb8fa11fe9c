/*
 * Shows one team's details from a ProjectEntity passed in the launching Intent, relabels and hides
 * rows by the user's role, and sends each row tap to another screen. onCreate calls initView,
 * which binds the views and listeners and then calls initData, so the entity and roleStaus are set
 * before any click or event uses them. The bottom button either closes the team or leaves it. Each
 * choice goes through a confirmation dialog and then a server request whose callback posts
 * EventBus events and finishes the screen. onEvent keeps the shown member count and role in step
 * with changes made on other screens.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.SignListActivity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPICloseProject;
import com.jalmerel.net.project.InfoAPIProjectDeleteMembers;
import com.jalmerel.net.project.InfoApiProjectDeleteManager;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.CustomDialog;

public class ProjectImformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key shared by buildIntent and initData; both must use it for the entity to arrive.
	 */
	private static final  String  PROJECT="project";
	private RelativeLayout rl_jigong,rl_jizhang,rl_jishiben,bz_layout;
	private RelativeLayout rl_qiandao,rl_pay,rl_cygl;
	private TextView name, count, time, jizhang, jigong,rw_txt;
	/**
	 * Seeded from the entity in initData and then moved by one per member event; it is not fetched
	 * from the server again.
	 */
	private int memberCount;
	private Button btn;
	private ProjectEntity projectEntity;
	private int projectId;
	/**
	 * Role value that picks the labels in initData and the branch in the bottom-button handler.
	 * Only 1 and 0 are tested by value, and any other value falls to the third case.
	 */
	private int roleStaus;
	private  String workType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_imformation);
		// Must follow setContentView, because initView looks up its views in that layout.
		initView();
	}


	/**
	 * Event codes handled here: OWN_TRANSFER switches the screen to the role-0 layout, ADD_PROJECT_MEMBER and DEL_PROJECT_MEMBER
	 * change the shown member count by one, and CHANGE_WORK_TYPE replaces the entity's work type. Every event
	 * then goes on to the base class.
	 */
	@Override
	public void onEvent(RemoteEvent event) {
		// role changed to ordinary member
		if (event.getCode() == EventArgument.OWN_TRANSFER) {
			projectEntity.setRoleStatus(0);
			roleStaus = 0;
			jigong.setText("\u5de5\u65f6");
			jizhang.setText("\u8d26\u672c");
			rl_pay.setVisibility(View.GONE);
			rl_cygl.setVisibility(View.GONE);
			btn.setText("\u9000\u51fa\u8be5\u56e2\u961f");
			
		}
		// member added
		if(event.getCode()==EventArgument.ADD_PROJECT_MEMBER){
			// The count changes only on this screen: a shown count of 5 becomes 6 without a server
			// call.
			memberCount++;
			count.setText(memberCount+"\u4eba");
			// member removed
		}else if(event.getCode()==EventArgument.DEL_PROJECT_MEMBER){
			 memberCount--;	
			 count.setText(memberCount+"\u4eba");
			 
			 
		}
		if(event.getCode()==EventArgument.CHANGE_WORK_TYPE){
			this.projectEntity.setWorkType(event.getStr());
			
		}
		super.onEvent(event);
	}
	private void initView() {
		initTitleView();
		this.mTitleView.setText("\u56e2\u961f\u8be6\u60c5");
		name = (TextView) findViewById(R.id.tv_project_name);
		count = (TextView) findViewById(R.id.tv_project_num);
		time = (TextView) findViewById(R.id.tv_project_hour);
		btn=(Button) findViewById(R.id.bt_action);
		rl_jigong=(RelativeLayout) findViewById(R.id.rl_jigong);
		rl_jizhang=(RelativeLayout) findViewById(R.id.rl_jizhang);
		rl_jishiben=(RelativeLayout) findViewById(R.id.rl_jishiben);
		rl_qiandao=(RelativeLayout)findViewById(R.id.rl_qiandao);
		bz_layout=(RelativeLayout)findViewById(R.id.bz_layout);
		rl_pay=(RelativeLayout)findViewById(R.id.rl_pay);
		rl_cygl=(RelativeLayout)findViewById(R.id.rl_cygl);
		jigong= (TextView)findViewById(R.id.tv_jigong);
		jizhang= (TextView)findViewById(R.id.tv_jizhang);
		rw_txt=(TextView)findViewById(R.id.rw_txt);
		btn.setOnClickListener(this);
		rl_jigong.setOnClickListener(this);
		rl_jizhang.setOnClickListener(this);
		rl_jishiben.setOnClickListener(this);
		rl_qiandao.setOnClickListener(this);
		rl_pay.setOnClickListener(this);
		rl_cygl.setOnClickListener(this);
		bz_layout.setOnClickListener(this);
		// Runs after every view is found, because initData writes labels and visibility to them.
		initData();
	}

	private void initData() {
		projectEntity = (ProjectEntity) getIntent().getSerializableExtra(
				PROJECT);
		LogUtil.i("xiaojian","projectEntity:"+projectEntity.getIndexState());
		if (projectEntity == null)
			return;
		projectId = projectEntity.getId();
		roleStaus = projectEntity.getRoleStatus();
		workType =projectEntity.getWorkType();
		// Unit name "A" and name "B" give "A-B"; a null or empty unit name, as tested by
		// TextUtils.isEmpty, shows only the name.
		name.setText(TextUtils.isEmpty(projectEntity.getUnitName()) ? projectEntity.getName() : projectEntity.getUnitName() + "-" + projectEntity.getName());
		memberCount = projectEntity.getMemberCount();
		count.setText(memberCount + "\u4eba");
		// Keeps the first ten characters of the trimmed creation time; a shorter value throws
		// StringIndexOutOfBoundsException.
		time.setText(projectEntity.getCreateTime().trim().substring(0, 10));
		// Any status other than 0 hides the action button, so neither closing nor leaving is
		// offered.
		if(projectEntity.getStatus()!=0){
			btn.setVisibility(View.GONE);
		}
		
		if(roleStaus==1){
			jigong.setText("\u8bb0\u5de5");
			jizhang.setText("\u8bb0\u8d26");
			btn.setText("\u7ed3\u675f\u8be5\u56e2\u961f");
			rw_txt.setText("\u5206\u914d\u4efb\u52a1");
		}
		else if(roleStaus==0){
			jigong.setText("\u5de5\u65f6");
			jizhang.setText("\u8d26\u672c");
			// Role 0 hides the transfer row but shows the task row; role 1 and the other roles
			// leave both rows as the layout sets them.
			rl_pay.setVisibility(View.GONE);
			rl_cygl.setVisibility(View.VISIBLE);
			rw_txt.setText("\u4efb\u52a1\u5355");
			btn.setText("\u9000\u51fa\u8be5\u56e2\u961f");
		}
		else{
			jigong.setText("\u5de5\u65f6");
			jizhang.setText("\u8d39\u7528");
			btn.setText("\u9000\u51fa\u8be5\u56e2\u961f");
			rw_txt.setText("\u4efb\u52a1\u5355");
		}
		// Checked after the role labels so its text wins over theirs. A member status of 1 gives a
		// gray, disabled button that no click can reach.
		if(projectEntity.getNowMemberStatus()==1){
			btn.setText("\u5df2\u9000\u51fa\u56e2\u961f");
			btn.setBackgroundResource(R.drawable.btn_corner_gray_6dp);
			btn.setEnabled(false);
		}
	}

	/**
	 * Puts the entity under PROJECT, where initData reads it back with getSerializableExtra, so
	 * the entity must be Serializable.
	 */
	public static Intent buildIntent(Context context, ProjectEntity project) {
		Intent intent = new Intent(context, ProjectImformationActivity.class);
		intent.putExtra(PROJECT, project);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bz_layout:
			 // Passes the role from the entity, which OWN_TRANSFER also sets to 0, so the next
			 // screen sees the changed role.
			 startActivity(GroupManageActivity.buildIntent(this,projectEntity.getId(),projectEntity.getRoleStatus()));
			break;
		case R.id.rl_cygl:
			 startActivity(TaskBookListActivity.buildIntent(this,""+projectEntity.getId(),projectEntity.getRoleStatus()));
			 break;
		// Branches on the role read in initData, or set to 0 by OWN_TRANSFER. Each branch asks for
		// confirmation before calling the server.
		case R.id.bt_action:
			if(roleStaus==1){// close the team
				  final CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setTitle("\u63d0\u793a");
					builder.setMessage("\u786e\u5b9a\u8981\u7ed3\u675f\u8be5\u56e2\u961f\u5417\uff1f");
					builder.setPositiveButton("\u786e\u5b9a",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finishOfProject();
								}

							});
					builder.setNegativeButton("\u53d6\u6d88",
							null).create().show();
			}
			else if(roleStaus==0){// leave the team as a member
				final CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("\u63d0\u793a");
				builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u8be5\u56e2\u961f\u5417\uff1f");
				builder.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								outOfProject();
							}

						});
				builder.setNegativeButton("\u53d6\u6d88",
						null).create().show();
			
			}else{// leave the team as a manager
				final CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("\u63d0\u793a");
				builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u8be5\u56e2\u961f\u5417\uff1f");
				builder.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								outOfProjectManager();
							}

						});
				builder.setNegativeButton("\u53d6\u6d88",
						null).create().show();
			}
			break;
		case R.id.rl_jishiben:
			
			// Uses the projectId field, which initData set from the same entity id that the other
			// rows read directly.
			startActivity(NoteBookListActivity.buildIntent(this, ""+projectId));
			
			break;
		case R.id.rl_jizhang:
		
			startActivity(BillRecordActivity.buildIntent(this, projectEntity,BillRecordActivity.ACTIVITY_NAME_BILL_RECORD,null));
			
			break;
		case R.id.rl_jigong:
			
			startActivity(RecordCalendActivity.buildIntent(this, this.projectEntity,null));
			
			break;
		case R.id.rl_qiandao:
			 // Builds the title the same way as the name label in initData.
			 startActivity(SignListActivity.buildIntent(this,""+projectEntity.getId(), TextUtils.isEmpty(projectEntity.getUnitName()) ? projectEntity.getName() : projectEntity.getUnitName() + "-" + projectEntity.getName()));
			break;	
		case R.id.rl_pay:
			  // Opens AddWorkFriendActivity in transfer mode, with the project id as a string
			  // under the AddNoteActivity.PROJECT_ID key.
			  Intent intent=new Intent(this,AddWorkFriendActivity.class);
			  intent.putExtra(AddNoteActivity.PROJECT_ID, ""+projectEntity.getId());
			  intent.putExtra("type_from", AddWorkFriendActivity.TYPE_TRANSFER);
			  startActivity(intent);
			break;
		
		}
	}

	// leave the team as a member
	private void outOfProject() {
		// The user id is parsed with Integer.parseInt, so a non-numeric id throws
		// NumberFormatException. On success, ADD_PROJECT is posted so listeners can reload,
		// RESULT_OK is set and the screen closes. On failure, the server message is shown and the
		// screen stays open.
		showProgressDialog();
		final InfoAPIProjectDeleteMembers iApiProjectDeleteMembers = new InfoAPIProjectDeleteMembers(
				Integer.parseInt(WorkingHoursApp.getInst().mUserModel.getUserId()), projectId);
		// The callback first dismisses the progress dialog, so it closes on success and on
		// failure; status 0 is the only success value.
		new YouyHttpResponseHandler(iApiProjectDeleteMembers,new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("\u9000\u51fa\u8be5\u56e2\u961f\u6210\u529f");
					EventBus.getDefault().post(
							new RemoteEvent(EventArgument.ADD_PROJECT));
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		// The request is sent only after its handler has been built around it.
		YouyRestClient.execute(iApiProjectDeleteMembers);
	}

	// leave the team as a manager
	private void outOfProjectManager() {
		showProgressDialog();
		// Same flow as outOfProject but with the manager request. The user id is parsed the same
		// way, and success posts ADD_PROJECT, sets RESULT_OK and finishes the screen.
		final InfoApiProjectDeleteManager iApiProjectDeleteMembers = new InfoApiProjectDeleteManager(
				Integer.parseInt(WorkingHoursApp.getInst().mUserModel.getUserId()), projectId);
		new YouyHttpResponseHandler(iApiProjectDeleteMembers,new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("\u9000\u51fa\u8be5\u56e2\u961f\u6210\u529f");
					EventBus.getDefault().post(
							new RemoteEvent(EventArgument.ADD_PROJECT));
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(iApiProjectDeleteMembers);
	}

	// close the team
	private void finishOfProject() {
		// On success, MANAGER_EXIT_PROJECT is posted only when indexState is 1, and always before ADD_PROJECT.
		// No result is set here, unlike the two leave paths.
		showProgressDialog();
		// Sends only the project id read from the entity, with no user id.
		final InfoAPICloseProject iApicCloseProject = new InfoAPICloseProject(
				projectEntity.getId());
		new YouyHttpResponseHandler(iApicCloseProject,new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("\u7ed3\u675f\u56e2\u961f\u6210\u529f");
					
					if(projectEntity.getIndexState()==1){
						EventBus.getDefault().post(new RemoteEvent(EventArgument.MANAGER_EXIT_PROJECT));
					}
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					
					finish();
				} else {
					showToast(response.msg);
				}
				
			}
		});		
		YouyRestClient.execute(iApicCloseProject);
	}
	
}
