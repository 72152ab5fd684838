/*
 * Hostname checks go to HttpsURLConnection's default verifier, fetched again on every verify call,
 * so a later change to that default takes effect here.
 */
package com.jalvaren.sdk.logic;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的主机名校验
 */
final class SystemHostnameVerifier implements HostnameVerifier {

	SystemHostnameVerifier(HttpUtil httpUtil) {
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
