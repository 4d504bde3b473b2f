/*
 * Reads the mobile operator name and classifies the active network connection, both through system
 * services of the WzApp application context.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * Description:网络信息
 */
public class NetworkUtils {

    /**
     * NETWORK_NO means there is no connected active network. NETWORK_UNKNOWN is a connected
     * network of any other type, such as VPN or Bluetooth.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_ETHERNET,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * 运营商名称，取不到时为空串
     */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) WzApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is unavailable, the result is an empty string instead of
        // null.
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * 当前连接的网络类型
     */
    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) WzApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
