/*
 * Runs a front-camera face screen that either enrols the user's face or verifies it for clocking
 * in, depending on the hasFace extra. The SurfaceHolder callbacks control the camera's lifetime:
 * surfaceCreated opens and configures it, surfaceChanged starts preview, auto-focus and face
 * detection, and surfaceDestroyed releases it. A face counts only when the camera reports exactly
 * one face and its mapped rectangle lies inside a fixed on-screen frame. In modes 1 and 3 the
 * confirm button takes the shot, which is rotated, compressed and checked by /face/attribute2,
 * then uploaded to /save/face or /update/face. In mode 2 the preview callback takes the shot
 * itself and posts it to /face/verify. The fields faceState and safeToTakePicture are shared by
 * the detection listener, the picture callbacks and reStart, which resets them for another
 * attempt.
 */
package com.jalmerel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.JsonHttpResponseHandler;
import com.solrinex.sdk.http.PersistentCookieStore;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.ProjectDepAddActivity;
import com.jalmerel.activity.profile.ProjectDepAddActivity2;
import com.jalmerel.event.EventArgument;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.PhotoUtil;
import com.jalmerel.view.FaceView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Uses the deprecated android.hardware.Camera API throughout, hence the suppression; the activity
 * registers itself as the SurfaceHolder callback so the surface drives when the camera is open.
 */
@SuppressWarnings("deprecation")
public class SignCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    final int PERMISSION_CAMERA = 1;

    /**
     * startPreview will not open the camera until surfaceCreated sets this, because
     * setPreviewDisplay needs a live surface; surfaceDestroyed clears it again.
     */
    private boolean mIsSurfaceCreated = false;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    /**
     * Null whenever stopPreview has released the camera, which is why setPreviewFs and reStart
     * check it before use.
     */
    private Camera mCamera;
    /**
     * Modes 1 and 3 enrol through the confirm button and mode 2 captures and verifies
     * automatically; a successful mode 1 upload switches this field to 2 in place.
     */
    private int hasFace = 1;//hasFace值为2时相机预览默认检测人脸，否则使用自定义人脸框

    private TextView rzTitle;
    private TextView tvTopic;
    /**
     * Read by the preview callback and by mPicture to decide whether a shot counts; reStart puts
     * it back to 0 after each failed or finished attempt.
     */
    private int faceState = 0;  //初始为0，检测到人脸，值为1，拍照后为2
    private String imgStr;
    private byte[] imgData;
    private String imgPath = PhotoUtil.SAVED_IMAGE_DIR_PATH + "ygj_face_img.jpg";
    private Button qrBtn; //确认按钮
    /**
     * Keeps mode 2 from calling takePicture on every preview frame: it is cleared right after a
     * shot is requested and set again when the JPEG arrives or reStart runs.
     */
    private boolean safeToTakePicture = false;
    FaceView faceview;
    /**
     * Picture size chosen in startPreview and applied with setPictureSize.
     */
    private int thePictureSizesWidth;
    private int thePictureSizesHeight;
    /**
     * topY and bottomY are the vertical bounds of the detection frame that initView computes from
     * the screen height.
     */
    private int topY;
    private int bottomY;
    private boolean qrBtnAble = false;
    /**
     * When true, both the back button and a successful mode 3 upload go to MainActivity with a
     * fresh task instead of just finishing.
     */
    private Boolean qm;
    /**
     * Chooses ProjectDepAddActivity2 over ProjectDepAddActivity after a successful upload when
     * addProject is set.
     */
    private Boolean newBuilder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_sign);
        initTitleView();
        // A missing extra means mode 1, enrolment; buildIntent sets this and newBuilder, so qm,
        // addProject and errorFace default to false.
        hasFace = getIntent().getIntExtra("hasFace", 1);
        qm = getIntent().getBooleanExtra("qm", false);
        newBuilder=getIntent().getBooleanExtra("newBuilder",false);
        // Without the permission this instance only asks for it, and initView and the focus
        // callback are not set up; the result handler only shows a toast, so the preview starts on
        // a later launch.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);

        } else {
            // Each AUTO_FOCUS message starts another autoFocus, and AutoFocusCallback posts the
            // next message one second after each focus ends, forming a repeating focus loop that
            // surfaceChanged starts. The null check stops the loop once the camera has been
            // released.
            Handler autoFocusHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == AUTO_FOCUS && mCamera != null) {
                        mCamera.autoFocus(autoFocusCallback);
                    }
                }
            };
            initView();
            // Created after initView but before any surface callback, so surfaceChanged finds it
            // ready when it calls autoFocus.
            autoFocusCallback = new AutoFocusCallback();
            autoFocusCallback.setHandler(autoFocusHandler, AUTO_FOCUS);
        }
    }

    /**
     * 重写返回键
     */
    @Override
    protected void onLeftViewClick() {
        super.onLeftViewClick();
        // This branch always opens ProjectDepAddActivity, whereas the upload success path also
        // honours newBuilder.
        if (getIntent().getBooleanExtra("addProject", false)) {
            Intent intent = new Intent(this, ProjectDepAddActivity.class);
            startActivity(intent);
        } else if (qm) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }

    }

    private void initView() {
        rzTitle = (TextView) findViewById(R.id.rz_title);
        qrBtn = (Button) findViewById(R.id.qr_btn);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        faceview = (FaceView) findViewById(R.id.face_view);
        tvTopic = (TextView) findViewById(R.id.tv_topic);

        // Modes 1 and 3 share the enrolment title, prompt, header and confirm button; every other
        // mode gets the clock-in title.
        if (hasFace == 1 || hasFace == 3) {
            mTitleView.setText("脸部认证");
        } else {
            mTitleView.setText("扫脸打卡");
        }
        if (hasFace == 1 || hasFace == 3) {

            tvTopic.setText("请将正脸对准框内,然后点击确认");
        } else if (hasFace == 2) {
            tvTopic.setText("未检测到人脸,请将正脸对准框内");
        }

        if (hasFace == 1 || hasFace == 3) {
            rzTitle.setVisibility(View.VISIBLE);
            qrBtn.setVisibility(View.VISIBLE);
        }

        mLeftView.setVisibility(View.VISIBLE);

        mHolder = mSurfaceView.getHolder();
        // setType is ignored on current platform versions, where the surface manages its own
        // buffers.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(this);


        // Example with mScreenH 1920 and mScreenW 1080: 1719 / 5.3 gives topY 324 and bottomY
        // 1167, a height of 843; 843 * 440 / 1160 is 319 in integer math, so leftX is 540 - 319 -
        // 10 = 211 and rightX is 869.
        topY = (int) ((mScreenH - 201) / 5.3);
        bottomY = (int) (((mScreenH - 201) / 5.3) * 3.6);
        leftX = mScreenW / 2 - (((bottomY - topY) * 440) / 1160) - 10;
        rightX = mScreenW / 2 + (((bottomY - topY) * 440) / 1160) + 10;
        // theRect is the frame in view pixels; setFaceDetection compares each mapped face
        // rectangle against it.
        theRect.set(leftX, topY, rightX, bottomY);

        mSurfaceView.invalidate();
        faceview.invalidate();
        tvTopic.invalidate();

        // The surface usually does not exist yet at this point, so this call returns early and
        // surfaceCreated does the real opening.
        startPreview();
        // 确认按钮
        qrBtn.setClickable(true);

        // Pressing confirm disables the button so a second tap cannot request another shot while
        // one is pending; the result goes to mPicture, which decides whether the shot counts.
        if (hasFace == 1 || hasFace == 3) {
            qrBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrBtn.setClickable(false);
                    setFaceDetection();
                    mCamera.takePicture(null, null, mPicture);
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes only show a toast; the camera is not opened from here.
        if (grantResults.length > 0 && requestCode == PERMISSION_CAMERA
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission allowed
            Toast.makeText(this, "请回退再次进入开启扫脸打卡", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "reject by user", Toast.LENGTH_SHORT).show();
        }
    }

    //相机预览
    private void startPreview() {
        // Prevents opening the camera twice and opening it before the surface exists.
        if (mCamera != null || !mIsSurfaceCreated) {
            return;
        }
        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // A newly opened camera starts with no face found and no shot pending.
        safeToTakePicture = true;
        faceState = 0;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Without hardware face detection nothing can ever reach faceState 1, so configuration
            // stops here; surfaceChanged checks the same value again and does not start detection.
            int maxFaces = parameters.getMaxNumDetectedFaces();
            if (maxFaces <= 0) {
                tvTopic.setText("您的手机暂不支持扫脸打卡");
                return;
            }
            List<Camera.Size> list = parameters.getSupportedPreviewSizes();

            List<Camera.Size> list1 = parameters.getSupportedPictureSizes();

            getWindowManager().getDefaultDisplay();
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int width = outSize.x;
            int height = outSize.y;

            /*设置相机生成图片大小*/
            for (int i = 0; i < list1.size(); i++) {
                LogUtil.i("Yang", "第" + i + "个获得尺寸宽为：" + list1.get(i).width + "高为：" + list1.get(i).height);
                WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Whatever the list length, the chosen entry is index min(2, size - 1): the third
                // supported picture size, or the last one when fewer than three exist; with two
                // sizes it is index 1.
                thePictureSizesWidth = list1.get(Math.min(2, list1.size() - 1)).width;
                thePictureSizesHeight = list1.get(Math.min(2, list1.size() - 1)).height;
            }


            // Picks the largest supported preview size that is not exactly 4:3; see
            // findBestPreviewSizeValue.
            Point size = findBestPreviewSizeValue(list);
            if (size != null) {
                parameters.setPreviewSize(size.x, size.y);

            }
            LogUtil.i("Yang", size.x + "和和和和" + size.y);
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Sets JPEG quality through the raw parameter key, on a scale of 1 to 100.
            parameters.set("jpeg-quality", 70);
            parameters.setPictureSize(thePictureSizesWidth, thePictureSizesHeight);
            // A combination the driver rejects is logged, and opening continues with whatever
            // parameters the camera already had.
            try {
                mCamera.setParameters(parameters);
            } catch (Exception ex) {
                ex.getStackTrace();
                LogUtil.i("Yang", "setParameters错误");
            }

            mCamera.setPreviewDisplay(mHolder);
            mCamera.cancelAutoFocus();
            // In portrait the preview is turned 90 degrees to stand upright; prepareMatrix is
            // called with the same 90 when mapping faces.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mCamera.setDisplayOrientation(90);
            } else {
                mCamera.setDisplayOrientation(0);
            }


            // Installs the listener only; detection itself starts in surfaceChanged once preview
            // is running.
            setFaceDetection();
            // Only mode 2 hooks preview frames, because only that mode takes the picture without a
            // button press.
            if (hasFace == 2) {
                setPreviewFs();
            }

        } catch (IOException e) {
            LogUtil.i("Yang", e.toString());
            showToast(e.toString());
            stopPreview();
        }
    }

    //相机检测监听
    public void setFaceDetection() {
        // The listener runs on the thread that opened the camera, here the UI thread, so it can
        // change views directly.
        mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
            @Override
            public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                if (faces.length != 0) {
                    if (faces.length == 1) {
                        Camera.Face face = faces[0];

                        // Camera faces come in driver coordinates; the matrix turns them into
                        // surface pixels so they can be compared with theRect.
                        prepareMatrix(mMatrix, true, 90, mPreviewWidth, mPreviewHeight);
                        mRect.set(face.rect);
                        mMatrix.mapRect(mRect);
                        if (face != null) {
                            if (faceState == 0) {
                                // A face only counts when its mapped rectangle lies wholly inside
                                // theRect. faceState moves from 0 to 1 only here, and only reStart
                                // sets it back to 0.
                                if (theRect.contains(mRect)) {
                                    faceState = 1;
                                    // Re-enables confirm for modes 1 and 3; in mode 2 the preview
                                    // callback now sees faceState 1 and takes the shot.
                                    qrBtn.setClickable(true);
                                }
                            }
                        } else {
                            faceState = 1;
                            qrBtn.setClickable(true);
                        }
                    } else if (faces.length > 1) {
                        // With two or more faces only the prompt changes and faceState stays where
                        // it was.
                        tvTopic.setText("请确保镜头内只有一个人脸");
                    }
                }

            }
        });
    }


    //预览帧
    public void setPreviewFs() {
        // Released with the surface; startPreview installs it again in mode 2.
        if (mCamera == null) {
            return;
        }
        // Called for every preview frame; it takes at most one picture per attempt because
        // safeToTakePicture is cleared as soon as one is requested.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {

                if (faceState == 1) {
                    if (safeToTakePicture == true) {
                        mCamera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Only mode 2 verifies automatically. Setting faceState to 2 stops
                                // later frames from passing the check above.
                                if (hasFace == 2) {
                                    faceState = 2;
                                    tvTopic.setText("脸部比对中...");
                                    // Mode 2 sends the raw JPEG as Base64 without the rotation and
                                    // recompression that the enrolment path applies.
                                    imgStr = Base64.encodeToString(data, Base64.DEFAULT);
                                    safeToTakePicture = true;
                                    faceVerify();
                                }
                            }
                        });
                        // Cleared immediately, before the JPEG arrives, so frames delivered in
                        // between do not request a second shot.
                        safeToTakePicture = false;
                    }
                }
            }
        });

    }

    /**
     * Created only when permission was already granted in onCreate; surfaceChanged passes it to
     * autoFocus.
     */
    private AutoFocusCallback autoFocusCallback;
    /**
     * Message id the focus handler checks; it only has to match between the handler and
     * setHandler.
     */
    static final int AUTO_FOCUS = 123;


    /**
     * Used by the confirm button in modes 1 and 3. A shot taken while faceState is not 1 is
     * discarded and the preview restarts.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // A shot taken before a face was seen inside the frame is thrown away; reStart
            // restarts preview, which takePicture stopped.
            if (faceState == 1) {
                if (hasFace == 1 || hasFace == 3) {
                    faceState = 2;
                    imgStr = Base64.encodeToString(data, Base64.DEFAULT);
                    safeToTakePicture = true;
                    qrBtn.setClickable(false);
                    tvTopic.setText("正在认证此人脸");
                    try {
                        // The checked exception comes from building the StringEntity in
                        // faceAttribute.
                        faceAttribute(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                tvTopic.setText("未检测到人脸,请将正脸对准框内");
                reStart();
            }
        }
    };

    //检测人脸
    public void faceAttribute(final byte[] data) throws UnsupportedEncodingException {
        // The header and confirm button stay hidden until reStart or an upload failure shows them
        // again.
        rzTitle.setVisibility(View.GONE);
        qrBtn.setVisibility(View.GONE);
        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(WorkingHoursApp.getInst().mContext);
        client.setCookieStore(myCookieStore);

        //创建img字节数组字文件    将Img文件缩放到300以内，然后采用byte进行压缩
        CommonUtils.createFileWithByte(data);
        //ygj_face_img.jpg图片路径
        File sdCardDir = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg");
        File sdCardDirN = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_imgN.jpg");
        // rotaingImage reads ygj_face_img.jpg and writes a rotated, recompressed copy to
        // ygj_face_imgN.jpg, so the first file must exist before this call.
        rotaingImage(sdCardDir, sdCardDirN);

        Integer size = 0;
        if (data.length > 0) {
            size = data.length;
        }
        // The request body is the Base64 text of the rotated copy, not of the raw shot; the file
        // is read with the captured length, which stays 0 for an empty capture.
        imgStr = Base64.encodeToString(CommonUtils.file2byte(sdCardDirN.getPath(), size), Base64.DEFAULT);

        StringEntity entity = null;
        if (imgStr != null) {
            entity = new StringEntity(imgStr, HTTP.UTF_8);
        }
        // 服务器地址
        client.post(this, NetConstants.getServerUrl() + "/face/attribute2", entity, "text/plain", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtil.i("Yang", response.toString());
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.toString());
                int code = jsonObject.getIntValue("code");

                if (code == 0) {
                    int faceCount = jsonObject.getIntValue("content");
                    if (faceCount == 1) {
                        qrBtn.setClickable(false);
                        tvTopic.setText("检测成功，开始上传");
                        LogUtil.i("Yang", "检测成功，开始上传");
                        // The progress dialog stays up during the upload; upLoad's mode 1 success
                        // path and its failure path dismiss it.
                        upLoad(data);
                    } else if (faceCount == 0) {
                        dismissProgressDialog();
                        tvTopic.setText("未检测到人脸,请将正脸对准框内");
                        reStart();
                    } else {
                        dismissProgressDialog();
                        tvTopic.setText("人脸过多");
                        reStart();
                    }
                } else {
                    dismissProgressDialog();
                    // A non-zero code shows the server's msg text and lets the user try again.
                    tvTopic.setText(jsonObject.getString("msg"));
                    reStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissProgressDialog();
                showToast("网络连接失败,请检查网络设置");
                reStart();
            }
        });
    }

    @SuppressLint("NewApi")
    public void rotaingImage(File file, File file1) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        Bitmap bb = compressImage(bitmap);
        Matrix matrix = new Matrix();
        // Rotating -90 degrees about the centre with createBitmap swaps the dimensions: a 1280x960
        // shot becomes 960x1280.
        matrix.setRotate(-90, bb.getWidth() / 2f, bb.getHeight() / 2f);// 使图片竖向摆放
        bitmap = Bitmap.createBitmap(bb, 0, 0, bb.getWidth(), bb.getHeight(), matrix, true);

        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file1));
            // The rotated bitmap is encoded a second time at quality 80 and overwrites the output
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 上传人脸
    public void upLoad(byte[] data) {
        // Repeats faceAttribute's file steps from the same captured bytes; the freshly written
        // ygj_face_imgN.jpg is sent as the multipart field pic.
        CommonUtils.createFileWithByte(data);
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(WorkingHoursApp.getInst().mContext);
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        try {
            File sdCardDir = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg");
            File sdCardDirN = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_imgN.jpg");
            rotaingImage(sdCardDir, sdCardDirN);
            // RequestParams.put with a File throws FileNotFoundException when the file is missing;
            // the exception is caught and the request is still sent.
            params.put("pic", sdCardDirN);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 服务器地址
        boolean errorFace = getIntent().getBooleanExtra("errorFace", false);

        String url = NetConstants.getServerUrl() + "/save/face";

        // errorFace sends the photo to the update endpoint instead of the save endpoint.
        if (errorFace == true) {
            url = NetConstants.getServerUrl() + "/update/face";
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtil.i("Yang", "onStart");

                try {
                    LogUtil.i("Yang", "" + CommonUtils.getFileSize(new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // After enrolment in mode 1 the screen switches to clock-in mode in place: it
                // marks the user as having a face, posts HAS_FACE, closes FaceCheckActivity and
                // resets the prompt. reStart sets faceState to 0 before setPreviewFs installs the
                // frame callback, so verification waits for a new detection.
                if (hasFace == 1) {

                    WorkingHoursApp.getInst().mUserModel.getUser().setFaceInfo(true);
                    hasFace = 2;
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.HAS_FACE));
                    CacheActivity.finishSingleActivityByClass(FaceCheckActivity.class);
                    showToast("上传成功，请继续打卡");
                    mTitleView.setText("扫脸打卡");
                    tvTopic.setText("未检测到人脸,请将正脸对准框内");
                    rzTitle.setVisibility(View.GONE);
                    qrBtn.setVisibility(View.GONE);
                    dismissProgressDialog();
                    reStart();

                    setPreviewFs();

                } else {
                    // Any other mode records the enrolment and then navigates as the back button
                    // does, except that addProject here also honours newBuilder.
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.HAS_FACE));
                    WorkingHoursApp.getInst().mUserModel.getUser().setFaceInfo(true);
                    showToast("人脸认证成功");
                    if (getIntent().getBooleanExtra("addProject", false)) {
                        Intent in = new Intent();

                        if (newBuilder){
                         in = new Intent(SignCameraActivity.this,ProjectDepAddActivity2.class);
                        }else {
                            in = new Intent(SignCameraActivity.this, ProjectDepAddActivity.class);
                        }
                        startActivity(in);
                    } else if (qm) {
                        Intent intent = new Intent(SignCameraActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Restores the header and confirm button so the user can capture and upload again.
                rzTitle.setVisibility(View.VISIBLE);
                qrBtn.setVisibility(View.VISIBLE);
                qrBtn.setClickable(true);
                dismissProgressDialog();
                showToast("上传失败，请重试");
                tvTopic.setText("未检测到人脸,请将正脸对准框内");
                qrBtnAble = false;
                reStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                qrBtn.setClickable(false);
                super.onProgress(bytesWritten, totalSize);
                // Example: 51200 of 204800 bytes written gives 0.25 * 100, shown as 25%.
                tvTopic.setText("已上传" + (int) (bytesWritten * 1.0 / totalSize * 100) + "%");
                LogUtil.i("Yang", "图片大小" + totalSize);
            }
        });
    }

    /**
     * Keeps pixel dimensions and trades JPEG quality for size: it encodes at 100, then while the
     * result is over 300 KB it re-encodes at 90, 80 and so on, stopping after quality 10. For
     * example, 900 KB at 100 and 450 KB at 90 fall to 280 KB at 80, and the loop stops. Because of
     * the integer division, anything under 301 KB passes.
     */
    public Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 300 && options > 0) { //当压缩后的图像大于300kb时循环压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);   //按当前质量压缩，把压缩后的图像数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());   //把压缩后的图像baos存放到ByteArrayInputStream中
        // The compressed bytes are decoded back into a Bitmap, so the caller gets the compression
        // artefacts but must encode the image again itself.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }


    // 验证人脸
    public void faceVerify() {
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(WorkingHoursApp.getInst().mContext);
        client.setCookieStore(myCookieStore);
        StringEntity entity = null;
        try {
            // Sends the Base64 JPEG that setPreviewFs stored in imgStr as a plain-text body.
            entity = new StringEntity(imgStr, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 服务器地址
        client.post(this, NetConstants.getServerUrl() + "/face/verify", entity, "text/plain", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtil.i("Yang", response.toString());
                String str = response.toString();
                com.alibaba.fastjson.JSONObject jsobj = JSON.parseObject(str);
                // The verdict sits in content.type, not in a top-level code as in faceAttribute's
                // reply.
                com.alibaba.fastjson.JSONObject content = jsobj.getJSONObject("content");
                int verifyResult = content.getIntValue("type");
                // type 0 means the face matched: the screen closes and FACE_SIGN is posted. Type
                // 1 means no face is enrolled; anything else is a failed match.
                if (verifyResult == 0) {
                    tvTopic.setText("认证成功，正在跳转打卡...");
                    // The event is posted after finish(), which only schedules the activity's end,
                    // so subscribers still receive FACE_SIGN.
                    finish();
                    EventBus.getDefault().post(new RemoteEvent(EventArgument.FACE_SIGN));
                } else if (verifyResult == 1) {
                    showToast("人脸未录入");

                    tvTopic.setText("未检测到人脸,请将正脸对准框内");
                    reStart();
                } else {
                    showToast("认证失败，请重新认证");
                    tvTopic.setText("未检测到人脸,请将正脸对准框内");
                    reStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast("网络连接失败,请检查网络设置");
                tvTopic.setText("未检测到人脸,请将正脸对准框内");
                reStart();
            }
        });
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag has to be set first, because startPreview returns early while it is false.
        mIsSurfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // These sizes feed prepareMatrix, so face rectangles are mapped into the surface's own
        // pixel space.
        mPreviewWidth = width;
        mPreviewHeight = height;
        // surfaceChanged always follows surfaceCreated, so the camera has normally been opened by
        // now; the first autoFocus starts the repeating focus loop.
        mCamera.startPreview();
        mCamera.autoFocus(autoFocusCallback);
        if (mCamera.getParameters().getMaxNumDetectedFaces() <= 0) {
            tvTopic.setText("您的手机暂不支持扫脸打卡");
        } else {
            // Face detection must start after startPreview, which is why it happens here and not
            // in startPreview.
            mCamera.startFaceDetection();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag first means nothing reopens the camera until a new surface is created.
        mIsSurfaceCreated = false;
        stopPreview();
    }

    /**
     * Factory for this screen; callers needing qm, addProject or errorFace must add those extras
     * themselves.
     */
    public static Intent buildIntent(Context context, int hasFace, Boolean newBuilder) {
        Intent intent = new Intent(context, SignCameraActivity.class);
        intent.putExtra("hasFace", hasFace);
        intent.putExtra("newBuilder",newBuilder);
        return intent;
    }

    /**
     * 重新修改为初始按钮位置
     */
    public void reStart() {
        rzTitle.setVisibility(View.VISIBLE);
        qrBtn.setVisibility(View.VISIBLE);
        qrBtnAble = false;
        // Makes another capture possible in both modes: mode 2 frames may take a picture again and
        // the confirm flow starts over.
        safeToTakePicture = true;
        // A reply that lands while the surface is gone finds the camera released; surfaceCreated
        // reopens it and surfaceChanged restarts preview and detection.
        if (mCamera == null) {
            return;
        }
        // In mode 2 preview may still be running, so detection and preview are stopped before
        // restarting; in modes 1 and 3 the preceding takePicture has already stopped preview.
        if (hasFace == 2) {
            mCamera.stopFaceDetection();
            mCamera.stopPreview();
        }
        mCamera.startPreview();
        mCamera.startFaceDetection();
        // Reset last so the detection listener only accepts faces seen after preview resumes.
        faceState = 0;
    }

    /**
     * 自动对焦
     */
    final class AutoFocusCallback implements Camera.AutoFocusCallback {
        private final String TAG = AutoFocusCallback.class.getName();
        /**
         * Delay between the end of one focus attempt and the next autoFocus call, so focusing
         * repeats about once a second plus the focus time.
         */
        private static final long AUTO_FOCUS_INTERVAL_MS = 1000L;
        private Handler mAutoFocusHandler;
        private int mAutoFocusMessage;

        public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
            mAutoFocusHandler = autoFocusHandler;
            mAutoFocusMessage = autoFocusMessage;
        }

        public void onAutoFocus(boolean success, Camera camera) {
            if (mAutoFocusHandler != null) {
                // Posting with a delay instead of calling autoFocus here means the next focus runs
                // from the handler, which first checks that the camera is still open.
                mAutoFocusHandler.sendEmptyMessageDelayed(mAutoFocusMessage, AUTO_FOCUS_INTERVAL_MS);
            } else {
                ToastAlone.showToast(getApplication(), "error", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the camera when the activity goes away, in case surfaceDestroyed has not
        // already done so.
        stopPreview();
        super.onDestroy();
    }

    /**
     * Zero until the first surfaceChanged, which is also when face detection starts.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    /*设置检测范围*/
    private int leftX;
    private int rightX;
    /**
     * theRect holds the detection frame in view pixels; mRect and mMatrix are reused for every
     * detection callback instead of being allocated each time.
     */
    private RectF theRect = new RectF();
    private RectF mRect = new RectF();
    private Matrix mMatrix = new Matrix();

    /**
     * Prepare the matrix to map points in the rectangle according to the camera face detection
     * results
     *
     * @param matrix            The matrix to prepare.
     * @param mirror            {@code true} if the preview is mirrored, {@code false} otherwise.
     * @param displayOrientation The current display orientation.
     * @param viewWidth         The with of the surface or image.
     * @param viewHeight        The height of the surface or image.
     */
    public void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                              int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (viewWidth, viewHeight).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        // Worked example on a 1080x1920 surface: driver point (1000, 0) is mirrored to (-1000, 0),
        // rotated to (0, -1000), scaled to (0, -960) and shifted to (540, 0), the top centre;
        // driver (0, 0) lands at (540, 960).
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    private void stopPreview() {
        if (null != mCamera) {
            try {
                // Detaches the surface and frame callback before stopping and releasing, so no
                // frame callback reaches a released camera; any exception is ignored.
                mCamera.setPreviewDisplay(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopFaceDetection();
                mCamera.stopPreview();
                mCamera.release();
                mCamera=null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Chooses the size with the largest width squared plus height squared whose height/width ratio
     * is not exactly 0.75 as a float; because of >=, the later of two equal sizes wins. Example:
     * among 1920x1080, 1440x1080 and 1280x720, the 4:3 entry 1440x1080 is skipped and 1920x1080 is
     * returned. If every size is 4:3, the first entry is returned; an empty list reaches
     * sizes.get(0) and throws.
     */
    protected static Point findBestPreviewSizeValue(List<Camera.Size> sizes) {

        int maxSupportDistance = 0;
        int point_x = 0;
        int point_y = 0;
        // 遍历系统支持的所有尺寸
        for (Camera.Size size : sizes) {
            // 获取尺寸的宽和高
            int width = size.width;
            int height = size.height;
            int distance = Math.abs(width * width) + Math.abs(height * height);
            if (distance >= maxSupportDistance && (float) (height * 1.0 / width) != 0.75) {
                point_x = width;
                point_y = height;
                maxSupportDistance = distance;
            }
        }
        if (point_x > 0 && point_y > 0) {
            return new Point(point_x, point_y);
        } else {
            return new Point(sizes.get(0).width, sizes.get(0).height);
        }
    }

}
