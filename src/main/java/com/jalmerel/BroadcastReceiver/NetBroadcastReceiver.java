/*
 * Turns system connectivity-change broadcasts into event-bus notifications. On each
 * CONNECTIVITY_ACTION it reads the current network state through NetUtil and posts a RemoteEvent
 * whose code separates "no network" from "connected".
 */
package com.jalmerel.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetUtil;

/**
 * 网络状态变化广播监听
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // As BaseActivity's netState comment describes, NetUtil yields -1 for no network, 0
            // for mobile and 1 for Wi-Fi. Any other value matches no case, so nothing is posted.
            int netWorkState = NetUtil.getNetWorkState(context);
            LogUtil.i("Yang","网络状态变化监听netWorkState："+netWorkState);
            // 通过事件总线发出状态变化
            switch (netWorkState) {
                case -1:
                    //发送网络无状态改变通知
                    EventBus.getDefault().post(new RemoteEvent(-4));
                    break;
                case 0:
                    //发送网络有连接状态改变通知
                    EventBus.getDefault().post(new RemoteEvent(-5));
                    break;
                // Mobile (0) and Wi-Fi (1) post the same -5 code, so subscribers cannot tell the
                // two connected kinds apart.
                case 1:
                    EventBus.getDefault().post(new RemoteEvent(-5));
                    break;
            }

        }
    }

}
