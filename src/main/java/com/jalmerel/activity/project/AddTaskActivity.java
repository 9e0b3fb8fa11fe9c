/*
 * Shows one project task or notice in one of three modes chosen by an intent extra: read-only
 * view, edit, or create. View and edit first fetch the task detail from the server and fill the
 * screen from the response, while create starts with an empty editor. In create and edit modes the
 * user can pick members through AddWorkFriendActivity. The picker's result replaces the member
 * list that both the grid adapter and the save request read. Saving sends an add or update
 * request, and on success posts a note-list update event on the EventBus and closes the screen.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIGetTaskDetail;
import com.jalmerel.net.project.InfoAPITaskAdd;
import com.jalmerel.net.project.InfoAPITaskUpData;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTaskActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Intent extra keys shared with callers and with the member picker. ACTION_TYPE selects the
     * mode, NOTE_INFO carries the NoteEntity whose id is fetched in view and edit modes, and
     * MEMBERS carries the current member list to the picker.
     */
    public static String ACTION_TYPE="actionType";
    public static String PROJECT_ID="projectId";
    public static String NOTE_INFO="noteInfo";
    public static String NOTE_ID="noteId";
    public static String MEMBERS="members";
    /**
     * The picker is started with REQUEST_CODE_ADD and must finish with RESULT_CODE_ADD, otherwise
     * onActivityResult ignores its data.
     */
    public static int REQUEST_CODE_ADD=1;
    public static int RESULT_CODE_ADD=2;


    private LinearLayout chakan_layout;
    private TextView tv_add_note;
    private TextView time;
    private EditText ed_add_note;
    private ImageView img_add_nember;
    private ScrollView fubuju;
    private RelativeLayout fenxiang_layout;
    private FriendGridAdapter adapter;
    private GridView friends_gridview;
    /**
     * Mode 1 is view, 2 is edit and 3 is create. It is read once in initData and checked again
     * when the detail arrives and when the title-bar button is pressed.
     */
    private int actionType;

    /**
     * Set from the fetched entity just before an update request is built.
     */
    private int nid;
    private String projectId;
    /**
     * Selected members. The same list object is handed to the adapter, so it is changed in place
     * with clear and addAll rather than reassigned, which keeps the grid and the save request in
     * step.
     */
    private List<MembersEntity> list=new ArrayList<MembersEntity>();

    private NoteEntity noteEntity;

    /**
     * Starts as the intent's NOTE_INFO and is replaced by the server copy once getNoteDetail
     * succeeds.
     */
    private NoteEntity entity;
    /**
     * Rebuilt from an empty string on each save that has members; see noteAdd.
     */
    private String adduserIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the title-bar button label from whether any member is selected. Android calls
        // onActivityResult before onResume, so the label already reflects a list just returned by
        // the picker.
        if (list.size()>0){
            mRightView.setText("分享");
        }else{
            mRightView.setText("保存");
        }
    }

    private void initView() {
        initTitleView();
        mTitleView.setText("新建任务/通知");
        // The save button stays hidden until a mode shows it: create shows it at once, edit only
        // after the editor or the member area is touched.
        mRightView.setVisibility(View.GONE);

        chakan_layout=(LinearLayout) findViewById(R.id.chakan_layout);
        tv_add_note=(TextView) findViewById(R.id.tv_add_note);
        time=(TextView) findViewById(R.id.time);
        ed_add_note=(EditText) findViewById(R.id.ed_add_note);
        img_add_nember=(ImageView) findViewById(R.id.img_add_nember);
        fubuju=(ScrollView) findViewById(R.id.fubuju);
        fenxiang_layout=(RelativeLayout) findViewById(R.id.fenxiang_layout);
        friends_gridview=(GridView) findViewById(R.id.friends_gridview);
        // A transparent selector removes the default press highlight on grid cells.
        friends_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mRightView.setOnClickListener(this);
        fenxiang_layout.setOnClickListener(this);

        adapter=new FriendGridAdapter(this);
        friends_gridview.setAdapter(adapter);
    }

    private void initData() {
        // A missing ACTION_TYPE falls back to view mode. Modes 1 and 2 need NOTE_INFO because its
        // id is read right away; mode 3 does not read it.
        actionType=getIntent().getIntExtra(ACTION_TYPE, 1);
        projectId=getIntent().getStringExtra(PROJECT_ID);
        entity=(NoteEntity) getIntent().getSerializableExtra(NOTE_INFO);

        if(1==actionType){
            getNoteDetail(entity.getId());
        }else if(2==actionType){
            getNoteDetail(entity.getId());
        }else if(3==actionType){
            ed_add_note.setVisibility(View.VISIBLE);
            fenxiang_layout.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            // In create mode, touches on the scroll container reach onTouch, which hides the
            // keyboard.
            fubuju.setOnTouchListener(this);
        }
    }

    /**
     * Fills the read-only view from entity. The time string is sliced at fixed positions,
     * characters 5-6 as month, 8-9 as day and 11-15 as hour and minute, so it must be at least 16
     * characters long or substring throws. One prefix is used when time equals addTime and another
     * when they differ, and the sender's real name is shown unless the sender is the logged-in
     * user.
     */
    private void initdataCheck(){
        chakan_layout.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        tv_add_note.setText(entity.getContent());
        String riqi=entity.getTime();
        if(entity.getTime().equals(entity.getAddTime())){
            if(!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())){
                time.setText("记录于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自"+entity.getSentUser().getRealname());
            }else{
                time.setText("记录于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自自己");
            }
        }else{
            if(!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())){
                time.setText("修改于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自"+entity.getSentUser().getRealname());
            }else{
                time.setText("修改于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自自己");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the editor reveals the cursor and save button, which start hidden in edit mode.
        // A touch on the scroll container hides the soft keyboard only when some other view with a
        // nonzero id has focus. The return value is whatever the activity's own onTouchEvent
        // gives.
        switch (v.getId()) {
			case R.id.ed_add_note:
                    ed_add_note.setCursorVisible(true);
                    mRightView.setVisibility(View.VISIBLE);
					break;
			case R.id.fubuju:
				if(getCurrentFocus()!=null&&R.id.fubuju!=getCurrentFocus().getId()&&getCurrentFocus().getId()!=0){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
				break;
		}
		return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.fenxiang_layout:
                ed_add_note.setCursorVisible(true);
                mRightView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(AddTaskActivity.this, AddWorkFriendActivity.class);
                intent.putExtra(PROJECT_ID, projectId);
                // The current members are passed along with the project so the picker works within
                // this project. "type_from" TYPE_ADDFRIDEND tells the picker which screen opened it.
                intent.putExtra(MEMBERS, (Serializable) list);
                intent.putExtra("type_from",AddWorkFriendActivity.TYPE_ADDFRIDEND);
                startActivityForResult(intent,REQUEST_CODE_ADD);
                break;
            case R.id.title_bar_right_tv:
                // Mode 3 adds a new task and mode 2 updates the fetched one; in mode 1 the button
                // does nothing.
                if(actionType == 3){
                    noteAdd(1);
                }else if(actionType == 2){
                    noteAdd(2);
                }
                break;
        }
    }

    // type 1 adds a new task, otherwise the current task is updated
    private void noteAdd(int type) {
        // Blank or whitespace-only content stops here with a toast, and no request is sent.
        if(TextUtils.isEmpty(ed_add_note.getText().toString().trim())){
            showToast("请输入内容");
            return;
        }
        Log.e("Yang",""+list.size());
        String userIds = null;
        // Member ids are joined by prefixing each with a comma and dropping the first character:
        // ids 7 and 12 give ",7,12" and then "7,12". With no members userIds stays null and is
        // passed as null.
        if(list.size() != 0){
            adduserIds = "";
            for (int i = 0; i < list.size(); i++) {
                adduserIds += "," + list.get(i).getUserId();
            }
            userIds = adduserIds.toString().substring(1);
        }
        if(type==1){
            showProgressDialog();
            // projectId arrives as a string and must parse as an int; Integer.parseInt throws
            // NumberFormatException otherwise.
            InfoAPITaskAdd mInfoAPIAddTask=new InfoAPITaskAdd(
                    Integer.parseInt(projectId), userIds, ed_add_note.getText().toString().trim());
            // The handler pairs the request with its completion callback. Status 0 is success, and
            // any other status shows the server's msg and keeps the screen open. The progress
            // dialog is dismissed on both paths.
            YouyHttpResponseHandler mHttpResponseHandler=new YouyHttpResponseHandler(mInfoAPIAddTask, new CustomerAPIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(
                        com.solrinex.sdk.http.BasicResponse response) {
                    super.OnRemoteApiFinish(response);
                    if (response.status == 0) {
                        dismissProgressDialog();
                        showToast("成功");
                        // NOTE_LIST_UPDATE is posted after both a successful add and a successful
                        // update, so listeners cannot tell the two apart.
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.NOTE_LIST_UPDATE));
                        finish();
                    } else {
                        dismissProgressDialog();
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(mInfoAPIAddTask, true);
        }else{
            // Uses the id of entity, which in edit mode is the server copy loaded by
            // getNoteDetail.
            nid=entity.getId();
            showProgressDialog();
            InfoAPITaskUpData mInfoAPITaskUpData=new InfoAPITaskUpData(nid, userIds, ed_add_note.getText().toString().trim());
            YouyHttpResponseHandler mHttpResponseHandler=new YouyHttpResponseHandler(mInfoAPITaskUpData, new CustomerAPIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(com.solrinex.sdk.http.BasicResponse response) {
                    super.OnRemoteApiFinish(response);
                    if (response.status == 0) {
                        dismissProgressDialog();
                        showToast("成功");
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.NOTE_LIST_UPDATE));
                        finish();
                    } else {
                        dismissProgressDialog();
                        showToast(response.msg);
                    }
                }
            });
            YouyRestClient.execute(mInfoAPITaskUpData, true);
        }
    }

    /**
     * Fetches the task by id and, on success, replaces entity with the server copy before building
     * the screen for the current mode. Mode 1 goes to initdataCheck, and mode 2 fills the editor,
     * timestamp and existing shares. On failure the server message is shown and nothing is filled
     * in.
     */
    public void getNoteDetail(int id) {
        showProgressDialog("请稍等……");
        InfoAPIGetTaskDetail mInfoAPIGetTaskDetail=new InfoAPIGetTaskDetail(id);
        YouyHttpResponseHandler mHttpResponseHandler=new YouyHttpResponseHandler(mInfoAPIGetTaskDetail, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(
                    com.solrinex.sdk.http.BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    dismissProgressDialog();
                    entity=((InfoAPIGetTaskDetail.Response)response).entity;
                    if(1 == actionType){
                        initdataCheck();
                    }else if(2 == actionType){
                        ed_add_note.setVisibility(View.VISIBLE);
                        // The cursor stays hidden until the editor is touched; the touch listener
                        // set below reveals it along with the save button.
                        ed_add_note.setCursorVisible(false);
                        time.setVisibility(View.VISIBLE);
                        fenxiang_layout.setVisibility(View.VISIBLE);
                        ed_add_note.setText(entity.getContent());
                        ed_add_note.setOnTouchListener(AddTaskActivity.this);
                        // Same fixed-position slicing and label choice as initdataCheck.
                        String riqi=entity.getTime();
                        if(entity.getTime().equals(entity.getAddTime())){
                            if(!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())){
                                time.setText("记录于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自"+entity.getSentUser().getRealname());
                            }else{
                                time.setText("记录于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自自己");
                            }
                        }else{
                            if(!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())){
                                time.setText("修改于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自"+entity.getSentUser().getRealname());
                            }else{
                                time.setText("修改于"+riqi.substring(5, 7)+"月"+riqi.substring(8, 10)+"日"+" "+riqi.substring(11,16)+" "+"来自自己");
                            }
                        }
                        // Existing shares are appended to the member list, so a later save sends
                        // them again unless the picker replaces them. A null or empty share list
                        // leaves the grid as it was.
                        if(entity.getShares() != null && entity.getShares().size() != 0){
                            list.addAll(entity.getShares());
                            friends_gridview.setVisibility(View.VISIBLE);
                            adapter.setData(list);
                        }
                    }
                } else {
                    dismissProgressDialog();
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(mInfoAPIGetTaskDetail, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's expected result with data is accepted; a cancel or any other result
        // keeps the current members.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_CODE_ADD && data != null) {
            // Refilled rather than reassigned, so the adapter's reference stays valid. An empty
            // selection hides the grid, and the next save then sends no member ids.
            list.clear();
            list.addAll(data.<MembersEntity>getParcelableArrayListExtra("selecteList"));
            Log.v("Yang", list.size()+"");
            if(list.size() != 0){
                friends_gridview.setVisibility(View.VISIBLE);
                adapter.setData(list);
            }else{
                friends_gridview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches a cell's three views in the view's tag, so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        public RoundedImageView img;
        public TextView tv_lastName;
        public TextView tv_name;

        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.img=(RoundedImageView) view.findViewById(R.id.img);
            holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
            holder.tv_lastName=(TextView) view.findViewById(R.id.tv_note_lastName);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Holds the activity's list by reference through setData; getCount is 0 until setData is first
     * called.
     */
    class FriendGridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<MembersEntity> mData;

        public FriendGridAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            // Returns null when there is no data; getView is only asked for positions below
            // getCount.
            return mData != null && mData.size() != 0 ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setData(List<MembersEntity> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new cell to inflate; otherwise the holder stored in its
            // tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_note_friend_gridview, parent, false);
                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MembersEntity memberEntity = getItem(position);
            // The avatar loads from the URL NetConstants builds from the member's avatar value,
            // with the default avatar drawable passed through the display options.
            ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(memberEntity.getAvatar()), holder.img,
                    WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));
            String name=null;
            if (TextUtils.isEmpty(memberEntity.getRemarkname())) {
                holder.tv_name.setText(memberEntity.getRealname());
                // The last character of the display name is shown over the avatar when isAvatarMissing
                // is true. For example, "Alex" gives "x". The remark name takes precedence over the
                // real name.
                name=TextUtils.isEmpty(memberEntity.getRealname()) ? "" : memberEntity.getRealname().substring(memberEntity.getRealname().length()-1);
            } else {
                holder.tv_name.setText(memberEntity.getRemarkname());
                name=memberEntity.getRemarkname().substring(memberEntity.getRemarkname().length()-1);
            }
            // The avatar URL is checked by CommonUtils.isAvatarMissing. When it is false, or the
            // name character is empty, the letter is hidden so that recycled cells do not keep a
            // stale one.
            if(CommonUtils.isAvatarMissing(NetConstants.getImgUrl(memberEntity.getAvatar())) && !TextUtils.isEmpty(name)){
                holder.tv_lastName.setText(name);
                holder.tv_lastName.setVisibility(View.VISIBLE);
            }else{
                holder.tv_lastName.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
