// Stand-in for the Lanlavo printer SDK's connection state listener (com.lanlavo.sdk.client.callback.printer.OnDevConnStatusChangedListener).
package com.lanlavo.sdk.client.callback.printer;

import android.bluetooth.BluetoothDevice;

public interface OnDevConnStatusChangedListener {
    void onDevConnecting();

    void onDevConnected();

    void onDevConnectFailed(int code);

    void onDevDisconnected(BluetoothDevice device);
}
