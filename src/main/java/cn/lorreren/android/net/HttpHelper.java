/*
 * Sends form-encoded POST requests and returns the response body as a string. Both public entry
 * points funnel into doPost. doPost URL-encodes the map values, opens a connection with no proxy,
 * writes the body and, on HTTP 200, reads the reply line by line. Errors are not thrown to the
 * caller: a non-200 status or any exception comes back as a descriptive string in place of the
 * body, so the return type alone does not tell an error from a response.
 */
package cn.lorreren.android.net;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.util.LogUtil2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class HttpHelper {

	/**
	 * 默认label
	 */
	private static final String tag = "HttpHelper";

	/**
	 * HTTPS连接使用的HostnameVerifier
	 */
	private static HostnameVerifier hostnameVerifier =new HttpsHostnameVerifier();

	/**
	 * post请求处理
	 */
	public static String post(String url, Map params) {
		return doPost(url, params);
	}

	public static String postProfile(boolean isOnline, Map params) {
		// Puts the partner code, bundle id and SDK version from FMAgent into the query string.
		// isOnline only chooses between the two hosts; the path and parameters are the same for
		// both.
		String url = "https://fp.service.example/android/profile.json?partner="+FMAgent.partnerCode+"&bundle="+FMAgent.bundleId+"&version="+FMAgent.getVersion();
		if (!isOnline) {
			url = "https://fptest.service.example/android/profile.json?partner="+FMAgent.partnerCode+"&bundle="+FMAgent.bundleId+"&version="+FMAgent.getVersion();
		}
		return doPost(url, params);
	}

	/**
	 * 字符串转url
	 */
	private static URL toUrl(String url) {
		// Returns null for a malformed string after logging it. In doPost that null leads to a
		// NullPointerException at getProtocol, which the broad catch turns into an error string.
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			LogUtil2.logDebug(tag, "string to url error");
			if (LogUtil2.errorEnabled) {
				ThrowableExtension.printStackTrace(e);
			}
			return null;
		}
	}

	
	private static final String doPost(String reqUrl, Map parameters) {
		HttpURLConnection urlConn = null;
		OutputStream os = null;
		InputStream is = null;
		String responseContent = "";
		try {
			StringBuilder params = new StringBuilder();
			try {
				// Entries with a null value are skipped. Keys are appended raw and values are
				// URL-encoded as UTF-8; both must be Strings, or the casts throw
				// ClassCastException, which is caught below. For example, {a=x y, b=null} gives
				// "a=x+y&", and the check below removes the trailing "&".
				for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
					Map.Entry element = (Map.Entry) it.next();
					if (element.getValue() != null) {
						params.append((String) element.getKey());
						params.append("=");
						params.append(URLEncoder.encode((String) element.getValue(), "UTF-8"));
						params.append("&");
					}

				}
				if (params.length() > 0) {
					// 最后一个“&”去掉
					params.deleteCharAt(params.length() - 1);
				}
				URL url = toUrl(reqUrl); // 创建URL
				// Both branches open through Proxy.NO_PROXY, so any system proxy setting is
				// bypassed.
				if (url.getProtocol().toLowerCase().equals("https")) {
					urlConn = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
				} else {
					urlConn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
				}
				// Connect and read limits are 5000 ms each; a timeout surfaces as an exception and
				// is returned as an error string.
				urlConn.setConnectTimeout(5000);
				urlConn.setReadTimeout(5000);
				urlConn.setDoOutput(true); // 使用 URL 连接进行输出

				urlConn.setRequestMethod("POST");

				os = urlConn.getOutputStream();
				// getBytes() uses the platform default charset. The encoded values are ASCII, but
				// raw keys are encoded in that charset.
				os.write(params.toString().getBytes()); // 传入参数
				os.flush();
				// 获得响应状态
				int responseCode = urlConn.getResponseCode();
				if (HttpURLConnection.HTTP_OK == responseCode) {// 连接成功

					// 当正确响应时处理数据
					is = urlConn.getInputStream();

					String encoding = "UTF-8";
					BufferedReader br = new BufferedReader(new InputStreamReader(is, encoding));

					StringBuilder tempStr = new StringBuilder();
					String str;
					// readLine drops line terminators, so a multi-line body comes back joined with
					// no newlines.
					while ((str = br.readLine()) != null) {
						tempStr.append(str);
					}
					responseContent = tempStr.toString();
				} else {
					LogUtil2.logDebug(tag, "request failed ,response status:" + responseCode);
					// This returns early with the status text, and the finally block still closes
					// os.
					return "request failed ,response status:" + responseCode;
				}
			} catch (Exception e) {
				LogUtil2.logDebug(tag, "post请求执行失败！");
				if (LogUtil2.errorEnabled) {
					ThrowableExtension.printStackTrace(e);
				}
				return LogUtil2.formatException(e).toString();
			}
		} finally {
			// 关闭流
			try {
				// This runs on every exit path. An IOException while closing replaces whatever the
				// try returned, even a successful body, because a return inside finally overrides
				// the earlier one.
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				LogUtil2.logDebug(tag, "Stream close error！");
				if (LogUtil2.errorEnabled) {
					ThrowableExtension.printStackTrace(e);
				}
				return LogUtil2.formatException(e).toString();
			}
		}
		return responseContent;
	}
}
