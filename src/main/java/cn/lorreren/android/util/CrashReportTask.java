/*
 * Posts one crash report as form parameters to a collector URL chosen by AppConfig.isProduction.
 * The report combines a CrashHandler's stackTrace and deviceInfo fields with the current session
 * id and a millisecond timestamp. CrashHandler runs this task on its own thread and joins it.
 */
package cn.lorreren.android.util;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.config.AppConfig;
import cn.lorreren.android.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

final class CrashReportTask implements Runnable {

    private CrashHandler crashHandler;

    CrashReportTask(CrashHandler crashHandler) {

        this.crashHandler = crashHandler;

    }

    @Override
    public final void run() {

        LogUtil2.logDebug("CrashHandler", "--->" + crashHandler.stackTrace);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", FMAgent.getSession_ID());
        // The date is epoch milliseconds written as a decimal string.
        params.put("date", System.currentTimeMillis() + "");
        params.put("deviceinfo", crashHandler.deviceInfo);
        params.put("data", crashHandler.stackTrace);

        String url = AppConfig.isProduction ? "https://fp.collector.example/ErAndroid"
                : "https://fptest.collector.example/ErAndroid";

        HttpHelper.post(url, params);
        LogUtil2.logDebug("CrashHandler", "crash 信息: " + "null");

    }

}
