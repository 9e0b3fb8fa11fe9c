/*
 * Built for an Activity and a target file path. Construction inflates the menu, sizes it to the
 * screen and wires the cancel button. Each choice launches its intent for result on that Activity
 * and then dismisses the menu. The photo path is the imageUrl given to the constructor, shared
 * with the camera app through a FileProvider content URI.
 */
package com.jalmerel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalmerel.R;
import com.jalmerel.utils.Constants;

import java.io.File;

/**
 * Bottom menu that either picks a JPEG from the gallery or takes a photo into imageUrl. Results
 * reach the Activity with request codes PICK_BIG_PICTURE and TAKE_BIG_PICTURE.
 */
public class ChangeImageDialog extends Dialog implements View.OnClickListener {
    public final static int TAKE_BIG_PICTURE = 1002;// 摄像头拍图
    public final static int PICK_BIG_PICTURE = 1003;// 从相册选图
    private static final String IMAGE_UNSPECIFIED = "image/*";//查看系统图片
    private Button btnCancel;
    private String imageUrl;
    private Context mContext;
    private Uri imageUri;

    /**
     * imageUrl must be an absolute path inside a directory configured for the FileProvider.
     * Otherwise getUriForFile throws IllegalArgumentException, here in init and later in
     * createCameraIntent.
     */
    public ChangeImageDialog(Activity context, String imageUrl) {
        super(context, R.style.dialog_menu);
        this.mContext=context;
        this.imageUrl=imageUrl;
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        init();
    }

    private void init() {
        // setContentView must come before the findViewById calls and disDialog, which look up
        // views in this layout.
        setContentView(R.layout.dialog_choose);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        findViewById(R.id.btn_change_iamge).setOnClickListener(this);
        findViewById(R.id.btn_shoot_iamge).setOnClickListener(this);
        setProperty();
        disDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0以上
            Uri imageUri = Uri.parse("file://" + imageUrl);
            this.imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(imageUri.getPath()));
        } else {
            this.imageUri = Uri.parse("file://" + imageUrl);
        }
    }

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Uses the full display width and the display height minus 56 pixels, for example 1864 on
        // a display 1920 pixels high.
        params.height = d.getHeight() * 1 - 56;
        int width = d.getWidth();
        params.width = width * 1;
        window.setAttributes(params);
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void disDialog() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChangeImageDialog.this.dismiss();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_iamge:
                ((Activity) mContext).startActivityForResult(createPickImageIntent(), PICK_BIG_PICTURE);// 设置系统图片选项
                dismiss();
                break;
            case R.id.btn_shoot_iamge:
                ((Activity) mContext).startActivityForResult(createCameraIntent(null, imageUri), TAKE_BIG_PICTURE);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Output goes to imageUrl through the "com.jalmerel.provider" authority, which must match
     * the declared provider.
     */
    public Intent createCameraIntent(Intent intent, Uri uri) {
        Intent intentcapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = createTakePhotoFile();
        intentcapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.jalmerel.provider", imgFile));
        return intentcapture;
    }

    private File createTakePhotoFile() {
        File file = null;
        // Makes sure the public directory named by Constants.DOWNLOAD_CACHE_PATH and its parents
        // exist. The photo file itself is not created here; the camera app writes it.
        file = new File(Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(imageUrl);
        return file;
    }

    public Intent createPickImageIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // CATEGORY_OPENABLE asks for items that can be opened as a stream, and the MIME type
        // limits the choices to JPEG images.
        intent.setType("image/jpeg");
        return intent;
    }
}
