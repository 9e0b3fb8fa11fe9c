/*
 * Network helpers. One reports the current connection type; the other copies cookies from the REST
 * client's persistent store into the WebView CookieManager for one URL, so pages loaded there
 * carry the same session.
 */
package com.jalmerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solrinex.sdk.http.PersistentCookieStore;
import com.solrinex.sdk.http.YouyRestClient;

import org.apache.http.cookie.Cookie;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 当前网络状态：-1 无网络，0 移动网络，1 WiFi
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, the same as having no active
        // network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WiFi, such as Ethernet, reports 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * 把接口请求的登录cookie同步给WebView，使网页保持登录状态
     */
    public static void synCookies(Context context, WebView webView, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        PersistentCookieStore cookieStore = YouyRestClient.getCookieStore();
        if (cookieStore != null) {
            for (Cookie cookie : cookieStore.getCookies()) {
                // Only name=value is copied, so the stored domain, path and expiry are not carried
                // over, and every cookie is set against the given url.
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
            }
        }
        // flush writes the accepted cookies to persistent storage, so a WebView that loads right
        // after sees them.
        cookieManager.flush();
    }
}
