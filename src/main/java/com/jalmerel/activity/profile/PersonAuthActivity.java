/*
 * Shows two identity-verification steps, basic info and face verification, and whether each is
 * done, reading the state from the app's user model every time the activity resumes. Tapping the
 * basic-info row opens BaseInfoActivity, either to fill the info in or to change it. Tapping the
 * face row first fetches a token from the server and passes it to RPVerify's native flow. When the
 * check passes or fails, the activity asks the server for the face result by bizId, then closes
 * and toasts the server's message. initView must run before updataView, because updataView uses
 * the views that initView binds.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.PersistentCookieStore;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.InfoAPIAliFaceResult;
import com.jalmerel.net.InfoAPIFaceToken;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.PhotoUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class PersonAuthActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Status icons for the two rows; updataView switches each between the incomplete (wwc) and
     * completed (ywc) drawables.
     */
    private ImageView SfrzImg1;
    private ImageView SfrzImg2;
    private TextView BaseText;
    private TextView FaceText;
    private RelativeLayout BaseLayout,FaceLayout;
    /**
     * Scratch holder shared by both text views; each branch re-reads it from its own view before
     * changing the margins.
     */
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_auth);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes changes from BaseInfoActivity or the face flow show
        // when the user comes back.
        updataView();
    }

    public  void updataView(){
        
        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();  
        // setOnClickListener in initView made this row clickable; it is disabled here and only
        // turned back on when a user exists whose face check is not done.
        FaceLayout.setClickable(false);
        if(user == null){
            return;
        }
        if(user == null){
            return;
        }
        // An incomplete step shows an orange prompt with a 30 px right margin, and a completed one
        // shows dark text with a 60 px right margin. The top margin of 42 dp is converted to
        // pixels, for example 84 px at density 2.0.
        if(!user.getBaseInfo()){   //未完善
            SfrzImg1.setImageResource(R.drawable.wwc);
            BaseLayout.setClickable(true);
            BaseText.setText("去完善>");
            BaseText.setTextColor(Color.parseColor("#FF6600"));
            layoutParams = (RelativeLayout.LayoutParams)BaseText.getLayoutParams();
            layoutParams.setMargins(0,dp2px(getApplicationContext(),42), 30, 0);
            BaseText.setLayoutParams(layoutParams);
        } else {   //完善
            SfrzImg1.setImageResource(R.drawable.ywc);
            BaseText.setText("已完善");
            BaseText.setTextColor(Color.parseColor("#0F1010"));
            layoutParams = (RelativeLayout.LayoutParams)BaseText.getLayoutParams();
            layoutParams.setMargins(0,dp2px(getApplicationContext(),42), 60, 0);
            BaseText.setLayoutParams(layoutParams);
        }
        // Same rules as the basic-info row, but this is the only place the face row becomes
        // clickable again.
        if(!user.getFaceInfo()){//未验证
            SfrzImg2.setImageResource(R.drawable.wwc);
            FaceLayout.setClickable(true);
            FaceText.setText("去完善>");
            FaceText.setTextColor(Color.parseColor("#FF6600"));
            layoutParams = (RelativeLayout.LayoutParams)FaceText.getLayoutParams();
            layoutParams.setMargins(0,dp2px(getApplicationContext(),42), 30, 0);
            FaceText.setLayoutParams(layoutParams);
        } else {//验证
            SfrzImg2.setImageResource(R.drawable.ywc);
            FaceText.setText("已完善");
            FaceText.setTextColor(Color.parseColor("#0F1010"));
            layoutParams = (RelativeLayout.LayoutParams)FaceText.getLayoutParams();
            layoutParams.setMargins(0,dp2px(getApplicationContext(),42), 60, 0);
            FaceText.setLayoutParams(layoutParams);
        }
    }
    /**
     * Adding 0.5 before truncating to int rounds to the nearest pixel, for example 42 dp at
     * density 2.625 gives 110.25 + 0.5, which becomes 110.
     */
    public static   int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Binds the title bar and the two status rows; the back icon simply finishes the activity.
     */
    public void initView(){
        mTitleView = (TextView)findViewById(R.id.title_bar_title);
        mLeftView = (ImageView)findViewById(R.id.title_bar_left_iv);
        BaseLayout = (RelativeLayout)findViewById(R.id.base_layout);
        FaceLayout  =(RelativeLayout)findViewById(R.id.face_layout);
        BaseLayout.setOnClickListener(this);
        FaceLayout.setOnClickListener(this);
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setText("身份认证");
        SfrzImg1 = (ImageView)findViewById(R.id.sfrz_img1);
        SfrzImg2 = (ImageView)findViewById(R.id.sfrz_img2);
        BaseText = (TextView)findViewById(R.id.base_wz);
        FaceText = (TextView)findViewById(R.id.face_wz);
       
    }
    /**
     * Adds no extras, so upLoad reads errorFace as false when the activity is launched this way.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, PersonAuthActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Only the basic-info case checks for a missing user; the face case never reads user.
        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
        switch(v.getId()){
        case R.id.base_layout://基本信息
            if(user == null){
                break;
            }
            // BaseInfoActivity gets null the first time the info is filled in, and "change" once
            // it is already complete.
            if(!user.getBaseInfo()){
                startActivity(BaseInfoActivity.buildIntent(this,null));
            } else {
                startActivity(BaseInfoActivity.buildIntent(this,"change"));
            }
            break;
        case R.id.face_layout:  //人脸识别
            // The response handler is attached to the API object before execute, and the callback
            // only goes on when status is 0; any other status does nothing visible.
            InfoAPIFaceToken api=new InfoAPIFaceToken("1");
            new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
    
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (response.status == 0) {
                        final InfoAPIFaceToken.Response result=(InfoAPIFaceToken.Response) response;
                        // result is final so the nested listener can read its token and bizId
                        // later.
                        RPVerify.startByNative(PersonAuthActivity.this, result.token, new RPEventListener() {
                            public void onFinish(com.alibaba.security.realidentity.RPResult auditResult, String bizCode, String message) {
                                // Shared by the pass and fail branches: the dialog is dismissed,
                                // the activity finishes and the server's message is toasted.
                                BasicResponse.APIFinishCallback callback=new BasicResponse.APIFinishCallback() {
                                    
                                    @Override
                                    public void OnRemoteApiFinish(BasicResponse response) {
                                        dismissProgressDialog();
                                        finish();
                                        showToast(response.msg);
                                    }
                                };
                                 // A pass and a fail both query the server for the result.
                                 // AUDIT_NOT and any other outcome show no dialog and leave the
                                 // activity open.
                                 if (auditResult == RPResult.AUDIT_PASS) {
                                    getFaceResult(result.bizId, callback);
                                    showProgressDialog();
                                } else if (auditResult == RPResult.AUDIT_FAIL) {
                                    getFaceResult(result.bizId, callback);
                                    showProgressDialog();
                                } else if (auditResult == RPResult.AUDIT_NOT) {
                                    
                                }
                                // The SDK message is logged for every outcome.
                                Log.i("fxjxxxxxxxxx:", message);
                            }
        
                        });
                    }
                }
            });
            YouyRestClient.execute(api);
            break;
        }
    }
    /**
     * The parameter carries the bizId from the token response; the callback is bound to the
     * request before it is sent.
     */
    private void getFaceResult(String biz_length,BasicResponse.APIFinishCallback callback){
         InfoAPIAliFaceResult ali=new InfoAPIAliFaceResult(biz_length);
         new YouyHttpResponseHandler(ali, callback);
         YouyRestClient.execute(ali);

    }


    /**
     * Expects the photo at SAVED_IMAGE_DIR_PATH/ygj_face_img.jpg. If that file is not found, the
     * stack trace is printed and the post still goes ahead without a "pic" part.
     */
    public void upLoad(byte[] pic) {
        // 根据拍摄后的照片数据进行构建一个file，下方的url是上传url地址
        // 上传实现 使用的AsyncHttpClient

        CommonUtils.createFileWithByte(pic);
        AsyncHttpClient client = new AsyncHttpClient();
        // The persistent cookie store, built on the application context, sends the saved session
        // cookies with the upload.
        client.setCookieStore(new PersistentCookieStore(WorkingHoursApp.getInst().mContext));
        RequestParams params = new RequestParams(); // 这里要new一个params用来存放file

        try {
            params.put("pic", new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String url = "/save/face";
        url = NetConstants.getServerUrl() + url;
        // The errorFace extra, false by default, switches the endpoint from /save/face to
        // /update/face.
        boolean errorFace = getIntent().getBooleanExtra("errorFace", false);
        if (errorFace) {
            url = NetConstants.getServerUrl() + "/update/face";
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtil.i("Yang", "onStart");
                try {
                    LogUtil.i("Yang",
                            CommonUtils.getFileSize(new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg")) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Neither the success nor the failure handler reads the status or body, so no UI
            // reacts to the result.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
    }
}
