/*
 * Collects a user's name, ID number and front and back ID photos, submits them to the server and
 * updates the app's shared user model on success. Photos come from BaseInfoIdCardCameraActivity
 * through onActivityResult, which also fills the text fields from the front-side result. Drafts
 * are cached in the "id_card" preferences and cleared on destroy or on back. With a "key" extra
 * the stored identity is shown masked, and a change needs an SMS code from a dialog before the
 * change request goes out. With type "2", a successful submit can continue into face verification.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.InfoAPIAliFaceResult;
import com.jalmerel.net.InfoAPIBaseInfoChange;
import com.jalmerel.net.InfoAPIFaceToken;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.project.InfoAPIBaseMessage;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.ChangeBaseInfoDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 身份认证页
 */
public class BaseInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the two photo sides
     * apart with them.
     */
    private static int IDCARD_FACE_TYPE = 1;
    private static int IDCARD_BACK_TYPE = 2;
    /**
     * Result code the camera screen must return for onActivityResult to read its extras; any other
     * result code, including a cancel, is ignored.
     */
    private static int BASE_ID_CARD_CODE = 1001;
    /**
     * Value of the "type" extra that relabels the submit button and, after a successful submit,
     * leads on to face verification.
     */
    private static String DEP_ADD_TYPE = "2";
    private EditText BaseName;
    private EditText BaseIdCard;
    private LinearLayout idcard_face;
    private LinearLayout idcard_back;
    private Button BaseBtn;
    private Button ChangeBtn;
    private ImageView zheng_img, bei_img;
    /**
     * Read in onCreate before initView, because initView already branches on them: a non-null key
     * selects change mode, and type is compared with DEP_ADD_TYPE.
     */
    private String type;
    private String key;
    private Boolean qm;
    private Boolean newBuilder;
    /**
     * Taken from the app's user model in initView; the submit and change callbacks replace it with
     * the user the server returns.
     */
    private UserInfo userInfo;
    private String msg;
    /**
     * Cached draft of the form in the "id_card" file. onActivityResult only puts values into this
     * shared editor; they are written when a photo tile is tapped, just before the camera opens,
     * and the whole file is cleared in onDestroy and by the back arrow.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ScrollView baseScroll;
    /**
     * Set true once the camera screen returns a result for that side, and read back from
     * preferences in onCreate. Both must be true before a submit or a change is sent.
     */
    private Boolean idcard_face_enable = false, idcard_back_enable = false;
    /**
     * Becomes 2 only in the dialog's doJump, after which the change button sends the change
     * instead of opening the dialog.
     */
    private Integer changeType = 1;//1为未输入验证码，2为已输入验证码可提交变更
    /**
     * Code typed in the dialog; the change request is sent only when it has exactly five
     * characters.
     */
    private String codeStr = "";
    private TextView wz1, wz2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);

        Intent getIntent = getIntent();
        type = getIntent.getStringExtra("type");
        key = getIntent.getStringExtra("key");
        qm = getIntent.getBooleanExtra("qm", false);
        newBuilder = getIntent.getBooleanExtra("newBuilder", false);

        // initView must run before anything below, since it binds baseScroll, the text fields and
        // userInfo that the rest of onCreate reads.
        initTitleView();
        initView();

        baseScroll.smoothScrollTo(0, 0);

        sharedPreferences = getSharedPreferences("id_card", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Restores whatever draft the file holds; in change mode the masked values below overwrite
        // it.
        BaseName.setText(sharedPreferences.getString("name", ""));
        BaseIdCard.setText(sharedPreferences.getString("idcard", ""));

        if (key != null) {
            String name = userInfo.getAuthname();
            String idCard = userInfo.getIdcard();

            // Masks the stored name for display. A two-character name keeps its first character,
            // so "AB" becomes "A*"; a longer one keeps the first and last, so "ABCD" becomes
            // "A*D".
            if (name.length() == 2) {
                name = name.substring(0, 1) + "*";
            } else {
                name = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
            }

            // Keeps the first and last four characters, so "123456789012345678" shows as
            // "1234*****5678". The '*' is outside EX_CHAR_REGEX, so the text watchers leave the
            // masked text as it is.
            idCard = idCard.substring(0, 4) + "*****" + idCard.substring(idCard.length() - 4);


            BaseName.setText(name);
            BaseIdCard.setText(idCard);
        }

        // Stored values are image paths from the camera screen; they go through
        // NetConstants.getImgUrl and load with the blank card drawable as placeholder.
        String z_img = sharedPreferences.getString("z_img", "");
        if (StringUtil.isNotBlank(z_img)) {
            ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(z_img), zheng_img,
                    WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.zheng));
        }

        String b_img = sharedPreferences.getString("b_img", "");
        if (StringUtil.isNotBlank(b_img)) {
            ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(b_img), bei_img,
                    WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.bei));
        }


        idcard_face_enable = sharedPreferences.getBoolean("idcard_face_enable", false);
        idcard_back_enable = sharedPreferences.getBoolean("idcard_back_enable", false);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole "id_card" file, so the next opening starts with an empty form and both
        // photo flags false.
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public void initView() {

        mTitleView.setText("身份认证");

        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        zheng_img = (ImageView) findViewById(R.id.zheng_img);
        bei_img = (ImageView) findViewById(R.id.bei_img);
        idcard_face = (LinearLayout) findViewById(R.id.idcard_face);
        idcard_back = (LinearLayout) findViewById(R.id.idcard_back);
        idcard_face.setOnClickListener(this);
        idcard_back.setOnClickListener(this);
        BaseName = (EditText) findViewById(R.id.base_name);
        BaseIdCard = (EditText) findViewById(R.id.base_idCard);
        BaseBtn = (Button) findViewById(R.id.base_btn);
        wz1 = (TextView) findViewById(R.id.wz1);
        wz2 = (TextView) findViewById(R.id.wz2);
        // Read before the mode branch and before onCreate's masking, which takes the name and ID
        // number from it.
        userInfo = WorkingHoursApp.getInst().mUserModel.getUser();


        ChangeBtn = (Button) findViewById(R.id.change_btn);

        // Change mode: the existing identity is only shown, the photo tiles start disabled and the
        // change button takes over from the submit button.
        if (key != null) {
            ChangeBtn.setVisibility(View.VISIBLE);
            BaseBtn.setVisibility(View.GONE);
            wz1.setVisibility(View.GONE);
            wz2.setVisibility(View.GONE);
            zheng_img.setImageResource(R.drawable.yrz_zheng);
            bei_img.setImageResource(R.drawable.yrz_bei);
            // These come after setOnClickListener on purpose, because attaching a click listener
            // makes a view clickable again; swapped, the tiles would accept taps before a code is
            // entered.
            idcard_face.setClickable(false);//prevent imageview  clicked;
            idcard_back.setClickable(false);//prevent imageview  clicked;
        } else {
            ChangeBtn.setVisibility(View.GONE);
            BaseBtn.setVisibility(View.VISIBLE);
        }
        if (type != null) {
            if (type.equals(DEP_ADD_TYPE)) {
                BaseBtn.setText("下一步");
            }
        }

        // Bound here, but onCreate scrolls it only after initView returns.
        baseScroll = (ScrollView) findViewById(R.id.base_scroll);

        BaseBtn.setOnClickListener(this);
        ChangeBtn.setOnClickListener(this);


        BaseName.addTextChangedListener(new NameEditChangeLister());
        BaseIdCard.addTextChangedListener(new IdCardEditChangeLister());
        // On each layout pass, compares the root height with the bottom of the visible frame less
        // a 130-pixel margin. With a 2000-pixel root and the keyboard ending the frame at 1200,
        // 2000 - 1200 - 130 = 670 is positive and the form scrolls to 1400; a frame ending at 1950
        // gives -80 and scrolls back to the top. Exactly zero leaves the position unchanged.
        BaseName.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取根视图的高度
                        int screenHeight = getWindow().getDecorView().getRootView()
                                .getHeight();
                        //键盘高度减去130的余量，键盘弹出时为正数
                        int heightDifference = screenHeight - r.bottom - 130;
                        if (heightDifference > 0) {
                            baseScroll.smoothScrollTo(0, 1400);
                        } else if (heightDifference < 0) {
                            baseScroll.smoothScrollTo(0, 0);
                        }
                    }
                });


        mLeftView.setImageResource(R.drawable.icon_title_back);

        mLeftView.setVisibility(View.VISIBLE);

        // Replaces the listener set earlier in this method, since a view keeps a single click
        // listener; leaving by the back arrow therefore also clears the cached draft before
        // finishing.
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                finish();

            }
        });
    }


    /**
     * Sets only "key", so a screen opened through this intent enters change mode with type null
     * and the submit button hidden.
     */
    public static Intent buildIntent(Context ctx, String key) {
        Intent intent = new Intent(ctx, BaseInfoActivity.class);
        intent.putExtra("key", key);
        return intent;
    }

    /**
     * Asks the server to send a code to the user's mobile number with the purpose "change_info";
     * status 0 shows a success toast, any other status shows the server message. Called on the
     * first change press and again from the dialog's resend action.
     */
    public void sendCode() {
        InfoAPIQequestCoe infoAPIQequestCoe = new InfoAPIQequestCoe(userInfo.getMobile(), "change_info");

        YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIQequestCoe,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        dismissProgressDialog();
                        if (response.status == 0) {
                            ToastAlone.showToast(BaseInfoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            showToast(response.msg);
                        }
                    }
                });

        YouyRestClient.execute(infoAPIQequestCoe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order, name, ID number, then both photo flags, and only the first
            // failure is shown.
            case R.id.base_btn:
                if (BaseName.getText().toString().trim() == null || BaseName.getText().toString().trim().equals("")) {
                    ToastAlone.showToast(this, "您的姓名不能为空", Toast.LENGTH_SHORT);
                } else if (BaseIdCard.getText().toString().trim() == null || BaseIdCard.getText().toString().trim().equals("")) {
                    ToastAlone.showToast(this, "您的身份证不能为空", Toast.LENGTH_SHORT);
                } else if (!idcard_face_enable || !idcard_back_enable) {
                    ToastAlone.showToast(this, "您的身份证正面照或者反面照未上传", Toast.LENGTH_SHORT);
                } else {
                    // Blocks repeated submits. It is re-enabled when a request fails or the
                    // returned user lacks name or ID; on success the screen finishes.
                    BaseBtn.setClickable(false);
                    showProgressDialog();
                    InfoAPIBaseMessage infoAPIBaseMessage = new InfoAPIBaseMessage(BaseIdCard.getText().toString().trim(),
                            BaseName.getText().toString().trim());
                    YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIBaseMessage, new BasicResponse.APIFinishCallback() {

                        @Override
                        public void OnRemoteApiFinish(BasicResponse response) {
                            // Status 0 with a null name or ID number in the returned user is
                            // handled like a failure: the button is re-enabled and the server
                            // message shown.
                            if (response.status == 0) {
                                userInfo = ((InfoAPIBaseMessage.Response) response).userInfo;

                                if (userInfo.getAuthname() == null || userInfo.getIdcard() == null) {
                                    BaseBtn.setClickable(true);
                                    dismissProgressDialog();
                                    showToast(response.msg);
                                } else {
                                    // Copies the confirmed name and ID number into the shared user
                                    // model and marks its base info as done, then points userInfo
                                    // back at that model so getFaceInfo reads the app's user.
                                    WorkingHoursApp.getInst().mUserModel.getUser().setBaseInfo(true);
                                    WorkingHoursApp.getInst().mUserModel.getUser().setAuthname(userInfo.getAuthname());
                                    WorkingHoursApp.getInst().mUserModel.getUser().setIdcard(userInfo.getIdcard());
                                    userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                                    ToastAlone.showToast(getApplication(), "基础信息认证成功", Toast.LENGTH_SHORT);
                                    // Outside the type "2" flow, success simply finishes the
                                    // screen. Within it, a user whose face flag is set finishes
                                    // too; otherwise a face token is fetched and the native
                                    // verifier is started with it.
                                    if (type != null && type.equals(DEP_ADD_TYPE)) {
                                        if (userInfo.getFaceInfo()) {
                                            finish();
                                        } else {
                                            final InfoAPIFaceToken infoAPIFaceToken = new InfoAPIFaceToken("1");
                                            YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIFaceToken, new BasicResponse.APIFinishCallback() {

                                                @Override
                                                public void OnRemoteApiFinish(BasicResponse response) {
                                                    if (response.status == 0) {
                                                        InfoAPIFaceToken.Response response1 = (InfoAPIFaceToken.Response) response;
                                                        final String token = response1.token;
                                                        // The token response stays in response1 so its bizId
                                                        // can be handed to getFaceResult once the verifier
                                                        // reports back.
                                                        RPVerify.startByNative(BaseInfoActivity.this, token, new RPEventListener() {
                                                            @Override
                                                            public void onFinish(RPResult auditResult, String code, String msg) {
                                                                BasicResponse.APIFinishCallback apiFinishCallback = new BasicResponse.APIFinishCallback() {

                                                                    @Override
                                                                    public void OnRemoteApiFinish(BasicResponse response) {
                                                                        dismissProgressDialog();

                                                                        finish();

                                                                        showToast(response.msg);
                                                                    }
                                                                };
                                                                // Pass and fail both fetch the outcome by bizId and,
                                                                // when it arrives, dismiss the dialog, finish and
                                                                // show the server message; AUDIT_NOT takes no
                                                                // branch, so the screen stays open.
                                                                if (auditResult == RPResult.AUDIT_PASS) {
                                                                    getFaceResult(response1.bizId, apiFinishCallback);
                                                                    showProgressDialog();
                                                                } else if (auditResult == RPResult.AUDIT_FAIL) {
                                                                    getFaceResult(response1.bizId, apiFinishCallback);
                                                                    showProgressDialog();
                                                                } else if (auditResult == RPResult.AUDIT_NOT) {

                                                                }
                                                                Log.i("fxjxxxxxxxxx:", msg);
                                                            }
                                                        });
                                                    } else {
                                                        // Failing to get a token reopens the submit button,
                                                        // as a failed base submit does.
                                                        BaseBtn.setClickable(true);
                                                        dismissProgressDialog();
                                                        showToast(response.msg);
                                                    }
                                                }
                                            });
                                            YouyRestClient.execute(infoAPIFaceToken);
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            } else {
                                BaseBtn.setClickable(true);
                                dismissProgressDialog();
                                msg = response.msg;
                                ToastAlone.showToast(getApplication(), msg, Toast.LENGTH_SHORT);
                            }

                        }
                    });
                    YouyRestClient.execute(infoAPIBaseMessage);
                }
                break;
            case R.id.idcard_face:
                // Writes the values onActivityResult has put so far before the camera screen takes
                // over, since the editor is only committed here and in the clearing paths.
                editor.commit();
                // "face" and "back" ask the camera screen for the matching side; the request code
                // comes back to onActivityResult.
                startActivityForResult(BaseInfoIdCardCameraActivity.buildIntent(this.getApplicationContext(), "face"), IDCARD_FACE_TYPE);
                break;
            case R.id.idcard_back:
                editor.commit();
                startActivityForResult(BaseInfoIdCardCameraActivity.buildIntent(this.getApplicationContext(), "back"), IDCARD_BACK_TYPE);
                break;
            case R.id.change_btn:
                // First press in change mode sends a code and opens the dialog. When the user has
                // a pay password and changeType is still 1, neither branch runs and the press does
                // nothing.
                if (changeType == 1 && !userInfo.isHasPayPWD()) {
                    sendCode();
                    final ChangeBaseInfoDialog dialog = new ChangeBaseInfoDialog(this, R.style.MyDialog_new_user);
                    dialog.setClicklistener(new ChangeBaseInfoDialog.ClickListenerInterface() {
                        @Override
                        public void doJump(String code) {
                            // Entering a code switches to edit mode: the hint texts and blank card
                            // images come back, the photo tiles become tappable and both fields
                            // are emptied for new input.
                            dialog.dismiss();

                            changeType = 2;
                            codeStr = code;

                            wz1.setVisibility(View.VISIBLE);
                            wz2.setVisibility(View.VISIBLE);
                            zheng_img.setImageResource(R.drawable.zheng);
                            bei_img.setImageResource(R.drawable.bei);
                            idcard_face.setClickable(true);
                            idcard_back.setClickable(true);
                            BaseName.setText("");
                            BaseIdCard.setText("");

                        }

                        @Override
                        public void doSend() {
                            sendCode();
                        }

                        @Override
                        public void doClose() {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else if (changeType == 2) {
                    if (BaseName.getText().toString().trim() == null || BaseName.getText().toString().trim().equals("")) {
                        ToastAlone.showToast(this, "您的姓名不能为空", Toast.LENGTH_SHORT);
                    } else if (BaseIdCard.getText().toString().trim() == null || BaseIdCard.getText().toString().trim().equals("")) {
                        ToastAlone.showToast(this, "您的身份证不能为空", Toast.LENGTH_SHORT);
                    } else if (!idcard_face_enable || !idcard_back_enable) {
                        ToastAlone.showToast(this, "您的身份证正面照或者反面照未上传", Toast.LENGTH_SHORT);
                    } else {
                        if (StringUtil.isNotBlank(codeStr) && codeStr.length() == 5) {
                            showProgressDialog("正在变更");
                            InfoAPIBaseInfoChange infoAPIBaseInfoChange = new InfoAPIBaseInfoChange(BaseIdCard.getText().toString().trim(),
                                    BaseName.getText().toString().trim(), codeStr);
                            YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIBaseInfoChange, new BasicResponse.APIFinishCallback() {

                                @Override
                                public void OnRemoteApiFinish(BasicResponse response) {
                                    dismissProgressDialog();
                                    if (response.status == 0) {
                                        userInfo = ((InfoAPIBaseInfoChange.Response) response).userInfo;
                                        // A returned user with no name or ID number leaves the
                                        // screen open with no message, the progress dialog already
                                        // dismissed.
                                        if (userInfo.getAuthname() == null || userInfo.getIdcard() == null) {

                                        } else {
                                            WorkingHoursApp.getInst().mUserModel.getUser().setBaseInfo(true);
                                            WorkingHoursApp.getInst().mUserModel.getUser().setAuthname(userInfo.getAuthname());
                                            WorkingHoursApp.getInst().mUserModel.getUser().setIdcard(userInfo.getIdcard());
                                            ToastAlone.showToast(getApplication(), "基础信息修改成功", Toast.LENGTH_SHORT);
                                            finish();
                                        }
                                    } else {
                                        showToast(response.msg);
                                    }

                                }
                            });


                            YouyRestClient.execute(infoAPIBaseInfoChange);
                        } else {
                            ToastAlone.showToast(this, "验证码错误", Toast.LENGTH_SHORT);
                        }

                    }
                }
                break;
        }
    }


    /**
     * Queries the face verification outcome for bizId; the caller's callback decides what happens
     * once the response arrives.
     */
    private void getFaceResult(final String bizId, BasicResponse.APIFinishCallback callback) {
        InfoAPIAliFaceResult infoAPIAliFaceResult = new InfoAPIAliFaceResult(bizId);
        YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoAPIAliFaceResult, callback);
        YouyRestClient.execute(infoAPIAliFaceResult);
    }

    /**
     * A character class of ASCII and full-width punctuation; a match on any one character counts.
     * Letters, digits, Chinese characters, spaces, '-', '_' and '*' are not in it.
     */
    private static final String EX_CHAR_REGEX = "[`~!@#$%^&()+=|{}':;',\\[\\].<>/?~！@#￥%……&（）——+|{}【】‘；：”“’。，、？～]";

    /**
     * Reports whether the text holds any character from EX_CHAR_REGEX, showing a toast each time
     * it does; the pattern is compiled on every call.
     */
    private Boolean compileExChar(String string) {
        String regEx = EX_CHAR_REGEX;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        if (m.find()) {
            ToastAlone.showToast(this, "不能输入特殊字符", Toast.LENGTH_SHORT);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Front side: fills name and ID number when the camera screen returns them, shows and
        // stores the image path, and marks the front as done. The flag is set even when no image
        // extra came back.
        if (resultCode == BASE_ID_CARD_CODE && requestCode == IDCARD_FACE_TYPE) {
            if (StringUtil.isNotBlank(data.getStringExtra("name"))) {
                BaseName.setText(data.getStringExtra("name"));
                String name = data.getStringExtra("name");

                // Only put into the editor; committed when a photo tile is next tapped.
                editor.putString("name", name);
            }
            if (StringUtil.isNotBlank(data.getStringExtra("idcard"))) {
                BaseIdCard.setText(data.getStringExtra("idcard"));

                String idcard = data.getStringExtra("idcard");

                editor.putString("idcard", idcard);
            }
            if (StringUtil.isNotBlank(data.getStringExtra("image"))) {
                ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(
                        data.getStringExtra("image")), zheng_img,
                        WorkingHoursApp.getInst().getDisplayImageOptionsNet(
                                R.drawable.zheng));

                String z_img = data.getStringExtra("image");

                editor.putString("z_img", z_img);
            }


            idcard_face_enable = true;

            editor.putBoolean("idcard_face_enable", idcard_face_enable);
        }

        // The back side carries only an image, so the text fields are left alone.
        if (resultCode == BASE_ID_CARD_CODE && requestCode == IDCARD_BACK_TYPE) {
            if (StringUtil.isNotBlank(data.getStringExtra("image"))) {
                ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(
                        data.getStringExtra("image")), bei_img,
                        WorkingHoursApp.getInst().getDisplayImageOptionsNet(
                                R.drawable.bei));

                String b_img = data.getStringExtra("image");

                editor.putString("b_img", b_img);
            }

            idcard_back_enable = true;

            editor.putBoolean("idcard_back_enable", idcard_back_enable);
        }
    }

    /**
     * Strips EX_CHAR_REGEX characters from the name field as they are typed or pasted.
     */
    class NameEditChangeLister implements TextWatcher {
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            editEnd = i2;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every special character is removed and the cursor stays after the remaining input.
            // For example, pasting "a#bc" ends as "abc".
            if (compileExChar(editable.toString())) {
                // Setting the text inside afterTextChanged calls this watcher again; that pass
                // finds no match, so it stops after one round. Typing '#' at the end of "abc"
                // gives "abc#" with the cursor at 4; one character is removed, so the cursor goes
                // to 3, the end of "abc".
                String cleaned = editable.toString().replaceAll(EX_CHAR_REGEX, "");
                int cursor = BaseName.getSelectionStart() - (editable.length() - cleaned.length());
                BaseName.setText(cleaned);
                // setSelection puts the cursor back after setText has replaced the content; the
                // clamp keeps it between 0 and the new length.
                BaseName.setSelection(Math.max(0, Math.min(cursor, cleaned.length())));
            }
        }
    }

    /**
     * Strips the same characters from the ID number field; '*' is not among them, so a masked ID
     * stays intact.
     */
    class IdCardEditChangeLister implements TextWatcher {
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            editEnd = i2;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same cleaning as for the name.
            if (compileExChar(editable.toString())) {
                String cleaned = editable.toString().replaceAll(EX_CHAR_REGEX, "");
                int cursor = BaseIdCard.getSelectionStart() - (editable.length() - cleaned.length());
                BaseIdCard.setText(cleaned);
                BaseIdCard.setSelection(Math.max(0, Math.min(cursor, cleaned.length())));
            }
        }
    }


}
