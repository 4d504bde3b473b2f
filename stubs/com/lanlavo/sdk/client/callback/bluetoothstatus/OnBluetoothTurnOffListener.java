// Stand-in for the Lanlavo printer SDK's printer Bluetooth switch-off listener (com.lanlavo.sdk.client.callback.bluetoothstatus.OnBluetoothTurnOffListener).
package com.lanlavo.sdk.client.callback.bluetoothstatus;

public interface OnBluetoothTurnOffListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
