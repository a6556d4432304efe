/*
 * Supplies the TLS pieces for GRS connections: one HostnameVerifier created at class load and
 * shared by every a() call, and an SSLSocketFactory whose trust manager reads a BKS keystore
 * bundled in the app assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class a_2 {
    private static final HostnameVerifier a = new com.huawei.secure.android.common.ssl.g.a_2();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            // The asset path is whatever getBrand("/") returns, with grs_sp.bks appended.
            InputStream assetsBks = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            SecureX509TrustManager trustManager = new SecureX509TrustManager(assetsBks, "");
            return new e_2(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Checked failures become an AssertionError, an Error that passes through callers'
            // catch (Exception) blocks.
            throw new AssertionError(e);
        }
    }
}
