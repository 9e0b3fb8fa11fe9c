/*
 * Shows the signed-in user's QR card. It builds a URL from the user's mobile number and fixed
 * query pairs, draws it as a 200×200 QR bitmap, and shows the avatar, the real name and the
 * formatted phone number. urlString is filled in onCreate before initData runs, because initData
 * encodes it.
 */
package com.jalmerel.activity.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.utils.CommonUtils;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.List;

public class QrCodeCardActivity extends BaseActivity {

    private CircleImageView mIconView;
    private TextView mNameView;
    private TextView mPhoneView;
    private ImageView mQRCode;
    private String urlString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initTitleView();
        mTitleView.setText("二维码名片");

        mIconView = (CircleImageView) findViewById(R.id.iv_icon);
        mPhoneView = (TextView) findViewById(R.id.tv_phone);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mQRCode=(ImageView)findViewById(R.id.qr_code);
        //二维码生成的地址
        urlString =getUrlData();

        // Must follow the getUrlData call, because createQRCode reads urlString.
        initData();
    }

    private void initData() {

        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
        // Width and height of the generated QR bitmap in pixels.
        int w = 200, h = 200;
        //给定了一个url，用于生成二维码
        Bitmap qrCode=CodeCreator.createQRCode(urlString, w, h, null);

        mQRCode.setImageBitmap(qrCode);
        // The avatar URL is loaded asynchronously, and icon_default_avator is the image passed in
        // the display options.
        ImageLoader.getInstance().displayImage(user.getAvatar(), mIconView, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
        mNameView.setText(user.getRealname());
        mPhoneView.setText(CommonUtils.getFormatPhoneNum(user.getMobile()));
    }

    /**
     * Builds the URL from two parallel lists, where nameChange[i] is paired with contentChange[i],
     * so both must keep the same length and order.
     */
    private String getUrlData() {
        //二维码的地址，转账页面
        String uri = "http://www.qrcard.example/";
        StringBuffer url=new StringBuffer(uri);
        //地址属性
        List<String> nameChange=new ArrayList();
        List<String> contentChange=new ArrayList();

        nameChange.add("phone");
        nameChange.add("way");
        nameChange.add("note");
        nameChange.add("price");
        // Values are appended without URL-encoding, so the mobile number goes into the query
        // exactly as stored.
        contentChange.add(WorkingHoursApp.getInst().mUserModel.getUser().getMobile());
        contentChange.add("transfer");
        contentChange.add("");
        contentChange.add("");


        /**
         * 拼接地址数据
         */
        if(nameChange.size()!=0){
            // This branch always runs, because the list gets four names just above.
            url.append("?");
            //地址属性
            for(int i=0;i<nameChange.size();i++){
                //地址值拼接
                url.append(nameChange.get(i));
                url.append("=");
                url.append(contentChange.get(i));
                // Puts "&" between pairs but not after the last. The result is
                // "?phone=<mobile>&way=transfer&note=&price=".
                if(i!=nameChange.size()-1){
                    url.append("&");
                }
            }
        }
        return  url.toString();
    }
}
