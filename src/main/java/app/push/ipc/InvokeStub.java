/*
 * Receiving side of the binder interface: a Binder that registers itself under the interface
 * descriptor and turns each incoming transaction into invoke or invokeWithCallback on the concrete
 * subclass. asInterface returns the local object when the binder lives in the same process and
 * wraps it in InvokeProxy otherwise. The two transaction codes and the parcel layout must match
 * what InvokeProxy writes: token, null flag, buffer, then the callback binder for dispatch.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Local-side IPC implementation stub class.
 */
public abstract class InvokeStub extends Binder implements PushInvoke {
    private static final String DESCRIPTOR = "cn.asus.push.IAIDLInvoke";

    /**
     * Construct the stub at attach it to the interface.
     */
    public InvokeStub()  {
	   // attachInterface lets queryLocalInterface return this object, so in-process callers reach
	   // it directly without marshalling.
	   this.attachInterface(this, DESCRIPTOR);
    }
	
    /**
     * Cast an IBinder object into an cn.asus.push.IAIDLInvoke interface,
     * generating a proxy if needed.
     */
    public static PushInvoke asInterface(IBinder obj) {
        if ((obj==null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin!=null)&&(iin instanceof PushInvoke))) {
            return ((PushInvoke)iin);
        }
        return new InvokeProxy(obj);
    }
    @Override public IBinder asBinder()
    {
        return this;
    }

    /**
     * Only the first non-null implementation is kept; later calls return false and leave it
     * unchanged.
     */
    public static boolean setDefaultImpl(PushInvoke impl) {
    if (InvokeProxy.defaultImpl == null && impl != null) {
        InvokeProxy.defaultImpl = impl;
        return true;
    }
        return false;
    }

    public static PushInvoke getDefaultImpl() {
        return InvokeProxy.defaultImpl;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_notify:
            {
                // enforceInterface throws if the caller's token differs, so a parcel written for
                // another interface is rejected before anything is read from it.
                data.enforceInterface(DESCRIPTOR);
                DataBuffer _arg0;
                if ((0!=data.readInt())) {
                    _arg0 = DataBuffer.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                this.invoke(_arg0);
                // The notify path writes a no-exception status because the proxy calls
                // readException on the reply; the dispatch path writes nothing because that call
                // is one-way.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_dispatch:
            {
                data.enforceInterface(DESCRIPTOR);
                DataBuffer _arg0;
                if ((0!=data.readInt())) {
                    _arg0 = DataBuffer.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                InvokeCallback _arg1;
                _arg1 = InvokeCallbackStub.asInterface(data.readStrongBinder());
                this.invokeWithCallback(_arg0, _arg1);
                return true;
            }
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
    public static final int TRANSACTION_notify = (IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_dispatch = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
