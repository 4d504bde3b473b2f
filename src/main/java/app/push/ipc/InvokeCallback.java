package app.push.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Callback the remote side calls with the result of invokeWithCallback.
 */
public interface InvokeCallback extends IInterface {

    void call(DataBuffer data) throws RemoteException;
}
