/*
 * Lets the user crop the image named by the "imageUrl" extra inside a CutCoverView. The crop is
 * written as a JPEG at quality 100 under the public download-cache directory. Then the image is
 * either uploaded or its path is handed straight back. With type "0" it goes through
 * UserInfoAPIUpData, and the path is returned as "imageUrl" with result code 1004 only after a
 * status-0 response. Any other type returns the path at once as "imageUrl1" with the same code.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.NetworkUtils;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.profile.UserInfoAPIUpData;
import com.jalmerel.utils.BitmapUitls;
import com.jalmerel.utils.Constants;
import com.jalmerel.view.CutCoverView;

public class PhotoCutActivity extends BaseActivity {


	private CutCoverView mCoverView;
	private Bitmap mBitmap;
	private String url;
	/**
	 * The default is overwritten in onCreate by the extra; a missing extra gives null, which takes
	 * the non-upload branch.
	 */
	private String type = "0";
	private RequestHandle mUploadHandler;
	protected ProgressiveDialog mProgressiveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photocut);
		mCoverView = (CutCoverView)this.findViewById(R.id.cutCoverView1);
		url = getIntent().getStringExtra("imageUrl");
		type = getIntent().getStringExtra("type");
		mCoverView.setBitmap(url);
	}
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
	 }
	 public void onClick(View v){
		 switch (v.getId()) {
		 case R.id.btn_cancel:
			 finish();
			 break;
		 case R.id.btn_done:
			 // Checking the network first means nothing is cropped or written while offline.
			 if (!NetworkUtils.isNetworkAvaliable(this)) {
				 Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
				 return;
			 }
			 
			 mBitmap = mCoverView.getCroppedBitmap();
			 BitmapUitls.wrightBitmapToFile(mBitmap, Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH) + "0000000000temp.jpg", 100);
			 // url now points to the written crop, which both branches and uploadFile use.
			 url = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH) + "0000000000temp.jpg";
			 if ("0".equals(type)) {
				 showProgressDialog();
				 uploadFile();
			 } else {
				 Intent intent = new Intent();
				 intent.putExtra("imageUrl1", url);
				 setResult(1004, intent);
				 finish();
				 // The cover view's bitmap is cleared after finish is requested.
				 mCoverView.clearBitmap();
			 }
			 break;
		 }
	 }
	 private void uploadFile() {

		 UserInfoAPIUpData api=new UserInfoAPIUpData(url,WorkingHoursApp.getInst().mUserModel);
		 new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			 @Override
			 public void OnRemoteApiFinish(BasicResponse basicResponse) {
				 dismissProgressDialog();
				 if (basicResponse.status == 0) {
					 Intent intent = new Intent();
					 intent.putExtra("imageUrl", url);
					 setResult(1004, intent);
					 finish();
					 mCoverView.clearBitmap();
				 }else{
					 Toast.makeText(PhotoCutActivity.this, basicResponse.msg, Toast.LENGTH_SHORT).show();
				 }

			 }
		 });
		 YouyRestClient.execute(api,false);
	 }

}
