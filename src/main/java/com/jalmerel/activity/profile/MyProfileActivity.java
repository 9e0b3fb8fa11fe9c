/*
 * Shows the signed-in user's profile (avatar, real name, formatted phone and certification state)
 * and routes each row tap to the screen that edits or shows it. On every onResume the view is
 * refilled from the stored user, and a server query refreshes the two certification flags. Tapping
 * the avatar picks a new temp file path and opens a dialog to take or choose a picture.
 * onActivityResult sends either result on to the crop screen and, when cropping returns, reloads
 * the cropped bitmap after a short delay, which onDestroy cancels if it is still pending.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.profile.UserInfoSelectAPI;
import com.jalmerel.utils.BitmapUitls;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.Constants;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.ChangeImageDialog;
import com.jalmerel.view.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 *
 * 个人资料界面
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mAvatarLayout;
    private RelativeLayout mNameLayout;
    private RelativeLayout mPhoneLayut;
    private RelativeLayout mCertificationLayut;
    private RelativeLayout rl_code;
    private RelativeLayout rzLogout;
    private RelativeLayout ysLayout;//隐私政策用户角色

    private RoundedImageView mIconView;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mLastName;
    /**
     * The last character of the real name, shown in mLastName only when there is no avatar image.
     */
    private String lastStr;
    private TextView mCertification;
    private UserInfo user;
    /**
     * Temp image path shared by the camera, gallery and crop steps. It is chosen when the avatar
     * row is tapped, and the crop result replaces it.
     */
    private String mTempImageUri;
	private Bitmap mBitmap;
	/**
	 * Both are kept so onDestroy can cancel a bitmap reload that has not yet run.
	 */
	private Handler mHandler;
	private Runnable mRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initTitleView();
        initViews();
        mTitleView.setText("个人信息");
    }

    private void initViews() {
        mIconView = (RoundedImageView) findViewById(R.id.iv_icon);
        mAvatarLayout = (RelativeLayout) findViewById(R.id.rl_top_profile);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mCertification = (TextView) findViewById(R.id.tv_Certification);
        mNameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        mPhoneView = (TextView) findViewById(R.id.tv_phone);
        mLastName = (TextView)findViewById(R.id.tv_profile_last);
        mPhoneLayut = (RelativeLayout) findViewById(R.id.rl_phone);
        mCertificationLayut = (RelativeLayout) findViewById(R.id.rl_Certification);
        rl_code = (RelativeLayout)findViewById(R.id.rl_code);
        rzLogout = (RelativeLayout)findViewById(R.id.rz_logout);
        ysLayout = (RelativeLayout)findViewById(R.id.ys_layout);
        mAvatarLayout.setOnClickListener(this);
        mNameLayout.setOnClickListener(this);
        mPhoneLayut.setOnClickListener(this);
        mCertificationLayut.setOnClickListener(this);
        rl_code.setOnClickListener(this);
        rzLogout.setOnClickListener(this);
        ysLayout.setOnClickListener(this);
    }

    /**
     * Appends six digits from 0 to 9 as text from a time-seeded Random, e.g. "048217"; leading
     * zeros are kept. Two calls in the same millisecond produce the same string.
     */
    public String getSixRandom() {
        Random random = new Random(System.currentTimeMillis());
        String result = "";
        for (int i = 0; i < 6; ++i) {
            result += random.nextInt(10);
        }
        return result;
    }

    /**
     * This runs on every onResume, so edits made in child screens show up on return. The stored
     * user is re-read each time (an avatar upload stores a new one), so the flags set below land
     * on the user that the other screens read.
     */
    private void initData(){
        user = WorkingHoursApp.getInst().mUserModel.getUser();
        if(user != null){
            user.setAvatar(WorkingHoursApp.getInst().mUserModel.getUser().getAvatar());
            ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(user.getAvatar()), mIconView,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            mNameView.setText(user.getRealname());
            // This takes the last character of the real name, e.g. "张三" gives "三". The text is set
            // only when isAvatarMissing is true and the name is non-empty.
            lastStr = TextUtils.isEmpty(user.getRealname()) ? "" : user.getRealname().substring(user.getRealname().length()-1);
            if (CommonUtils.isAvatarMissing(NetConstants.getImgUrl(user.getAvatar())) && !TextUtils.isEmpty(lastStr)){
                mLastName.setText(lastStr);
            }

            // Asks the server for the certification state. On status 0 the callback copies
            // baseInfo and faceInfo onto user and sets the label again; other statuses leave the
            // label as set below.
            UserInfoSelectAPI infoSelect = new UserInfoSelectAPI();

            YouyHttpResponseHandler youyHttpResponseHandler = new YouyHttpResponseHandler(infoSelect, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse basicResponse) {
                    if (basicResponse.status == 0){
                        user.setBaseInfo(((UserInfoSelectAPI.Response)basicResponse).baseInfo);
                        user.setFaceInfo(((UserInfoSelectAPI.Response)basicResponse).faceInfo);

                        // Certified needs both flags non-null and true; null or false in either
                        // gives Not certified. The null checks come first because the Boolean
                        // flags are unboxed in this && chain.
                        if (user.getBaseInfo()!=null&&user.getFaceInfo()!=null&&user.getBaseInfo()&&user.getFaceInfo()){
                            mCertification.setText(getResources().getString(R.string.Certified));
                        }else {
                            mCertification.setText(getResources().getString(R.string.Not_certified));
                        }
                    }
                }
            });

            YouyRestClient.execute(infoSelect);
            // This labels the row straight away from the flags already on the user, before any
            // server values are applied.
            if (user.getBaseInfo()!=null&&user.getFaceInfo()!=null&&user.getBaseInfo()&&user.getFaceInfo()){
                mCertification.setText(getResources().getString(R.string.Certified));
            }else {
                mCertification.setText(getResources().getString(R.string.Not_certified));
            }
            // The mobile is shown through CommonUtils.getFormatPhoneNum, not as stored.
            mPhoneView.setText(CommonUtils.getFormatPhoneNum(user.getMobile()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_Certification:
                Intent i2 = PersonAuthActivity.buildIntent(MyProfileActivity.this);
                startActivity(i2);
                break;
            case R.id.rl_code:
                startActivity(new Intent(MyProfileActivity.this,QrCodeCardActivity.class));
                break;
            case R.id.rl_phone:
                Intent i3 = new Intent(MyProfileActivity.this,ChangePhoneNumActivity.class);
                startActivity(i3);
                break;
            case R.id.rl_name:
                Intent i = new Intent(MyProfileActivity.this,ChangeNameActivity.class);
                startActivity(i);
                break;
            case R.id.rl_top_profile:
                // Each tap builds a new path in the public download-cache folder from six random
                // digits plus "temp.jpg". The dialog receives it, and the camera case below passes
                // the same path to the crop screen without reading any returned data.
                mTempImageUri = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)+ "/"+getSixRandom() + "temp.jpg";
                ChangeImageDialog dialog = new ChangeImageDialog(MyProfileActivity.this,mTempImageUri);
                dialog.show();
                break;
            case R.id.rz_logout:
                startActivity(new Intent(MyProfileActivity.this,LogoutActivity.class));
                break;
            case R.id.ys_layout:
                startActivity(new Intent(MyProfileActivity.this,UserRoleActivity.class));
                break;
        }
    }    
    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// The TAKE_BIG_PICTURE and PICK_BIG_PICTURE results both forward to PhotoCutActivity with
		// request code 1004. That activity's result comes back as 1004.
		Intent intent = new Intent(this, PhotoCutActivity.class);
		try {
			switch (requestCode) {
			case ChangeImageDialog.TAKE_BIG_PICTURE:
				// The camera case needs RESULT_OK; any other result code does nothing.
				if (resultCode == RESULT_OK) {

					intent.putExtra("imageUrl", mTempImageUri);
					intent.putExtra("type", "0");
					Log.e("Yang", mTempImageUri);
					startActivityForResult(intent, 1004);
				}

				break;
			case ChangeImageDialog.PICK_BIG_PICTURE:
				// A gallery result with no data intent is ignored.
				if (data == null) {
					break;

				}
				{
					Uri uri = data.getData();
					try {
						// The picked image is read fully into memory, then decoded with sampling
						// against the screen width and height.
						mBitmap = BitmapUitls.decodeSampledBitmapFrombyte(
								readStream(getContentResolver().openInputStream(Uri.parse(uri.toString()))),
								CommonUtils.getWidth(this), CommonUtils.getHeight(this));
						// The chosen image is written to the temp path so the crop screen gets a
						// file path, as it does in case TAKE_BIG_PICTURE.
						BitmapUitls.wrightBitmapToFile(mBitmap, mTempImageUri,500);
					} catch (Exception e) {
						e.printStackTrace();
						ToastAlone.showToast(getApplication(), e.getMessage(), Toast.LENGTH_LONG);
						// If reading or writing fails, the exception message is shown and the crop
						// screen is not started.
						break;
					}
					intent.putExtra("imageUrl", mTempImageUri);
					intent.putExtra("type", "0");
					Log.e("Yang", mTempImageUri);
					startActivityForResult(intent, 1004);
				}
				break;
			// The crop screen returns the cropped file path under "imageUrl". After 500 ms on this
			// thread's looper, that path becomes mTempImageUri and is decoded into mBitmap.
			case 1004:
				if (data == null) {
					break;

				}
				mHandler = new Handler();
				mRunnable = new Runnable() {

					@Override
					public void run() {
						mTempImageUri = data.getStringExtra("imageUrl");
						mBitmap = new BitmapUitls(getApplicationContext()).getBitmapFromSD(mTempImageUri, 0, 0);
					}
				};
				mHandler.postDelayed(mRunnable, 500);
				break;
			}

		} catch (Exception e) {
			ToastAlone.showToast(getApplication(), e.getMessage(), Toast.LENGTH_LONG);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1, then closes both streams; an empty
	 * stream gives a zero-length array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	@Override
	protected void onDestroy() {
		// Drops the pending reload so it does not run after the activity is gone.
		if (mHandler!=null){
			if (mRunnable!=null){
				mHandler.removeCallbacks(mRunnable);
			}
		}
		super.onDestroy();
	}
}
