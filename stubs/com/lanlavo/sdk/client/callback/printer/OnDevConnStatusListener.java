// Stand-in for the Lanlavo printer SDK's connect result listener (com.lanlavo.sdk.client.callback.printer.OnDevConnStatusListener).
package com.lanlavo.sdk.client.callback.printer;

import com.lanlavo.sdk.device.DeviceInfo;

public interface OnDevConnStatusListener {
    void onDevConnSuccess(DeviceInfo deviceInfo, int code, String deviceName, String deviceAddress);

    void onDevConnFailed(int code, String msg);

    void onDevConnTimeout();

    void onDevVerificationFailed(String deviceSN, int code, String msg);
}
