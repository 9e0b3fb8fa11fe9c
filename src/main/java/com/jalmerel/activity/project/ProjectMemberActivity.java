/*
 * Lists the members of one project in two sections, those still in the group and those who left,
 * loaded from the server through MemberListApi. onCreate reads the ProjectClassEntity and a
 * canChange flag from the Intent and prepares one reusable Intent for AddPeopleActivity. initViews
 * then attaches two MyAdapter lists before initData starts the first load. Each load splits the
 * response by member status, refreshes the section headers and hands each list to its adapter, and
 * member events run the same load again. Tapping a row opens MemberDetailActivity for that member,
 * marked as leader when its user id matches the project detail's.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalmerel.view.MyListView;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表页
 * 
 */
public class ProjectMemberActivity extends BaseActivity {
	private List<MembersEntity> mMembers = new ArrayList<MembersEntity>();//总成员，包括在组和退出的
	/**
	 * Members with status 0. The list is cleared and refilled on each load and is passed to
	 * inAdapter as the same list object.
	 */
	private List<MembersEntity> inMembers = new ArrayList<MembersEntity>();
	/**
	 * Members with any non-zero status, kept like inMembers for exitAdapter.
	 */
	private List<MembersEntity> exitMembers = new ArrayList<MembersEntity>();
	private TextView tvInNum,tvExitNum;
	private Button btnIn;
	private LinearLayout llIn,llExit;
	private MyListView lvIn;
	private MyListView lvExit;
	private MyAdapter inAdapter;
	private MyAdapter exitAdapter;
	private int roleStatus;
	private boolean canChange;//是否可以改变，成员编辑
	private ProjectDetailEntity mEntity;
	private ProjectClassEntity projectEntity;
	public static final String PROJECT = "project";
	/**
	 * One Intent reused for every add-member launch, so extras put on it stay until a later put
	 * overwrites them.
	 */
	private Intent intent;// 申明意图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectmember);
		projectEntity = (ProjectClassEntity) getIntent().getSerializableExtra(PROJECT);
		// Decides in initViews whether the add button is shown.
		roleStatus=projectEntity.getUserRole();
		// Defaults to false when the extra is absent, which gives the read-only title and passes
		// false on to member details.
		canChange=getIntent().getBooleanExtra("canChange", false);
		//初始化意图属性
		intent = new Intent(this, AddPeopleActivity.class);
		intent.putExtra("projectId", projectEntity.getProjectId());
		initViews();

	}
	private void initViews() {
		initTitleView();
		if(canChange){
			mTitleView.setText("成员管理");
		}else{
			mTitleView.setText("成员信息");
		}
		tvInNum = (TextView) findViewById(R.id.tv_member_inNum);
		tvExitNum = (TextView) findViewById(R.id.tv_member_exitNum);
		btnIn = (Button) findViewById(R.id.btn_member_in);
		llIn = (LinearLayout) findViewById(R.id.ll_member_in);
		llExit = (LinearLayout) findViewById(R.id.ll_member_exit);
		lvIn = (MyListView) findViewById(R.id.lv_member_in);
		lvExit = (MyListView) findViewById(R.id.lv_member_exit);
		//角色0和2不能添加成员
		if(roleStatus==0 ||roleStatus==2){
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			btnIn.setVisibility(View.INVISIBLE);
		}
		inAdapter=new MyAdapter(this);
		exitAdapter=new MyAdapter(this);
		lvIn.setAdapter(inAdapter);
		lvExit.setAdapter(exitAdapter);
		btnIn.setOnClickListener(btnInClickListener);
		// The adapters are attached before any data exists, so getCount returns 0 until a load
		// succeeds.
		initData();
		
	
	}

	@Override
	public void onEvent(RemoteEvent event) {
		// ADD_PROJECT_MEMBER, DEL_PROJECT_MEMBER and CHANGE_PROJECT_MEMBER trigger a full reload of the member list.
		if(event!=null&&event.getCode()==EventArgument.ADD_PROJECT_MEMBER || event.getCode()==EventArgument.DEL_PROJECT_MEMBER||event.getCode() == EventArgument.CHANGE_PROJECT_MEMBER){
			//收到刷新事件后重做一遍initData
			initData();
		}
		super.onEvent(event);
	}
	private void initData() {
		//获取项目成员列表
		showProgressDialog("加载中...");
		final MemberListApi mApi = new MemberListApi(""+projectEntity.getProjectId());
		new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					// mEntity is set only on success; getView and the add button both read it.
					mEntity = ((MemberListApi.Respone) response).entity;
					// Refreshes the project name on the shared add-member Intent after every
					// successful load.
					intent.putExtra("projectName",mEntity.getName());
					mMembers=mEntity.getMembers();//获取总成员
					// Clearing before the split keeps repeated reloads from adding duplicates.
					inMembers.clear();
					exitMembers.clear();
					//总成员按状态status字段分换为在组和已经退出
					for(MembersEntity memberEntity:mMembers){
						// Statuses 0, 1, 0 give two in-group members and one exited member; any
						// value other than 0 counts as exited.
						if(memberEntity.getStatus()==0){
							inMembers.add(memberEntity);
						}else{
							exitMembers.add(memberEntity);
						}
					}
					//两种成员大于0就显示
					if(inMembers.size()!=0){
						llIn.setVisibility(View.VISIBLE);
					}else{
						llIn.setVisibility(View.GONE);
					}
					if(exitMembers.size()!=0){
						llExit.setVisibility(View.VISIBLE);
					}else{
						llExit.setVisibility(View.GONE);
					}
					tvInNum.setText("在班组成员("+inMembers.size()+"人)");
					tvExitNum.setText("已退出成员("+exitMembers.size()+"人)");
					// setData calls notifyDataSetChanged, so both lists redraw with the new split.
					inAdapter.setData(inMembers);
					exitAdapter.setData(exitMembers);
				} else {
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(mApi);
	}
	
	private View.OnClickListener btnInClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_member_in:
				// from and searchFrom are both set to 1 before launch, and projectId is put again
				// over the value from onCreate.
				intent.putExtra("from", 1);
				intent.putExtra("projectId", projectEntity.getProjectId());
				// The detail entity is attached only after a successful load; before that, the
				// Intent carries no member data.
				if(mEntity!=null){
					intent.putExtra("entity", mEntity);
				}
				showFindPeople();
				break;
			}
		}
	};
	private void showFindPeople() {
		intent.putExtra("searchFrom", 1);
		startActivity(intent);
	}
	/**
	 * 建意图
	 * @param context
	 * @param project   项目信息
	 * @param CanChange 是否可以修改
	 * @return
	 */
	public static Intent buildIntent(Context context, ProjectClassEntity project, boolean CanChange) {
		Intent intent = new Intent(context, ProjectMemberActivity.class);
		intent.putExtra(PROJECT, project);
		intent.putExtra("canChange",CanChange );
		return intent;
	}
	/**
	 * 封装布局文件的holderview
	 *
	 */
	class HolderView {
		private ImageView mBzz;//班组长图标
		private RoundedImageView mIcon;//头像
		private TextView mName;//姓名
		private View mView;//分割线
		private RelativeLayout mLayout;//一条member
		private TextView tvLastName;//替代头像
		public HolderView(View v) {
			mIcon = (RoundedImageView) v.findViewById(R.id.iv_member_icon);
			mName = (TextView) v.findViewById(R.id.tv_member_name);
			mBzz = (ImageView) v.findViewById(R.id.iv_member_bzz);
			mView=v.findViewById(R.id.myView);
			mLayout=(RelativeLayout) v.findViewById(R.id.rl_project);
			tvLastName=(TextView) v.findViewById(R.id.tv_member_lastName);
		}
	}
	/**
	 * listview的Adapter封装
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<MembersEntity> mData;
		public MyAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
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
			// Every row id is 0; a row's member is found by position and by the entity tag
			// instead.
			return 0;
		}
		//为listview设置数据体并更新
		public void setData(List<MembersEntity> mDatas) {
			this.mData = mDatas;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HolderView holderView;
			// A recycled row keeps its HolderView in its tag, so the views are found only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_projectmember, parent, false);
				holderView = new HolderView(convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			MembersEntity entity = mData.get(position);
			// The entity stored on the row lets the click handler read whichever member the row
			// shows at click time, even after recycling.
			holderView.mLayout.setTag(entity);
			ImageLoader.getInstance().displayImage(entity.getAvatar(), holderView.mIcon,
					WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
           //设置备注名,无备注名与头像不符的全显示为姓名的最后一个字
			String lastName="";
			if(!TextUtils.isEmpty(entity.getRemarkname())){
				holderView.mName.setText(entity.getRemarkname());
				// Takes the last character, so a remark name "Wang" gives "g".
				lastName=entity.getRemarkname().substring(entity.getRemarkname().length()-1);
			}else{
				holderView.mName.setText(entity.getRealname());
				lastName=TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length()-1);
			}
			// The character badge replaces the avatar only when isAvatarMissing returns true and a
			// character exists.
			if(CommonUtils.isAvatarMissing(entity.getAvatar()) && !TextUtils.isEmpty(lastName)){
				holderView.tvLastName.setText(lastName);
				holderView.tvLastName.setVisibility(View.VISIBLE);
			}else{
				holderView.tvLastName.setVisibility(View.GONE);
			}
			//区分是班组长或组员
			if (mEntity.getUserId() == entity.getUserId()) {
				holderView.mBzz.setVisibility(View.VISIBLE);
			} else {
				holderView.mBzz.setVisibility(View.GONE);
			}
			// Hides the divider under the last row only.
			if(position==mData.size()-1){
				holderView.mView.setVisibility(View.GONE);
			}else{
				holderView.mView.setVisibility(View.VISIBLE);
			}
			holderView.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MembersEntity mmEntity=(MembersEntity) holderView.mLayout.getTag();
					int viewType=0;//0组员，4班组长
					if(mmEntity.getUserId()==mEntity.getUserId()){
						viewType=4;
					}
					CacheActivity.addActivity(ProjectMemberActivity.this);
					// Passes viewType 4 when the tapped member's user id equals the project
					// detail's user id, otherwise 0, together with canChange.
					startActivity(MemberDetailActivity.buildIntent(ProjectMemberActivity.this, mmEntity,projectEntity,viewType,canChange));
				}
			});
			return convertView;
		}
	}
}
