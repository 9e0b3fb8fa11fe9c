/*
 * Collects what is needed to create a project: a team name, a project name, one of three work
 * units, an occupation label and an optional list of members. The member list is shared by the
 * grid adapter, by onEvent, which adds the members picked in AddPeopleActivity, and by
 * createProject, which turns it into the JSON member payload. The label field drops punctuation as
 * the user types. On submit, the team name, project name and work unit are checked in onClick and
 * the label in createProject; only then is the create request sent. A successful create posts
 * ADD_PROJECT on the event bus and closes the screen.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.MemberGridAdapter;
import com.jalmerel.entity.GridUser;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPICreateProject;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加项目界面
 */
public class NewProjectActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/** 团队名称*/
	private EditText mProjectNameView2;

	/**
	 * Project name. It is checked after the team name in mProjectNameView2 and sent as the first
	 * argument of the create request.
	 */
	private EditText mProjectNameView;

	/**
	 * Occupation label. It must not be blank on submit, and any character matched by EX_CHAR_REGEX
	 * is removed as it is typed.
	 */
	private EditText etProjectLabel;

	/** 开关小时制*/
	private CheckBox cbHour;
	/** 开关工制*/
	private CheckBox cbWork;
	/** 记工方式*/
	private String workType = "小时";
	/** 开关个数制*/
	private CheckBox cbNum;
	/** 小时、个数、工的说明*/
	private TextView tv_explain;
	/** 成员网格*/
	private MyGridView member_grid;
	/** 新建项目*/
	private Button mBtn;
	/** 添加成员*/
	private RelativeLayout add_member_layout;
	/** 小时图片指示*/
	private ImageView imgHour;
	/** 工图片指示*/
	private ImageView imgWork;
	/** 个数图片指示*/
	private ImageView imgNum;
	/** 成员网格适配器*/
	private MemberGridAdapter adapter;
	/** 项目实体 */
	private ProjectEntity mEntity;
	
	/**
	 * Intent extra key under which buildIntent stores a ProjectEntity.
	 */
	private static final String KEY_PROJECT = "project";

	/**
	 * The members shown in the grid. The adapter gets this same list, so removals and additions
	 * here change what it holds before initGrid refreshes it.
	 */
	private List<MembersEntity> list = new ArrayList<MembersEntity>();
	
	/**
	 * Scratch payload of GridUser objects, filled from list in createProject.
	 */
	private List<GridUser> users = new ArrayList<GridUser>();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_project);
		initTitleView();
		mTitleView.setText(getString(R.string.project_add));
		mProjectNameView = (EditText) findViewById(R.id.et_project_name);
		mProjectNameView2 = (EditText) findViewById(R.id.et_project_name2);
		etProjectLabel = (EditText) findViewById(R.id.et_project_label);
		mBtn = (Button) findViewById(R.id.btn_action);


		imgHour = (ImageView) findViewById(R.id.img_hour);
		imgWork = (ImageView) findViewById(R.id.img_work);
		imgNum = (ImageView) findViewById(R.id.img_num);

		cbHour = (CheckBox) findViewById(R.id.cb_hour);
		cbWork = (CheckBox) findViewById(R.id.cb_work);
		cbNum = (CheckBox) findViewById(R.id.cb_num);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		add_member_layout = (RelativeLayout) findViewById(R.id.add_member_layout);
		member_grid = (MyGridView) findViewById(R.id.member_grid);

		// TYPE_NEEDADD and TYPE_DELETE make the adapter report add and delete clicks to the
		// listener set below.
		adapter = new MemberGridAdapter(this, list, MemberGridAdapter.TYPE_NEEDADD, MemberGridAdapter.TYPE_DELETE);
		member_grid.setAdapter(adapter);
        etProjectLabel.addTextChangedListener(new LabelEditChangeLister());
		adapter.setOnMyGridClickLinsenter(new MemberGridAdapter.OnMyGridClickLinsener() {

			@Override
			public void onItemClick(int position) {

			}

			@Override
			public void onDeleteClick(int position) {
				// Removes by grid position, so that position has to match the index in list.
				list.remove(position);
				initGrid();
			}

			@Override
			public void onAddClick() {
				// Passes the current members inside a ProjectDetailEntity, which the picker
				// receives in addition to the extras used by the empty-state click in onClick.
				ProjectDetailEntity detailEntity = new ProjectDetailEntity();
				detailEntity.setMembers(list);
				Intent intent = new Intent(NewProjectActivity.this, AddPeopleActivity.class);
				intent.putExtra("from",5);
				intent.putExtra("searchFrom", 1);
				intent.putExtra("entity", detailEntity);
				startActivity(intent);
			}
		});
		initGrid();
		cbHour.setOnCheckedChangeListener(this);
		cbWork.setOnCheckedChangeListener(this);
		cbNum.setOnCheckedChangeListener(this);
		mBtn.setOnClickListener(this);
		add_member_layout.setOnClickListener(this);
	}

	/**
	 * With no members the grid is hidden and the add row shows instead; setData is only called
	 * when there is something to show.
	 */
	private void initGrid(){
		if (list != null && list.size() > 0) {
			add_member_layout.setVisibility(View.GONE);
			member_grid.setVisibility(View.VISIBLE);
			adapter.setData(list);
		}else {
			add_member_layout.setVisibility(View.VISIBLE);
			member_grid.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEvent(RemoteEvent event) {
		super.onEvent(event);
		// PROJECT_CREATE_ADD_MEMBER carries a single member and is skipped when one with the same mobile is
		// already listed, so every listed member needs a non-null mobile. PROJECT_CREATE_ADD_MEMBER2 appends a
		// whole list with no duplicate check.
		if(event.getCode() == EventArgument.PROJECT_CREATE_ADD_MEMBER){
			MembersEntity members = new MembersEntity();
			members = (MembersEntity) event.getObj();
			int num = list.size();
			for(int i = 0; i < num; i ++){
				if(list.get(i).getMobile().equals(members.getMobile()))
					return;
			}
			list.add(members);
			initGrid();
		}else if(event.getCode() == EventArgument.PROJECT_CREATE_ADD_MEMBER2){
			list.addAll((List<MembersEntity>)event.getObj());
			initGrid();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The three checkboxes act as a radio group: checking one unchecks the other two and moves
		// the marker image and hint text. Each setChecked(false) calls back into this method with
		// isChecked false, which changes nothing. Unchecking the current box leaves all three
		// unchecked while workType keeps its last value.
		switch (buttonView.getId()){
			case R.id.cb_hour:
				if (isChecked) {
					cbNum.setChecked(false);
					cbWork.setChecked(false);
					imgHour.setVisibility(View.VISIBLE);
					imgNum.setVisibility(View.INVISIBLE);
					imgWork.setVisibility(View.INVISIBLE);
					tv_explain.setText("如8小时，范围：0~24小时");
					workType = "小时";
				}
				break;
			case R.id.cb_work:
				if (isChecked) {
					cbNum.setChecked(false);
					cbHour.setChecked(false);
					imgWork.setVisibility(View.VISIBLE);
					imgNum.setVisibility(View.INVISIBLE);
					imgHour.setVisibility(View.INVISIBLE);
					tv_explain.setText("如：1.5工，范围：0~10工");
					workType = "工";
				}
				break;
			case R.id.cb_num:
				if (isChecked) {
					cbHour.setChecked(false);
					cbWork.setChecked(false);
					imgNum.setVisibility(View.VISIBLE);
					imgHour.setVisibility(View.INVISIBLE);
					imgWork.setVisibility(View.INVISIBLE);
					tv_explain.setText("如：300个，范围：0~10000个");
					workType = "个";
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_member_layout:
			Intent intent = new Intent(NewProjectActivity.this,AddPeopleActivity.class);
			intent.putExtra("from",5);
			intent.putExtra("searchFrom", 1);
			startActivity(intent);
			break;
		case R.id.btn_action:
			if(TextUtils.isEmpty(mProjectNameView2.getText().toString().trim())){
				showToast("请输入团队名称");
				return;
			}
			if(TextUtils.isEmpty(mProjectNameView.getText().toString().trim())){
				showToast("请输入项目名称");
				return;
			}
			// Checking the boxes is needed because workType still holds the last unit after the
			// user unchecks every box.
			if(TextUtils.isEmpty(workType) || (!cbHour.isChecked() && !cbWork.isChecked() && !cbNum.isChecked())){
				showToast("请选择记工方式");
				return;
			}
			
			createProject();
			break;
		}
	}



    /**
     * One character class of ASCII and full-width punctuation, used both to detect and to strip
     * characters from the label.
     */
    private static final String EX_CHAR_REGEX = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～]";

    /**
     * Compiles the pattern on each call; on the first match it shows a toast and returns true.
     */
    private Boolean compileExChar(String string){
        String regEx = EX_CHAR_REGEX;
        Pattern pattern=Pattern.compile(regEx);
        Matcher compactor = pattern.matcher(string);
        if (compactor.find()){
            ToastAlone.showToast(NewProjectActivity.this,"不能输入特殊字符",Toast.LENGTH_SHORT);
            return true;
        }else {
            return false;
        }
    }
    /**
     * When a special character appears, this removes every such character and keeps the cursor
     * after the remaining input. For example "a!bc" becomes "abc".
     */
    class LabelEditChangeLister implements TextWatcher {
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the count of inserted characters from the pending change.
            editEnd =  after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // setText runs this watcher again with the cleaned text, which no longer matches, so
            // the rewrite happens once. If "!" is typed after "a" in "abc", the selection is at 2
            // and 1 character is removed, so the cursor goes to 1. Clamping keeps it inside the
            // cleaned text.
            if (compileExChar(editable.toString())){
                String cleaned = editable.toString().replaceAll(EX_CHAR_REGEX, "");
                int cursor = etProjectLabel.getSelectionStart() - (editable.length() - cleaned.length());
                cursor = Math.max(0, Math.min(cursor, cleaned.length()));
                etProjectLabel.setText(cleaned);
                etProjectLabel.setSelection(cursor);
            };

        }
    }
	private void createProject() {
		// The dialog is already showing when the label check fails, so that path closes it before
		// returning.
		showProgressDialog();
		// rebuild the member list on every attempt so retries don't send duplicates
		users.clear();
		if(list.size() != 0){
			for (int i = 0; i < list.size(); i++) {
				// Each member becomes a GridUser of weekremind, mobile and realname, in that
				// order.
				GridUser user = new GridUser(list.get(i).getWeekremind(), list.get(i).getMobile(), list.get(i).getRealname());
				users.add(user);
			}
		}
		String label = etProjectLabel.getText().toString().trim();
		if(StringUtil.isBlank(label)){
			showToast("未填写您的职业");
			dismissProgressDialog();
			return;
		}
		InfoAPICreateProject api = new InfoAPICreateProject(mProjectNameView.getText().toString().trim(),
				1, mProjectNameView2.getText().toString().trim(), workType, label,
				JSONArray.parseArray(JSON.toJSONString(users)).toJSONString());
		YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse rest) {
				// Both branches close the dialog. Only status 0 notifies listeners and finishes;
				// otherwise the server's message is shown and the form stays filled in.
				if (rest.status == 0) {
					dismissProgressDialog();
					EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT));
					finish();
				} else {
					dismissProgressDialog();
					showToast(rest.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	/**
	 * Builds a launch intent for this screen that carries the given entity under KEY_PROJECT.
	 */
	public static Intent buildIntent(Context context, ProjectEntity entity) {
		Intent intent = new Intent(context, NewProjectActivity.class);
		intent.putExtra(KEY_PROJECT, entity);
		return intent;
	}

}
