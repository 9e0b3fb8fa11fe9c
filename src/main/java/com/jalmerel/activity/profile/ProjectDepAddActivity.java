/*
 * Lets a user join a project as a staff member, either as an individual worker or on behalf of a
 * participating unit, by choosing a work type or unit, whether they are a team leader and, for a
 * leader, a labour group. The answers are then posted as a ProjectDep. onCreate binds the views,
 * reads the intent extras and restores the ProjectDep saved at the last submit from
 * SharedPreferences. onResume fetches the pick lists from the server and reapplies the restored
 * choices to the checkboxes and fields. Checkbox listeners and two TimeManager pop-up pickers all
 * write into the one shared projectDep. Submitting saves it in serialized form for the next visit
 * and routes the user by the status the server returns.
 */
package com.jalmerel.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.SignCameraActivity;
import com.jalmerel.calendar.TimeManager;
import com.jalmerel.entity.ProjectDep;
import com.jalmerel.entity.WorkType;
import com.jalmerel.net.project.InfoAPIProjectAdd;
import com.jalmerel.net.project.InfoAPIWorkType;
import com.jalmerel.utils.ACache;
import com.jalmerel.view.ProjectAddDialog;
import com.jalmerel.view.SlideHolderScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//工作部门项目
public class ProjectDepAddActivity extends BaseActivity implements View.OnClickListener {
    //成为参见单位员工   类型
    private static String DEP_ADD_TYPE = "2";
    /**
     * Pop-up picker for the work type field; its list is swapped between gzStrList, dwStrList and
     * resStrList by staff type and project type. It is created in initData, which onCreate runs
     * before onResume uses it.
     */
    private TimeManager typeManager;
    //新增EditText，选择工种
    private RelativeLayout gzLayout;
    private EditText gzEdit;
    //项目名称
    private TextView projectName;
    //新增Button   添加项目
    private Button addBtn;
    //单位级别CheckBox
    private CheckBox personType1;
    private CheckBox personType2;
    //工种或者所属单位
    private TextView gzTitle;
    //班组长或者非班组长
    private CheckBox personBzz1;
    private CheckBox personBzz2;
    private LinearLayout bzzLayout;
    /**
     * Name-to-code lookups for the three server lists, recreated empty on each onResume and filled
     * in the fetch callback. A picked name is turned back into its code through one of these, and
     * a name that appears twice keeps only its last code.
     */
    private Map<String, String> gzMap;
    private Map<String, String> dwMap;
    private Map<String, String> resMap;
    /**
     * Display names shown by the picker, in the order the server returns them; null until the
     * first successful fetch.
     */
    private List<String> gzStrList;
    private List<String> dwStrList;
    private List<String> resStrList;
    //    项目id，项目类型，项目名称
    private Long projectId;
    /**
     * Read with getIntExtra, so once getIntentData has run it is never null. A value of 2 switches
     * the picker to the res list and hides the work type block.
     */
    private Integer projectType;
    private String projectNameStr;
    //保存数据
    private ProjectDep projectDep;
    private SlideHolderScrollView scrollView;
    //选择班组长
    private RelativeLayout lwLayout;
    private EditText lwEdit;
    private TextView lwTitle;
    private View lwXt;
    //劳务
    private TimeManager lwManager;
    /**
     * Labour group names from the server; when null or empty, the labour row stays hidden and
     * labour is cleared.
     */
    private List<String> labourList;
    //专兼职入场须知
    private LinearLayout zl_layout;
    private TextView zl_txt;
    //保存上次填写的数据
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ACache aCache;

    /**
     * Copies of the restored work type, code and labour, taken before the checkbox changes in the
     * fetch callback. Those changes fire listeners that null the same projectDep fields, so these
     * copies are written back afterwards.
     */
    private String workTypeN; //传递给代表获取
    private String labour;//劳务   上次的保存
    private String workCodeN;//workCodeN 的修改的同时修改workCode的传参  上次保存
    private Boolean dateTarget = true;
    //内存溢出上下文
    private static Context mContext;
    /**
     * True while the worker box is chosen, so a picked name is looked up in gzMap; false after the
     * unit box is chosen, so dwMap is used. It has no effect when projectType is 2.
     */
    private Boolean workTypeTarget = true;//如果是单位需要专缓存list的code

    private LinearLayout work_type_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porject_dep_add);
        aCache = ACache.get(this);
        mContext = getApplicationContext();
        // Replaced straight away by the default object that initView creates.
        projectDep = new ProjectDep();
        // initView must run first, because it creates the default projectDep and assigns
        // sharedPreferences, editor and the views that getIntentData touches.
        initView();

        try {
            // getIntentData already handles a failed restore itself; these handlers only cover the
            // exceptions its signature declares.
            getIntentData();
        } catch (IOException e) {
            ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
        } catch (ClassNotFoundException e) {
            ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
        }
        // Runs after getIntentData so the restored work type, project name and foreman flag are
        // shown; it also creates the two pickers that onResume initialises.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The maps start empty on every resume and are refilled by the fetch callback below.
        gzMap = new HashMap<>();
        dwMap = new HashMap<>();
        resMap = new HashMap<>();
        // Both pickers start with no list until the server replies.
        typeManager.init(ProjectDepAddActivity.this, TimeManager.TIMEMANAGER_MODE_3, null);
        lwManager.init(ProjectDepAddActivity.this, TimeManager.TIMEMANAGER_MODE_3, null);
        // The default membership period runs from today to the same date one year later, both as
        // yyyy-MM-dd strings, and is reset on each resume.
        projectDep.setAddBeginTime(TimeUtils.getTime(new Date(), "yyyy-MM-dd"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 1);
        projectDep.setAddEndTime(TimeUtils.getTime(calendar.getTime(), "yyyy-MM-dd"));
        // The callback acts only on status 0; on any other status the pickers keep the empty lists
        // set above.
        InfoAPIWorkType api = new InfoAPIWorkType(projectId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0) {
                    gzStrList = new ArrayList<>();
                    dwStrList = new ArrayList<>();
                    resStrList = new ArrayList<>();
                    InfoAPIWorkType.Response response1 = (InfoAPIWorkType.Response) response;
                    List<WorkType> gzListW = response1.gzList;//工种方法
                    List<WorkType> dwListW = response1.dwList;//单位方法
                    List<WorkType> resListW = response1.resList;//用来区分无技术工人
                    labourList = response1.labourList;
                    // Each list entry adds its name to the display list and its name-to-code pair
                    // to the matching map; a null or empty list leaves both empty.
                    if (gzListW != null && gzListW.size() > 0) {
                        for (WorkType workType : gzListW) {
                            gzStrList.add(workType.getName());
                            gzMap.put(workType.getName(), workType.getCode());
                        }
                    }
                    if (dwListW != null && dwListW.size() > 0) {
                        for (WorkType workType : dwListW) {
                            dwStrList.add(workType.getName());
                            dwMap.put(workType.getName(), workType.getCode());
                        }
                    }
                    if (resListW != null && resListW.size() > 0) {
                        for (WorkType workType : resListW) {
                            resStrList.add(workType.getName());
                            resMap.put(workType.getName(), workType.getCode());
                        }
                    }

                    //第一次default赋值
                    final Integer foreManN = projectDep.getForeMan();
                    if (projectDep.getStaffType() != null) {
                        workTypeN = projectDep.getWorkType();
                        workCodeN = projectDep.getWorkCode();
//                        判断是上次是个人工种还是单位
                        if (projectDep.getStaffType() == 20) {
                            personType1.setChecked(true);//默认选择为工种
                            personType2.setChecked(false);
                        } else if (projectDep.getStaffType() == 10) {
                            personType1.setChecked(false);//默认选择为单位
                            personType2.setChecked(true);
                        }
                    }
                    // For a restored 1, checking personBzz2 sets foreMan to 1 again and shows the
                    // labour row when labourList has entries.
                    if (foreManN != null) {
                        projectDep.setForeMan(foreManN);
                        // labour is refreshed only here, so without a restored foreman flag it
                        // keeps its previous value.
                        labour = projectDep.getLabour();
//                        判断是上次是班组长还是非班组长state
                        if (foreManN == 1) {
                            personBzz2.setChecked(true);//默认选择为班组长
                        }
                    }
                    // Writing these back undoes the clearing that the checkbox listeners did
                    // above.
                    lwEdit.setText(labour);
                    gzEdit.setText(workTypeN);
                    projectDep.setWorkType(workTypeN);
                    projectDep.setWorkCode(workCodeN);
                    projectDep.setLabour(labour);
                    // Picks the picker list: the unit list for staffType 10, the worker list
                    // otherwise, and the res list overrides both when projectType is 2.
                    if (projectDep.getStaffType() == null || projectDep.getStaffType() == 20) {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, gzStrList);
                    } else if (projectDep.getStaffType() == 10) {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, dwStrList);
                    }
                    if (projectType != null && projectType == 2) {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, resStrList);
                    }

                    // With no labour groups the row is hidden even for a foreman, and labour is
                    // cleared so none is sent.
                    if (labourList == null || labourList.size() == 0) {
                        projectDep.setLabour(null);
                        lwLayout.setVisibility(View.GONE);
                        lwTitle.setVisibility(View.GONE);
                        lwXt.setVisibility(View.GONE);
                    } else {
                        lwManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, labourList);

                    }

                }

            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * 设置选择器背景色
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Called with 0.5 when a picker pops up and with 1.0 when it closes, which dims this
        // window behind the picker.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // everything behind this window will be dimmed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void getIntentData() throws IOException, ClassNotFoundException {
        Intent intent = getIntent();
        // Missing extras read as 0 for both projectId and projectType.
        projectId = intent.getLongExtra("projectId", 0);
        projectNameStr = intent.getStringExtra("projectName");
        projectType = intent.getIntExtra("projectType", 0);
        // The saved entry is the one written by the add button. An unreadable entry is deleted and
        // the initView defaults are kept, so later launches do not fail the same way.
        if (sharedPreferences.getString("projectDep", null) != null) {
            try {
                projectDep = deSerialization(sharedPreferences.getString("projectDep", null));
            } catch (IOException | ClassNotFoundException e) {
                editor.remove("projectDep");
                editor.commit();
                ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
            }

        }
        // Example: when launched without a projectId extra, projectId is 0, so the id and name
        // come from the restored object, which is the project from the last submit.
        if (projectId == 0 && projectDep != null) {
            projectId = projectDep.getProjectId();
            projectNameStr = projectDep.getProjectName();
        }
        // Whatever the source, the id and name go into projectDep so that the add request carries
        // them.
        projectDep.setProjectId(projectId);
        projectDep.setProjectName(projectNameStr);
        // Type 2 relabels the first option and hides the work type block; other types show the
        // notice link, which opens the PDF dialog.
        if (projectType != null && projectType == 2) {
            personType1.setText("普通员工");
            work_type_layout.setVisibility(View.GONE);
        } else {
            zl_layout.setVisibility(View.VISIBLE);
            zl_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initRegisterData();
                }
            });
        }
    }

    private void initRegisterData() {
        // Shows the bundled rcxy.pdf in a dialog at zoom 2, starting at page 1 with vertical
        // swiping; the page listener does nothing.
        final Dialog dialog = new Dialog(this, R.style.MyDialog_ziliao);
        dialog.setContentView(R.layout.dialog_safety_education);
        PDFView pdfView;
        pdfView = (PDFView) dialog.findViewById(R.id.pdfView);
        pdfView.zoomTo(2f);
        Button btnNext = (Button) dialog.findViewById(R.id.dialog_complete);
        pdfView.fromAsset("rcxy.pdf")
                .defaultPage(1)
                .swipeVertical(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .load();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        //获取屏幕尺寸
        Display d = getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: on a 1080 by 1920 display the dialog becomes 972 by 1728 pixels, because each
        // side is scaled by 0.9 and truncated to int.
        p.height = (int) (d.getHeight() * 0.9); //高度设置为屏幕的0.90
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.90
        dialogWindow.setAttributes(p);

        // The dialog is not cancelable, so only the complete button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void initView() {
        // Defaults for a new membership: individual worker (staffType 20) and not a foreman
        // (foreMan 0).
        projectDep = new ProjectDep();
        projectDep.setForeMan(0);
        projectDep.setStaffType(20);
        zl_layout = (LinearLayout) findViewById(R.id.zl_layout);
        zl_txt = (TextView) findViewById(R.id.zl_txt);
        work_type_layout = (LinearLayout) findViewById(R.id.work_type_layout);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        //单位级别CheckBox
        personType1 = (CheckBox) findViewById(R.id.person_type1);
        personType2 = (CheckBox) findViewById(R.id.person_type2);
        //工种或者所属单位
        gzTitle = (TextView) findViewById(R.id.gz_title);
        personBzz1 = (CheckBox) findViewById(R.id.person_bzz1);
        personBzz2 = (CheckBox) findViewById(R.id.person_bzz2);
        scrollView = (SlideHolderScrollView) findViewById(R.id.project_add_scroll);
        //选择班组长
        lwLayout = (RelativeLayout) findViewById(R.id.lw_layout);
        lwTitle = (TextView) findViewById(R.id.lw_title);
        lwXt = findViewById(R.id.lw_xt);
        lwEdit = (EditText) findViewById(R.id.lw_edit);
        // Preferences have to exist before getIntentData reads them.
        sharedPreferences = getSharedPreferences("dep_add", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //页面头
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        // Back deletes the saved ProjectDep before opening MainActivity, so the next visit starts
        // from the defaults.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDepAddActivity.this, MainActivity.class);
                editor = sharedPreferences.edit();
                editor.remove("projectDep");
                editor.commit();
                startActivity(intent);
            }
        });
        mTitleView.setText("加入项目");
        //项目名称
        projectName = (TextView) findViewById(R.id.project_name);
        gzLayout = (RelativeLayout) findViewById(R.id.gz_layout);
        gzEdit = (EditText) findViewById(R.id.gz_edit);
        addBtn = (Button) findViewById(R.id.add_btn);
        //班组长RadioButton选择班组
        bzzLayout = (LinearLayout) findViewById(R.id.bzz_layout);
        //personType1为第一个个人工种
        personType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gzEdit.setText(null);
                    personType2.setChecked(false);
                    gzTitle.setText("您的工种");
                    gzEdit.setHint("请选择您的工种");
                    if (projectType != null && projectType == 2) {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, resStrList);
                    } else {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, gzStrList);
                    }
                    bzzLayout.setVisibility(View.VISIBLE);
                    projectDep.setStaffType(20);
                    projectDep.setForeMan(0);
                    projectDep.setWorkType(null);
                    projectDep.setWorkCode(null);
                    workTypeTarget = true;
                }
            }
        });
        //personType2为参建单位管理人员
        personType2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gzEdit.setText(null);
                    personType1.setChecked(false);
                    if (projectType != null && projectType == 2) {
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, resStrList);
                    } else {
                        gzTitle.setText("参建单位");
                        gzEdit.setHint("请选择您的参建单位");
                        typeManager.init(mContext, TimeManager.TIMEMANAGER_MODE_3, dwStrList);
                    }
                    bzzLayout.setVisibility(View.GONE);
                    personBzz1.setChecked(true);
                    personBzz2.setChecked(false);
                    projectDep.setStaffType(10);
                    projectDep.setForeMan(null);
                    projectDep.setWorkType(null);
                    projectDep.setWorkCode(null);
                    workTypeTarget = false;
                }
            }
        });
        //非班组长
        personBzz1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    personBzz2.setChecked(false);
                    projectDep.setForeMan(0);
                    lwLayout.setVisibility(View.GONE);
                    lwTitle.setVisibility(View.GONE);
                    lwXt.setVisibility(View.GONE);
                    lwEdit.setText(null);
                    projectDep.setLabour(null);
                }

            }
        });
        //班组长
        personBzz2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    personBzz1.setChecked(false);
                    projectDep.setForeMan(1);
                    if (labourList == null || labourList.size() == 0) {

                    } else {
                        lwLayout.setVisibility(View.VISIBLE);
                        lwTitle.setVisibility(View.VISIBLE);
                        lwXt.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // All three views are handled by onClick through their view ids.
        gzEdit.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        lwEdit.setOnClickListener(this);
    }


    private void initData() {
        // Shows the restored work type; the picker lists themselves only arrive later, in
        // onResume.
        if (projectDep.getWorkType() != null) {
            gzEdit.setText(projectDep.getWorkType());
        }

        if (projectNameStr != null && !"".equals(projectNameStr)) {
            projectName.setText(projectNameStr);
        } else if (projectDep != null) {
            projectName.setText(projectDep.getProjectName());

        }
        // When a box actually changes state, its listener runs, so restoring a foreMan of 0 can
        // also clear labour and hide the labour row.
        if (projectDep.getForeMan() != null) {
            if (projectDep.getForeMan() == 0) {
                personBzz1.setChecked(true);
                personBzz2.setChecked(false);
            } else {
                personBzz1.setChecked(false);
                personBzz2.setChecked(true);
            }
        }
        // Created here rather than in initView because onResume and the type listeners need it
        // only after onCreate finishes.
        typeManager = TimeManager.getInstance();
        typeManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        typeManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {


            @Override
            public void OnSelect(String date) {
                gzEdit.setText(date);
                projectDep.setWorkType(date);
                if (projectType != null && projectType == 2) {
                    projectDep.setWorkCode(resMap.get(date));
                } else {
                    if (workTypeTarget) {
                        projectDep.setWorkCode(gzMap.get(date));
                    } else {

                        projectDep.setWorkCode(dwMap.get(date));
                    }
                }
            }
        });
        lwManager = TimeManager.getInstance();
        lwManager.setOnDissMissListener(new TimeManager.OnPopDissMissListener() {
            @Override
            public void onPopShow() {
                backgroundAlpha(0.5f);
            }

            @Override
            public void onPopDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        lwManager.setOnSelectN(new TimeManager.OnSelectTimeListenerN() {
            @Override
            public void OnSelect(String date) {
                // The picked labour group is stored as is; no code lookup applies to it.
                lwEdit.setText(date);
                projectDep.setLabour(date);
            }
        });
    }

    public static Intent buildIntent(Context context, String projectName,
                                     Long projectId, Integer projectType) {
        // The extras use the same keys that getIntentData reads back.
        Intent intent = new Intent(context, ProjectDepAddActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectType", projectType);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The two edit fields open their pickers, and the add button validates, saves and submits
        // projectDep.
        switch (v.getId()) {
            case R.id.gz_edit:
                typeManager.showPopWindow();
                break;
            case R.id.lw_edit:
                lwManager.showPopWindow();
                break;
            case R.id.add_btn: {
                String workTypeN = gzEdit.getText().toString();
                //工种选择检测
                if (workTypeN.equals("") || workTypeN == null) {
                    ToastAlone.showToast(getApplication(), "您未选择您的工种", Toast.LENGTH_SHORT);
                    break;
                } else {
                    try {
                        //工种正确保存数据
                        editor.putString("projectDep", serialize(projectDep));
                    } catch (IOException e) {
                        ToastAlone.showToast(getApplication(), "系统错误", Toast.LENGTH_SHORT);
                    }
                    editor.commit();
                }

                final String projectAddFlag = "2";
                showProgressDialog();
                // The button stays unclickable until a reply arrives; each status branch below
                // turns it back on and closes the progress dialog.
                addBtn.setClickable(false);
                InfoAPIProjectAdd api = new InfoAPIProjectAdd(projectDep);
                new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // On success the dialog uses flag 2. Continuing stores a foreman's new
                        // project id in ACache under theFirstProjectId plus the user id, sets the
                        // app-wide foreMan flag to 1 or 0, and opens MainActivity.
                        if (response.status == 0) {
                            final Long nowProjectId;
                            InfoAPIProjectAdd.Response response1 = (InfoAPIProjectAdd.Response) response;
                            nowProjectId = response1.projectId;
                            final ProjectAddDialog projectAddDialog = new ProjectAddDialog(ProjectDepAddActivity.this, R.style.MyDialog_new_user, projectAddFlag, projectDep);
                            projectAddDialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                @Override
                                public void doJump() {
                                    Intent intent = new Intent(ProjectDepAddActivity.this, MainActivity.class);
                                    if (projectDep.getForeMan() != null && projectDep.getForeMan() == 1) {
                                        if (nowProjectId != null) {
                                            aCache.put("theFirstProjectId" + WorkingHoursApp.getInst().mUserModel.getUserId(), "" + String.valueOf(nowProjectId));
                                        }
                                        WorkingHoursApp.getInst().foreMan = 1;
                                    } else {
                                        WorkingHoursApp.getInst().foreMan = 0;
                                    }
                                    projectAddDialog.dismiss();
                                    startActivity(intent);
                                }

                                @Override
                                public void doClose() {
                                    projectAddDialog.dismiss();
                                }
                            });
                            projectAddDialog.setCanceledOnTouchOutside(false);
                            projectAddDialog.show();
                            addBtn.setClickable(true);
                            dismissProgressDialog();
                        } else if (response.status == 1) {
                            final ProjectAddDialog projectAddDialog = new ProjectAddDialog(ProjectDepAddActivity.this, R.style.MyDialog_new_user, "1");
                            projectAddDialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                @Override
                                public void doJump() {
                                    projectAddDialog.dismiss();
                                    Intent intent = new Intent(ProjectDepAddActivity.this, BaseInfoActivity.class);
                                    intent.putExtra("type", DEP_ADD_TYPE);
                                    startActivity(intent);
                                }

                                @Override
                                public void doClose() {
                                    projectAddDialog.dismiss();
                                }
                            });
                            projectAddDialog.setCanceledOnTouchOutside(false);
                            projectAddDialog.show();
                            addBtn.setClickable(true);
                            dismissProgressDialog();
                        } else if (response.status == 2) {
                            final ProjectAddDialog projectAddDialog = new ProjectAddDialog(ProjectDepAddActivity.this, R.style.MyDialog_new_user, "1");
                            projectAddDialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                @Override
                                public void doJump() {
                                    projectAddDialog.dismiss();
                                    startActivity(SignCameraActivity.buildIntent(ProjectDepAddActivity.this, 3, false));
                                }

                                @Override
                                public void doClose() {
                                    projectAddDialog.dismiss();
                                }
                            });
                            projectAddDialog.setCanceledOnTouchOutside(false);
                            projectAddDialog.show();
                            addBtn.setClickable(true);
                            dismissProgressDialog();
                        } else if (response.status == 6) {
                            final ProjectAddDialog projectAddDialog = new ProjectAddDialog(ProjectDepAddActivity.this, R.style.MyDialog_new_user, "3");
                            projectAddDialog.setClicklistener(new ProjectAddDialog.ClickListenerInterface() {
                                @Override
                                public void doJump() {
                                    projectAddDialog.dismiss();
                                    Intent intent = new Intent(ProjectDepAddActivity.this, SignCameraActivity.class);
                                    intent.putExtra("hasFace", 3);
                                    intent.putExtra("errorFace", true);
                                    startActivity(intent);
                                }

                                @Override
                                public void doClose() {
                                    projectAddDialog.dismiss();
                                }
                            });
                            projectAddDialog.setCanceledOnTouchOutside(false);
                            projectAddDialog.show();
                            addBtn.setClickable(true);
                            dismissProgressDialog();
                        } else {
                            // Any other status shows the server's message as a toast.
                            String msg = response.msg;
                            ToastAlone.showToast(getApplication(), msg, Toast.LENGTH_SHORT);
                            addBtn.setClickable(true);
                            dismissProgressDialog();
                        }
                    }

                });
                YouyRestClient.execute(api);
                break;
            }
        }
    }

    //序列化
    private String serialize(ProjectDep projectDep) throws IOException {
        // Turns projectDep into text for SharedPreferences. Java serialization produces bytes,
        // ISO-8859-1 maps each byte to exactly one char so the bytes survive unchanged, and URL
        // encoding turns that into ASCII text. Example: byte 0xE9 becomes char U+00E9, which
        // encodes as %C3%A9.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(projectDep);
        String serStr = baos.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        oos.close();
        baos.close();
        return serStr;
    }

    private ProjectDep deSerialization(String str) throws IOException, ClassNotFoundException {
        // Reverses serialize: it URL-decodes the text, turns each char back into one byte with
        // ISO-8859-1, and reads the object. Example: %C3%A9 decodes to U+00E9, which becomes byte
        // 0xE9 again.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The cast assumes the stored object is a ProjectDep, as written by serialize.
        ProjectDep projectDep = (ProjectDep) ois.readObject();
        ois.close();
        bais.close();

        return projectDep;
    }
}
