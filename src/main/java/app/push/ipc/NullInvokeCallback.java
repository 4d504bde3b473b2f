/*
 * Do-nothing InvokeCallback: call ignores the buffer, and asBinder returns null, so the proxy
 * writes a null binder.
 */
package app.push.ipc;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public class NullInvokeCallback implements InvokeCallback {


    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void call(DataBuffer data) {

    }
}
