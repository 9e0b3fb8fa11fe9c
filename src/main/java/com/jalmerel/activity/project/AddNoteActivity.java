/*
 * Shows one note of a project in one of three modes chosen by the intent's action type: 1 views it
 * read-only, 2 edits it and 3 creates a new one. View and edit modes first fetch the note's detail
 * from the server through getNoteDetail and fill the screen from the reply, while create mode
 * shows an empty editor at once. The member list is held jointly with the share grid's adapter. It
 * is filled from the note's existing shares or from the member picker started for a result, and it
 * is sent as comma-joined user ids. Tapping the title's right button sends a create or update
 * request; on success the screen posts a note-list update event and closes.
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
import com.jalmerel.net.project.InfoAPIGetNoteDetail;
import com.jalmerel.net.project.InfoAPINoteAdd;
import com.jalmerel.net.project.InfoAPINoteUpData;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own touch and click listener, so onTouch and onClick tell the views apart by
 * their ids.
 */
public class AddNoteActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Request code for the member picker; onActivityResult accepts a reply only when it carries
     * this code together with RESULT_CODE_ADD.
     */
    public static int REQUEST_CODE_ADD = 0x01;
    public static int RESULT_CODE_ADD = 0x02;
    private TextView tv_add_note,time;
    private EditText ed_add_note;
    /**
     * Members the note is shared with. The adapter is given this same list object, so clearing or
     * filling it here changes what the grid shows once the adapter is notified.
     */
    private List<MembersEntity> list = new ArrayList<MembersEntity>();
    private int actionType;
    /**
     * Intent key for the mode: 1 view, 2 edit, 3 add.
     */
    public static String ACTION_TYPE = "actionType";
    public static String NOTE_INFO = "noteInfo";
    public static String MEMBERS = "members";
    public static String NOTE_ID = "noteId";
    public static String PROJECT_ID = "projectId";
    /**
     * entity first holds the note passed under NOTE_INFO, whose id starts the detail request. The
     * server's copy then replaces it, and that copy is what the display and the update use.
     */
    private NoteEntity noteEntity, entity;
    private String projectId;
    private LinearLayout chakan_layout;
    private GridView friends_gridview;
    private ScrollView fubuju;
    private RelativeLayout fenxiang_layout;
    private ImageView img_add_nember;
    /**
     * Id of the note being updated, taken from entity just before the update request.
     */
    private int nid;
    /**
     * Buffer for the comma-joined member ids; noteAdd resets it before each join so repeated taps
     * do not pile up ids.
     */
    private String adduserIds="";
    private FriendGridAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_note);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When returning from the picker, onActivityResult runs before onResume, so the label
        // already reflects the new selection: send when members are chosen, save otherwise.
        if (list.size()>0){
            mRightView.setText("发送");
        }else {
            mRightView.setText("保存");
        }
    }

    private void initView(){
        initTitleView();
        mTitleView.setText("记事");
        // The submit button stays hidden until create mode shows it or, in edit mode, the editor
        // or share row is touched.
        mRightView.setVisibility(View.GONE);

        chakan_layout = (LinearLayout) findViewById(R.id.chakan_layout);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);
        time = (TextView) findViewById(R.id.time);
        ed_add_note = (EditText) findViewById(R.id.ed_add_note);
        img_add_nember = (ImageView) findViewById(R.id.img_add_nember);
        fubuju = (ScrollView) findViewById(R.id.fubuju);
        fenxiang_layout = (RelativeLayout) findViewById(R.id.fenxiang_layout);
        friends_gridview = (GridView) findViewById(R.id.friends_gridview);
        // A transparent selector keeps grid cells from showing a highlight when pressed.
        friends_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mRightView.setOnClickListener(this);
        fenxiang_layout.setOnClickListener(this);
        adapter = new FriendGridAdapter(this);
        friends_gridview.setAdapter(adapter);
    }

    private void initData(){
        // A missing extra falls back to 1, the read-only view mode.
        actionType = getIntent().getIntExtra(ACTION_TYPE, 1);
        projectId = getIntent().getStringExtra(PROJECT_ID);
        // Modes 1 and 2 read this note's id right away, so they need it in the intent; create mode
        // does not use it.
        entity = (NoteEntity) getIntent().getSerializableExtra(NOTE_INFO);

        if(1 == actionType){//查看
            getNoteDetail(entity.getId());
        }else if(2 == actionType){//编辑
            getNoteDetail(entity.getId());
        }else if(3 == actionType){//添加
            ed_add_note.setVisibility(View.VISIBLE);
            fenxiang_layout.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            // In create mode, touching the scroll area can hide the soft keyboard (see onTouch).
            fubuju.setOnTouchListener(this);
        }
    }

    /**
     * Fills the read-only view from entity. The time string must have at least 16 characters laid
     * out as yyyy-MM-dd HH:mm, because month, day and hour:minute are cut at fixed positions 5–7,
     * 8–10 and 11–16; a shorter string throws. The prefix reads recorded when time equals addTime
     * and modified otherwise, and the sender's real name is shown unless the sender is the
     * logged-in user.
     */
    private void initdataCheck() {

        chakan_layout.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        tv_add_note.setText(entity.getContent());
        String time1 = entity.getTime();
        if (entity.getTime().equals(entity.getAddTime())) {
            if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())) {
                time.setText("记录于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                        + " 来自" + entity.getSentUser().getRealname());
            } else {
                time.setText("记录于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                        + " 来自自己");
            }

        }else {
            if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())) {
                time.setText("修改于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                        + " 来自" + entity.getSentUser().getRealname());
            } else {
                time.setText("修改于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                        + " 来自自己");
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch on the scroll area hides the keyboard when focus sits on some other view. A
        // touch on the editor reveals its cursor and the submit button.
        if (view.getId() == R.id.fubuju) {
            View v = getCurrentFocus();       // 最后获得焦点的view
            int currentId = view.getId();     // 本次事件的view id
            if (v.getId() != currentId && v.getId() != 0) {// 如果焦点有变动，且原焦点不是初始焦点，则隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }else if (view.getId() == R.id.ed_add_note){
            ed_add_note.setCursorVisible(true); //设置了才能显示光标
            mRightView.setVisibility(View.VISIBLE);
        }
        // The event is not consumed here; the result of the activity's own onTouchEvent is
        // returned.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fenxiang_layout:
                ed_add_note.setCursorVisible(true); //设置了才能显示光标
                mRightView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, AddWorkFriendActivity.class);
                intent.putExtra(PROJECT_ID,projectId);
                // The current selection is passed along so the picker can start from it. The list
                // is cast to Serializable to fit the extra.
                intent.putExtra(MEMBERS,(Serializable) list);
                intent.putExtra("type_from", AddWorkFriendActivity.TYPE_ADDFRIDEND);
                startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
            case R.id.title_bar_right_tv:
                // Only create (3) and edit (2) submit. In view mode the click does nothing.
                if(actionType == 3){
                    noteAdd(1);
                }else if(actionType == 2){
                    noteAdd(2);
                }
                break;
        }
    }

    /**
     * Sends the note's trimmed text and shared member ids. type 1 creates the note in projectId,
     * and any other value updates the note in entity. Blank text stops with a toast before any
     * request is made.
     */
    private void noteAdd(int type) {

        if(TextUtils.isEmpty(ed_add_note.getText().toString().trim())){
            showToast("请输入内容");
            return;
        }

        String userIds = null;
        Log.e("Yang", list.size() + "");
        // Ids are joined with a leading comma that substring(1) drops: members 5 and 9 give
        // ",5,9", which becomes "5,9". With no members, userIds stays null.
        if (list.size() != 0) {
            adduserIds = "";
            for (int i = 0; i < list.size(); i++) {
                adduserIds = adduserIds + "," + list.get(i).getUserId();
            }
            userIds = adduserIds.toString().substring(1);
        }
        if(type == 1){
            showProgressDialog();
            // projectId must be a decimal integer string, or parseInt throws before the request is
            // sent.
            final InfoAPINoteAdd addRequest = new InfoAPINoteAdd(Integer.parseInt(projectId), userIds, ed_add_note.getText().toString().trim());
            YouyHttpResponseHandler handler = new YouyHttpResponseHandler(addRequest, new CustomerAPIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse result) {
                    super.OnRemoteApiFinish(result);
                    // Status 0 means success. Any other status shows the server's message and
                    // keeps the screen open so the text can be sent again.
                    if (result.status == 0) {
                        dismissProgressDialog();
                        showToast("成功");
                        // Tells note-list screens to reload before this screen closes.
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.NOTE_LIST_UPDATE));
                        finish();
                    }else{
                        dismissProgressDialog();
                        showToast(result.msg);
                    }
                }
            });
            YouyRestClient.execute(addRequest, true);
        }else{
            // Uses the id from the server's copy of the note loaded by getNoteDetail.
            nid = entity.getId();
            showProgressDialog();
            InfoAPINoteUpData requestUpdata = new InfoAPINoteUpData(nid, userIds, ed_add_note.getText().toString().trim());
            YouyHttpResponseHandler handler = new YouyHttpResponseHandler(requestUpdata, new CustomerAPIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse result) {
                    super.OnRemoteApiFinish(result);
                    if (result.status == 0) {
                        dismissProgressDialog();
                        showToast("成功");
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.NOTE_LIST_UPDATE));
                        finish();
                    }else{
                        dismissProgressDialog();
                        showToast(result.msg);
                    }
                }
            });
            YouyRestClient.execute(requestUpdata, true);
        }

    }

    /**
     * 获取记事详情
     */
    public void getNoteDetail(int nId) {

        showProgressDialog("请稍等……");
        final InfoAPIGetNoteDetail request = new InfoAPIGetNoteDetail(nId);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse result) {
                super.OnRemoteApiFinish(result);
                if (result.status == 0) {

                    dismissProgressDialog();
                    // The server copy replaces the intent's note, so later display and the update
                    // both use it.
                    entity = ((InfoAPIGetNoteDetail.Response) result).entity;
                    if(1 == actionType){
                        initdataCheck();
                    }else if(2 == actionType){
                        ed_add_note.setVisibility(View.VISIBLE);
                        // The cursor stays hidden until the editor is touched; onTouch then shows
                        // it along with the submit button.
                        ed_add_note.setCursorVisible(false);
                        time.setVisibility(View.VISIBLE);
                        fenxiang_layout.setVisibility(View.VISIBLE);
                        ed_add_note.setText(entity.getContent());
                        // The time line below uses the same fixed-position cutting and
                        // recorded/modified choice as initdataCheck.
                        ed_add_note.setOnTouchListener(AddNoteActivity.this);
                        String time1 = entity.getTime();
                        if(entity.getTime().equals(entity.getAddTime())) {

                            if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())) {
                                time.setText("记录于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                                        + " 来自" + entity.getSentUser().getRealname());
                            } else {
                                time.setText("记录于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                                        + " 来自自己");
                            }

                        }else{
                            if (!WorkingHoursApp.getInst().mUserModel.getUserId().equals(entity.getSentUser().getId())) {
                                time.setText("修改于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                                    + " 来自" + entity.getSentUser().getRealname());
                            } else {
                                time.setText("修改于" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 " + time1.substring(11, 16)
                                        + " 来自自己");
                            }
                        }

                        // Existing shares are appended to the list, and the grid appears only when
                        // there is at least one.
                        if(entity.getShares()!=null && entity.getShares().size()!=0){
                            list.addAll(entity.getShares());
                            friends_gridview.setVisibility(View.VISIBLE);
                            adapter.setData(list);
                        }

                    }

                }else{
                    dismissProgressDialog();
                    showToast(result.msg);
                }
            }
        });
        YouyRestClient.execute(request, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match and data must be present; a cancelled picker leaves the selection
        // as it was.
        if (requestCode == REQUEST_CODE_ADD
                && resultCode == RESULT_CODE_ADD) {
            if(data!=null){
                list.clear();
                // The picker's selection, read from "selecteList", replaces the old one entirely
                // rather than adding to it.
                list.addAll(data.<MembersEntity>getParcelableArrayListExtra("selecteList"));
                Log.v("Yang",list.size()+"");
                if(list.size()!=0){
                    friends_gridview.setVisibility(View.VISIBLE);
                    adapter.setData(list);
                }else{
                    // The adapter is not notified when the selection is empty; hiding the grid is
                    // enough to clear it from view.
                    friends_gridview.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Feeds the share grid with one avatar-and-name cell per member, reading the activity's member
     * list by reference.
     */
    class FriendGridAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        private List<MembersEntity> mData;

        public FriendGridAdapter(Context context) {
            super();
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // No cells are shown before setData is first called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            // Returns null when the data is empty. getView is called only for positions below
            // getCount, so that case does not reach it.
            if (mData != null && mData.size() != 0) {
                return mData.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the caller's list itself rather than a copy, then asks the grid to redraw.
         */
        public void setData(List<MembersEntity> datas) {
            mData = datas;

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated and its views cached only when no recycled view is offered. A
            // recycled view already carries its holder as its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_note_friend_gridview, parent, false);


                holder = ViewHolder.findViewAndCache(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MembersEntity item = getItem(position);
            // The avatar loads asynchronously from the server URL, with the default avatar
            // drawable set in the display options.
            ImageLoader.getInstance()
                    .displayImage(NetConstants.getImgUrl(item.getAvatar()), holder.img,
                            WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));

            // The remark name wins over the real name. Its last character is kept for the avatar
            // overlay; an empty real name gives none.
            String lastname = "";
            if(TextUtils.isEmpty(item.getRemarkname())){
                holder.tv_name.setText(item.getRealname());
                lastname = TextUtils.isEmpty(item.getRealname()) ? "" : item.getRealname().substring(item.getRealname().length() -1);
            }else{
                holder.tv_name.setText(item.getRemarkname());
                lastname = item.getRemarkname().substring(item.getRemarkname().length() -1);
            }


            // The last character is drawn over the avatar only when CommonUtils.isAvatarMissing
            // is true; otherwise the overlay is hidden.
            if(CommonUtils.isAvatarMissing(NetConstants.getImgUrl(item.getAvatar())) && !TextUtils.isEmpty(lastname)){
                holder.tv_lastName.setText(lastname);
                holder.tv_lastName.setVisibility(View.VISIBLE);
            }else{
                holder.tv_lastName.setVisibility(View.GONE);
            }

            return convertView;
        }

    }
    /**
     * Caches a cell's three child views so recycled cells skip the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView tv_name,tv_lastName;
        public RoundedImageView img;

        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.img = (RoundedImageView) view.findViewById(R.id.img);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_lastName = (TextView) view.findViewById(R.id.tv_note_lastName);

            // The holder is stored as the view's tag, which getView reads back when the view is
            // recycled.
            view.setTag(holder);

            return holder;
        }
    }
}
