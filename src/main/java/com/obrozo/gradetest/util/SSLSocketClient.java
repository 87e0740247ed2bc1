/*
 * Provides TLS pieces for an HTTP client, and despite the method names both use platform defaults.
 * One is the default hostname verifier. The other is a socket factory from an SSLContext
 * initialised with the default TrustManagerFactory over the system key store.
 */
package com.obrozo.gradetest.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketClient {
    public static HostnameVerifier getTrustAllHostnameVerifier(){
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory getTrustAllSocketFactory(){
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManager trustManager[] = createTrustAllManagers();
            sslContext.init(null, trustManager, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as the protocol being unavailable, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    private static TrustManager[] createTrustAllManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
