/*
 * Binds the home screen's project list, one row per project. setData moves the project whose id is
 * saved under a per-user cache key to the front of the supplied list, stores the parallel
 * message-count and message lists, and refreshes the list. getView inflates or reuses a row and
 * lets setProjectData show the block that matches the user's role in that project. It then wires
 * one click listener that opens the screen for the tapped button. Each tap in that listener first
 * saves the row's project id under the key setData reads, so the project last used moves to the
 * top on the next setData.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.SignListActivity;
import com.jalmerel.activity.profile.PersonAuthActivity;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.activity.project.AddWorkFriendActivity;
import com.jalmerel.activity.project.BillRecordActivity;
import com.jalmerel.activity.project.GroupManageActivity;
import com.jalmerel.activity.project.NoteBookListActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.activity.project.TaskBookListActivity;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.HomeProjectEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.ProjectMessageCount;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.utils.ACache;
import com.jalmerel.view.MarqueeTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 首页项目列表
 */
public class HomeProjectListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start every target activity from the click listener.
     */
    private Context mContext;

    /**
     * Refreshed from the app's user model each time a member row is bound; read only for the
     * real-name check in setProjectData.
     */
    private UserInfo userInfo;

    /**
     * Index in the incoming list of the project to move to the front; setData recomputes it on
     * each non-empty call.
     */
    private int pinnedIndex;

    /**
     * The same list object the caller passed to setData, already reordered in place. It is null
     * until the first setData, and getCount treats that as no rows.
     */
    private List<HomeProjectEntity> mData;

    /**
     * Unread counts read at the row's position. When non-empty it needs an entry for every row
     * index the list shows.
     */
    private List<ProjectMessageCount> projectMessageCounts;

    /**
     * Note messages for each row, indexed by row position and handed to the read callback when
     * that row's note button is tapped.
     */
    private List<List<MessageEntity>> noteMessageEntityLists;

    /**
     * Task messages for each row, indexed by position and handed to the read callback from any
     * task button.
     */
    private List<List<MessageEntity>> taskMessageEntityLists;


    private static Integer NOTEMSGTYPE = 1;
    private static Integer BILLMSGTYPE = 2;

    /**
     * Charge messages for each row, indexed by position and handed to the read callback from any
     * charge button.
     */
    private List<List<MessageEntity>> chargeMessageEntityLists;

    /**
     * Called directly by the note, charge and task buttons, so it must be set through
     * setClickReadMessage before any of those can be tapped.
     */
    private OnClickReadMessage onClickMsgImageView;

    /**
     * Cache passed to setData. It holds the pinned project id per user and, per project, the day
     * its reminder was dismissed.
     */
    private ACache mCache;

    public HomeProjectListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置消息已读回调
     */
    public void setClickReadMessage(OnClickReadMessage onClickMsgImageView) {
        this.onClickMsgImageView = onClickMsgImageView;
    }

    @Override
    public int getCount() {
        // Before the first setData mData is null, so the list reports zero rows and getView is not
        // asked for any.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public HomeProjectEntity getItem(int position) {
        return mData.get(position);
    }

    /**
     * desc:将position处的元素移到首位，其余元素保持原顺序
     */
    public void moveToFront(int currentIndex, int position, List<HomeProjectEntity> projects) {
        // Each swap exchanges the target with the next earlier slot, which rotates the first
        // position+1 items right by one. For [A,B,C,D] and position 2, swap(2,0) gives [C,B,A,D]
        // and swap(2,1) gives [C,A,B,D]: C leads and A, B, D keep their order. Position 0 needs no
        // work. The list is changed in place, and position must be below its size.
        if (position != 0) {
            for (int i = 0; i < position; i++) {
                Collections.swap(projects, position, i);
            }
        }
    }


    /**
     * data must not be null because its size is read first. It is reordered in place and then kept
     * as mData. The three message lists and the counts are stored exactly as given, and
     * notifyDataSetChanged rebinds the visible rows.
     */
    public void setData(List<HomeProjectEntity> data, ACache cache, List<ProjectMessageCount> projectMessageCounts
            , List<List<MessageEntity>> noteMessageEntityLists, List<List<MessageEntity>> chargeMessageEntityLists,
                        List<List<MessageEntity>> taskMessageEntityLists) {

        if (data.size() > 0) {
            // The key ends with the current user id, so each account keeps its own pinned project.
            // The value is the project id as text, written by the row click listener in getView.
            String theFirstProjectId = cache.getAsString("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId());
            //如果存储的第一个项目Id为空，则取第一个项目为首位
            if (!TextUtils.isEmpty(theFirstProjectId)) {
                //如果存储的第一个项目Id不为空，那么循环到项目Id相同为止
                for (int i = 0; i < data.size(); i++) {
                    // Ids are compared as strings: a stored "42" matches a project whose
                    // getProjectId is 42, and the first match ends the loop with pinnedIndex at
                    // that index.
                    if (theFirstProjectId.equals(data.get(i).getProjectId() + "")) {
                        //找到存储的项目，记录其位置
                        pinnedIndex = i;
                        break;
                    } else {
                        //循环到最后仍未找到，则取第一个
                        if (data.size() == (i + 1)) {
                            // Reaching the last item without a match pins index 0, so moveToFront
                            // leaves the list order untouched.
                            pinnedIndex = 0;
                        }
                    }
                }
            } else {
                pinnedIndex = 0;
            }
            // pinnedIndex is always assigned above when data is not empty, so a value left from an
            // earlier setData is never reused.
            moveToFront(0, pinnedIndex, data);
        }
        // Assigned after reordering, so the adapter and the caller hold the same reordered list
        // object.
        mData = data;
        mCache = cache;
        this.projectMessageCounts = projectMessageCounts;
        this.noteMessageEntityLists = noteMessageEntityLists;
        this.chargeMessageEntityLists = chargeMessageEntityLists;
        this.taskMessageEntityLists = taskMessageEntityLists;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder finalHolder;
        final ViewHolder holder;
        // Inflation and the view lookups happen only for a new row. A reused row brings its
        // ViewHolder back from the tag and keeps the one-time visibility settings made here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_project_list, parent, false);

            holder = new ViewHolder();
            holder.item_divider = convertView.findViewById(R.id.item_divider);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imgRole = (ImageView) convertView.findViewById(R.id.img_role);
            holder.imgColor = convertView.findViewById(R.id.img_color);
            holder.role = (TextView) convertView.findViewById(R.id.tv_role);
            holder.iv_baozhang = (ImageView) convertView.findViewById(R.id.iv_baozhang);
            holder.layout_bz = (LinearLayout) convertView.findViewById(R.id.layout_bz);

            // img_color, img_role, tv_name, tv_role and iv_baozhang are each looked up a second
            // time under another field name. Both fields of each pair point at one view, so the
            // later write during a bind decides what shows.
            holder.firstColorView = convertView.findViewById(R.id.img_color);
            // The colour view and view1 are hidden, and tv_ban is shown, only at inflation. No
            // bind step changes these three again, so recycled rows keep the same state.
            holder.firstColorView.setVisibility(View.GONE);
            holder.headerImgRole = (ImageView) convertView.findViewById(R.id.img_role);
            holder.headerTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.layout_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
            holder.headerTvRole = (TextView) convertView.findViewById(R.id.tv_role);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.tv_tixing = (MarqueeTextView) convertView.findViewById(R.id.tv_tixing);
            holder.iv_chanchu = (ImageView) convertView.findViewById(R.id.iv_chanchu);
            holder.layout_tixing = (LinearLayout) convertView.findViewById(R.id.layout_tixing);
            holder.iv_zaibao = (ImageView) convertView.findViewById(R.id.iv_baozhang);
            holder.layout_bz = (LinearLayout) convertView.findViewById(R.id.layout_bz);
            holder.headerTvBan = (TextView) convertView.findViewById(R.id.tv_ban);
            holder.headerTvBan.setVisibility(View.VISIBLE);

            holder.view1.setVisibility(View.GONE);

            holder.headerLayout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout1_bt_record = (LinearLayout) convertView.findViewById(R.id.layout1_bt_record);
            holder.layout1_bt_sign = (LinearLayout) convertView.findViewById(R.id.layout1_bt_sign);
            holder.layout1_tv_record = (TextView) convertView.findViewById(R.id.layout1_tv_record);
            holder.layout1_tv_record_all = (TextView) convertView.findViewById(R.id.layout1_tv_record_all);
            holder.layout1_tv_sign_all = (TextView) convertView.findViewById(R.id.layout1_tv_sign_all);
            holder.layout1_bt_note = (RelativeLayout) convertView.findViewById(R.id.layout1_bt_note);
            holder.layout1_bt_charge = (RelativeLayout) convertView.findViewById(R.id.layout1_bt_charge);
            holder.layout1_bt_pay = (RelativeLayout) convertView.findViewById(R.id.layout1_bt_pay);
            holder.layout1_note_point = (ImageView) convertView.findViewById(R.id.layout1_note_point);
            holder.layout1_charge_point = (ImageView) convertView.findViewById(R.id.layout1_charge_point);
            holder.layout1_bt_task = (RelativeLayout) convertView.findViewById(R.id.layout1_bt_task);

            holder.headerLayout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.layout2_bt_record = (LinearLayout) convertView.findViewById(R.id.layout2_bt_record);
            holder.layout2_bt_sign = (LinearLayout) convertView.findViewById(R.id.layout2_bt_sign);
            holder.layout2_tv_record = (TextView) convertView.findViewById(R.id.layout2_tv_record);
            holder.layout2_tv_record_all = (TextView) convertView.findViewById(R.id.layout2_tv_record_all);
            holder.layout2_tv_sign_all = (TextView) convertView.findViewById(R.id.layout2_tv_sign_all);
            holder.layout2_bt_note = (RelativeLayout) convertView.findViewById(R.id.layout2_bt_note);
            holder.layout2_bt_charge = (RelativeLayout) convertView.findViewById(R.id.layout2_bt_charge);
            holder.layout2_note_point = (ImageView) convertView.findViewById(R.id.layout2_note_point);
            holder.layout2_charge_point = (ImageView) convertView.findViewById(R.id.layout2_charge_point);
            holder.layout2_bt_task = (RelativeLayout) convertView.findViewById(R.id.layout2_bt_task);
            holder.layout2_task_point = (ImageView) convertView.findViewById(R.id.layout2_task_point);

            holder.headerLayout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
            holder.layout3_bt_record = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_record);
            holder.layout3_bt_sign = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_sign);
            holder.layout3_bt_note = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_note);
            holder.layout3_bt_charge = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_charge);
            holder.layout3_bt_pay = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_pay);
            holder.layout3_note_point = (ImageView) convertView.findViewById(R.id.layout3_note_point);
            holder.layout3_charge_point = (ImageView) convertView.findViewById(R.id.layout3_charge_point);
            holder.layout3_task_point = (ImageView) convertView.findViewById(R.id.layout3_task_point);
            holder.layout3_bt_task = (RelativeLayout) convertView.findViewById(R.id.layout3_bt_task);
            holder.layout2_gong_rz = (RelativeLayout)convertView.findViewById(R.id.gong_rz);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows with data are filled here. The else branch below shows the leader block with a
        // create-team prompt instead.
        if (mData.size() > 0) {
            final HomeProjectEntity entity = getItem(position);

            //首个条目不做分割线item_divider
            if (position == 0) {
                holder.item_divider.setVisibility(View.GONE);
            } else {
                holder.item_divider.setVisibility(View.VISIBLE);
            }

            // 单位 — 项目名称
            if (!TextUtils.isEmpty(entity.getUnitName())) {
                holder.name.setText(entity.getUnitName() + " — " + entity.getName());
            } else {
                holder.name.setText(entity.getName());
            }

            // Role codes: 0 is member, 2 is boss or owner, and any other value is treated as group
            // leader, the only role whose tv_ban reads team management. setProjectData writes the
            // same role text to tv_role again through headerTvRole.
            if (entity.getUserRole() == 0) {
                holder.role.setText("我是成员");
                holder.headerTvBan.setText("团队信息");
            } else if (entity.getUserRole() == 2) {
                holder.role.setText("我是老板/负责人");
                holder.headerTvBan.setText("团队信息");
            } else {
                holder.role.setText("我是组长");
                holder.headerTvBan.setText("团队管理");
            }
            // iv_baozhang is the same view as iv_zaibao, which setProjectData sets from the same
            // isUnder test, so both writes agree.
            if (entity.getIsUnder() == 0) {
                holder.iv_baozhang.setVisibility(View.GONE);
            } else {
                holder.iv_baozhang.setVisibility(View.VISIBLE);
            }

            // The same entity is passed as both arguments, so role, name, counts and reminder
            // messages all come from one object.
            setProjectData(mData.get(position), mData.get(position), holder);

            // Both names refer to this row's entity and are captured by the listeners built below.
            final HomeProjectEntity theFirstEntity = mData.get(position);
            final HomeProjectEntity theFirstEntityN = mData.get(position);

            // A fresh listener is built on each bind with data and replaces the previous one on
            // every wired view, so a recycled row acts for its current position and entity.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //记录第一个项目ID
                    mCache.put("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId(), mData.get(position).getProjectId() + "");

                    // The cache write above runs for every id. layout_title has no case of its own
                    // and falls to default, so tapping the title only pins this project for the
                    // next setData.
                    switch (v.getId()) {

                        // Opens the personal authentication screen; no project data is passed.
                        case R.id.gong_rz:

                            mContext.startActivity(PersonAuthActivity.buildIntent(mContext));

                            break;

                        case R.id.tv_ban:
                        case R.id.layout_bz:
                            // All three role branches build the same GroupManageActivity intent,
                            // passing the project id and the user's role through unchanged.
                            if (theFirstEntity.getUserRole() == 0) {
                                //点击成员跳转团队信息
                                mContext.startActivity(GroupManageActivity.buildIntent(mContext, theFirstEntity.getProjectId(),
                                        theFirstEntity.getUserRole()));
                            } else if (theFirstEntity.getUserRole() == 1) {
                                //点击组长跳转团队管理
                                mContext.startActivity(GroupManageActivity.buildIntent(mContext, theFirstEntity.getProjectId(),
                                        theFirstEntity.getUserRole()));
                            } else {
                                //点击老板or负责人跳转团队信息
                                mContext.startActivity(GroupManageActivity.buildIntent(mContext, theFirstEntity.getProjectId(),
                                        theFirstEntity.getUserRole()));
                            }
                            break;
                        //成员记录点击事件
                        case R.id.layout2_bt_record:
                            // Builds a ProjectEntity with work type, display name, id and role for
                            // the record calendar. The id is narrowed from getProjectId with an
                            // int cast, as in every ProjectEntity built below.
                            ProjectEntity mProjectEntityO = new ProjectEntity();
                            mProjectEntityO.setWorkType(theFirstEntityN.getWorkType());
                            mProjectEntityO.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            mProjectEntityO.setId((int) theFirstEntity.getProjectId());
                            mProjectEntityO.setRoleStatus(theFirstEntity.getUserRole());
                            mContext.startActivity(RecordCalendActivity.buildIntent(mContext, mProjectEntityO, null));
                            break;

                        //成员打卡
                        case R.id.layout2_bt_sign:
                            // Members open the sign list with null as the second argument, while
                            // the leader and boss sign buttons pass a display name.
                            mContext.startActivity(SignListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "", null));
                            break;
                        case R.id.layout2_bt_note:
                            mContext.startActivity(NoteBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + ""));
                            // After opening the notebook list, this row's note messages go to the
                            // callback so the host can mark them read. noteMessageEntityLists must
                            // have an entry at this position.
                            onClickMsgImageView.msgClickRead(noteMessageEntityLists.get(position));
                            break;
                        case R.id.layout2_bt_charge:
                            ProjectEntity mProjectEntityF2 = new ProjectEntity();
                            mProjectEntityF2.setId((int) theFirstEntity.getProjectId());
                            mProjectEntityF2.setRoleStatus(theFirstEntity.getUserRole());
                            mProjectEntityF2.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            // The bill record screen receives the project id, role and display
                            // name, and then this row's charge messages are reported as read
                            // through the callback.
                            mContext.startActivity(BillRecordActivity.buildIntent(mContext, mProjectEntityF2, BillRecordActivity.ACTIVITY_NAME_BILL_RECORD, null));
                            onClickMsgImageView.msgClickRead(chargeMessageEntityLists.get(position));
                            break;
                        case R.id.layout2_bt_task:
                            // The task list receives the project id as text and the user's role.
                            // This row's task messages then go to the read callback.
                            mContext.startActivity(TaskBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "", theFirstEntity.getUserRole()));
                            onClickMsgImageView.msgClickRead(taskMessageEntityLists.get(position));
                            break;

                        // Leader record button: same ProjectEntity fields as the member button,
                        // built in a different order.
                        case R.id.layout1_bt_record:
                            ProjectEntity mProjectEntity = new ProjectEntity();
                            mProjectEntity.setId((int) theFirstEntity.getProjectId());
                            mProjectEntity.setWorkType(theFirstEntityN.getWorkType());
                            mProjectEntity.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            mProjectEntity.setRoleStatus(theFirstEntity.getUserRole());
                            mContext.startActivity(RecordCalendActivity.buildIntent(mContext, mProjectEntity, null));
                            break;
                        case R.id.layout1_bt_sign:
                            // The leader sign title joins unit and name with a plain hyphen, while
                            // the boss sign button below uses the spaced dash used everywhere
                            // else.
                            mContext.startActivity(SignListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "",
                                    TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName() :
                                            theFirstEntity.getUnitName() + "-" + theFirstEntity.getName()));
                            break;
                        case R.id.layout1_bt_note:
                            mContext.startActivity(NoteBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + ""));
                            onClickMsgImageView.msgClickRead(noteMessageEntityLists.get(position));
                            break;
                        case R.id.layout1_bt_charge:
                            ProjectEntity mProjectEntityF1 = new ProjectEntity();
                            mProjectEntityF1.setId((int) theFirstEntity.getProjectId());
                            mProjectEntityF1.setRoleStatus(theFirstEntity.getUserRole());
                            mProjectEntityF1.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            mContext.startActivity(BillRecordActivity.buildIntent(mContext, mProjectEntityF1, BillRecordActivity.ACTIVITY_NAME_BILL_RECORD, null));
                            onClickMsgImageView.msgClickRead(chargeMessageEntityLists.get(position));
                            break;
                        // Boss block buttons follow; they build the same intents as the member and
                        // leader ones.
                        case R.id.layout3_bt_record:
                            ProjectEntity mProjectEntityB = new ProjectEntity();
                            mProjectEntityB.setId((int) theFirstEntity.getProjectId());
                            mProjectEntityB.setRoleStatus(theFirstEntity.getUserRole());
                            mProjectEntityB.setWorkType(theFirstEntityN.getWorkType());
                            mProjectEntityB.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            mContext.startActivity(RecordCalendActivity.buildIntent(mContext, mProjectEntityB, null));
                            break;
                        case R.id.layout3_bt_sign:
                            mContext.startActivity(SignListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "",
                                    TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                            : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName()));
                            break;
                        case R.id.layout3_bt_note:
                            mContext.startActivity(NoteBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + ""));
                            onClickMsgImageView.msgClickRead(noteMessageEntityLists.get(position));
                            break;
                        case R.id.layout3_bt_charge:
                            ProjectEntity mProjectEntityL3 = new ProjectEntity();
                            mProjectEntityL3.setId((int) theFirstEntity.getProjectId());
                            mProjectEntityL3.setRoleStatus(theFirstEntity.getUserRole());
                            mProjectEntityL3.setName(TextUtils.isEmpty(theFirstEntity.getUnitName()) ? theFirstEntity.getName()
                                    : theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
                            mContext.startActivity(BillRecordActivity.buildIntent(mContext, mProjectEntityL3, BillRecordActivity.ACTIVITY_NAME_BILL_RECORD, null));
                            onClickMsgImageView.msgClickRead(chargeMessageEntityLists.get(position));
                            break;
                        case R.id.layout1_bt_pay:
                        // The leader and boss pay buttons share this case. Both open the
                        // work-friend screen in transfer mode, with the project id as text under
                        // the AddNoteActivity.PROJECT_ID key.
                        case R.id.layout3_bt_pay: {

                            Intent intent = new Intent(mContext, AddWorkFriendActivity.class);
                            intent.putExtra(AddNoteActivity.PROJECT_ID, theFirstEntity.getProjectId() + "");
                            intent.putExtra("type_from", AddWorkFriendActivity.TYPE_TRANSFER);
                            mContext.startActivity(intent);
                            break;
                        }
                        case R.id.layout3_bt_task:
                            mContext.startActivity(TaskBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "", theFirstEntity.getUserRole()));
                            onClickMsgImageView.msgClickRead(taskMessageEntityLists.get(position));
                            break;
                        case R.id.layout1_bt_task:
                            mContext.startActivity(TaskBookListActivity.buildIntent(mContext, theFirstEntity.getProjectId() + "", theFirstEntity.getUserRole()));
                            onClickMsgImageView.msgClickRead(taskMessageEntityLists.get(position));
                            break;
                        default:
                            break;
                    }
                }
            };
            // layout2_gong_rz is also shown or hidden by setProjectData, so it only receives taps
            // while a member row needs authentication.
            holder.layout2_gong_rz.setOnClickListener(clickListener);
            holder.layout_title.setOnClickListener(clickListener);
            holder.headerTvBan.setOnClickListener(clickListener);//团队信息
            holder.layout_bz.setOnClickListener(clickListener);
            holder.layout1_bt_record.setOnClickListener(clickListener);
            holder.layout1_bt_sign.setOnClickListener(clickListener);
            holder.layout1_bt_note.setOnClickListener(clickListener);
            holder.layout1_bt_charge.setOnClickListener(clickListener);
            holder.layout1_bt_pay.setOnClickListener(clickListener);
            holder.layout2_bt_record.setOnClickListener(clickListener);
            holder.layout2_bt_sign.setOnClickListener(clickListener);
            holder.layout2_bt_note.setOnClickListener(clickListener);
            holder.layout2_bt_charge.setOnClickListener(clickListener);
            holder.layout3_bt_record.setOnClickListener(clickListener);
            holder.layout3_bt_sign.setOnClickListener(clickListener);
            holder.layout3_bt_note.setOnClickListener(clickListener);
            holder.layout3_bt_charge.setOnClickListener(clickListener);
            holder.layout3_bt_pay.setOnClickListener(clickListener);

            holder.layout1_bt_task.setOnClickListener(clickListener);
            holder.layout2_bt_task.setOnClickListener(clickListener);
            holder.layout3_bt_task.setOnClickListener(clickListener);
            // A final copy of the holder is needed so the anonymous listener below can hide this
            // row's reminder strip.
            finalHolder = holder;
            holder.iv_chanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.layout_tixing.setVisibility(View.GONE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The dismissal stores today's date as yyyy-MM-dd under "tixing" plus the
                    // project id. setProjectData hides the reminder while the stored string equals
                    // today's, so the reminder returns on any later day.
                    mCache.put("tixing" + theFirstEntity.getProjectId(), sdf.format(new Date()));
                }
            });

            // Dots follow the count at this row's position. A count above zero shows the dot in
            // every role block, though only the visible block is seen. The leader block has no
            // task dot, and an empty counts list hides all dots.
            if (projectMessageCounts.size() > 0) {
                if (projectMessageCounts.get(position).getNoteCount() > 0) {
                    holder.layout1_note_point.setVisibility(View.VISIBLE);
                    holder.layout2_note_point.setVisibility(View.VISIBLE);
                    holder.layout3_note_point.setVisibility(View.VISIBLE);
                } else {
                    holder.layout1_note_point.setVisibility(View.GONE);
                    holder.layout2_note_point.setVisibility(View.GONE);
                    holder.layout3_note_point.setVisibility(View.GONE);
                }
                if (projectMessageCounts.get(position).getChargeCount() > 0) {
                    holder.layout1_charge_point.setVisibility(View.VISIBLE);
                    holder.layout2_charge_point.setVisibility(View.VISIBLE);
                    holder.layout3_charge_point.setVisibility(View.VISIBLE);
                } else {
                    holder.layout1_charge_point.setVisibility(View.GONE);
                    holder.layout2_charge_point.setVisibility(View.GONE);
                    holder.layout3_charge_point.setVisibility(View.GONE);
                }
                if (projectMessageCounts.get(position).getTaskCount() > 0) {
                    holder.layout2_task_point.setVisibility(View.VISIBLE);
                    holder.layout3_task_point.setVisibility(View.VISIBLE);
                } else {
                    holder.layout2_task_point.setVisibility(View.GONE);
                    holder.layout3_task_point.setVisibility(View.GONE);
                }
            } else {
                holder.layout1_note_point.setVisibility(View.GONE);
                holder.layout2_note_point.setVisibility(View.GONE);
                holder.layout3_note_point.setVisibility(View.GONE);
                holder.layout1_charge_point.setVisibility(View.GONE);
                holder.layout2_charge_point.setVisibility(View.GONE);
                holder.layout3_charge_point.setVisibility(View.GONE);
                holder.layout2_task_point.setVisibility(View.GONE);
                holder.layout3_task_point.setVisibility(View.GONE);
            }
        } else {
            // Fallback with no data: the leader block is shown and the name line becomes a
            // create-team prompt.
            holder.headerLayout1.setVisibility(View.VISIBLE);
            holder.headerLayout2.setVisibility(View.GONE);
            holder.headerLayout3.setVisibility(View.GONE);
            holder.headerTvName.setText("创建一个团队");

        }
        return convertView;
    }

    /**
     * Picks one of the three role blocks and fills it. getView passes the same entity in both
     * parameters, and a null entity leaves the row as it was.
     */
    private void setProjectData(HomeProjectEntity theFirstEntity, HomeProjectEntity theFirstEntityN, ViewHolder viewHolder) {
        if (theFirstEntity != null) {
            // This visible state is provisional; the isUnder test further down overrides it on
            // every call.
            viewHolder.iv_zaibao.setVisibility(View.VISIBLE);
            // Block choice per role: member shows layout2, boss shows layout3, and any other role
            // shows layout1. The other two blocks are hidden each time, so a recycled row never
            // shows two blocks.
            if (theFirstEntity.getUserRole() == 0) {
                viewHolder.headerTvRole.setText("我是成员");
                viewHolder.headerImgRole.setImageResource(R.drawable.sy_gr);
                viewHolder.headerLayout2.setVisibility(View.VISIBLE);
                viewHolder.headerLayout1.setVisibility(View.GONE);
                viewHolder.headerLayout3.setVisibility(View.GONE);
            } else if (theFirstEntity.getUserRole() == 2) {
                viewHolder.headerTvRole.setText("我是老板/负责人");
                viewHolder.headerImgRole.setImageResource(R.drawable.sy_cbr);
                viewHolder.headerLayout3.setVisibility(View.VISIBLE);
                viewHolder.headerLayout2.setVisibility(View.GONE);
                viewHolder.headerLayout1.setVisibility(View.GONE);
            } else {
                viewHolder.headerTvRole.setText("我是组长");
                viewHolder.headerImgRole.setImageResource(R.drawable.sy_bzz);
                viewHolder.headerLayout1.setVisibility(View.VISIBLE);
                viewHolder.headerLayout2.setVisibility(View.GONE);
                viewHolder.headerLayout3.setVisibility(View.GONE);

            }
            //单位 — 项目名称
            if (!TextUtils.isEmpty(theFirstEntity.getUnitName())) {
                viewHolder.headerTvName.setText(theFirstEntity.getUnitName() + " — " + theFirstEntity.getName());
            } else {
                viewHolder.headerTvName.setText(theFirstEntity.getName());
            }

            if (theFirstEntity.getIsUnder() == 0) {
                viewHolder.iv_zaibao.setVisibility(View.GONE);
            } else {
                viewHolder.iv_zaibao.setVisibility(View.VISIBLE);
            }
            if (theFirstEntity.getUserRole() == 0) {
                // The member's hours are getManHour divided by 10 through suanfa1 and shown via
                // string concatenation of the double. For example, 75 shows as "7.5" and 80 as
                // "8.0".
                viewHolder.layout2_tv_record.setText("" + suanfa1(theFirstEntityN.getManHour(), 10));
                viewHolder.layout2_tv_record_all.setText("昨日工时");
                viewHolder.layout2_tv_sign_all.setText("今日打卡" + theFirstEntityN.getSigninNum() + "次");
                // The user is re-read from the app model on each member bind, so a finished
                // authentication hides the entry on the next refresh.
                userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                if (theFirstEntityN.getIsRNS() == 1) {
                    // getBaseInfo and getFaceInfo are checked for null before being used as
                    // booleans, since unboxing a null Boolean throws. The auth entry hides only
                    // when both are true; if either is false or null it shows. When isRNS is not 1
                    // it stays hidden.
                    if (userInfo.getBaseInfo() != null && userInfo.getFaceInfo() != null
                            && userInfo.getBaseInfo() && userInfo.getFaceInfo()) {
                        viewHolder.layout2_gong_rz.setVisibility(View.GONE);
                    } else {
                        viewHolder.layout2_gong_rz.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.layout2_gong_rz.setVisibility(View.GONE);
                }
            } else {
                // For role 2 nothing is filled, so the boss block keeps the texts from the layout
                // or from an earlier bind.
                if (theFirstEntity.getUserRole() == 2) {
                    //老板的什么都没有
                } else {
                    // 组长
                    viewHolder.layout1_tv_record.setText("记工");
                    // Leader texts: a fixed record label, whether yesterday was counted from
                    // isHasWork, and today's number of people who signed in.
                    viewHolder.layout1_tv_record_all.setText(theFirstEntityN.isHasWork() ? "昨日已统计" : "昨日未统计");
                    viewHolder.layout1_tv_sign_all.setText("今日" + theFirstEntityN.getSigninPeopleNum() + "人打卡");
                }
            }
            //设置提醒
            if (theFirstEntityN.getMessage() != null && theFirstEntityN.getMessage().size() != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                if (!sdf.format(new Date()).equals(mCache.getAsString("tixing" + theFirstEntity.getProjectId()))) {
                    viewHolder.layout_tixing.setVisibility(View.VISIBLE);
                    String tixing = "";
                    // Each message is prefixed with five spaces and appended. The text is set on
                    // each pass, so it ends as the full string; for ["a","b"] it becomes "     a
                    // b".
                    for (int i = 0; i < theFirstEntityN.getMessage().size(); i++) {
                        tixing = tixing + "     " + theFirstEntityN.getMessage().get(i);
                        viewHolder.tv_tixing.setText(tixing);
                    }
                } else {
                    viewHolder.layout_tixing.setVisibility(View.GONE);
                    viewHolder.tv_tixing.setText("");
                }

            } else {
                viewHolder.layout_tixing.setVisibility(View.GONE);
                viewHolder.tv_tixing.setText("");
            }

        }

    }

    /**
     * 提供（相对）精确的除法运算。精确到小数点以后10位，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public double suanfa1(int v1, int v2) {

        // Both ints go through Double.toString, so 75 becomes "75.0" and BigDecimal gets an exact
        // decimal. The quotient is rounded half-up at ten places and returned as a double: 75/10
        // gives 7.5 and 2/3 gives 0.6666666667. A v2 of 0 makes divide throw ArithmeticException.
        int scale = 10;
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Kept in the row tag so reused rows skip findViewById. Fields prefixed layout1, layout2 and
     * layout3 belong to the leader, member and boss blocks, matching the choice made in
     * setProjectData.
     */
    static class ViewHolder {
        View item_divider;
        TextView name;
        ImageView imgRole;
        View imgColor;
        TextView role;
        MarqueeTextView tv_tixing;
        ImageView iv_chanchu;
        LinearLayout layout_tixing;
        ImageView iv_baozhang;
        ImageView iv_zaibao;
        View view1;
        LinearLayout layout_bz;
        LinearLayout layout_title;
        TextView headerTvName, headerTvRole;
        View firstColorView;
        TextView headerTvBan;
        ImageView headerImgRole;
        TextView layout1_tv_record;
        TextView layout1_tv_record_all;
        TextView layout1_tv_sign_all;
        ImageView layout1_note_point;
        ImageView layout1_charge_point;
        LinearLayout layout1_bt_record;
        LinearLayout layout1_bt_sign;
        RelativeLayout layout1_bt_note;
        RelativeLayout layout1_bt_charge;
        RelativeLayout layout1_bt_pay;
        TextView layout2_tv_record;
        TextView layout2_tv_record_all;
        TextView layout2_tv_sign_all;
        ImageView layout2_note_point;
        ImageView layout2_charge_point;
        LinearLayout layout2_bt_record;
        LinearLayout layout2_bt_sign;
        RelativeLayout layout2_bt_note;
        RelativeLayout layout2_bt_charge;
        ImageView layout3_note_point;
        ImageView layout3_charge_point;
        RelativeLayout layout3_bt_record;
        RelativeLayout layout3_bt_sign;
        RelativeLayout layout3_bt_note;
        RelativeLayout layout3_bt_charge;
        RelativeLayout layout3_bt_pay;
        LinearLayout headerLayout1;
        LinearLayout headerLayout2;
        LinearLayout headerLayout3;
        //任务书
        RelativeLayout layout1_bt_task;
        RelativeLayout layout2_bt_task;
        RelativeLayout layout3_bt_task;
        //老板任务书提示
        ImageView layout3_task_point;

        //成员角色任务书提示
        ImageView layout2_task_point;

        //工人认证
        RelativeLayout layout2_gong_rz;

    }
}
