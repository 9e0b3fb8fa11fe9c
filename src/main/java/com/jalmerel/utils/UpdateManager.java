/*
 * Checks a remote version endpoint and, when it reports a higher version code with a download URL,
 * shows a dialog that the user cannot cancel and that lists the release notes. The first press of
 * the dialog button starts a background thread that streams the APK to external storage and posts
 * progress messages to mHandler. The second press dismisses the dialog and sets interceptFlag so
 * the thread stops. When the stream ends, the handler closes the dialog and hands the file to the
 * package installer, but only if its package name and signature set match the running app. The
 * fields progress and interceptFlag are shared between the UI thread and the download thread.
 */
package com.jalmerel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.entity.VersionEntity;
import com.jalmerel.net.InfoAPIUpdateVersion;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {
    /**
     * Message codes sent from the download thread to mHandler: DOWN_UPDATE for each chunk read,
     * DOWN_OVER once the stream reports its end.
     */
    private static final int DOWN_UPDATE=1;
    private static final int DOWN_OVER=2;
    private String apkUrl;
    private String apkContent;
    /**
     * Set on the UI thread by the second button press. The download loop checks it after each
     * written chunk and leaves without sending DOWN_OVER, so no install follows.
     */
    private boolean interceptFlag=false;
    private Context mContext;
    public VersionEntity entity;
    /**
     * Percent from 0 to 100, written by the download thread and read by mHandler for the bar and
     * the label.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * The download and installApk both use this fixed path, so each download overwrites the
     * previous APK file.
     */
    private static final String savePath= Environment.getExternalStorageDirectory().getPath()+File.separator+"/WorkingHours/";
    private static final String saveFileName=savePath+"WorkingHours.apk";
    private Dialog dialog;
    private ProgressBar mProgress;
    private TextView tvProgress;
    private Button btnUpdate;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private String[] mContent;
    private LinearLayoutManager linearLayoutManager;



    /**
     * Button state: -1 means no download has started, 0 means a download is running and the next
     * press cancels it.
     */
    private int time = -1;

    /**
     * mHandler is created together with this object, so it binds to the Looper of the constructing
     * thread; construct it on the main thread so its UI updates run there. mContext must be an
     * Activity, because showNoticeDialog casts it.
     */
    public UpdateManager(Context context) {
        this.mContext=context;
    }

    //外部接口
    public void checkUpdateInfo(){
        // The dialog appears later, if at all, once the version request completes.
        chekckVersion();
    }

    //更新提示界面
    private void showNoticeDialog(){
        // Each \r\n-separated line becomes one list row; for example "Fix login\r\nNew icons"
        // gives two rows. apkContent must be non-null here.
        mContent = apkContent.split("\r\n");
        dialog =new Dialog(mContext, R.style.MyDialog_ziliao);
        dialog.setContentView(R.layout.layout_update);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor a touch outside closes the dialog, so the button is the only way out.
        dialog.setCancelable(false);
        // 给下载对话框增加进度条
        mTitle = (TextView) dialog.findViewById(R.id.update_title);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.update_content);
        mProgress = (ProgressBar) dialog.findViewById(R.id.progress);
        tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);
        btnUpdate = (Button) dialog.findViewById(R.id.btn_update);
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter( new HomeAdapter());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: start the thread, turn the button into a grey cancel button, reveal
                // the progress views, then move time to 0.
                if (time == -1) {
                    downloadApk();
                    btnUpdate.setBackgroundResource(R.drawable.bg_shape_gray);
                    btnUpdate.setText("取消");
                    btnUpdate.setTextColor(mContext.getResources().getColor(R.color.color31));
                    mProgress.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.VISIBLE);
                    time +=1;
                    } else if(time == 0) {
                        dialog.dismiss();
                        interceptFlag = true;
                    }
            }
        });
        // 没有更新内容时隐藏列表
        if(mContent.length == 0 || (mContent.length == 1 && TextUtils.isEmpty(mContent[0]))) {
            // Splitting an empty string yields one empty element, so that case also counts as
            // having no notes.
            mRecyclerView.setVisibility(View.GONE);
        }
        // 拉伸
        Window mWindow = dialog.getWindow();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Dialog width is 65% of the display width, for example 702 px on a 1080 px display.
        lp.width = (int) (display.getWidth() * 0.65);
        mWindow.setAttributes(lp);
        dialog.show();
    }

    //recyclerview的adapter
    private class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
    {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder holder = new MyViewHolder((LayoutInflater
                    .from(mContext).inflate(R.layout.item_update_content, parent,
                            false)));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            // For an empty line the row's TextView is not written.
            if (!TextUtils.isEmpty(mContent[position]))
            {
                holder.tv.setText(mContent[position]);
            }

        }

        @Override
        public int getItemCount()
        {
            // The adapter is only created after showNoticeDialog assigns mContent; a null array
            // gives 0 rows.
            return mContent == null ? 0: mContent.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {

            TextView tv;
            public MyViewHolder(View view)
            {
                super(view);
                tv = (TextView) view.findViewById(R.id.tv_update);

            }

        }
    }

    //检查版本
    private void chekckVersion(){
        InfoAPIUpdateVersion infoAPIUpdateVersion = new InfoAPIUpdateVersion();
        // The callback is attached to the request object before YouyRestClient.execute sends it.
        new YouyHttpResponseHandler(infoAPIUpdateVersion, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 is the only success path. Any other status, a null entity, a version
                // code not above the installed one, or an empty URL ends the check with no dialog.
                if(response.status == 0){
                    InfoAPIUpdateVersion.Response mResponse = (InfoAPIUpdateVersion.Response) response;
                    entity=mResponse.mEntity;
                    if (entity!=null){
                        if (entity.getSoftVersionCode()>CommonUtils.getPackageVersionCode(mContext)){
                            if (!TextUtils.isEmpty(entity.getDownloadUrl())){
                                apkUrl=entity.getDownloadUrl();
                                apkContent = entity.getContent();
                                showNoticeDialog();
                            }
                        }
                    }
                }
            }
        });
            YouyRestClient.execute(infoAPIUpdateVersion);

    }


    //下载Apk文件
    private void downloadApk(){
        // Creates a new thread on each call; the time guard in the button listener makes the first
        // press the only caller.
        downLoadThread=new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    //Apk文件下载线程
    private Runnable mdownApkRunnable=new Runnable() {
        @Override
        public void run(){
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                // A malformed URL or any I/O error is only printed, so the dialog stays open and
                // nothing is installed.
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Returns -1 when the server sends no length; progress then stays 0.
                int length=conn.getContentLength();
                ins = conn.getInputStream();
                File file=new File(savePath);
                if (!file.exists()){
                    // mkdir creates only the last directory level of savePath.
                    file.mkdir();
                }
                String apkFile = saveFileName;
                File apkfile = new File(apkFile);
                fos = new FileOutputStream(apkfile);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int numread = ins.read(buffer);
                    if (numread<=0){
                        //下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    count+=numread;
                    // Integer percent, truncated: 512 KB read of 2,048 KB gives 25, and 1 byte of
                    // 3 gives 33.
                    progress = length > 0 ? (int)(((float) count / length) * 100) : 0;
                    //更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    fos.write(buffer, 0, numread);
                    // The check comes after the write, so a cancel still stores the chunk just
                    // read before the loop ends.
                    if(interceptFlag){
                        break;
                    }
                }
                fos.close();
                ins.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing again here releases the streams and connection on the exception paths
                // too.
                closeQuietly(fos);
                closeQuietly(ins);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Closes c if it is non-null, printing an IOException instead of passing it on.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //下载进度更新
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
                // Runs on the Looper the handler was bound to; DOWN_UPDATE refreshes the bar and
                // label from the shared progress field.
                switch (msg.what){
                    case DOWN_UPDATE:
                        mProgress.setProgress(progress);
                        tvProgress.setText(progress + "%");
                        break;
                    case DOWN_OVER:
                        // The user may already have closed the dialog, so it is dismissed only if
                        // still showing; the install runs either way.
                        if(dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        installApk();
                        break;
                    default:
                        break;
                }
        };
    };

    private void installApk() {
        File apkfile = new File(saveFileName);
        // Returns without any message if the file is missing or fails the signature check.
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSignatureAsApp(apkfile)) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri imageUri = Uri.parse("file://" + apkfile.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0以上
            imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(imageUri.getPath()));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(imageUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(imageUri,
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
    }

    // 校验安装包与当前应用的包名和签名是否一致
    private boolean hasSameSignatureAsApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        // Reads the archive's manifest and signing certificates without installing it; null means
        // the file could not be parsed.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set comparison ignores signer order and duplicates; an archive signed by A alone
            // fails against an app signed by A and B.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
