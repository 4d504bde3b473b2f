/*
 * Opens the client keystore and the two certificate files bundled in the app's assets as streams
 * for TLS setup, and supplies a hostname verifier. A failed open is printed and reported as null.
 * The caller owns and must close any stream returned.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Description:本地工具类，封装SSL安全证书
 */
public class SslAssets {
    private static final String BKS_FILE_NAME = "atclient.bks";
    private static final String CER_FILE_NAME = "atclient.cer";
    private static final String NGINX_CER_FILE_NAME = "atnginx.cer";

    public static InputStream openKeystoreStream(Context context) {
        InputStream keystoreInput = null;
        try {
            keystoreInput = context.getAssets().open(BKS_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keystoreInput;
    }

    public static InputStream[] openCertificateStreams(Context context) {
        InputStream[] certificateInputs = null;
        try {
            // Both certificates are opened in one step, so if either open throws, the method
            // returns null instead of a partial array.
            certificateInputs = new InputStream[]{context.getAssets().open
                    (CER_FILE_NAME), context.getAssets().open
                    (NGINX_CER_FILE_NAME)};
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificateInputs;
    }

    public static class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Despite the class name, the decision is left to HttpsURLConnection's default
            // hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
