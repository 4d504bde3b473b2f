// Stand-in for FastBle 2.x com.clj.fastble.callback.BleIndicateCallback: indication set-up and incoming values, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
