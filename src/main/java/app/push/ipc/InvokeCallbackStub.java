/*
 * Implements the Binder plumbing of InvokeCallback. A subclass supplies call; the stub receives
 * TRANSACTION_call parcels and unpacks the DataBuffer. asInterface wraps a remote binder in a
 * Proxy that packs the same layout.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Binder side of InvokeCallback. Parcel layout of a call, as in InvokeProxy: interface token,
 * int presence flag (1 = a DataBuffer follows, 0 = null), then the DataBuffer.
 */
public abstract class InvokeCallbackStub extends Binder implements InvokeCallback {

    /**
     * Both ends must use this same descriptor, since enforceInterface rejects a parcel whose token
     * differs.
     */
    private static final String DESCRIPTOR = "cn.asus.push.IAIDLCallback";

    public static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

    public InvokeCallbackStub() {
        // Registers this object so queryLocalInterface on its own binder returns it, letting
        // asInterface skip the proxy in-process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a null binder; the local object in the same process, otherwise a proxy.
     */
    public static InvokeCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof InvokeCallback) {
            return (InvokeCallback) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the descriptor query a client may send.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_call: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag first; any nonzero value means a DataBuffer follows.
                DataBuffer arg = 0 != data.readInt() ? DataBuffer.CREATOR.createFromParcel(data) : null;
                // Nothing is written to reply, matching the proxy's one-way send with a null reply
                // parcel.
                this.call(arg);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * One-way proxy to a callback in another process.
     */
    private static final class Proxy implements InvokeCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void call(DataBuffer data) throws RemoteException {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(DESCRIPTOR);
                if (data != null) {
                    parcel.writeInt(1);
                    data.writeToParcel(parcel, 0);
                } else {
                    parcel.writeInt(0);
                }
                // FLAG_ONEWAY returns without waiting for the remote call to run, so no reply
                // parcel is needed.
                remote.transact(TRANSACTION_call, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is recycled even when transact throws.
                parcel.recycle();
            }
        }
    }
}
