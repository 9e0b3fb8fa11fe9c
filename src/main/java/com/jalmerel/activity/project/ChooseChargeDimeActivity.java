/*
 * Lets the user pick the unit used to record work on a project (工, 小时, 次 or 个) and saves it.
 * onCreate reads either an existing project or a creation body from the intent. It then preselects
 * the radio button that matches that unit, and the radio group listener keeps workType in step
 * with later selections. The 完成 title button calls either createProject or changeDiem; changeDiem
 * sends workType to the server, posts project-change events over EventBus and closes the screen on
 * success. blod styles the button labels and changeButton moves the check mark.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.CreateProjectBody;
import com.jalmerel.entity.ProjectClassEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoApiChargeDiem;
import com.jalmerel.net.project.InfoApiHomeProject;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.view.CustomDialog;

public class ChooseChargeDimeActivity extends BaseActivity {

	/**
	 * from_type value for editing an existing project: onCreate reads the project from the entity
	 * extra instead of the body extra.
	 */
	public static final String CHOOSE = "choose";
	
	//新建项目
	public static final String NEW = "new";

	/**
	 * Unit label sent to the server. It is set at start from the extra, with empty becoming 小时,
	 * and each selection of bt1 to bt4 overwrites it.
	 */
	private String workType;

	private String fromType;

	private CreateProjectBody body;
	
	private ProjectEntity mEntity;

	/**
	 * Only set on the CHOOSE path; on every other path it stays 0.
	 */
	private long mProjectId;
	
	private String mProjectName;//项目名称
	//--------选择计价方式-----------
	private RadioGroup radio_group;
	
	private RadioButton bt1;
	
	private RadioButton bt2;

	private RadioButton bt3;

	private RadioButton bt4;

	private RadioButton bt5;
	
	/**
	 * Holds the string most recently built by blod; each call replaces it.
	 */
	private SpannableString msp = null;

	private ProjectClassEntity entity;

	private CustomDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dime_charge_choose);
		initTitleView();

		fromType = getIntent().getStringExtra("from_type");
		// Any other from_type, including null, takes the else branch and needs a non-null body
		// extra; the CHOOSE branch needs a non-null entity extra.
		if (CHOOSE.equals(fromType)) {
			entity = (ProjectClassEntity) getIntent().getSerializableExtra("entity");
			mProjectId = entity.getProjectId();
			workType = TextUtils.isEmpty(entity.getWorkType()) ? "小时" :entity.getWorkType();
			mProjectName = entity.getName();
		} else {
			body = (CreateProjectBody) getIntent().getSerializableExtra("body");
			workType = TextUtils.isEmpty(body.getWorkType()) ? "小时" : body.getWorkType();
		}
		
		mTitleView.setText("选择记工方式");
		mRightView.setText("完成");
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		bt1 = (RadioButton) findViewById(R.id.bt1);
		bt2 = (RadioButton) findViewById(R.id.bt2);
		bt3 = (RadioButton) findViewById(R.id.bt3);
		bt4 = (RadioButton) findViewById(R.id.bt4);
		bt5 = (RadioButton) findViewById(R.id.bt5);
		
		// Each label gets its own offsets, e.g. bt2 is bold at characters 1 to 3 and grey and
		// smaller from character 4 to the end; bt3 and bt5 keep plain text.
		bt2.setText(blod(bt2.getText().toString(), 1, 4, 4));
		bt1.setText(blod(bt1.getText().toString(), 1, 2, 4));
		bt4.setText(blod(bt4.getText().toString(), 1, 7, 8));
		
		mRightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only NEW goes to createProject; every other from_type, including CHOOSE, saves
				// through changeDiem.
				if (NEW.equals(fromType)) {
					//新建项目
					createProject();
				}else {
					//编辑记工方式
					changeDiem();
				}
				
				
			}
		});
		
		// Registered before the preselection below, so the setChecked call there fires this
		// listener, which draws the check mark and assigns the same workType again.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch(checkedId) {
				case R.id.bt1:
					changeButton(bt1);
					workType="工";
					break;
				case R.id.bt2:
					changeButton(bt2);
					workType="小时";
					break;
				case R.id.bt3:
					changeButton(bt3);
					workType="次";
					break;
				case R.id.bt4:
					changeButton(bt4);
					workType="个";
					break;
				// bt5 sets neither a check mark nor a workType, so the previous unit stays in
				// effect.
				case R.id.bt5:
					break;
				}
			}
		});

		// Only these four values preselect a button. Any other value leaves nothing
		// checked, and workType keeps its value.
		if ("工".equals(workType)) {
			bt1.setChecked(true);
		} else if ("小时".equals(workType)) {
			bt2.setChecked(true);
		} else if ("个".equals(workType)) {
			bt4.setChecked(true);
		} else if ("次".equals(workType)) {
			bt3.setChecked(true);
		}
	}

	/**
	 * Clears the right-hand drawable of all five buttons first so only one mark is visible, then
	 * puts jgfs_xz on the right of v.
	 */
	public void changeButton(RadioButton v){
		bt1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		bt2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		bt3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		bt4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		bt5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		v.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.jgfs_xz), null);
		
	}
	/**
	 * 构建跳转到本页面的 Intent
	 */
	public static Intent buildIntent(Context context,String fromType, ProjectClassEntity mEntity,CreateProjectBody body) {
		// All three extras are written even when null; onCreate reads entity only for CHOOSE and
		// body otherwise.
		Intent intent = new Intent(context, ChooseChargeDimeActivity.class);
		intent.putExtra("from_type", fromType);
		intent.putExtra("entity", mEntity);
		intent.putExtra("body", body);
		return intent;
	}
	 
	 /**
     * 加粗部分字体 
     */
    public SpannableString blod(String string,int int_1,int int_2,int int_3){
    	// Spans use half-open ranges: bold covers [int_1, int_2), and the grey colour and 0.9 size
    	// cover [int_3, length). An offset past the string length makes setSpan throw
    	// IndexOutOfBoundsException, so each label must be long enough for its offsets.
    	msp =new SpannableString(string);  
	    msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), int_1, int_2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), int_3, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    msp.setSpan(new RelativeSizeSpan(0.9f),int_3, string.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    return  msp;
    }
	
	/**
	 * 修改workType接口
	 */
	private void changeDiem() {
		showProgressDialog("更改中...");
		// Sends the project id and the current workType; the callback dismisses the progress
		// dialog whatever the status.
		InfoApiChargeDiem api = new InfoApiChargeDiem(mProjectId, workType);
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback(){
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				dismissProgressDialog();
					if (response.status == 0) {
						dismissProgressDialog();
						showToast("修改成功");
						// ADD_PROJECT is posted before CHANGE_WORK_TYPE, and both go out before
						// finish closes the screen.
						EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
						// CHANGE_WORK_TYPE carries workType as it is when the response arrives.
						EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_WORK_TYPE, workType));
						finish();
					} else {
				// On a non-zero status the screen stays open and shows the server message, so the
				// user can try again.
				showToast(response.msg);
					}
			}
			});
			YouyRestClient.execute(api);
			
			}


	/**
	 * 新建项目
	 */
	private void createProject() {
	}

	private void setHomeProject(int mProjectId) {
		InfoApiHomeProject api = new InfoApiHomeProject(mProjectId);
		new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				super.OnRemoteApiFinish(response);
				dismissProgressDialog();
				if (response.status == 0) {
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					EventBus.getDefault().post(new RemoteEvent(EventArgument.SET_HOME_PROJECT));
					if (mEntity != null) {
						mEntity.setRoleStatus(1);
						mEntity.setMemberCount(1);
						startActivity(ProjectImformationActivity.buildIntent(ChooseChargeDimeActivity.this, mEntity));
					}
					CacheActivity.finishSingleActivityByClass(NewProjectActivity.class);
					finish();
				} else {
					showToast(response.msg);
				}

			}
		});

		YouyRestClient.execute(api);

	}

}
