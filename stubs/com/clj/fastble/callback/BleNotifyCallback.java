// Stand-in for FastBle 2.x com.clj.fastble.callback.BleNotifyCallback: notification set-up and incoming values, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
