/*
 * Client side of a binder interface: it packs a DataBuffer into a Parcel behind the interface
 * token and sends it to a remote IBinder. invokeWithCallback sends it one-way together with a
 * callback binder, while invoke blocks for a reply and rethrows any remote exception. InvokeStub
 * unpacks the same layout on the receiving side. When transact returns false, both methods pass
 * the call to the implementation held in the static defaultImpl field.
 */
package app.push.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class InvokeProxy implements PushInvoke {

    public InvokeProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Invoke without response
     */
    @Override
    public final void invokeWithCallback(DataBuffer data, InvokeCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // A 1 or 0 flag comes before the buffer so the receiver can tell a null argument apart
            // from a present one; InvokeStub reads this flag before calling DataBuffer.CREATOR.
            if ((data!=null)) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder((callback !=null ? callback.asBinder() : null));
            // FLAG_ONEWAY returns without waiting for the other side, so no reply parcel is passed
            // and nothing is read back.
            boolean _status = remote.transact(InvokeStub.TRANSACTION_dispatch, _data, null, IBinder.FLAG_ONEWAY);
            if (!_status && InvokeStub.getDefaultImpl() != null) {
                InvokeStub.getDefaultImpl().invokeWithCallback(data, callback);
            }
        }
        finally {
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    private IBinder remote;

    /**
     * invoke
     */
    @Override
    public final void invoke(DataBuffer data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            if ((data != null)) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            boolean _status = remote.transact(InvokeStub.TRANSACTION_notify, _data, _reply, 0);
            if ((!_status && InvokeStub.getDefaultImpl() != null)) {
                InvokeStub.getDefaultImpl().invoke(data);
                return;
            }
            // Rethrows on this side any exception that the remote stub wrote into the reply.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Shared with InvokeStub, which sets it through setDefaultImpl and reads it through
     * getDefaultImpl.
     */
    public static PushInvoke defaultImpl;

}
