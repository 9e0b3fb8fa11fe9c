/*
 * Network constants and small lookups: the API base URL, image URL building, pay-type labels, and
 * the payment-control mode chosen by Constants.isDebug. Both URL methods read the same
 * "server.url" system property, so setting it moves the API and image hosts together.
 */
package com.jalmerel.utils;

import android.text.TextUtils;

/**
 * 服务器地址等网络常量。服务器地址取系统属性 "server.url"，未设置时用默认地址。
 */
public class NetConstants {

    public static final String SERVER_URL_PROPERTY = "server.url";

    // 工时列表每页条数
    public static final int MAX_PAGE_NUM = 90;

    public static String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "https://api2.timesheet.example");
    }

    /**
     * 图片地址：完整地址原样返回，相对路径前加图片服务器地址，空值原样返回
     */
    public static String getImgUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // The relative path is appended directly to the base with no separator added, so it must
        // start with its own "/".
        return System.getProperty(SERVER_URL_PROPERTY, "http://res.sample-host.example") + path;
    }

    /**
     * 订单支付方式：0 余额，1 银联，2 建行，其他为空
     */
    public static String getPayType(int type) {
        // Labels cover codes 0 to 2; any other code gives "".
        switch (type) {
            case 0:
                return "余额支付";
            case 1:
                return "银联支付";
            case 2:
                return "建行支付";
            default:
                return "";
        }
    }

    /**
     * 银联控件模式："00" 正式环境，"01" 测试环境
     */
    public static String getUUPpayType() {
        return Constants.isDebug() ? "01" : "00";
    }
}
