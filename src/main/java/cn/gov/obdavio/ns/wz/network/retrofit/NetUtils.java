/*
 * Two static connectivity checks. hasProxy first asks ConnectivityManager for its default proxy
 * and then falls back to the http.proxyHost and http.proxyPort system properties.
 * isNetworkAvailable reports whether the active network is connected, and returns false for a null
 * context or manager.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Network state checks for the interceptors.
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * True when the system has an HTTP proxy configured.
     */
    public static boolean hasProxy(Context context) {
        // getDefaultProxy exists only from API 23, so older devices go straight to the system
        // properties.
        if (context != null && Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                ProxyInfo proxy = cm.getDefaultProxy();
                if (proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0) {
                    return true;
                }
            }
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return false;
        }
        try {
            // A port of "0", or text such as "abc", counts as no proxy.
            return Integer.parseInt(port) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
