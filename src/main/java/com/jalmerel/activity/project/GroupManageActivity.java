/*
 * Android screen for viewing and managing one team, with the user's role (1, 2 or 0 per the field
 * comment) deciding what can be edited and which bottom action appears. onCreate reads the team id
 * and role from the intent, binds the views, attaches a member grid adapter over inMemberList and
 * starts the first load with getData. getData fetches the team entity, splits its members into
 * in-team and departed lists, fills every row and sets arrows and buttons by role. Bus events
 * trigger reloads, and the leave and end actions each call the server, post an ADD_PROJECT event,
 * drop a cache entry and close the screen.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalmerel.adapter.MemberGridAdapter;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIClassProject;
import com.jalmerel.net.project.InfoAPICloseProject;
import com.jalmerel.net.project.InfoAPIProjectDeleteMembers;
import com.jalmerel.net.project.InfoApiProjectDeleteManager;
import com.jalmerel.utils.ACache;
import com.jalmerel.view.CustomDialog;
import com.jalmerel.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队管理首页
 * 
 * */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra keys shared by buildIntent and onCreate; both sides must use the same key.
	 */
	private static final String GROUP = "group";
	private static final String ROLE = "role";
	
	//成员网格
	private View new_view;
	/**
	 * Grid bound to inMemberList through the adapter; tap positions index into that same list.
	 */
	private MyGridView members_grid;
	/**
	 * Row that opens the departed-members screen with outMemberList.
	 */
	private TextView layout_out_members;
	//合同
	public RelativeLayout project_contract;
	public ImageView contract_img;
	public ImageView contract_qd_img;
	public TextView contract_txt;
	public ImageView iv_right12;
	//考试
	public RelativeLayout project_exam;
	public TextView project_exam_txt;
	
	//项目名称
	public RelativeLayout layout_project_name;
	public ImageView iv_right1;
	public TextView tv_project_name;
	//项目分类
	public RelativeLayout layout_class_name;
	public ImageView iv_right2;
	public TextView tv_class_name;
	//管理人员
	public RelativeLayout layout_manager_name;
	public ImageView iv_right3;
	public TextView tv_manager_name;
	//计费维度
	public RelativeLayout layout_type;
	public ImageView iv_right6;
	public TextView tv_type;
	public ImageView iv_right7;
	//创建时间
	public TextView tv_time;
	//所属单位
	private LinearLayout layout_company;
	public TextView tv_company;
	public ImageView iv_right8;
	//结束该团队
	private TextView bt_over;
	
	private ACache mCaChe;
	
	private MemberGridAdapter adapter;
	/**
	 * Full member list from the last successful load; it is replaced by each response, not merged.
	 */
	private List<MembersEntity> members = new ArrayList<>();
	/**
	 * Managers from the last load; onAddClick passes them to AddPeopleActivity with the in-team
	 * members.
	 */
	private List<MembersEntity> managers = new ArrayList<>();
	/**
	 * Same list instance the adapter was built with, so getData clears and refills it in place
	 * rather than assigning a new list.
	 */
	private List<MembersEntity> inMemberList = new ArrayList<>();
	/**
	 * Members whose status is anything other than 0, rebuilt on each load.
	 */
	private List<MembersEntity> outMemberList = new ArrayList<>();
	/**
	 * Count of status-0 members, recomputed from zero on each load, so it equals
	 * inMemberList.size().
	 */
	private int inNum;
	
	/**
	 * In-team member whose user id equals entity.getGroupId(); it is not reset per load, so if
	 * none matches it keeps the value from an earlier load.
	 */
	private MembersEntity membersEntity;
	/**
	 * Null until the first successful load; most click branches check it before use.
	 */
	public ProjectClassEntity entity;
	private long mId;
	/**
	 * Falls back to 0 when the GROUP extra is absent.
	 */
	public long projectId;
	/**
	 * Read from the ROLE extra (default 0), and set to 0 by an OWN_TRANSFER event.
	 */
	private int myRole;//负责人1 协作人2 成员0
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_group);
		
		initTitleView();
    	mTitleView.setText("团队管理");
    	
		mCaChe = ACache.get(this);
    	// Long.parseLong throws NumberFormatException if the stored user id is not numeric.
    	mId = Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId());
    	projectId = getIntent().getLongExtra(GROUP, 0);
    	myRole = getIntent().getIntExtra(ROLE, 0);
    	
		contract_txt = (TextView) findViewById(R.id.contract_txt);
		contract_qd_img = (ImageView) findViewById(R.id.contract_qd_img);
		contract_img = (ImageView) findViewById(R.id.contract_img);
    	project_exam_txt = (TextView) findViewById(R.id.project_exam_txt);
    	iv_right12 = (ImageView) findViewById(R.id.iv_right12);
		project_contract = (RelativeLayout) findViewById(R.id.project_contract);
		project_exam = (RelativeLayout) findViewById(R.id.project_exam);
		new_view = findViewById(R.id.new_view);
		members_grid = (MyGridView) findViewById(R.id.members_grid);
		layout_out_members = (TextView) findViewById(R.id.layout_out_members);
        layout_project_name = (RelativeLayout) findViewById(R.id.layout_project_name);
        layout_class_name = (RelativeLayout) findViewById(R.id.layout_class_name);
        layout_manager_name = (RelativeLayout) findViewById(R.id.layout_manager_name);
        layout_type = (RelativeLayout) findViewById(R.id.layout_type);
        layout_company = (LinearLayout) findViewById(R.id.layout_company);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_right1 = (ImageView) findViewById(R.id.iv_right1);
        iv_right2 = (ImageView) findViewById(R.id.iv_right2);
        iv_right3 = (ImageView) findViewById(R.id.iv_right3);
        iv_right6 = (ImageView) findViewById(R.id.iv_right6);
        iv_right7 = (ImageView) findViewById(R.id.iv_right7);
        iv_right8 = (ImageView) findViewById(R.id.iv_right8);
        bt_over = (TextView) findViewById(R.id.bt_over);
        
        project_contract.setOnClickListener(this);
        project_exam.setOnClickListener(this);
        layout_project_name.setOnClickListener(this);
        layout_class_name.setOnClickListener(this);
        layout_manager_name.setOnClickListener(this);
        layout_type.setOnClickListener(this);
        layout_company.setOnClickListener(this);
        bt_over.setOnClickListener(this);
        layout_out_members.setOnClickListener(this);
        
		// Only the leader gets TYPE_NEEDADD; collaborators and members share TYPE_NONEEDADD.
		if (myRole==1) {
			adapter = new MemberGridAdapter(this, inMemberList, MemberGridAdapter.TYPE_NEEDADD,MemberGridAdapter.TYPE_NODELETE);
		}else {
			adapter = new MemberGridAdapter(this, inMemberList, MemberGridAdapter.TYPE_NONEEDADD,MemberGridAdapter.TYPE_NODELETE);
		}
		members_grid.setAdapter(adapter);
		// Taps open MemberDetailActivity; the two int/boolean arguments depend on role and on who
		// was tapped.
		adapter.setOnMyGridClickLinsenter(new MemberGridAdapter.OnMyGridClickLinsener() {
			
			@Override
			public void onItemClick(int position) {
				if (myRole==1) {//负责人
					// For the leader, the tapped member gets 1 when their user id equals
					// entity.getGroupId(), otherwise 0; every non-leader tap passes 4 and false.
					if (entity.getGroupId()==inMemberList.get(position).getUserId()) {
						startActivity(MemberDetailActivity.buildIntent(GroupManageActivity.this, inMemberList.get(position),entity,1,true));
					}else {
						startActivity(MemberDetailActivity.buildIntent(GroupManageActivity.this, inMemberList.get(position),entity,0,true));
					}
				}else {
					startActivity(MemberDetailActivity.buildIntent(GroupManageActivity.this, inMemberList.get(position),entity, 4, false));
				}
			}
			
			@Override
			public void onDeleteClick(int position) {
				
			}

			@Override
			public void onAddClick() {
				// Local object shadowing the entity field; it only carries the current in-team
				// members and managers to AddPeopleActivity.
				ProjectDetailEntity entity = new ProjectDetailEntity();
				entity.setMembers(inMemberList);
				entity.setManagers(managers);
				Intent intent = new Intent(GroupManageActivity.this,AddPeopleActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("from", 1);
				intent.putExtra("entity", entity);
				intent.putExtra("searchFrom", 1);
				startActivity(intent);
			}
			
		});
        // The dialog is dismissed in getData's callback on success and on failure alike.
        showProgressDialog("加载中...");
		getData();
	}
	
	/**
	 * Builds the launch intent; role is stored as-is and drives all permission checks below.
	 */
	public static Intent buildIntent(Context context, long group,int role) {
		Intent intent = new Intent(context,GroupManageActivity.class);
		intent.putExtra(GROUP, group);
		intent.putExtra(ROLE, role);
		
		return intent;
	}

	@Override
	public void onEvent(RemoteEvent event) {
		if (event == null) {
			return;
		}
		// Any of these codes, or the COMPANY code string, triggers a full reload. super.onEvent
		// still runs afterwards.
		if (event.getCode() == EventArgument.GROUPNAME) {
			getData();
		}
		// OWN_TRANSFER means this user handed the team over and is now a plain member.
		if (event.getCode() == EventArgument.OWN_TRANSFER) {
			// Set before the reload below, so the refreshed screen is drawn with member
			// permissions.
			myRole = 0;
		}
		if ((event.getCode() == EventArgument.ADD_PROJECT_MEMBER) || (event.getCode() == EventArgument.DEL_PROJECT_MEMBER) || (event.getCode() == EventArgument.CHANGE_PROJECT_MEMBER) || (event.getCode() == EventArgument.OWN_TRANSFER)
				|| (event.getCode() == EventArgument.CHANGE_WORK_TYPE) || EventArgument.COMPANY.equals(event.getCodeStr())){
			getData();
		}
		super.onEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Each row checks role and whether entity is loaded before opening its screen; rows whose
		// check fails do nothing.
		switch (v.getId()) {
		case R.id.project_contract://项目合同
			// Contracts open only for roles 1 and 2, and need no loaded entity since only
			// projectId is passed.
			if (myRole == 1 || myRole == 2) {
				startActivity(ProjectContractXzActivity.buildIntent(this, projectId,null, null));
			}
			break;
		case R.id.project_exam://项目考试
			// The exam screen opens for every role; the role is forwarded so that screen can
			// decide its own rights.
			startActivity(ProjectExamActivity.buildIntent(this, myRole, projectId));
			break;
        case R.id.layout_project_name://项目名称
        	if (myRole == 1 && entity != null) {
        		startActivity(GroupNameAlterActivity.buildIntent(this, entity, GroupNameAlterActivity.TYPE_UNITNAME));
			}
            break;
        case R.id.layout_class_name://项目分类
        	if (myRole == 1 && entity != null) {
        		startActivity(GroupNameAlterActivity.buildIntent(this, entity, GroupNameAlterActivity.TYPE_NAME));
			}
            break;
        case R.id.layout_manager_name://管理人员
        	// The manager list opens for any role once loaded; only the leader gets the editable
        	// flag true.
        	if (entity == null) {
        		break;
        	}
        	if (myRole == 1) {
        		startActivity(ContractorManageActivity.buildIntent(this, entity,true));
			}else {
				startActivity(ContractorManageActivity.buildIntent(this, entity,false));
			}
            break;
        case R.id.layout_type://计费维度
			if (myRole == 1 && entity != null) {
				startActivity(ChooseChargeDimeActivity.buildIntent(this, "choose", entity,null));
			}
            break;
        case R.id.layout_out_members://离队成员
        	// Opens for every role with the departed list and entity as they stand at the moment
        	// of the tap.
        	startActivity(OutMemberActivity.buildIntent(this, outMemberList,entity));
            break;
        case R.id.layout_company://所属单位
			// Company search needs role 1 or 2 and hasCompany 0, the same case in which getData
			// shows iv_right8.
			if ((myRole == 1 || myRole == 2)&& entity != null && entity.getHasCompany()==0) {
				startActivity(CompanySearchActivity.buildIntent(this,entity));
			}
            break;
		case R.id.bt_over://结束该团队or退出该团队
			// Role 1 ends the team, role 0 leaves through the member-removal API, and any other
			// role value, such as 2, leaves through the manager-removal API.
			if (myRole == 1) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
        		builder.setTitle("提示");
				builder.setMessage("确定要结束该团队吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog is dismissed first, then the close request starts with its
						// own progress dialog.
						finishOfProject();
					}
				});
				builder.setNegativeButton("取消", null).create().show();
			}else if (myRole == 0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
        		builder.setTitle("提示");
				builder.setMessage("确定要退出该团队吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						outOfProject();
					}
				});
				builder.setNegativeButton("取消", null).create().show();
			}else if (myRole != 1) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
        		builder.setTitle("提示");
				builder.setMessage("确定要退出该团队吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						outOfProjectManager();
						
					}
				});
				builder.setNegativeButton("取消", null).create().show();
			}
            break;
		default:
			break;
		}
	}
	
	//团队查询
	public void getData() {
		// Loads the team by projectId; all UI below is filled inside the callback, after the
		// response arrives.
		InfoAPIClassProject request = new InfoAPIClassProject(projectId);
		new YouyHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// Runs on every response, including reloads started by events where no dialog was
				// shown.
				dismissProgressDialog();
				if (response.status == 0) {
					entity = ((InfoAPIClassProject.Response) response).entity;
					// A null or false builder flag hides the contract and exam rows and the
					// divider above them.
					if (entity.getBuilder()==null || entity.getBuilder()==false) {
						new_view.setVisibility(View.GONE);
						project_contract.setVisibility(View.GONE);
						project_exam.setVisibility(View.GONE);
					}else {
						new_view.setVisibility(View.VISIBLE);
						project_contract.setVisibility(View.VISIBLE);
						project_exam.setVisibility(View.VISIBLE);
					}
					// Status 0 means in team, anything else means departed; statuses [0, 1, 0]
					// give two in-team members and one departed.
					members = entity.getMembers();
					// Clearing first keeps repeated reloads from duplicating entries in the shared
					// lists.
					inMemberList.clear();
					outMemberList.clear();
					for (int i = 0; i < members.size(); i++) {
						if (members.get(i).getStatus() == 0) {
							inMemberList.add(members.get(i));
						}else {
							outMemberList.add(members.get(i));
						}
					}

					// The adapter also receives the group id along with the refreshed list.
					adapter.setData(inMemberList,entity.getGroupId());
					managers = entity.getManagers();
					// An empty or null unit name shows a grey placeholder instead of the name.
					if (TextUtils.isEmpty(entity.getUnitName())) {
						tv_project_name.setTextColor(Color.parseColor("#888888"));
						tv_project_name.setText("未设置");
					}else {
						tv_project_name.setTextColor(Color.parseColor("#000000"));
						tv_project_name.setText(entity.getUnitName());
					}
					tv_class_name.setText(entity.getName());
					// Grey text when no managers exist; black when at least one does.
					if (managers.size() == 0) {
						tv_manager_name.setTextColor(Color.parseColor("#888888"));
					}else {
						tv_manager_name.setTextColor(Color.parseColor("#000000"));
					}
					if (managers.size() == 0) {
						tv_manager_name.setText("未设置");
					}else {
						// With size above 0 here this is the single-manager case; names over 10
						// characters show the first 9 plus "...", while exactly 10 show in full.
						if (managers.size()<2 && managers.size()>0) {
							if (managers.get(0).getRealname().length() > 10) {
								tv_manager_name.setText(managers.get(0).getRealname().substring(0, 9)+"...");
							}else {
								tv_manager_name.setText(managers.get(0).getRealname());
							}
						}else {
							// Names are joined with "、" and the trailing separator dropped: "张三",
							// "李四" give "张三、李四", 5 characters, shown whole; over 10 characters
							// would cut to 9 plus "...".
							String members_l = "";
							for (MembersEntity members : managers) {
								members_l += members.getRealname()+"、";  
							}
							if (members_l.substring(0, members_l.length()-1).length()>10) {
								tv_manager_name.setText(members_l.substring(0, members_l.length()-1).substring(0, 9)+"...");
							}else {
								tv_manager_name.setText(members_l.substring(0, members_l.length()-1));
							}
						}
					}
					
					// Reset before counting so the count does not grow across reloads.
					inNum = 0;
					for (int j = 0; j < members.size(); j++) {
						if (members.get(j).getStatus() == 0) {
							inNum++;
							if (entity.getGroupId() == members.get(j).getUserId()) {
								membersEntity = members.get(j);
							}
						}
					}
					
					tv_type.setText(entity.getWorkType());
					// Shows the first 10 characters of the create time, so that string must be at
					// least 10 characters long or substring throws.
					tv_time.setText(entity.getCreateTime().substring(0, 10));

					// hasCompany 0 shows "未设置", 1 shows "审核中", and any other value shows the
					// company name in black.
					if (entity.getHasCompany()==0) {
						tv_company.setTextColor(Color.parseColor("#888888"));
						tv_company.setText("未设置");
					}else if(entity.getHasCompany()==1){//审核中
						tv_company.setTextColor(Color.parseColor("#888888"));
						tv_company.setText("审核中");
					}else {
						tv_company.setTextColor(Color.parseColor("#000000"));
						tv_company.setText(entity.getCompanyName());
					}
					
					// These lookups return the same views bound in onCreate, since the ids are
					// unchanged.
					contract_txt = (TextView) findViewById(R.id.contract_txt);
					contract_qd_img = (ImageView) findViewById(R.id.contract_qd_img);
					contract_img = (ImageView) findViewById(R.id.contract_img);
					
					 project_exam_txt = (TextView) findViewById(R.id.project_exam_txt);
					project_exam_txt.setText(entity.getTrainCount());
					// Roles 1 and 2 see the contract text; role 0 sees a badge whose image is
					// chosen by exact string match, and any other string leaves the image as it
					// was.
					if (myRole == 1 || myRole == 2) {//负责人
						contract_txt.setVisibility(View.VISIBLE);
						contract_qd_img.setVisibility(View.GONE);
						contract_img.setVisibility(View.VISIBLE);
						contract_txt.setText(entity.getContractCount());
					}else if (myRole == 0) {//成员
						contract_txt.setVisibility(View.GONE);
						contract_qd_img.setVisibility(View.VISIBLE);
						contract_img.setVisibility(View.INVISIBLE);
						if (entity.getContractCount().equals("已签订")) {
							contract_qd_img.setImageResource(R.drawable.xmht_yiqianding);
						}else if (entity.getContractCount().equals("未签订")) {
							contract_qd_img.setImageResource(R.drawable.xmht_weiqian);
						}
					}
					// Role 1 sees every edit arrow and the end-team button; role 2 sees the
					// manager and company arrows with no bottom button; any other role gets the
					// info title and the leave button.
					if (myRole == 1) {///负责人1 协作人2 成员0
						mTitleView.setText("团队管理");
						iv_right1.setVisibility(View.VISIBLE);
						iv_right2.setVisibility(View.VISIBLE);
						iv_right3.setVisibility(View.VISIBLE);
						iv_right6.setVisibility(View.VISIBLE);
						// The company arrow follows the same hasCompany 0 rule that gates its
						// click.
						if (entity.getHasCompany()==0) {
							iv_right8.setVisibility(View.VISIBLE);
						}else {
							iv_right8.setVisibility(View.INVISIBLE);
						}
						bt_over.setVisibility(View.VISIBLE);
						bt_over.setText("结束该团队");
					}else if (myRole == 2) {
						mTitleView.setText("团队管理");
						iv_right1.setVisibility(View.INVISIBLE);
						iv_right2.setVisibility(View.INVISIBLE);
						iv_right3.setVisibility(View.VISIBLE);
						iv_right6.setVisibility(View.INVISIBLE);
						if (entity.getHasCompany()==0) {
							iv_right8.setVisibility(View.VISIBLE);
						}else {
							iv_right8.setVisibility(View.INVISIBLE);
						}
						bt_over.setVisibility(View.GONE);
					}else {
						mTitleView.setText("团队信息");
						iv_right1.setVisibility(View.INVISIBLE);
						iv_right2.setVisibility(View.INVISIBLE);
						iv_right3.setVisibility(View.VISIBLE);
						iv_right6.setVisibility(View.INVISIBLE);
						iv_right8.setVisibility(View.INVISIBLE);
						bt_over.setVisibility(View.VISIBLE);
						bt_over.setText("退出该团队");
					}
				} else {
					// On failure the screen keeps whatever the previous load drew, and only the
					// server message is shown.
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request, true);
	}
	/**
	 * 退出团队
	 * */
	private void outOfProject() {
		showProgressDialog();
		InfoAPIProjectDeleteMembers request = new InfoAPIProjectDeleteMembers(Integer.parseInt(WorkingHoursApp.getInst().mUserModel.getUserId()),projectId);
		new YouyHttpResponseHandler(request,new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				// On success the ADD_PROJECT event is posted, this user's cached
				// "theFirstProjectId" entry is dropped, and only then does the screen close. On
				// failure it stays open showing the server message.
				if (response.status == 0) {
					showToast("退出该团队成功");
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					mCaChe.remove("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId());
					finish();
				}else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request);
	}
	/**
	 * 退出团队(协作人)
	 * */
	private void outOfProjectManager() {
		showProgressDialog();
		InfoApiProjectDeleteManager request = new InfoApiProjectDeleteManager(Integer.parseInt(WorkingHoursApp.getInst().mUserModel.getUserId()),projectId);
		new YouyHttpResponseHandler(request,new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("退出该团队成功");
					// ADD_PROJECT is posted before the cache entry is removed and before the
					// screen finishes.
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					mCaChe.remove("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId());
					finish();
				}else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request);
	}
	/**
	 * 结束该团队
	 * */
	private void finishOfProject() {
		showProgressDialog();
		InfoAPICloseProject request = new InfoAPICloseProject(projectId);
		new YouyHttpResponseHandler(request,new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					showToast("结束团队成功");
					// The cache key is "theFirstProjectId" followed by the user id, the same key
					// the two leave methods remove.
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));	
					mCaChe.remove("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId());
					finish();
				}else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(request);
	}
}
