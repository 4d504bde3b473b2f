// Stand-in for FastBle 1.0.6 com.clj.fastble.conn.BleCharacterCallback: outcome of a write, and each
// value a notify/indicate subscription receives.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public abstract class BleCharacterCallback {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);
}
