/*
 * Shows a project's contract for the user to read and sign, and uploads the drawn signature.
 * onResume loads the contract through ProjectContractAPI and, by the returned status, shows the
 * text, the signed view or a toast, or closes the screen. Signing is driven by screen rotation:
 * the sign button requests landscape, onConfigurationChanged then opens the SignatureDialog,
 * saving it requests portrait, and the next portrait change opens the ContractDialog with the
 * contract text and the signature. Submitting converts the signature with gray, encodes it as PNG
 * and posts it through upLoad, while the flags isDialogShow and isQmlogShow carry the step between
 * these calls.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.king.signature.util.StatusBarCompat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.PersistentCookieStore;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.ProjectContractAPI;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.PhotoUtil;
import com.jalmerel.view.ContractDialog;
import com.jalmerel.view.SignatureDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class ProjectContractActivity extends BaseActivity {
    private TextView content;
    private LinearLayout left_btn;
    private FrameLayout contract_layout;
    private RelativeLayout none_layout;
    private TextView sign_btn;
    private int SIGNED = 502; //扩展状态码 合同已签
    private int NOT_SMZ = 501; //扩展状态码 未实名
    private int NOT_JOIN = 503; //扩展状态码 未加入项目部
    /**
     * Read from the "proId" extra in onCreate, with 0 when the extra is missing; it is sent with
     * both the contract request and the signature upload.
     */
    private Long proId;//entity_id：项目部id
    private SignatureDialog dialog; //签名板控件
    private ContractDialog contractDialog; //合同签名弹框
    /**
     * Set by the sign button when it requests landscape; the next landscape change opens the
     * signature pad and clears it, so a later rotation does not open a second pad.
     */
    private Boolean isDialogShow= false ;
    private Bitmap qmImg; //签名图片
    /**
     * True from a saved signature until the contract dialog is closed; while it is true, each
     * change to portrait opens a new contract dialog.
     */
    private Boolean isQmlogShow = false;
    /**
     * Both rates are 1.0, so the pad gets the full computed width and height; a lower rate shrinks
     * that side proportionally, e.g. 0.8 of 1920 gives 1536.
     */
    private float widthRate = 1.0f; // 宽度比率
    private float heightRate = 1.0f; // 高度比率
    /**
     * Contract text from the last successful load; it stays empty until then and is what the
     * contract dialog displays.
     */
    private String data = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proId = getIntent().getLongExtra("proId",0);
        setContentView(R.layout.activity_project_contract);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color100),0);
        initView();
    }

    private void initView() {
        content = (TextView)findViewById(R.id.content);
        left_btn = (LinearLayout)findViewById(R.id.left_btn);
        contract_layout = (FrameLayout)findViewById(R.id.contract_layout);
        none_layout = (RelativeLayout)findViewById(R.id.none_layout);
        sign_btn = (TextView)findViewById(R.id.sign_btn);
    }

    /**
     * Callers start this screen with this intent; the "proId" key must match the one onCreate
     * reads.
     */
    public static Intent buildIntent(Context ctx, Long proId) {
        Intent intent = new Intent(ctx, ProjectContractActivity.class);
        intent.putExtra("proId",proId);
        return intent;
    }

    /**
     * Sets the alpha of the whole window and adds the dim flag; 0.5 is applied while the signature
     * pad is open, and 1 restores the window on close or after upload.
     */
    public void backgroundAlpha(float bgAlpha){ //阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 根据显示是横竖屏，获取画板宽度
     *
     * @return 画板宽度
     */
    private int getResizeWidth() {

        // 获得屏幕的宽
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);


        // 根据配置获取宽
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, if the metrics still report a portrait shape, the longer side is used
            // as the width; e.g. metrics of 1080x1920 give 1920, otherwise the reported width
            // times widthRate is used.
            if (dm2.widthPixels < dm2.heightPixels)
                return (int) (dm2.heightPixels * this.widthRate);
        }
        return (int) (dm2.widthPixels * this.widthRate);

    }

    /**
     * 根据显示是横竖屏，获取画板高度
     *
     * @return 画板高度
     */
    private int getResizeHeight() {

        // 获得工具栏、标题栏和状态栏的总高度
        int statusBar = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height)
                + getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height)
                + StatusBarCompat.getStatusBarHeight(this);

        // 获得屏幕的高
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);


        // 根据配置获取高
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The same portrait-shaped case as in getResizeWidth: the shorter side minus the bars
            // becomes the height, e.g. 1080x1920 with 200 px of bars gives 880; otherwise the
            // reported height minus the bars is used.
            if (dm2.widthPixels < dm2.heightPixels) {
                return (int) ((dm2.widthPixels - statusBar) * this.heightRate);
            }
        }
        // 返回
        return (int) ((dm2.heightPixels - statusBar) * this.heightRate);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the screen returns to portrait after a saved signature; the contract dialog
        // receives the contract text and the signature with its white background.
        if(newConfig.orientation == newConfig.ORIENTATION_PORTRAIT && isQmlogShow){ //竖屏即关闭
            //关闭后显示合同签名弹框
            contractDialog = new ContractDialog(ProjectContractActivity.this,data,qmImg, R.style.MyDialog_add_work_type);
            contractDialog.setClicklistener(new ContractDialog.ClickListenerInterface() {
                @Override
                public void doClose() {
                    // Closing clears isQmlogShow so that later portrait changes do not reopen the
                    // dialog; the saved signature stays in qmImg.
                    contractDialog.dismiss();
                    backgroundAlpha(1f);
                    isQmlogShow = false ;
                }
                @Override
                public void doSubmit() {
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();//新建一个字节数组输出流
                    // Strips the white background added on save before encoding. The upload gets
                    // only the strokes, as lossless PNG; the saved signature is kept for a retry.
                    Bitmap strokes = gray(qmImg);
                    strokes.compress(Bitmap.CompressFormat.PNG,100,baos);//将图片压缩至数组输出流中
                    byte[] bytes = baos.toByteArray();//生成字节数组
                    // The dialog stays open here; only upLoad's success handler dismisses it.
                    upLoad(bytes);
                }
            });
            contractDialog.show();

        }
        // Consumes the request made by the sign button; the pad is sized for the new landscape
        // screen.
        if(newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE && isDialogShow){
            //屏幕显示横屏 则显示弹框
            dialog = new SignatureDialog(ProjectContractActivity.this,getResizeWidth(),getResizeHeight(),R.style.MyDialog_add_work_type);
            dialog.setClicklistener(new SignatureDialog.ClickListenerInterface() {
                @Override
                public void doClose() {
                    dialog.dismiss();
                    backgroundAlpha(1f);
                    // Closing without saving returns to portrait with isQmlogShow false, so no
                    // contract dialog follows.
                    ProjectContractActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isQmlogShow = false;
                }

                @Override
                public void doSave(Bitmap bitmap) {   //close dialog
                    // Transparent areas of the drawn bitmap become white; setting isQmlogShow
                    // before the portrait change lets onConfigurationChanged open the contract
                    // dialog next.
                    qmImg = drawBg4Bitmap(Color.parseColor("#ffffff"), bitmap);
                    dialog.dismiss();
                    ProjectContractActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isQmlogShow = true;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Dims the window behind the pad; clearing isDialogShow afterwards keeps further
            // landscape changes from stacking more pads.
            backgroundAlpha(0.5f);
            isDialogShow = false;
        }
    }

    /*
    * @param bmSrc, 源图片
	* @return 只保留颜色为 (16,16,16) 的像素并设为半透明的新图片
    * */
    public Bitmap gray(Bitmap bmSrc){
        // Walks every pixel and copies only those whose RGB is exactly 16,16,16, setting their
        // alpha to 100 of 255; no other pixel of the new bitmap is written. E.g. a stroke pixel
        // (16,16,16) becomes argb(100,16,16,16), while a white (255,255,255) or an edge pixel
        // (40,40,40) is dropped. The cost is one getPixel call per pixel.
        Bitmap bmp = Bitmap.createBitmap(bmSrc.getWidth(),
                bmSrc.getHeight(), bmSrc.getConfig()); // 创建一个空白位图
        final int width = bmSrc.getWidth();
        final int height = bmSrc.getHeight();
        for (int j = 0; j < height; ++j) {
            for (int i = 0; i < width; ++i) {
                int color = bmSrc.getPixel(i, j);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                if(r == 16 && g == 16 && b == 16){
                    bmp.setPixel(i, j, Color.argb(100, r, g, b));
                }
            }
        }
        return bmp;
    }
    //修改图片背景颜色
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        // Fills a bitmap of the same size with the colour, then draws the original on top, so only
        // the original's transparent parts show the colour; the original bitmap is left as it was.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(),
                orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }
    //合同签名上传接口
    public void upLoad(byte[] bytes){
        // The bytes go to CommonUtils.createFileWithByte, but the post itself sends the file named
        // ygj_face_img.jpg under PhotoUtil.SAVED_IMAGE_DIR_PATH, not the bytes.
        CommonUtils.createFileWithByte(bytes);
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses a persistent cookie store on the app context, so cookies stored there are sent with
        // the upload.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(WorkingHoursApp.getInst().mContext);
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        try {
            params.put("file",new File(PhotoUtil.SAVED_IMAGE_DIR_PATH,"ygj_face_img.jpg"));
            params.put("proId",proId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(NetConstants.getServerUrl() + "/upload/autograph", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try{
                    // A reply with status 0 is treated as signed and switches to the same view as
                    // the SIGNED status; any other status is shown and the form stays.
                    dismissProgressDialog();
                    // The body is parsed as JSON into a BasicResponse; a parse error falls into
                    // the catch below and shows a generic error toast.
                    BasicResponse response = new BasicResponse(new JSONObject(new String(responseBody)));
                    if (response.status != 0) {
                        showToast(response.msg);
                        return;
                    }
                    contractDialog.dismiss();
                    backgroundAlpha(1f);
                    contract_layout.setVisibility(View.GONE);
                    none_layout.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    dismissProgressDialog();
                    showToast("发生错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                   Throwable error) {
                // A network or HTTP failure leaves the contract dialog open, so the user can
                // submit again.
                dismissProgressDialog();
                showToast("签名上传失败");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Listeners and the contract request are set up on every resume, so returning to this
        // screen reloads the contract and its status.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectContractActivity.this.finish();
            }
        });
        sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in portrait: it requests landscape and sets isDialogShow, and the pad
                // opens in onConfigurationChanged once the rotation arrives; in landscape a tap
                // does nothing.
                Configuration mConfiguration = getApplicationContext().getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if(ori==mConfiguration.ORIENTATION_PORTRAIT){ //竖屏
                    ProjectContractActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isDialogShow = true;
                }
            }
        });
        // The callback dismisses this progress dialog for every status.
        showProgressDialog();
        ProjectContractAPI projectContractAPI = new ProjectContractAPI(proId);

        new YouyHttpResponseHandler(projectContractAPI, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                // Statuses other than 0, 502, 501 and 503 only dismiss the progress dialog and
                // leave both layouts as they are.
                if (response.status == 0) {
                    contract_layout.setVisibility(View.VISIBLE);
                    none_layout.setVisibility(View.GONE);
                    ProjectContractAPI.Response res = (ProjectContractAPI.Response)response;
                    data = res.content;
                    content.setText(data);
                }else if(response.status == SIGNED){
                    contract_layout.setVisibility(View.GONE);
                    none_layout.setVisibility(View.VISIBLE);
                } else if(response.status == NOT_SMZ){
                    ToastAlone.showToast(ProjectContractActivity.this, "该用户未做实名制", Toast.LENGTH_SHORT);
                }else if(response.status == NOT_JOIN) {
                    // The screen finishes first; the toast is still shown using this activity as
                    // its context.
                    finish();
                    ToastAlone.showToast(ProjectContractActivity.this, "该用户未加入该项目部", Toast.LENGTH_SHORT);
                }
            }
        });
        YouyRestClient.execute(projectContractAPI);
    }


}
