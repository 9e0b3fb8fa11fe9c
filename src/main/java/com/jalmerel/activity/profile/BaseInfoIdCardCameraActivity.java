/*
 * Shows a live rear-camera preview for photographing an identity document, or lets the user pick a
 * JPEG from storage, and posts the resulting image to the face upload endpoint. Permissions are
 * checked first, and the views and camera are set up only when the permissions are already held;
 * the permission callbacks close the screen instead. The camera is opened by startPreview once the
 * surface exists, released by stopPreview on pause and destroy, and its preview restarted through
 * reStart after an upload that fails. A captured shot goes through mPicture to upLoad, which
 * crops, shrinks and rotates it before posting, while a picked file is only shrunk. A server code
 * of 0 returns the image value and any idcard and name to the caller as result 1001.
 */
package com.jalmerel.activity.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.JsonHttpResponseHandler;
import com.solrinex.sdk.http.PersistentCookieStore;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.PhotoUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements SurfaceHolder.Callback so that the surface's lifetime drives mIsSurfaceCreated and
 * camera opening, and EasyPermissions.PermissionCallbacks to receive the outcome of
 * requestPermissions.
 */
public class BaseInfoIdCardCameraActivity extends BaseActivity implements SurfaceHolder.Callback,EasyPermissions.PermissionCallbacks {
    private SurfaceHolder mHolder;
    /**
     * Result code sent with the intent that carries the upload results; the cancel button sends
     * 10001 instead.
     */
    private static int BASE_ID_CARD_CODE = 1001;

    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed, and also set by reStart; startPreview
     * opens the camera only while it is true.
     */
    private Boolean mIsSurfaceCreated = false;

    private ImageView zp_img, camera_btn;
    private TextView cancel_btn, photo_btn;
    public static final int PICK_BIG_PICTURE = 1003;
    private String configure;

    private SurfaceView my_surface_view;
    // 适应屏幕
    private int thePictureSizesWidth;
    /**
     * Picture size picked in startPreview and applied with setPictureSize, so it sets the
     * resolution of the JPEG passed to onPictureTaken.
     */
    private int thePictureSizesHeight;
    private LinearLayout kuang_layout;
    /**
     * Request code that links requestPermissions to the two EasyPermissions callbacks, which
     * ignore any other code.
     */
    private static final int PHONE_PRESSION = 10000;
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_info_card_camera);
        // initView runs from here only when no request is needed; after a request, the result
        // callbacks close the screen instead of building it.
        requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    private void requestPermissions() {
        // Below API 23 there are no runtime requests, so initView runs even when hasPermissions
        // reports a missing permission.
        if (!EasyPermissions.hasPermissions(this, permissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermissions.requestPermissions(this, "为了保证应用正常运行", PHONE_PRESSION, permissions);
        } else {
            initView();
        }
    }

    private void initView() {
        zp_img = (ImageView) findViewById(R.id.zp_img);
        my_surface_view = (SurfaceView) findViewById(R.id.my_surface_view);
        kuang_layout = (LinearLayout) findViewById(R.id.kuang_layout);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        camera_btn = (ImageView) findViewById(R.id.camera_btn);
        photo_btn = (TextView) findViewById(R.id.photo_btn);

        mHolder = my_surface_view.getHolder();
        // This type is ignored on newer platforms, where the surface type is set automatically
        // when needed.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity is what makes surfaceCreated open the camera and
        // surfaceChanged start the preview.
        mHolder.addCallback(this);


        my_surface_view.invalidate();
        kuang_layout.invalidate();
        // Set by buildIntent and sent unchanged with every upload.
        configure = getIntent().getStringExtra("configure");

        // Does nothing unless mIsSurfaceCreated is already true; otherwise the camera is opened
        // later from surfaceCreated.
        startPreview();

        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled here and in onPictureTaken, and enabled again on every
                // upload path that does not finish the screen.
                camera_btn.setClickable(false);
                // mPicture receives the JPEG bytes, and the shutter and raw callbacks are null.
                // The camera leaves its preview stopped after a capture, and reStart resumes it.
                mCamera.takePicture(null, null, mPicture);
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 10001 carries no extras, so the caller gets no image data on cancel.
                setResult(10001, new Intent(BaseInfoIdCardCameraActivity.this, BaseInfoActivity.class));
                finish();
            }
        });

        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked file returns in onActivityResult under PICK_BIG_PICTURE and is
                // uploaded with isLocal set to true.
                Intent intent = createPickImageIntent();
                startActivityForResult(intent, PICK_BIG_PICTURE);
            }
        });
    }

    private AutoFocusCallback autoFocusCallback;
    /**
     * Message 123 asks the camera to focus once with autoFocusCallback. AutoFocusCallback posts
     * the message again after each focus result, which turns single requests into a repeating
     * cycle once it has this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123)
                mCamera.autoFocus(autoFocusCallback);
        }
    };
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            camera_btn.setClickable(false);
            // false selects the crop-and-rotate path in upLoad.
            upLoad(data,false);
            showProgressDialog("正在上传");

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // resultCode is not checked; any non-null result starts an upload.
        if (requestCode == PICK_BIG_PICTURE && result != null) {
            try {
                Uri selectImage = result.getData();
                try {
                    // The whole picked file is read into memory and passed to upLoad like camera
                    // bytes. A failure while reading is only printed, and no upload or progress
                    // dialog follows.
                    byte[] data=MyProfileActivity.readStream(getContentResolver().openInputStream(Uri.parse(selectImage.toString())));
                    // true makes upLoad recompress the file without cropping or rotating it.
                    upLoad(data,true);
                    showProgressDialog("正在上传");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                ToastAlone.showToast(getApplication(), e.getMessage(), Toast.LENGTH_LONG);
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }
    public Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to JPEG files.
        intent.setType("image/jpeg");
        return intent;
    }

    /**
     * Both branches read the source from ygj_face_img.jpg and write the upload file
     * ygj_face_imgN.jpg, which is overwritten on every call.
     */
    public void upLoad(byte[] data, boolean isLocal) {
        // Must run before the branches below, because they decode the source from disk rather than
        // from data.
        CommonUtils.createFileWithByte(data);
        AsyncHttpClient client = new AsyncHttpClient();
        // Cookies for this request come from a PersistentCookieStore built on the application
        // context.
        client.setCookieStore(new PersistentCookieStore(WorkingHoursApp.getInst().mContext));
        RequestParams params = new RequestParams();

        try {
            File file = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg");
            File file2=new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_imgN.jpg");
            long size=file2.length();
            // A picked file (true) is only re-saved at quality 70. A camera shot (false) is cut to
            // a middle strip, turned 90 degrees and saved at quality 100.
            if(isLocal){
                compress(file,file2);
                params.put("file",file2);
            }else{
                tailorImage(file,file2);
                params.put("file",file2);
            }

            // If params.put throws for a missing file, configure is skipped too, and the post
            // below still runs.
            params.put("configure", configure);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Every callback path either finishes the screen or restarts the preview and re-enables
        // camera_btn.
        client.post(NetConstants.getServerUrl() + "/v1/face/upload", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                try {
                    // Logs the size of the source file, not the processed upload file.
                    LogUtil.i("Yang", CommonUtils.getFileSize(new File(PhotoUtil.SAVED_IMAGE_DIR_PATH, "ygj_face_img.jpg")) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // msg is read before code is checked, so a reply without msg goes to the
                    // JSONException branch even when code is 0.
                    String msg = response.getString("msg");
                    if (response.has("code") && Integer.parseInt(response.get("code").toString()) == 0) {
                        Intent intent = new Intent(BaseInfoIdCardCameraActivity.this, BaseInfoActivity.class);
                        // content.image is required; content.idcard and content.name are copied
                        // only when present.
                        intent.putExtra("image", response.getJSONObject("content").getString("image"));
                        if (response.getJSONObject("content").has("idcard")) {
                            intent.putExtra("idcard", response.getJSONObject("content").getString("idcard"));
                        }
                        if (response.getJSONObject("content").has("name")) {
                            intent.putExtra("name", response.getJSONObject("content").getString("name"));
                        }
                        setResult(BASE_ID_CARD_CODE, intent);
                        dismissProgressDialog();
                        showToast("成功");
                        finish();
                    } else {
                        // Any non-zero code resumes the stopped preview so the user can shoot
                        // again, and shows the server's msg.
                        reStart();
                        dismissProgressDialog();
                        showToast(msg);
                        camera_btn.setClickable(true);
                    }
                } catch (JSONException e) {
                    reStart();
                    dismissProgressDialog();
                    camera_btn.setClickable(true);
                    showToast("发生错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                showToast("上传失败，请重拍");
                reStart();
                dismissProgressDialog();

                camera_btn.setClickable(true);
            }
        });
    }

    /**
     * Decodes photo, shrinks it with compressImage and writes it to photo2 as JPEG at quality 70,
     * keeping its dimensions and orientation.
     */
    private void compress(File photo,File photo2){

        Bitmap clipBitmap = BitmapFactory.decodeFile(photo.getPath());
         clipBitmap = compressImage(clipBitmap);//压缩
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(photo2));
            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs crop, then compressImage, then rotation, then a quality-100 write to photo2. A
     * 4000×3000 shot becomes a 1333×3000 strip, which the turn saves as 3000×1333.
     */
    private void tailorImage(File photo, File photo2) {
        Bitmap clipBitmap = BitmapFactory.decodeFile(photo.getPath());
        clipBitmap = cropBitmap(clipBitmap);    //裁剪只保留证件的一小部分
        clipBitmap = compressImage(clipBitmap);//压缩

        //旋转(正转90度)
        Matrix m = new Matrix();
        m.setRotate(90, (float) clipBitmap.getWidth() / 2, (float) clipBitmap.getHeight() / 2);
        // With a matrix, createBitmap sizes the output to the rotated bounds, so the pivot does
        // not change the result size; true filters the resampled pixels.
        Bitmap bm3 = Bitmap.createBitmap(clipBitmap, 0, 0, clipBitmap.getWidth(), clipBitmap.getHeight(), m, true);

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(photo2));
            bm3.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //从宽度的四分之一处起裁剪出三分之一宽的位图
    private Bitmap cropBitmap(Bitmap unscaledBitmap) {
        int width = unscaledBitmap.getWidth();
        int height = unscaledBitmap.getHeight();
        // The quarter width goes through a string and back to a double, and intValue truncates it:
        // width 4000 gives 1000, and width 1001 gives 250.25, which becomes 250.
        String wid = width * 0.25 + "";
        int iwid = Double.valueOf(wid).intValue();
        // The width is width / 3 in integer division, so the strip ends before 7/12 of the bitmap
        // and always stays inside it. For width 4000 it covers x 1000 to 2332 over the full
        // height.
        return unscaledBitmap.createBitmap(unscaledBitmap, iwid, 0, width / 3, height, null, false);
    }

    //按质量压缩切太大图
    public static Bitmap compressImage(Bitmap bitmap) {
        // Encodes at quality 100 first. While the result is over 900 KB in whole KB, meaning at
        // least 922624 bytes, it re-encodes at 90, then 80, and so on. The bytes are decoded back
        // into a Bitmap of the same dimensions, so only the quality loss carries over, and callers
        // encode again at their own quality.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // options > 0 limits this to nine re-encodes, from 90 down to 10. It stops there even if
        // the image is still too large.
        while (baos.toByteArray().length / 1024 > 900 && options > 0) { // 循环判断如果压缩后图片是否大于900kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmaps = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmaps;
    }

    /**
     * Opens and configures the back camera but does not start the preview; surfaceChanged and
     * onResume do that. It acts only when no camera is held and the surface exists, so extra calls
     * do nothing.
     */
    private void startPreview() {
        if (null == mCamera && mIsSurfaceCreated) {
            int CameraCount = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            CameraCount = Camera.getNumberOfCameras();//得到摄像头的个数
            for (int cameraIndex = 0; cameraIndex < CameraCount; cameraIndex++) {
                Camera.getCameraInfo(cameraIndex, cameraInfo);//得到每一个摄像头的信息
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {//如果为后置摄像头
                    // Each later back camera replaces the one opened before it. With back cameras
                    // at indexes 0 and 2, camera 0 is opened, then released, and camera 2 is kept.
                    if (mCamera != null) {
                        mCamera.release();
                    }
                    mCamera = Camera.open(cameraIndex);//打开当前选中的摄像头
                }
            }
            try {
                Camera.Parameters parameters = mCamera.getParameters();// 获得相机参数
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

                Display displays = getWindowManager().getDefaultDisplay();
                Point point1 = new Point();
                displays.getSize(point1);
                int screenWidth = point1.x, screenHeight = point1.y;
                WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

                    /*
                     * 屏幕的尺寸
                     */
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);

                    /*
                     * 如果屏幕尺寸与图片的尺寸不成比例，导致照片预览时可能会被拉升，下面两句的作用就是设置Camera的分辨率，
                     * 注意这里的分辨率比例一定要与SurfaceView的比例一致，否则就会在预览时将图像拉伸
                     */

                int pictureSizeIndex = Math.min(3, pictureSizes.size() - 1);
                // Takes the entry at index 3, or the last one when fewer than four are listed: ten
                // sizes give index 3, two give index 1. The order is whatever the device reports.
                thePictureSizesWidth = pictureSizes.get(pictureSizeIndex).width;
                thePictureSizesHeight = pictureSizes.get(pictureSizeIndex).height;

                // The preview size is chosen separately from the picture size above.
                Point size = findBestPreviewSizeValue(previewSizes);

                    /*
                     * 设置预览尺寸
                     */
                if (size != null)
                {// 若不为空 则将其设为预览尺寸
                    parameters.setPreviewSize(size.x, size.y);
                }

                    /*
                     * 连续自动聚焦
                     */
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.set("jpeg-quality", 100);

                parameters.setPictureSize(thePictureSizesWidth,
                        thePictureSizesHeight);


                try
                {// 相机参数！

                    // setParameters applies every setting together and throws if the device
                    // rejects any one of them, for example the continuous-picture focus mode. The
                    // failure is only logged, and the camera keeps its previous parameters.
                    mCamera.setParameters(parameters);
                }
                catch (Exception e)
                {
                    e.getStackTrace();
                    LogUtil.i("Yang","setParameters错误");
                }

                // An IOException here goes to the catch below, which shows it and releases the
                // camera through stopPreview.
                mCamera.setPreviewDisplay(mHolder);
                mCamera.cancelAutoFocus();// 取消聚焦
                // setDisplayOrientation turns only the on-screen preview. The JPEG passed to
                // onPictureTaken is not rotated by it; tailorImage applies its own 90-degree turn.
                if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){//横屏
                    mCamera.setDisplayOrientation(0);
                }else{//竖屏
                    mCamera.setDisplayOrientation(90);
                }
            } catch (IOException e) {
                LogUtil.i("Yang",e.toString());
                showToast(e.toString());
                stopPreview();
            }
        }
    }
    //得到预览尺寸，跳过3:4比例的尺寸
    protected static Point findBestPreviewSizeValue(List<Camera.Size> previewSizes) {

        // Keeps the size with the largest width²+height², skipping any whose height/width is
        // exactly 0.75, such as 640×480. Because the test is >=, a tie goes to the later entry.
        // Example: 1920×1080 scores 4852800 and is kept, while 1600×1200 is skipped.
        int bestX = 0;
        int bestY = 0;
        int size = 0;

        for (Camera.Size previewSize : previewSizes) {

            int newX = previewSize.width;
            int newY = previewSize.height;

            int newSize = Math.abs(newX * newX) + Math.abs(newY * newY);
            float ratio = (float) (newY * 1.0 / newX);
            if (newSize >= size && ratio != 0.75) {
                bestX = newX;
                bestY = newY;
                size = newSize;
            }
        }

        // If every size is 4:3, none is chosen and the first listed size is returned; an empty
        // list makes get(0) throw.
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }

        return new Point(previewSizes.get(0).width,
                previewSizes.get(0).height);
    }
    /**
     * Restarts the preview that the capture left stopped; it is called on each upload path that
     * keeps the screen open.
     */
    public void reStart() {
        mIsSurfaceCreated = true;
        if (mCamera != null) {
            mCamera.startPreview();
        }

    }

    /**
     * configure is read back in initView and sent with each upload.
     */
    public static Intent buildIntent(Context context, String configure) {
        Intent intent = new Intent(context, BaseInfoIdCardCameraActivity.class);
        intent.putExtra("configure", configure);
        return intent;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag must be set first, because startPreview returns early without it.
        mIsSurfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Follows surfaceCreated, so this is where the preview starts after startPreview has
        // opened the camera.
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera is released by stopPreview in onPause and onDestroy.
        mIsSurfaceCreated = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera that onPause released if the surface is still flagged, then starts
        // its preview; otherwise surfaceCreated reopens it later.
        startPreview();
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void onPause() {
        // Releases the camera each time the screen leaves the foreground, so onResume or
        // surfaceCreated must open it again.
        stopPreview();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // stopPreview does nothing when onPause has already released the camera.
        stopPreview();
        super.onDestroy();
    }

    /**
     * Detaches the surface and the preview callback before stopping and releasing the camera.
     * Setting mCamera to null lets startPreview open a fresh camera, and exceptions here are
     * swallowed.
     */
    private void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) { }
        }
    }


    /**
     * 循环对焦
     */
    final class AutoFocusCallback implements Camera.AutoFocusCallback {

        /**
         * Wait between a focus result and the next focus request.
         */
        private static final long AUTO_FOCUS_INTERVAL_MS = 1000L;
        private Handler mAutoFocusHandler;
        private int mAutoFocusMessage;

        private final String TAG = AutoFocusCallback.class.getName();

        public AutoFocusCallback() {
        }

        /**
         * Must be called for the repeating cycle; without a handler, each focus result only shows
         * an error toast.
         */
        public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
            this.mAutoFocusHandler = autoFocusHandler;
            this.mAutoFocusMessage = autoFocusMessage;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (mAutoFocusHandler != null) {
                // Simulate continuous autofocus by sending a focus request every
                // AUTO_FOCUS_INTERVAL_MS milliseconds.
                mAutoFocusHandler.sendEmptyMessageDelayed(mAutoFocusMessage,
                        AUTO_FOCUS_INTERVAL_MS);
            } else {
                ToastAlone.showToast(getApplication(), "error", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Even when the permissions are granted, the screen closes and asks the user to start
        // again. initView then runs only on a later launch that finds them held.
        if (requestCode == PHONE_PRESSION) {
            finish();
            showToast("请重新进行实名认证");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PHONE_PRESSION) {
            finish();
            showToast("不允许此权限,不能进行实名认证");

        }
    }
}
