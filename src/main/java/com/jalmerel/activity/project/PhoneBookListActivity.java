/*
 * Lists the device contacts whose numbers pass CommonUtils.isMobileNO, sorted by first pinyin
 * letter, with a SideBar for jumping between letters, and lets the user pick contacts to add to a
 * project. onCreate reads the extras; initViews runs either at once or after both contacts
 * permissions are granted. initViews starts a background thread that reads contacts into data, and
 * a main-thread handler then fills the adapter and marks numbers that already belong to the
 * project's members (status 0) or managers. The Add button joins the chosen rows with appendData,
 * then, depending on from, calls one of the addBookMember overloads or posts the contacts back by
 * event.
 */
package com.jalmerel.activity.project;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIAddBookManager;
import com.jalmerel.net.project.InfoAPIAddBookMember;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.sortListView.CharacterParser;
import com.jalmerel.view.sortListView.PinyinComparator;
import com.jalmerel.view.sortListView.SideBar;
import com.jalmerel.view.sortListView.SortAdapter;
import com.jalmerel.view.sortListView.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhoneBookListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;

    /**
     * Built by getBookList on the background thread and read on the main thread by the handler,
     * appendData and the Add button after loading.
     */
    private List<SortModel> data;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView tvChoosedNum;
    private TextView tvRemindNum;
    private TextView btAdd;

    /**
     * Entry mode from the intent, default 1. Mode 1 uses the member API with remind flags, 5
     * returns the contacts by event, 2 hides the remind count, and any other value uses the
     * manager API.
     */
    private int from;

    private ProjectDetailEntity mEntity;
    private long projectId;

    /**
     * Both lists start empty and are replaced by the entity's lists when an entity was passed. The
     * replacements may be null, hence the null checks in the handler.
     */
    private List<MembersEntity> mMembers = new ArrayList<>();
    private List<MembersEntity> mManagers = new ArrayList<>();

    /**
     * Filled by appendData with '_'-joined values in the same order, so the i-th name, mobile and
     * remind flag belong to the same contact.
     */
    private StringBuffer names, mobiles, minds;
    private MembersEntity membersEntity;
    private List<MembersEntity> callBackMembers = new ArrayList<>();

    /**
     * initViews runs only once both of these permissions are held.
     */
    public String[] permissions = {Manifest.permission.WRITE_CONTACTS
            , Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book_list);
        // Missing extras fall back to from 1, a null entity and projectId 0.
        from = getIntent().getIntExtra("from", 1);
        mEntity = (ProjectDetailEntity) getIntent().getSerializableExtra("entity");
        projectId = getIntent().getLongExtra("projectId", 0);

        //从entity获取人员和管理员信息
        if (mEntity != null) {
            mMembers = mEntity.getMembers();
            mManagers = mEntity.getManagers();
        }

        // Without the permissions, the request uses code 123. onPermissionsGranted then calls
        // initViews, and onPermissionsDenied closes the screen.
        if (EasyPermissions.hasPermissions(PhoneBookListActivity.this, permissions)) {
            initViews();
        } else {
            EasyPermissions.requestPermissions(this, "为保证可以正常读取通讯录", 123, permissions);
        }

    }

    private void initViews() {
        initTitleView();
        mTitleView.setText("手机通讯录");

        //底部区域
        tvChoosedNum = (TextView) findViewById(R.id.tv_choosed_num);
        tvRemindNum = (TextView) findViewById(R.id.tv_remind_num);
        btAdd = (TextView) findViewById(R.id.bt_add);

        if (from == 2) {
            tvRemindNum.setVisibility(View.GONE);
        } else {
            tvRemindNum.setVisibility(View.VISIBLE);
        }

        // Indices 3..4 colour the "0" in "已选中0人". Later updates end the span at length-1, so a
        // count of 12 ("已选中12人", length 6) colours indices 3..5.
        SpannableString string = new SpannableString("已选中0人");
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#53c308")), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvChoosedNum.setText(string);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, and the list stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortAdapter sortAdapter = adapter;
                Toast.makeText(getApplication(), ((SortModel) sortAdapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });

        // The thread's result reaches the adapter through myHander on the main thread. That
        // message is processed only after initViews returns, so adapter is already set when it is
        // handled.
        showProgressDialog("加载中...");
        getBookListThread.start();

        adapter = new SortAdapter(PhoneBookListActivity.this, new ArrayList<SortModel>(), from);
        sortListView.setAdapter(adapter);

        adapter.setOnNumChangeListener(new SortAdapter.OnNumChangeListener() {
            @Override
            public void choosedNum(int num) {
                SpannableString string = new SpannableString("已选中" + num + "人");
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#53c308")), 3, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvChoosedNum.setText(string);
            }

            @Override
            public void remindNum(int num) {
                tvRemindNum.setText(num + "人开启每月工时提醒");
            }
        });

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("添加中...");
                appendData();
                // An empty mobiles string means no contact is chosen.
                if (mobiles.length() != 0) {
                    if (from == 1) {
                        addBookMember(mobiles.toString(), names.toString(), minds.toString());
                    } else if (from == 5) {
                        // For from == 5 nothing is sent to the server. The chosen contacts go back
                        // as MembersEntity objects in PROJECT_CREATE_ADD_MEMBER2, with weekremind set to 1 or 0.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).ischoosed()) {
                                membersEntity = new MembersEntity();
                                membersEntity.setMobile(data.get(i).getPhone());
                                membersEntity.setRealname(data.get(i).getName());
                                membersEntity.setWeekremind(data.get(i).isRemind() ? 1 : 0);
                                callBackMembers.add(membersEntity);
                            }
                        }
                        // Closes AddPeopleActivity, posts the collected members, then finishes
                        // this screen.
                        CacheActivity.finishSingleActivityByClass(AddPeopleActivity.class);
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.PROJECT_CREATE_ADD_MEMBER2, callBackMembers));
                        finish();
                    } else {
                        addBookMember(mobiles.toString(), names.toString());
                    }
                } else {
                    dismissProgressDialog();
                    showToast("请选择联系人");
                }
            }
        });
    }

    /**
     * Runs on getBookListThread, off the main thread. It queries phone data rows, so a contact
     * with two numbers yields two rows. Rows with a null name or number are skipped, dashes and
     * spaces are stripped, and only numbers passing isMobileNO are kept. Any exception is logged,
     * and the rows read so far are still sorted and posted.
     */
    private void getBookList() {
        data = new ArrayList<>();
        ContentResolver resolver = getContentResolver();

        //搜索字段
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };

        //字段 联系人姓名 电话号码
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    null);
            if (cursor != null) {
                // "display_name" and "data1" are the column names behind Phone.DISPLAY_NAME and
                // Phone.NUMBER.
                int nameFieldColumIndex = cursor.getColumnIndex("display_name");
                int numFieldColumIndex = cursor.getColumnIndex("data1");
                String name;
                String address;
                while (cursor.moveToNext()) {
                    SortModel model = new SortModel();
                    name = cursor.getString(nameFieldColumIndex);
                    String number = cursor.getString(numFieldColumIndex);
                    if (number == null || name == null) {
                        continue;
                    }
                    // For example "123-456 789" becomes "123456789" before the mobile-number
                    // check.
                    address = number.replace("-", "").replace(" ", "");

                    LogUtil.i("Yang", "联系人：" + name);
                    LogUtil.i("Yang", "号码：" + address);

                    if (CommonUtils.isMobileNO(address)) {
                        model.setName(name);
                        model.setPhone(address);

                        String selling = characterParser.getSelling(name);
                        // The sort letter is the uppercased first character of the pinyin
                        // spelling. Anything outside A–Z, or an empty spelling, goes under "#".
                        String sortString = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            model.setSortLetters(sortString.toUpperCase());
                        } else {
                            model.setSortLetters("#");
                        }
                        data.add(model);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i("Yang", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // These steps sit after the finally block, so the handler is signalled even when the query
        // failed.
        Collections.sort(data, pinyinComparator);
        myHander.sendEmptyMessage(0);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Only message 0 is handled. Members count as already added only with status 0,
     * while managers match on phone alone.
     */
    private Handler myHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissProgressDialog();
                adapter.updateListView(data);
                //判断手机通讯录上的人员权限，修改已经添加成员的状态
                for (int i = 0; i < data.size(); i++) {
                    if (mMembers != null && mMembers.size() != 0) {
                        for (int j = 0; j < mMembers.size(); j++) {
                            if (data.get(i).getPhone().equals(mMembers.get(j).getMobile()) && mMembers.get(j).getStatus() == 0) {
                                data.get(i).setAdded(true);
                            }
                        }
                    }

                    if (mManagers != null && mManagers.size() != 0) {
                        for (int j = 0; j < mManagers.size(); j++) {
                            if (data.get(i).getPhone().equals(mManagers.get(j).getMobile())) {
                                data.get(i).setAdded(true);
                            }
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A single Thread object, started from initViews.
     */
    Thread getBookListThread = new Thread(new Runnable() {
        @Override
        public void run() {
            getBookList();
        }
    });

    /**
     * 拼接选中联系人的姓名、号码和提醒设置
     */
    public void appendData() {
        // For chosen contacts A (remind on) and B (remind off), the result is names "A_B", mobiles
        // with the two numbers joined the same way, and minds "1_0". The trailing '_' is removed
        // below. If nothing is chosen, all three stay empty.
        names = new StringBuffer();
        mobiles = new StringBuffer();
        minds = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            SortModel model = data.get(i);
            if (model.ischoosed()) {
                names.append(model.getName() + "_");
                mobiles.append(model.getPhone() + "_");
                if (model.isRemind()) {
                    minds.append("1_");
                } else {
                    minds.append("0_");
                }
            }
        }

        if (names.length() != 0) {
            if (names.charAt(names.length() - 1) == '_') {
                names.deleteCharAt(names.length() - 1);
            }
        }

        if (mobiles.length() != 0) {
            if (mobiles.charAt(mobiles.length() - 1) == '_') {
                mobiles.deleteCharAt(mobiles.length() - 1);
            }
        }

        if (minds.length() != 0) {
            if (minds.charAt(minds.length() - 1) == '_') {
                minds.deleteCharAt(minds.length() - 1);
            }
        }
        LogUtil.i("Yang", "所传的值为names:" + names.toString() + "mobiles:" + mobiles + "minds:" + minds);
    }

    /**
     * Adds the chosen contacts as members with their remind flags. On status 0 it posts ADD_PROJECT_MEMBER
     * and closes AddPeopleActivity and this screen. Otherwise it shows the server message.
     */
    public void addBookMember(String mobile, String name, String minds) {
        final InfoAPIAddBookMember api = new InfoAPIAddBookMember(projectId, mobile, name, minds);

        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Both overloads close the progress dialog opened by the Add button on any
                // response, before checking the status.
                dismissProgressDialog();
                if (response.status == 0) {
                    dismissProgressDialog();
                    showToast("添加成功");
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
                    CacheActivity.finishSingleActivityByClass(AddPeopleActivity.class);
                    finish();
                } else {
                    showToast(response.msg);
                }
            }
        });

        YouyRestClient.execute(api);
    }

    /**
     * Same flow as the member overload but without remind flags, using InfoAPIAddBookManager. It
     * is used for any from other than 1 and 5.
     */
    public void addBookMember(String mobile, String name) {
        final InfoAPIAddBookManager api = new InfoAPIAddBookManager(projectId, mobile, name);

        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    dismissProgressDialog();
                    showToast("添加成功");
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_PROJECT_MEMBER));
                    CacheActivity.finishSingleActivityByClass(AddPeopleActivity.class);
                    finish();
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * The keys match those read in onCreate. A null entity leaves both lists empty, so no contact
     * is marked as added.
     */
    public static Intent buildIntent(Context context, ProjectDetailEntity entity, long projectId, int from) {
        Intent intent = new Intent(context, PhoneBookListActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("projectId", projectId);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Rechecks both permissions, because the callback can report a partial grant. The screen
        // is built only when both are held.
        if (EasyPermissions.hasPermissions(PhoneBookListActivity.this, permissions)) {
            initViews();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial closes the screen, since the list cannot be read.
        finish();
    }
}
