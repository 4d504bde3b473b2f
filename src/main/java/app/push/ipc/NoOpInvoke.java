/*
 * Do-nothing PushInvoke: both calls ignore their arguments, and asBinder returns null, so there is
 * no binder to send.
 */
package app.push.ipc;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public class NoOpInvoke implements PushInvoke {

    @Override
    public void invokeWithCallback(DataBuffer data, InvokeCallback callback) {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void invoke(DataBuffer data) {

    }
}
