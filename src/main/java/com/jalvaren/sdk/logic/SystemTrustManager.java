/*
 * Wraps the first X509TrustManager that the default TrustManagerFactory produces for the
 * platform's default trust store, and forwards client and server chain checks to it.
 */
package com.jalvaren.sdk.logic;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的证书校验
 */
final class SystemTrustManager implements X509TrustManager {

	/**
	 * This is null when no X.509 manager was found or the factory failed. In that case both checks
	 * throw CertificateException and getAcceptedIssuers returns an empty array, so no chain
	 * passes.
	 */
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(HttpUtil httpUtil) {
		systemTrustManager = findSystemTrustManager();
	}

	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default certificates.
			factory.init((KeyStore) null);
			// Only the first X509TrustManager is used; any others are skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("no system trust manager");
		}
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("no system trust manager");
		}
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (systemTrustManager == null) {
			return new X509Certificate[0];
		}
		return systemTrustManager.getAcceptedIssuers();
	}

}
