// Stand-in for the Lanlavo printer SDK's battery level listener (com.lanlavo.sdk.client.callback.device.OnDevBatteryLevelListener).
package com.lanlavo.sdk.client.callback.device;

public interface OnDevBatteryLevelListener {
    void onBatteryLevel(int level);
}
