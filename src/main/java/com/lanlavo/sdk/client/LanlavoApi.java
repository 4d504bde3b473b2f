/*
 * Entry point for SDK setup; both init overloads pass straight to SdkState.init, which runs the
 * token and device-name requests that finally set the initialized flag and call listener. The
 * short overload uses an empty device id and user id 0.
 */
package com.lanlavo.sdk.client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanlavo.sdk.client.callback.comm.OnInitStatusListener;

import sdk.util.CodecUtils;

public class LanlavoApi extends ClientBase {

    private static final String TAG = CodecUtils.buildLogTag(LanlavoApi.class);

    public static String getSdkVersion() {
        return "1.3.0";
    }

    public static int getSdkVersionCode() {
        return 130;
    }

    public static void init(@NonNull Context context, OnInitStatusListener listener) {
        SdkState.init(context, "", 0L, listener);
    }

    public static void init(@NonNull Context context, String deviceId, long uId, OnInitStatusListener listener) {
        SdkState.init(context, deviceId, uId, listener);
    }

    public static void setDeviceId(String deviceId) {
        SdkState.setDeviceId(deviceId);
    }

    public static void setUId(long uId) {
        SdkState.setUId(uId);
    }

}
