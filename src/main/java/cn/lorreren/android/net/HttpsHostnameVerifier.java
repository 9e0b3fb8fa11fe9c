/*
 * Looks up the platform default verifier on every call, so a later change to HttpsURLConnection's
 * default verifier also applies here.
 */
package cn.lorreren.android.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HTTPS 主机名校验，按系统默认规则校验证书与主机名是否相符。
 */
public class HttpsHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
