/*
 * Sends one HTTPS GET or POST through a process-wide singleton and returns the body as a String,
 * or null. sendRequest takes the platform's default X509 trust manager, wraps it in a TLS socket
 * factory, and installs that factory as the default for every HttpsURLConnection. It then writes
 * any POST body, accepts only 2xx replies, and reads the body with readStream. It decodes the body
 * using the charset from Content-Type, falling back to utf-8. Every exception is printed and
 * turned into null, and the connection is always disconnected.
 */
package com.bytedance.sdk.openadsdk.api.plugin.http;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureHttpClient {

    private SecureHttpClient() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, since JVM class
     * initialization runs once.
     */
    private static final class SingletonHolder {
        private static final SecureHttpClient INSTANCE = new SecureHttpClient();
    }

    public static SecureHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Skips the media type and returns the first parameter written exactly as charset=value. For
     * example, "text/html; charset=gbk" gives "gbk", while null or a header with no match gives
     * defaultValue.
     */
    private static String getCharset(String contentType, String defaultValue) {
        if (contentType != null) {
            String parts[] = contentType.split(";", 0);
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                String subParts[] = p.split("=", 0);
                if (subParts.length == 2) {
                    if (subParts[0].equals("charset")) {
                        return subParts[1];
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Null key managers mean no client certificate, and null randomness uses the default source.
     * Algorithm errors become IOException, so callers handle a single exception type.
     */
    private SSLSocketFactory createSocketFactory(X509TrustManager trustManager) throws IOException {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }

    /**
     * A null stream gives null, and bufSize is raised to at least 1 so read always has room. Both
     * streams are closed only when the end of the stream is reached.
     */
    private static byte[] readStream(InputStream inputStream, int bufSize) throws IOException {
        if (inputStream == null) {
            return null;
        }
        if (bufSize < 1) {
            bufSize = 1;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufSize];
        while (true) {
            int len = inputStream.read(buffer);
            if (len != -1) {
                out.write(buffer, 0, len);
            } else {
                out.close();
                inputStream.close();
                return out.toByteArray();
            }
        }
    }

    /**
     * Passing a null KeyStore makes the factory use the platform's default trust store. Anything
     * other than exactly one X509TrustManager raises IllegalStateException, which sendRequest
     * catches like any other error.
     */
    private X509TrustManager getSystemTrustManager() throws IOException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }

    public String sendRequest(boolean isPost, String url, byte[] postData) {
        HttpsURLConnection connection = null;
        try {
            URL apiUrl = new URL(url);
            SSLSocketFactory sslSocketFactory = createSocketFactory(getSystemTrustManager());
            // Sets the process-wide default, so later HttpsURLConnections also use this socket
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            connection = (HttpsURLConnection) apiUrl.openConnection();
            connection.setConnectTimeout(5000);
            // Hostname checking is taken from CalendarUtils.hostnameVerifier, not the platform
            // default.
            connection.setHostnameVerifier(CalendarUtils.hostnameVerifier);
            // POST is used only when isPost is true and postData has bytes; otherwise the request
            // is a GET and postData is ignored.
            if (!isPost || postData == null || postData.length == 0) {
                connection.setRequestMethod("GET");
            } else {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // A fixed length sends Content-Length and streams the body instead of buffering
                // it.
                connection.setFixedLengthStreamingMode(postData.length);
                OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                outputStream.write(postData);
                outputStream.flush();
                outputStream.close();
            }
            int responseCode = connection.getResponseCode();
            // Any status outside 200 to 299, redirects included, returns null without reading the
            // body.
            if (responseCode < 200 || responseCode >= 300) {
                return null;
            }
            String charset = getCharset(connection.getHeaderField("Content-Type"), "utf-8");
            // An unknown charset name throws UnsupportedEncodingException, which the catch below
            // turns into null.
            return new String(readStream(connection.getInputStream(), 1024), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnect errors are swallowed so they cannot replace the method's return
                // value.
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
    }
}
