/*
 * Entry screen run on each launch. It configures the shared REST client with device, channel and
 * location details, then creates the user and login models on the application object. It then
 * forwards to the main screen if the user model is ready, or to the verification-code login screen
 * otherwise, and closes itself.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.os.Bundle;

import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.entity.BlackKeyEntity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.YouyRestClientParameterImpl;
import com.jalmerel.net.YouyServerErrorHandler;
import com.jalmerel.utils.LogUtil;

/**
 * 程序入口：初始化网络请求和用户、登录模型，有本地用户进主页，否则进登录页。
 * MyReceiver 点开通知时也从这里进入，带 "str"（推送内容）。
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkingHoursApp app = WorkingHoursApp.getInst();
        Context appCtx = getApplicationContext();
        // BlackKeyEntity supplies the version, channel, hardware and network fields passed to the
        // client below.
        BlackKeyEntity key = new BlackKeyEntity();
        // UserModel 可能在构造时就请求 /user，所以先初始化网络
        YouyRestClient.init(appCtx, new YouyRestClientParameterImpl(getResources()), new YouyServerErrorHandler(), true,
                key.getVersionInt(), key.getVersionString(), key.getChannelId(), app.getBlackBox(), key.getBrand(),
                key.getSysmType(), key.getSysmVersion(), key.getimei(), key.getIMSI(), key.getCurrentPhone(),
                key.getOperators(), app.getCurrentAddress(), app.getLongitude(), app.getLatitude(), key.getmac(),
                key.getDisplaySizeX(), key.getDisplaySizeY(), key.getMemory(), key.getCpuName(), key.getCpuMinOften(),
                key.getCpuMaxOften(), null);
        // The models are stored on the app singleton so later screens share them, and each launch
        // replaces them with new instances.
        app.mUserModel = new UserModel(appCtx);
        app.mLoginModel = new LoginModel();

        // The push payload is only logged here and is not passed on to the next screen.
        String str = getIntent().getStringExtra("str");
        LogUtil.i("Yang", "launcher str:" + str);
        if (app.mUserModel.isReady()) {
            startActivity(MainActivity.buildIntent(this));
        } else {
            startActivity(LoginVerificationCodeActivity.buildIntent(this));
        }
        // finish removes the launcher from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
