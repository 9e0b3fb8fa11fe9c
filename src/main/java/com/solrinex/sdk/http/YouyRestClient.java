/*
 * Holds one shared asynchronous client and one synchronous client, set up once by init, and sends
 * each request described by a YouyServerAPI through executeImpl. init must run before any other
 * static method, because setTimeout, the cookie helpers and executeImpl all use the clients it
 * creates. Both clients share one persistent cookie store, and session and UID cookies are looked
 * up in it or removed from it per domain. The device and app details stored by init are rebuilt
 * into a BlackKeyEntity on each signed-path request, turned into JSON, encrypted and added to the
 * parameters, with an optional MD5 sign over them.
 */
package com.solrinex.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solrinex.utils.DESUtils;
import com.solrinex.utils.Md5Util;
import com.solrinex.utils.NetworkUtils;
import com.solrinex.utils.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.auth.AuthScope;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;

public class YouyRestClient {

    /**
     * Device and app details set by init and copied into each BlackKeyEntity that
     * getBlackKeyEntity builds; they all stay null until init runs.
     */
    private static String CurrentVersionName;
    private static String CurrentVersionCode;
    private static String CurrentChannelId;
    private static String CurrentBlackBox;
    private static String CurrentBrand;
    private static String CurrentSysmType;
    private static String CurrentSysmVersion;
    private static String CurrentIMEI;
    private static String CurrentIMSI;
    private static String CurrentPhoneNum;
    private static String CurrentOperators;
    private static String CurrentLocationAddress;
    private static String CurrentLatitude;
    private static String CurrentLongitude;
    private static String CurrentMAC;
    private static String CurrentDisplaySizeX;
    private static String CurrentDisplaySizeY;
    private static String CurrentMemory;
    private static String CurrentCpuName;
    private static String CurrentCpuMinOften;
    private static String CurrentCpuMaxOften;
    /**
     * Replaced by each getBlackKeyEntity call, so it holds only the entity built most recently.
     */
    private static BlackKeyEntity entity;
    /**
     * Sent as the jPushId header by the boolean executeImpl overload; the payment overload does
     * not add it.
     */
    private static String mjPushId;

    /**
     * Returns null until init has run.
     */
    public static YouyServerErrorHandler getServerErrorHandler() {
        return sYouyServerErrorHandler;
    }

    public static YouyRestClientProxyAuthRequiredHandler getRestClientProxyAuthRequiredHandler(){
        return sYouyRestClientProxyAuthRequiredHandler;
    }

    public static YouyRestClientParameter getRestClientParameter(){
        return sYouyRestClientParameter;
    }
    public interface YouyServerErrorHandler {
        public void onServerError(int statusCode, final String errorMessage);
    }

    public interface YouyRestClientProxyAuthRequiredHandler {

        public void onProxyAuthRequired();

    }

    /**
     * The session cookie is what COOKIE_REQUIRED APIs need before they are sent, while clearCookie
     * removes only the UID cookie.
     */
    private static final String COOKIE_SESSIONID_NAME = "JSESSIONID";
    private static final String COOKIE_UID_NAME = "UID";

    /**
     * sClient serves the execute methods. sSyncClient holds a SyncHttpClient under the base type
     * so that subclasses can pass it to executeImpl, and getSyncClient casts it back.
     */
    private static AsyncHttpClient sClient;
    protected static AsyncHttpClient sSyncClient;

    protected static YouyServerErrorHandler sYouyServerErrorHandler;
    protected static YouyRestClientProxyAuthRequiredHandler sYouyRestClientProxyAuthRequiredHandler;
    protected static YouyRestClientParameter sYouyRestClientParameter;

    protected static String RestClientLog = "NET_LOG";
    /**
     * When true, executeImpl logs the unencrypted device JSON and each request URL with its
     * parameters.
     */
    protected static boolean sEnableLogging = true;

    public static void setWandaRestClientProxyAuthRequiredHandler(YouyRestClientProxyAuthRequiredHandler handler){
        sYouyRestClientProxyAuthRequiredHandler = handler;
    }

    /**
     * Must be called once before any other method here. It creates both clients on ports 80 and
     * 443 and stores the handlers and device details that later requests read.
     */
    public static void init(Context applicationContext, YouyRestClientParameter parameter, YouyServerErrorHandler handler, boolean enableLogging, String currentVersionCode, String currentVersionName, String ChannelId, String black, String brand, String sysmType,
                            String sysmVersion, String IMEI, String IMSI, String phoneNumber, String currentOperators, String locationAddress,
                            String longitude, String latitude, String mac, String displaySizeX, String displaySizeY, String memory, String cpuName, String cpuMinOften,
                            String cpuMaxOften,String jPushId) {
        sClient = new AsyncHttpClient(false, 80, 443);
        sSyncClient = new SyncHttpClient(false, 80, 443);
        // Sets a 10-second timeout; setTimeout uses both clients, so this call has to come after
        // they are created.
        setTimeout(10);

        // One store is given to both clients, so cookies set through either one are visible to the
        // cookie helpers, which read the store back through sClient.
        PersistentCookieStore cookieStore = new PersistentCookieStore(applicationContext);
        sClient.setCookieStore(cookieStore);
        sSyncClient.setCookieStore(cookieStore);

        // This check runs after the clients are built, so a null parameter throws but leaves the
        // new clients and the cookie store in place.
        if(parameter == null){
            throw new IllegalArgumentException();
        }
        sYouyRestClientParameter = parameter;

        sYouyServerErrorHandler = handler;
        sEnableLogging = enableLogging;
        CurrentVersionName = currentVersionName;
        CurrentVersionCode = currentVersionCode;
        CurrentChannelId = ChannelId;
        CurrentBlackBox = black;
        CurrentBrand = brand;
        CurrentSysmType = sysmType;
        CurrentSysmVersion = sysmVersion;
        CurrentIMEI = IMEI;
        CurrentIMSI = IMSI;
        CurrentPhoneNum = phoneNumber;
        CurrentOperators = currentOperators;
        CurrentLocationAddress = locationAddress;
        CurrentLatitude = latitude;
        CurrentLongitude = longitude;
        CurrentMAC = mac;
        CurrentDisplaySizeX = displaySizeX;
        CurrentDisplaySizeY = displaySizeY;
        CurrentMemory = memory;
        CurrentCpuName = cpuName;
        CurrentCpuMinOften = cpuMinOften;
        CurrentCpuMaxOften = cpuMaxOften;
        mjPushId = jPushId;
    }

    /**
     * Builds a new entity on every call, stamped with the current time in milliseconds and with os
     * fixed to android. The other fields repeat whatever init stored, including nulls.
     */
    public static BlackKeyEntity getBlackKeyEntity() {
        entity = new BlackKeyEntity();
        entity.setChannelId(CurrentChannelId);
        entity.setVersionInt(CurrentVersionCode);
        entity.setVersionString(CurrentVersionName);
        entity.setOs("android");
        entity.setDate(System.currentTimeMillis());
        entity.setBrand(CurrentBrand);
        entity.setSysmType(CurrentSysmType);
        entity.setSysmVersion(CurrentSysmVersion);
        entity.setImei(CurrentIMEI);
        entity.setIMSI(CurrentIMSI);
        entity.setCurrentPhone(CurrentPhoneNum);
        entity.setOperators(CurrentOperators);
        entity.setLocationAddress(CurrentLocationAddress);
        entity.setLongitude(CurrentLongitude);
        entity.setLatitude(CurrentLatitude);
        entity.setMac(CurrentMAC);
        entity.setDisplaySizeX(CurrentDisplaySizeX);
        entity.setDisplaySizeY(CurrentDisplaySizeY);
        entity.setMemory(CurrentMemory);
        entity.setCpuName(CurrentCpuName);
        entity.setCpuMaxOften(CurrentCpuMaxOften);
        entity.setCpuMinOften(CurrentCpuMinOften);
        return entity;
    }

    /**
     * Converts seconds to milliseconds for both clients, so 10 becomes 10000. It throws if called
     * before init, because the clients are still null then.
     */
    public static void setTimeout(int timeoutSeconds){
        sClient.setTimeout(timeoutSeconds * 1000);
        sSyncClient.setTimeout(timeoutSeconds * 1000);
    }

    /**
     * Sets basic-auth credentials scoped to the system proxy only when the active network is
     * available and is mobile. With no active network, a non-mobile network or no proxy host, both
     * clients are left unchanged.
     */
    public static void setProxy(Context context, String username, String password) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = NetworkUtils.getProxyHost();
            int proxyPort = NetworkUtils.getProxyPort();
            if (proxyHost != null){
                AuthScope scope = new AuthScope(proxyHost, proxyPort);
                sClient.setBasicAuth(username, password, scope);
                sSyncClient.setBasicAuth(username, password, scope);
            }
        }
    }

    /**
     * Clear all account-associated cookies whose domain name match the specific domain name.
     * @param domain the domain name to be matched.
     */
    public static void clearCookie(String domain){
        // Reads the store back from the async client's HTTP context and does nothing if none is
        // set.
        PersistentCookieStore cookieStore = (PersistentCookieStore)sClient.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        if(cookieStore == null){
            return;
        }
        // Takes the cookie list, empties the store, then adds back every cookie except the UID
        // cookies for the domain. For domain a.com, a UID cookie on a.com is dropped, while a UID
        // cookie on b.com and a JSESSIONID on a.com are kept. An empty or null domain drops the
        // UID cookies of every domain.
        List<Cookie> cookies = cookieStore.getCookies();
        cookieStore.clear();
        for(int i = 0; i < cookies.size(); i++){
            Cookie cookie = cookies.get(i);
            if(COOKIE_UID_NAME.equals(cookie.getName()) && (TextUtils.isEmpty(domain) || domain.equals(cookie.getDomain()))){
                continue;
            }
            cookieStore.addCookie(cookie);
        }
    }

    /**
     * Returns the first cookie with this name whose domain equals domain, or with any domain when
     * domain is empty or null. It returns null when nothing matches or no store is set, and an
     * empty name throws.
     */
    private static Cookie getCookie(String domain, String name){
        if(TextUtils.isEmpty(name)){
            throw new IllegalArgumentException();
        }
        PersistentCookieStore cookieStore = (PersistentCookieStore)sClient.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        if(cookieStore != null){
            List<Cookie> cookies = cookieStore.getCookies();
            for(int i = 0; i < cookies.size(); i++){
                Cookie cookie = cookies.get(i);
                if(name.equals(cookie.getName()) && (TextUtils.isEmpty(domain) || domain.equals(cookie.getDomain()))){
                    return cookie;
                }
            }
        }
        return null;
    }

    public static PersistentCookieStore getCookieStore(){
        return (PersistentCookieStore)sClient.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
    }

    public static final AsyncHttpClient getAsyncClient() {
        return sClient;
    }

    public static final SyncHttpClient getSyncClient() {
        return (SyncHttpClient)sSyncClient;
    }

    /**
     * Value of the UID cookie for the domain, or null if there is none.
     */
    public static final String getUid(String domain){
        Cookie cookie = getCookie(domain, COOKIE_UID_NAME);
        if(cookie != null){
            return cookie.getValue();
        }
        return null;
    }

    public static final Cookie getSessionCookie(String domain){
        return getCookie(domain, COOKIE_SESSIONID_NAME);
    }

    public static final Cookie getUidCookie(String domain){
        return getCookie(domain, COOKIE_UID_NAME);
    }

    public static final String getSessionId(String domain){
        Cookie cookie = getCookie(domain, COOKIE_SESSIONID_NAME);
        if(cookie != null){
            return cookie.getValue();
        }
        return null;
    }

    /**
     * Sends with the MD5 sign switched on.
     */
    public static RequestHandle execute(YouyServerAPI api){
        return executeImpl(api, sClient, true);
    }

    /**
     * When isBox is set, the request parameters are signed before sending.
     */
    public static RequestHandle execute(YouyServerAPI api, boolean isBox){
        return executeImpl(api, sClient, isBox);
    }

    public static RequestHandle executeHuaFeiLianLian(YouyServerAPI api, Map<String,String> payMap){
        return executeImpl(api, sClient, payMap);
    }

    /**
     * Applies the API's cookie policy, adds the encrypted device data, the optional sign and
     * blackBox, sets the headers and then sends by HTTP type. The returned handle wraps null when
     * the cookie check refuses the request, when the type is unknown or when sending throws.
     */
    protected static RequestHandle executeImpl(YouyServerAPI api, AsyncHttpClient client, boolean isBox){
        RequestHandle ret = new RequestHandle(null);
        // COOKIE_FORBIDDEN removes the UID cookies for the API's domain before sending.
        // COOKIE_REQUIRED fails at once when there is no session id. COOKIE_PREFERED is sent
        // without any check.
        if(api.isCookiedRequired() == YouyServerAPI.COOKIE_FORBIDDEN){
            clearCookie(api.getDomain());
        }
        else if(api.isCookiedRequired() == YouyServerAPI.COOKIE_REQUIRED){
            String sessionId = getSessionId(api.getDomain());
            if(TextUtils.isEmpty(sessionId)){
                // Status 0 and the cookie-required message bytes go straight to the handler's
                // onFailure, and no request is sent.
                api.getResponseHandler().onFailure(0, null,  getRestClientParameter().getErrorMessage(YouyRestClientParameter.CLIENT_ERROR_COOKIE_REQUIRED).getBytes(), null);
                return ret;
            }
        }
        RequestParams params = api.getRequestParams();
        if(sEnableLogging){
            // The entity logged here is built separately from the one encrypted below, so the two
            // timestamps can differ.
            Log.e(RestClientLog, new Gson().toJson(getBlackKeyEntity()));
        }
        // If encryption throws, the exception is ignored and the request goes ahead without
        // blackKey, although app may already have been put.
        try {
            params.put("app", "android");
            params.put("blackKey", DESUtils.encrypt(new Gson().toJson(getBlackKeyEntity()), "YOUR_SIGN_KEY"));
        } catch (Exception e) {
        }
        // The sign is the MD5 of the parameter string taken while key is present; key is then
        // removed so only sign is sent. The sign covers app and blackKey but not blackBox, which
        // is added afterwards.
        if (isBox) {
            params.put("key","YOUR_SIGN_KEY");
            Log.e(RestClientLog, Md5Util.getStringMd5(params.toString()));
            params.put("sign",Md5Util.getStringMd5(params.toString()));
            params.remove("key");
        }
        params.put("blackBox", CurrentBlackBox);
        client.addHeader("jPushId",mjPushId);
        api.setHeader(client);
        Log.i("Yang", api.getUrl());
        try {
            // GET and PUT log URL?params and POST logs URL&params. DELETE is sent without
            // parameters, so the device data and the sign are not included.
            switch(api.getHttpRequestType()){
                case YouyServerAPI.HTTP_REQUEST_TYPE_GET:
                    ret = client.get(api.getUrl(), params, api.getResponseHandler());
                    if(sEnableLogging){
                        Log.d(RestClientLog, String.format("%s?%s", api.getUrl(), params.toString()));
                    }
                    break;
                case YouyServerAPI.HTTP_REQUEST_TYPE_POST:
                    ret = client.post(api.getUrl(), params, api.getResponseHandler());
                    if(sEnableLogging){
                        Log.d(RestClientLog, String.format("%s&%s", api.getUrl(), params.toString()));
                    }
                    break;
                case YouyServerAPI.HTTP_REQUEST_TYPE_PUT:
                    ret = client.put(api.getUrl(), params, api.getResponseHandler());
                    if(sEnableLogging){
                        Log.d(RestClientLog, String.format("%s?%s", api.getUrl(), params.toString()));
                    }
                    break;
                case YouyServerAPI.HTTP_REQUEST_TYPE_DELETE:
                    ret = client.delete(api.getUrl(), api.getResponseHandler());
                    if(sEnableLogging){
                        Log.d(RestClientLog, String.format("%s", api.getUrl()));
                    }
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // A failure while sending is printed here, and the handle that wraps null is returned.
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 调用华非连连接口提交
     */
    protected static RequestHandle executeImpl(YouyServerAPI api, AsyncHttpClient client,Map<String,String> payMap){
        // Uses the same cookie policy as the other overload, but adds payment fields taken from
        // payMap instead of device data and blackBox. Sending is not wrapped in a try, so its
        // exceptions reach the caller.
        RequestHandle ret = new RequestHandle(null);
        if(api.isCookiedRequired() == YouyServerAPI.COOKIE_FORBIDDEN){
            clearCookie(api.getDomain());
        }
        else if(api.isCookiedRequired() == YouyServerAPI.COOKIE_REQUIRED){
            String sessionId = getSessionId(api.getDomain());
            if(TextUtils.isEmpty(sessionId)){
                api.getResponseHandler().onFailure(0, null,  getRestClientParameter().getErrorMessage(YouyRestClientParameter.CLIENT_ERROR_COOKIE_REQUIRED).getBytes(), null);
                return ret;
            }
        }
        RequestParams params = api.getRequestParams();
        params.put("partner_id",payMap.get("partner_id"));
        params.put("orgcode",payMap.get("orgcode"));
        params.put("agent_id",payMap.get("agent_id"));
        params.put("password",payMap.get("password"));
        // The timestamp is the current time as a 14-digit yyyyMMddHHmmss string.
        params.put("timestamp", TimeUtils.getTime(new Date(),"yyyyMMddHHmmss"));
        params.put("password",payMap.get("password"));
        params.put("account_no",payMap.get("account_no"));
        params.put("face_price",payMap.get("face_price"));
        params.put("sign_type",payMap.get("MD5"));
        client.addHeader(Md5Util.getStringMd5(params.toString()+payMap.get("key_value")),payMap.get("key_value"));
        api.setHeader(client);
        // Sends by the same rules as the boolean overload, including DELETE going without
        // parameters.
        switch(api.getHttpRequestType()){
            case YouyServerAPI.HTTP_REQUEST_TYPE_GET:
                ret = client.get(api.getUrl(), params, api.getResponseHandler());
                if(sEnableLogging){
                    Log.d(RestClientLog, String.format("%s?%s", api.getUrl(), params.toString()));
                }
                break;
            case YouyServerAPI.HTTP_REQUEST_TYPE_POST:
                ret = client.post(api.getUrl(), params, api.getResponseHandler());
                if(sEnableLogging){
                    Log.d(RestClientLog, String.format("%s&%s", api.getUrl(), params.toString()));
                }
                break;
            case YouyServerAPI.HTTP_REQUEST_TYPE_PUT:
                ret = client.put(api.getUrl(), params, api.getResponseHandler());
                if(sEnableLogging){
                    Log.d(RestClientLog, String.format("%s?%s", api.getUrl(), params.toString()));
                }
                break;
            case YouyServerAPI.HTTP_REQUEST_TYPE_DELETE:
                ret = client.delete(api.getUrl(), api.getResponseHandler());
                if(sEnableLogging){
                    Log.d(RestClientLog, String.format("%s", api.getUrl()));
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Given to init, which rejects null. Of these codes, getErrorMessage is called in this code
     * only with CLIENT_ERROR_COOKIE_REQUIRED and CLIENT_ERROR_NETWORK_TIMEOUT.
     */
    public interface YouyRestClientParameter {
        public static final int CLIENT_ERROR_NETWORK_UNAVAILABLE = 0;
        public static final int CLIENT_ERROR_NETWORK_TIMEOUT = 1;
        public static final int CLIENT_ERROR_JSON_EXCEPTION = 2;
        public static final int CLIENT_ERROR_RESPONSE_NULL = 3;
        public static final int CLIENT_ERROR_COOKIE_REQUIRED = 4;
        public String getClientVersion();
        /**
         * Decides whether requestFailed in YouyServerAPI appends error details to its message.
         */
        public boolean isClientRelease();
        public String getErrorMessage(int type);
    }
}
