/*
 * Holds the process-wide SDK configuration in static fields, together with the initialized flag
 * that every API guard reads. init records the package name, device id and user id, then reads
 * three credentials from the app's manifest metadata. It then posts a token request; on success
 * TokenCallback calls loadDeviceNames, which posts the names request, and NamesCallback ends the
 * chain through notifyInitSucceeded or notifyInitFailed.
 */
package com.lanlavo.sdk.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.lanlavo.sdk.api.entity.model.m.NamesRequest;
import com.lanlavo.sdk.api.entity.model.m.TokenRequest;
import com.lanlavo.sdk.client.callback.comm.OnInitStatusListener;

import app.printer.PrinterManager;
import sdk.http.ApiClient;
import sdk.util.CodecUtils;

public class SdkState {

    private final static String TAG = CodecUtils.buildLogTag(SdkState.class);

    private static String appId = "";
    private static String appKey = "";
    private static String appSecret = "";
    private static String deviceId;
    private static String packageName = "";
    private static long uId;
    private static boolean initialized;

    public static String getTag() {
        return TAG;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static long getUId() {
        return uId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Looks up metadata for the stored packageName, so it must run after init sets it. A missing
     * key yields the text "null" through String.valueOf. A package that cannot be found, or an app
     * with no metadata bundle (the NullPointerException case), yields an empty string.
     */
    private static String readMetaData(Context context, String key) {
        String metaVal = "";
        try {
            ApplicationInfo appInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaVal = String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException | NullPointerException exception) {
            StringBuilder sb = new StringBuilder();
            sb.append("Do you have correct <meta> tag [")
                    .append(key)
                    .append("] in AndroidManifest?");
            sb.toString();
            metaVal = "";
        }
        return metaVal;
    }

    public static void setDeviceId(String deviceId) {
        SdkState.deviceId = deviceId;
    }

    public static void setUId(long uId) {
        SdkState.uId = uId;
    }

    public static void init(@NonNull Context context, String deviceId, long uId, OnInitStatusListener listener) {
        // Must come before the readMetaData calls below, which query this package.
        packageName = context.getPackageName();
        SdkState.deviceId = deviceId;
        SdkState.uId = uId;
        appId = readMetaData(context, "LANLAVO_AppId");
        appKey = readMetaData(context, "LANLAVO_AppKey");
        appSecret = readMetaData(context, "LANLAVO_AppSecret");
        TokenCallback callback = new TokenCallback(listener);
        TokenRequest request = new TokenRequest();
        ApiClient.getInstance().post("/api/oauth/token", request, callback);
    }

    /**
     * Sets the flag before the names request finishes, so guarded API calls work from here on; a
     * names error later clears it again.
     */
    public static void loadDeviceNames(OnInitStatusListener listener) {
        initialized = true;
        PrinterManager.getInstance().loadDeviceNames(4);
        NamesCallback callback = new NamesCallback(listener);
        NamesRequest request = new NamesRequest();
        ApiClient.getInstance().post("/api/device/names", request, callback);
    }

    /**
     * Clearing the flag means a failure at either request stage disables every guarded API call
     * until init succeeds again.
     */
    public static void notifyInitFailed(OnInitStatusListener listener, int code, String message) {
        initialized = false;
        if (listener != null) {
            listener.initStatus(false, message);
        }
    }

    public static void notifyInitSucceeded(OnInitStatusListener listener) {
        initialized = true;
        if (listener != null) {
            listener.initStatus(true, "ok");
        }
    }

}
