/*
 * Lets the user choose a work type for a project and send a request to join it, keeping the
 * in-progress choice as a ProjectDep record serialised into the "dep_add" SharedPreferences under
 * "projectDep". The project id and name come from the intent, or from the stored record when the
 * intent's id is 0. onResume installs listeners on the shared TimeManager popup and loads the
 * work-type map from the server, and the field becomes clickable only after a successful load. The
 * add button stores the record, sends InfoAPIProjectAddNew and, depending on the reply and the
 * user's base and face info, shows a success dialog, one of three redirect dialogs or the server's
 * message. initView must run before getIntentData, because it creates the preferences, the editor
 * and the views that getIntentData writes to.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.SignCameraActivity;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.entity.BuilderNew;
import com.jalmerel.entity.ProjectDep;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.project.InfoAPIBuilderWorkType;
import com.jalmerel.net.project.InfoAPIProjectAddNew;
import com.jalmerel.utils.ACache;
import com.jalmerel.view.ProjectAddDialog;
import com.jalmerel.view.SlideHolderScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *工时项目
 */

public class ProjectDepAddActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the dialog type to the success ProjectAddDialog and as the "type" extra when
     * opening BaseInfoActivity.
     */
    private static String DEP_ADD_TYPE = "2";

    //缓存
    private ACache aCache;
    //全局context
    private static Context mContext;
    //项目ID
    private  Long projectId;
    //项目名称;
    private  String projectNameStr;
    //工种
    private EditText gzEdit;
    /**
     * Shows projectNameStr; it is set in getIntentData and again in dropStoredRecord.
     */
    private TextView projectName;
    private RelativeLayout gzLayout;
    private RelativeLayout lwLayout;
    /**
     * Made unclickable while a join request is in flight, and made clickable again in every branch
     * of the response callback.
     */
    private Button addBtn;
    //工种弹出框管理类
    private TimeManager typeManager;
    //工时项目
    private ProjectDep projectDep;
    //工种名称与编码
    private LinkedHashMap<String, Integer> gzMap;
    //物流弹出框管理类
    private TimeManager lwManager;
    private LinearLayout work_type_layout;
    //物流标题
    private TextView lwTitle;
    //工种标题
    private TextView gzTitle;
    //滑动view
    private SlideHolderScrollView scrollView;
    //判断用户是否声明需要了解工种
    private Boolean workTypeTarget = true;
    //工种集合
    private List<String> gzStrList;
    //本地存储
    private SharedPreferences sharedPreferences;
    /**
     * Created in initView from sharedPreferences and replaced by a fresh edit() in the back button
     * handler; each write here is followed by commit().
     */
    private SharedPreferences.Editor editor;
    private View lwXt;
    private EditText lwEdit;
    private UserInfo user;
    private Integer projectType;
    private LinearLayout zl_layout;
    private TextView zl_txt;

    /**
     * Order matters: initView assigns sharedPreferences, editor, projectName and gzEdit, and
     * getIntentData uses all four, so swapping the two calls would give a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porject_dep_add2);
        aCache = ACache.get(this);
        mContext = getApplicationContext();
        // initView replaces this instance straight away, so the record in use is the one initView
        // creates unless a stored record is loaded.
        projectDep = new ProjectDep();
        initView();
        // A stored record that no longer deserialises into ProjectDep, for example after
        // ProjectDep changes, ends up here. It shows a toast, and the screen keeps the fresh
        // record, filled with the intent's id and name, while the stored record is removed.
        try {
            getIntentData();
        } catch (IOException e) {
            dropStoredRecord();
            ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
        } catch (ClassNotFoundException e) {
            dropStoredRecord();
            ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
        }
    }

    /**
     * getIntentData sets projectId and projectNameStr from the intent before it reads the stored
     * record, so this helper reapplies the intent's values, which may be 0 and null.
     */
    private void dropStoredRecord() {
        editor.remove("projectDep");
        editor.commit();
        projectDep.setProjectId(projectId);
        projectDep.setProjectName(projectNameStr);
        projectName.setText(projectNameStr);
    }

    /**
     * On first launch this runs right after onCreate, so getIntentData runs twice; here a bad
     * stored record only prints its stack trace and stays in the preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getIntentData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //加载工种
        typeManager = TimeManager.getInstance();
        // The popup dims this window to alpha 0.5 while it shows and restores full opacity when it
        // is dismissed.
        typeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The chosen text is always a key of gzMap, because the popup list is built from gzMap's
        // keys, so the get() finds a code.
        typeManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String text) {
                gzEdit.setText(text);
                projectDep.setWorkType(text);
                projectDep.setWorkCode(gzMap.get(text).toString());
            }
        });
        // Read again on each resume; the join callback updates this object and uses its base and
        // face flags.
        user = WorkingHoursApp.getInst().mUserModel.getUser();

        // The map is emptied and the popup is set up with a null list before the request, so a
        // selection cannot be looked up in an old map. gzEdit stays unclickable on first load
        // until the request succeeds.
        gzMap = new LinkedHashMap<String, Integer>();
        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, null);
        InfoAPIBuilderWorkType ibwt = new InfoAPIBuilderWorkType();
        new YouyHttpResponseHandler(ibwt, new BasicResponse.APIFinishCallback() {
            //ibwt 发出请求接口和接受请求接口
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // When the status is not 0, gzMap stays empty and the popup keeps the list it got
                // earlier.
                if (response.status==0){
                    gzStrList = new ArrayList<String>();
                    InfoAPIBuilderWorkType.Response res = (InfoAPIBuilderWorkType.Response) response;
                    gzMap = res.gzMap;
                    if (gzMap.size() > 0) {
                        // gzMap is a LinkedHashMap, so the keys are copied in the order the
                        // response filled them, and the popup shows that order.
                        Iterator iter = gzMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            gzStrList.add((String) entry.getKey());
                        }
                    }
                    typeManager.init(mContext,TimeManager.TIMEMANAGER_MODE_3, gzStrList);
                    gzEdit.setClickable(true);
                }
            }
        });
        // Sends the request; the callback above runs later, when the response arrives.
        YouyRestClient.execute(ibwt);
    }

    //设置透明度
    public void backgroundAlpha(float bgAlpha) {
        // 0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies the alpha through the window's attributes. FLAG_DIM_BEHIND is added on every
        // call and is not cleared here.
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Intent values come first, and the stored record fills the gaps. Example: the intent has no
     * projectId, so it reads 0, and the stored record holds id 42 with name "A", so projectId
     * becomes 42 and the screen shows "A". If the intent carries id 7 instead, the stored record
     * is still loaded, but its id and name are overwritten with the intent's values while its work
     * type is kept.
     */
    private void getIntentData() throws IOException, ClassNotFoundException {
        Intent intent = getIntent();
        //项目ID
        projectId = intent.getLongExtra("projectId", 0L);
        projectNameStr= intent.getStringExtra("projectName");
        // Defaults to 0 when the extra is absent, and buildIntent does not put it.
        projectType = intent.getIntExtra("projectType", 0);
        if (sharedPreferences.getString("projectDep", null) != null) {
            String projectDepString = sharedPreferences.getString("projectDep", null);
            // Throws IOException or ClassNotFoundException when the stored string no longer
            // deserialises; onCreate and onResume handle them differently.
            projectDep = deSerialization(projectDepString);
        }
        if (projectId == 0L && projectDep != null) {
            projectId = projectDep.getProjectId();
            projectNameStr= projectDep.getProjectName();
        }
        // Runs for both the fresh and the stored record, so the record always carries the id and
        // name shown on screen.
        projectDep.setProjectId(projectId);
        projectDep.setProjectName(projectNameStr);
        projectName.setText(projectNameStr);
        // Restores a work type chosen earlier; gzEdit keeps its text when the record has none.
        if (projectDep.getWorkType() != null) {
            gzEdit.setText(projectDep.getWorkType());
        }
    }

    /**
     * Creates yet another empty ProjectDep, which getIntentData may replace with the stored one.
     */
    public void initView() {
        projectDep = new ProjectDep();
        zl_layout = findViewById(R.id.zl_layout);
        zl_txt = (TextView) findViewById(R.id.zl_txt);
        //title
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        gzTitle = (TextView) findViewById(R.id.gz_title);
        scrollView = (SlideHolderScrollView) findViewById(R.id.project_add_scroll);
        lwLayout = (RelativeLayout) findViewById(R.id.lw_layout);
        lwTitle = (TextView) findViewById(R.id.lw_title);
        lwXt = findViewById(R.id.lw_xt);
        lwEdit = (EditText) findViewById(R.id.lw_edit);
        //缓存保存刚进入页面时的工种计工id
        sharedPreferences = getSharedPreferences("dep_add", MODE_PRIVATE);
        // This editor is shared by dropStoredRecord and the add button.
        editor = sharedPreferences.edit();
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        // Going back clears the stored record, so a later visit without a projectId starts empty.
        // It opens MainActivity and does not finish this activity.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到首页
                Intent intent = new Intent(ProjectDepAddActivity2.this, MainActivity.class);
                //点击返回时清除缓存中改变后的工种计工id
                editor = sharedPreferences.edit();
                editor.remove("projectDep");
                editor.commit();

                startActivity(intent);
            }
        });
        mTitleView.setText("加入项目");
        //项目名字
        projectName = (TextView) findViewById(R.id.project_name);
        //工种
        gzLayout = (RelativeLayout) findViewById(R.id.gz_layout);
        gzEdit = (EditText) findViewById(R.id.gz_edit);


        addBtn = (Button) findViewById(R.id.add_btn);

        //监听
        gzEdit.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        lwEdit.setOnClickListener(this);
        // Turned on in the work-type callback once the list has loaded.
        gzEdit.setClickable(false);

    }

    /**
     * Puts only the name and the id, so getIntentData reads projectType as 0 for intents built
     * here.
     */
    public static Intent buildIntent(Context mContext, String projectName, Long projectId) {

        Intent intent = new Intent(mContext, ProjectDepAddActivity2.class);
        //项目名字
        intent.putExtra("projectName", projectName);
        intent.putExtra("projectId", projectId);

        return intent;
    }

    @Override
    public void onClick(View view) {
        // gz_edit opens the work-type popup and add_btn submits; lw_edit is registered as a
        // listener but has no case, so it falls to default.
        switch (view.getId()) {
            case R.id.gz_edit:
                //工种
                typeManager.showPopWindow();
                break;
            case R.id.add_btn:
                //加入项目
                String workType=gzEdit.getText().toString();
                if (workType.equals("")||workType==null){
                    ToastAlone.showToast(getApplication(), "您未选择您的工种", Toast.LENGTH_SHORT);
                }else {
                    try {
                        // Saves the current choice before the request, so reopening the screen
                        // without a projectId can restore the project and work type. If
                        // serialising fails, a toast is shown and the request still goes out.
                        editor.putString("projectDep", serialize(projectDep));

                    } catch (IOException e) {
                        ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
                    }
                    editor.commit();
                    showProgressDialog();
                    // Blocks repeat submits until the callback re-enables the button.
                    addBtn.setClickable(false);
                    BuilderNew bn = new BuilderNew();
                    // projectId equals the record's id after getIntentData, so both fields
                    // describe the same project.
                    bn.setBuilderId(projectId);
                    bn.setBuilderName(projectDep.getProjectName());
                    bn.setWorktype(projectDep.getWorkType());
                    bn.setWorkcode(projectDep.getWorkCode());
                    InfoAPIProjectAddNew iapipan = new InfoAPIProjectAddNew(bn);
                    new YouyHttpResponseHandler(iapipan, new BasicResponse.APIFinishCallback() {
                        @Override
                        public void OnRemoteApiFinish(final BasicResponse response) {
                            // Status 0 means the user joined. The returned label array is stored
                            // as a JSON string on the user and saved back into the user model
                            // before the success dialog opens.
                            if (response.status == 0) {
                                InfoAPIProjectAddNew.Response res = (InfoAPIProjectAddNew.Response) response;
                                JSONArray label = res.label;
                                user.setLabel(label.toString());
                                WorkingHoursApp.getInst().mUserModel.setUser(user);
                                // Gets DEP_ADD_TYPE and the whole record; doJump opens
                                // MainActivity, and doClose only dismisses, which leaves the user
                                // on this screen.
                                final ProjectAddDialog dialog=new ProjectAddDialog(ProjectDepAddActivity2.this, R.style.MyDialog_new_user,DEP_ADD_TYPE,projectDep);
                                dialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                    @Override
                                    public void doJump() {
                                        Intent intent = new Intent(ProjectDepAddActivity2.this, MainActivity.class);

                                        dialog.dismiss();
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void doClose() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                addBtn.setClickable(true);
                                dismissProgressDialog();
                            } else {
                                // On failure the user's own state is checked before the status:
                                // missing base info first, then missing face info, then status 6,
                                // and only then the server's message. Example: status 6 for a user
                                // without base info shows the base-info dialog, not the face-error
                                // dialog.
                                if (!user.getBaseInfo()) {
                                    final ProjectAddDialog dialog=new ProjectAddDialog(ProjectDepAddActivity2.this, R.style.MyDialog_new_user,"1");
                                    dialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                        @Override
                                        public void doJump() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ProjectDepAddActivity2.this, BaseInfoActivity.class);
                                            intent.putExtra("type", DEP_ADD_TYPE);
                                            intent.putExtra("newBuilder", true);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void doClose() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    addBtn.setClickable(true);
                                    dismissProgressDialog();
                                }else if (!user.getFaceInfo()) {
                                    final ProjectAddDialog dialog=new ProjectAddDialog(ProjectDepAddActivity2.this, R.style.MyDialog_new_user,"1");
                                    dialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                        @Override
                                        public void doJump() {
                                            dialog.dismiss();
                                            // Opens face capture with mode 3 and true, the same
                                            // value that status 6 passes as the "hasFace" extra.
                                            startActivity(SignCameraActivity.buildIntent(ProjectDepAddActivity2.this, 3, true));
                                        }
                                        @Override
                                        public void doClose() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    addBtn.setClickable(true);
                                    dismissProgressDialog();
                                } else if (response.status==6) {
                                    // Status 6 uses dialog type "3"; its jump opens
                                    // SignCameraActivity with errorFace set.
                                    final ProjectAddDialog dialog=new ProjectAddDialog(ProjectDepAddActivity2.this, R.style.MyDialog_new_user,"3");
                                    dialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                        @Override
                                        public void doJump() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ProjectDepAddActivity2.this, SignCameraActivity.class);
                                            intent.putExtra("hasFace", 3);
                                            intent.putExtra("errorFace", true);
                                            intent.putExtra("newBuilder", true);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void doClose() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    addBtn.setClickable(true);
                                    dismissProgressDialog();
                                }else {
                                    String msg = response.msg;
                                    // Shows the server's msg text as it is.
                                    ToastAlone.showToast(getApplication(), msg, Toast.LENGTH_SHORT);
                                    addBtn.setClickable(true);
                                    dismissProgressDialog();
                                }
                            }
                        }
                    });
                    YouyRestClient.execute(iapipan);

                }
                break;
            default:

        }
    }

    //序列化
    private String serialize(ProjectDep person) throws IOException {
        // serialize the Object
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The object is written into a byte buffer, and ISO-8859-1 maps each byte 0–255 to one
        // char and back, so the bytes survive the String. URL-encoding then turns that text into
        // plain ASCII for the preferences. The String is built before the streams are closed.
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(person);
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = java.net.URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

    //反序列化
    private ProjectDep deSerialization(String str) throws IOException, ClassNotFoundException {
        // Undoes serialize step by step: URL-decode, turn the chars back into the same bytes
        // through ISO-8859-1, then readObject and cast to ProjectDep.
        String redStr = java.net.URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        ProjectDep person = (ProjectDep) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return person;

    }
}
