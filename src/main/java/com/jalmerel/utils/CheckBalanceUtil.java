/*
 * Fetches the account balance from a remote API while showing a progress dialog, and reports the
 * result through an optional callback.
 */
package com.jalmerel.utils;

import android.content.Context;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;

/**
 * 查询账户余额工具类
 */
public class CheckBalanceUtil {

    private static CheckBalanceUtil balanceUtil = null;

    /**
     * Each call builds a new instance and overwrites the static field. The constructor starts the
     * request at once, so a callback set afterwards is read only when the response is handled.
     */
    public static CheckBalanceUtil getInstance(Context context) {
        balanceUtil = new CheckBalanceUtil(context);
        return balanceUtil;
    }

    public CheckBalanceUtil(Context context) {
        dialog = new ProgressiveDialog(context);
        checkBalance();
    }


    private ProgressiveDialog dialog;

    private int mBalance;

    private CheckBalanceCallBack callBack;

    public void checkBalance() {
        dialog.show();
        UserInfoAPIMyBalance mApi = new UserInfoAPIMyBalance();
        new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse bResp) {
                dialog.dismiss();
                // Status 0 is treated as success: the balance is stored and passed to OnSuccess,
                // while any other status passes the response message to onFail. The dialog is
                // dismissed in both cases, and with no callback set the result is only stored or
                // dropped.
                if (bResp.status == 0) {
                    mBalance = ((UserInfoAPIMyBalance.Response) bResp).mBalance;
                    LogUtil.i("devlog", "mBalance：" + mBalance);
                    if (callBack != null)
                        callBack.OnSuccess(mBalance);
                } else {
                    if (callBack != null)
                        callBack.onFail(bResp.msg);
                }
            }
        });
        YouyRestClient.execute(mApi);
    }

    public void setCheckBalanceCallBack(CheckBalanceCallBack callback) {
        this.callBack = callback;
    }

    public interface CheckBalanceCallBack {
        public abstract void OnSuccess(int balance);
        public abstract void onFail(String msg);
    }
}
