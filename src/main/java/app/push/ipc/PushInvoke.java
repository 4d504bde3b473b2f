/*
 * Binder interface with two calls that each carry a DataBuffer; invokeWithCallback also passes an
 * InvokeCallback.
 */
package app.push.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface PushInvoke extends IInterface {

    void invokeWithCallback(DataBuffer data, InvokeCallback callback) throws RemoteException;

    void invoke(DataBuffer data) throws RemoteException;

}
