// Stand-in for FastBle 1.0.6 com.clj.fastble.conn.BleGattCallback: scan-and-connect outcome, plus every
// GATT callback of the link.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onNotFoundDevice();

    public abstract void onFoundDevice(BluetoothDevice device);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(BleException exception);
}
