/*
 * Builds the screen for composing and publishing a post made of text and photos picked into a
 * sortable photo grid, under a tag that is either fixed by the launching intent or chosen through
 * TagListActivity. When the tag id is 6, the publish button uses the work form instead, which
 * needs a province and city picked from lists loaded by WorkAreaAPI at start-up, plus a phone
 * number. With photos, a background thread compresses them into newImgPaths and posts message 1 to
 * mHandler. The handler then calls publishMoment, which uploads the files and passes the joined
 * thumbnails to addMoment or addWork. A successful publish posts CHANGE_TAB on the EventBus and
 * closes the screen.
 */
package com.jalmerel.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.DBEntity.WorkArea;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindContentAddAPI;
import com.jalmerel.net.find.FindContentFilesAPI;
import com.jalmerel.net.find.FindWorkAddAPI;
import com.jalmerel.net.find.WorkAreaAPI;
import com.jalmerel.utils.EncodeUtils;
import com.jalmerel.utils.ImageFactory;
import com.jalmerel.utils.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布动态
 */
public class PublishMomentActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate, View.OnClickListener {
    /**
     * Values for the FROM_TYPE extra: FROM_FIND lets the user choose a tag; any other value locks
     * the tag to the TAG_NAME extra.
     */
    public static final int FROM_FIND = 1;
    public static final int FROM_TAG = 2;
    /**
     * Extra keys written by buildIntent and read back in onCreate.
     */
    public static final String FROM_TYPE = "from_type";
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_ID = "tag_id";

    private TextView tvAddTag;
    private RelativeLayout dz_layout;
    private EditText edit;
    private EditText mobile;
    private EditText text;
    private ImageView title_bar_left_iv;
    private ImageView img;
    private TextView title_bar_right_tv;
    private TextView tagText;
    private TextView dz_txt;
    LinearLayout work_content;
    private BGASortableNinePhotoLayout photoLayout;
    /**
     * Launch mode, defaulting to FROM_FIND when the intent has no FROM_TYPE extra.
     */
    private int from;
    private String tag;
    /**
     * Id of the current tag, used both as the request tag and as the switch between the two forms;
     * 0 unless set by the intent or by a TAGCHOOSE event.
     */
    private long tagId = 0;
    private OptionsPickerView pvOptions;//地址选择器
    /**
     * 上传后返回的图片
     */
    private List<FindImageEntity> imgs = new ArrayList<>();
    /**
     * Snapshot of the grid's paths, taken each time publish is pressed, so later edits to the grid
     * do not change a running upload.
     */
    private ArrayList<String> oldImgPaths = new ArrayList<>();
    /**
     * Paths of the compressed copies, in grid order; written by the worker thread and read on the
     * main thread only after message 1 is handled.
     */
    private ArrayList<String> newImgPaths = new ArrayList<>();

    /**
     * Permissions requested together before the photo picker opens; all three must be granted.
     */
    public String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Used both as the EasyPermissions request code and as the picker's activity request code;
     * onActivityResult relies on it to recognise picker results.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper,
     * and publishMoment with its UI calls runs there and not on the worker.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //图片压缩完成后，通知主线程上传
                case 1:
                    publishMoment(newImgPaths);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_publish);
        // On KitKat the status bar is made translucent. On Lollipop and later the next block
        // clears that flag again and uses a transparent bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Layout-fullscreen plus a transparent bar colour lets the content draw under the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            //设置或清除Activity中的状态栏
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Extras are read before initView because initView uses from and tag to set up the tag
        // button.
        if (getIntent() != null) {
            from = getIntent().getIntExtra(FROM_TYPE, FROM_FIND);
            tag = getIntent().getStringExtra(TAG_NAME);
            tagId = getIntent().getLongExtra(TAG_ID, 0);
        }
        initView();
        title_bar_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is copied at press time; the worker thread below reads this copy, not
                // the live grid.
                oldImgPaths.clear();
                oldImgPaths.addAll(photoLayout.getData());
                // Any tag other than 6 publishes a normal post from the edit box; tag 6 validates
                // and sends the work form fields.
                if (tagId != 6L) {
                    // The text is checked untrimmed, while the trimmed text is what is sent.
                    if (TextUtils.isEmpty(edit.getText().toString()) && oldImgPaths.size() == 0) {
                        showToast("请写些什么或者添加图片");
                    } else {
                        //oldImgPaths为已经选好的图片，newImgPaths为压缩后的图片
                        if (oldImgPaths.size() == 0 || oldImgPaths == null) {
                            // Without photos no upload step is needed, so the post goes straight
                            // to addMoment with null thumbnails.
                            showProgressDialog("上传中");
                            addMoment(tagId, EncodeUtils.encodeUnicode(edit.getText().toString().trim()), null);
                            Log.i("MomentLog", EncodeUtils.encodeUnicode(edit.getText().toString().trim()));
                        } else {
                            showProgressDialog("上传中");
                            // Compression does file I/O, so it runs off the main thread; the
                            // message to mHandler hands control back once every file is handled.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    /**
                                     * 获取压缩后的图片
                                     */
                                    compressImgs(oldImgPaths);
                                    Log.i("MomentLog", "压缩完成");
                                    // what = 1 is the only case mHandler acts on.
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                } else {//招工
                    // Region comes from the picker callback; both stay null until a valid
                    // selection is made.
                    if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                        showToast("请选择招工的地区");
                    } else {
                        // The phone number is only checked for being non-empty.
                        if (TextUtils.isEmpty(mobile.getText())) {
                            showToast("请填写招工的手机号码");
                        } else if (TextUtils.isEmpty(text.getText().toString()) && oldImgPaths.size() == 0) {
                            showToast("请写些什么或者添加图片");
                        } else {
                            //oldImgPaths为已经选好的图片，newImgPaths为压缩后的图片
                            if (oldImgPaths.size() == 0 || oldImgPaths == null) {
                                // Same flow as the normal post, but addWork also carries the phone
                                // number, province and city.
                                showProgressDialog("上传中");
                                addWork(tagId, EncodeUtils.encodeUnicode(text.getText().toString().trim()), null, mobile.getText().toString(), province, city);
                                Log.i("MomentLog", EncodeUtils.encodeUnicode(text.getText().toString().trim()));
                            } else {
                                showProgressDialog("上传中");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        /**
                                         * 获取压缩后的图片
                                         */
                                        compressImgs(oldImgPaths);
                                        Log.i("MomentLog", "压缩完成");
                                        android.os.Message msg = new android.os.Message();
                                        msg.what = 1;
                                        mHandler.sendMessage(msg);
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the views and listeners, sets the tag button for the launch mode, and starts loading
     * the region lists.
     */
    private void initView() {
        tvAddTag = (TextView) findViewById(R.id.add_tag);
        edit = (EditText) findViewById(R.id.edit);
        tagText = (TextView) findViewById(R.id.tag_text);
        img = ((ImageView) findViewById(R.id.img));
        photoLayout = (BGASortableNinePhotoLayout) findViewById(R.id.photo_layout);
        title_bar_right_tv = ((TextView) findViewById(R.id.title_bar_right_tv));
        title_bar_left_iv = ((ImageView) findViewById(R.id.title_bar_left_iv));
        work_content = (LinearLayout) findViewById(R.id.work_content);
        title_bar_right_tv.setText("发布");
        text = (EditText) findViewById(R.id.text);
        dz_txt = (TextView) findViewById(R.id.dz_txt);
        mobile = (EditText) findViewById(R.id.mobile);
        dz_layout = (RelativeLayout) findViewById(R.id.dz_layout);
        // The region row, the tag button and the back icon all go to this activity's onClick,
        // which switches on the view id.
        dz_layout.setOnClickListener(this);
        edit.clearFocus();
        //设置代理
        photoLayout.setDelegate(this);
        //点击监听
        tvAddTag.setOnClickListener(this);
        title_bar_left_iv.setOnClickListener(this);

        // From FIND the tag button stays clickable to open the tag list. Otherwise it shows the
        // fixed tag as "#name#" and is disabled, so the tag cannot be changed.
        if (FROM_FIND == from) {
            tvAddTag.setText("添加新标签");
            tvAddTag.setEnabled(true);
        } else {
            img.setVisibility(View.GONE);
            tvAddTag.setText("#" + tag + "#");
            tvAddTag.setEnabled(false);
        }

        // Started here so the lists are usually filled before the user opens the region picker.
        initAreaData();
    }

    /**
     * Region chosen in the picker. Read by the work validation and by addWork, also after a photo
     * upload has finished.
     */
    String city;
    String province;

    ArrayList<String> cities;

    /**
     * 选择地址
     */
    private void showPickerView() {// 弹出选择器
        // A new two-level picker is built on each call; onClick shows it right after.
        pvOptions = new OptionsPickerBuilder(PublishMomentActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= cityList.size() || options2 < 0 || options2 >= cityList.get(options1).size()) {
                    return;
                }
                // provinceBeanList and cityList are parallel, so options1 picks the province and
                // its city list and options2 picks the city in it.
                province = provinceBeanList.get(options1);
                city = cityList.get(options1).get(options2);
                // The label joins both names with no separator.
                dz_txt.setText(province + city);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#009BE3"))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)//设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // Only two lists are given, so the third wheel and options3 are not used.
        pvOptions.setPicker(provinceBeanList, cityList);//二级选择器
    }

    /**
     * Index i of provinceBeanList is the province whose cities are at cityList.get(i);
     * initAreaData appends to both in the same loop to keep them aligned.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();//省
    ArrayList<List<String>> cityList = new ArrayList<>(); //市

    /**
     * 获取workArea列表
     */
    private void initAreaData() {
        // Fetches the area tree once. Each top-level WorkArea becomes a province and its children
        // become that province's cities.
        WorkAreaAPI api = new WorkAreaAPI();
        YouyHttpResponseHandler mYouyHttpResponseHandler = new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                dismissProgressDialog();
                switch (response.status) {
                    case 0:
                        // Status 0 means success; the response is cast to WorkAreaAPI.Response to
                        // reach workAreas. Any other status shows the server message and leaves
                        // the lists empty.
                        for (WorkArea work : ((WorkAreaAPI.Response) response).workAreas) {
                            provinceBeanList.add(work.getName());

                            //填充市级数据
                            ArrayList<String> cityList = new ArrayList<>();
                            // The local cityList shadows the field, which is why the field is
                            // reached through PublishMomentActivity.this below.
                            for (WorkArea wk : work.getChildren()) {
                                cityList.add(wk.getName());
                            }
                            PublishMomentActivity.this.cityList.add(cityList);
                        }
                        break;
                    default:
                        showToast(response.msg);
                        break;
                }
            }
        });
        // Results arrive through the callback above; until then the picker lists are empty and a
        // selection is rejected by the bounds check.
        YouyRestClient.execute(api, true);
    }

    /**
     * Called on the worker thread. Compresses each selected image into a numbered JPEG and records
     * the output paths in newImgPaths, in the same order.
     */
    public void compressImgs(ArrayList<String> oldImgPaths) {
        // Cleared first so paths from an earlier publish attempt are not uploaded again.
        newImgPaths.clear();
        ImageFactory imageFactory = new ImageFactory();
        for (int i = 0; i < oldImgPaths.size(); i++) {
            try {
                // Output names depend only on the index: for i = 2 the file is
                // SAVED_IMAGE_DIR_PATH + "0000002.jpg". Each run therefore overwrites the files of
                // the previous one.
                imageFactory.compressAndGenImage(
                        oldImgPaths.get(i), PhotoUtil.SAVED_IMAGE_DIR_PATH + "000000" + i + ".jpg", 500, false);
                // Added only after compression returns normally. An image that throws IOException
                // is skipped, so newImgPaths can be shorter than the input list.
                newImgPaths.add(PhotoUtil.SAVED_IMAGE_DIR_PATH + "000000" + i + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 发布动态图片上传
     */
    public void publishMoment(ArrayList<String> newImgPaths) {
        // Uploads the newImgPaths field, filled by compressImgs. Both branches use the same file
        // upload and differ only in which publish call follows.
        FindContentFilesAPI api = new FindContentFilesAPI(this.newImgPaths);
        if (tagId != 6L) {
            YouyHttpResponseHandler mYouyHttpResponseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    switch (response.status) {
                        case 0:
                            // The previous upload result is replaced, not added to.
                            imgs.clear();
                            imgs.addAll(((FindContentFilesAPI.Response) response).imgs);
                            // Thumbnails are joined with a comma after each one; for example,
                            // thumbnails a and b give "a,b,".
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < imgs.size(); i++) {
                                sb.append(imgs.get(i).getThumbnail() + ",");
                            }
                            // The progress dialog stays open through this call and is closed in
                            // addMoment's callback.
                            addMoment(tagId, EncodeUtils.encodeUnicode(edit.getText().toString().trim()), sb.toString());
                            break;
                        default:
                            // Upload failure closes the dialog and stops here; no post is created.
                            dismissProgressDialog();
                            showToast("上传失败");
                            break;
                    }
                }
            });
            YouyRestClient.execute(api, true);
        } else {
            YouyHttpResponseHandler mYouyHttpResponseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    switch (response.status) {
                        case 0:
                            imgs.clear();
                            imgs.addAll(((FindContentFilesAPI.Response) response).imgs);
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < imgs.size(); i++) {
                                sb.append(imgs.get(i).getThumbnail() + ",");
                            }
                            // Uses the text box, phone and region as they are when the upload
                            // finishes, not when publish was pressed.
                            addWork(tagId, EncodeUtils.encodeUnicode(text.getText().toString().trim()), sb.toString(), mobile.getText().toString(), province, city);
                            break;
                        default:
                            dismissProgressDialog();
                            showToast("上传失败");
                            break;
                    }
                }
            });
            YouyRestClient.execute(api, true);
        }
    }

    /**
     * Creates the post; thumbnails is null when there are no photos, otherwise the comma-joined
     * upload result.
     */
    public void addMoment(long tagId, String content, String thumbnails) {
        FindContentAddAPI api = new FindContentAddAPI(tagId, content, thumbnails);
        YouyHttpResponseHandler mYouyHttpResponseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Closed before the status is checked, so the dialog goes away on failure as well.
                dismissProgressDialog();
                switch (response.status) {
                    case 0:
                        dismissProgressDialog();
                        showToast("发布成功");
                        // CHANGE_TAB is posted only after a successful publish, before the screen
                        // closes.
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_TAB));
                        // Only on success; after a failure the screen stays open with its input so
                        // the user can publish again.
                        finish();
                        break;
                    default:
                        // Any non-zero status shows the server's message.
                        showToast(response.msg);
                        break;
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * Creates the work post, with the same callback flow as addMoment but with the phone number
     * and the province and city names.
     */
    public void addWork(long tagId, String content, String thumbnails, String mobile, String provincename, String cityname) {
        FindWorkAddAPI api = new FindWorkAddAPI(tagId, content, thumbnails, mobile, provincename, cityname);
        YouyHttpResponseHandler mYouyHttpResponseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                switch (response.status) {
                    case 0:
                        dismissProgressDialog();
                        showToast("发布成功");
                        // Same success signal as addMoment, posted before the screen closes.
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.CHANGE_TAB));
                        finish();
                        break;
                    default:
                        showToast(response.msg);
                        break;
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    //标签选择事件
    @Override
    public void onEvent(RemoteEvent event) {
        // TAGCHOOSE carries the TagEntity picked in TagListActivity. It replaces the tag and
        // shows either the recruitment fields or the plain text box, depending on whether the id
        // is 6.
        if (event.getCode() == EventArgument.TAGCHOOSE) {
            tagText.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            tvAddTag.setText("#" + ((TagEntity) event.getObj()).getTitle() + "#");
            tagId = ((TagEntity) event.getObj()).getId();
            if (tagId == 6) {
                work_content.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
            } else {
                work_content.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
            }
        }
        // Every event, TAGCHOOSE included, is also passed to BaseActivity's handler.
        super.onEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks of the three views registered in initView.
        int id = view.getId();
        switch (id) {
            // The chosen tag does not come back through onActivityResult; it arrives as a
            // TAGCHOOSE event in onEvent.
            case R.id.add_tag:
                startActivity(TagListActivity.buildIntent(this, TagListActivity.TYPE_CHOOSETAG));
                break;
            case R.id.dz_layout:
                // showPickerView only builds the picker, so show must follow it.
                showPickerView();
                // Fails if pvOptions was not built first; the call above ensures it is.
                pvOptions.show();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is closed so it does not cover the picker just shown.
                    imm.hideSoftInputFromWindow(dz_layout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //强制隐藏键盘
                }
                break;
            case R.id.title_bar_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /*----------------------------九宫图--------------------------------*/

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // With all permissions present the picker opens; otherwise EasyPermissions asks, and after
        // a full grant it calls this method again because of the annotation.
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH);
            // The limit passed is the number of free slots; for example, with a maximum of 9 and 4
            // photos already in the grid, at most 5 can be picked.
            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, takePhotoDir, photoLayout.getMaxItemCount() - photoLayout.getItemCount(), null, false);
            startActivityForResult(photoPickerIntent, REQUEST_CODE_PERMISSION_PHOTO_PICKER);
        } else {
            // The rationale text is shown by EasyPermissions before the system prompt when needed.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }


    /**
     * Forwards the result so EasyPermissions can run the callbacks below and the annotated
     * choicePhotoWrapper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is the callback receiver for the permission result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a full grant already re-runs choicePhotoWrapper through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * On denial nothing happens and the picker is not opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * 点击图片表格输入区域右侧的加号,弹出图片选择器
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        //调起图片选择器
        choicePhotoWrapper();
    }

    /**
     * 删除表格中图片触发的事件
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes only from the grid; oldImgPaths is taken again from the grid on the next
        // publish.
        photoLayout.removeItem(position);
    }

    /**
     * 点击九宫图中的一个图片响应事件
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Passes the grid's list both as all images and as the selected ones, starting at the
        // tapped position, so the preview can change the selection.
        Intent photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.newIntent(this,
                photoLayout.getMaxItemCount(), models, models, position,
                false);
        startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PHOTO_PREVIEW);
    }

    /**
     * Picker results are added to the grid only with RESULT_OK. A preview result replaces the
     * whole grid with whatever selection the preview returns, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            photoLayout.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }

    /*----------------------------/九宫图--------------------------------*/

    /**
     * 跳转intent
     */
    public static Intent buildIntent(Context activity, int fromType, String tagName, long tagId) {
        // Puts in the three extras that onCreate reads; fromType decides whether the tag can be
        // changed on the screen.
        Intent intent = new Intent(activity, PublishMomentActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra(TAG_NAME, tagName);
        intent.putExtra(TAG_ID, tagId);
        return intent;
    }

}
