/*
 * Both ends of a binder interface. A receiving screen subclasses CallbackProxy, and onTransact
 * turns incoming transactions 1 and 2 into onPatchResult and onPatchFailed. A sender calls
 * asInterface, which returns the receiver itself in the same process or a Remote that parcels each
 * call. Remote and onTransact must agree on the codes and on the order of the ints.
 */
package com.zaltatro.fanxing.core.hotfix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the hot-fix service tells the screens that registered with it: a patch took effect (with
 * how urgently the app should restart) or failed. Written the way the aidl tool writes a binder
 * interface, as IRemoteHotFixService beside it is.
 */
public interface IHotFixCallback extends IInterface {

    /**
     * Written as the token of every call and checked by enforceInterface, so both processes must
     * use the same text.
     */
    String DESCRIPTOR = "com.zaltatro.fanxing.core.hotfix.aidl.IHotFixCallback";

    void onPatchResult(int patchId, int level) throws RemoteException;

    void onPatchFailed() throws RemoteException;

    /** The receiving side: a registered screen extends this; asInterface gives the sending side. */
    abstract class CallbackProxy extends Binder implements IHotFixCallback {

        public CallbackProxy() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it in its own
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotFixCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, calls go straight to the object, with no parcels.
            if (local instanceof IHotFixCallback) {
                return (IHotFixCallback) local;
            }
            return new Remote(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads patchId and then level, the order in which Remote writes them.
                    onPatchResult(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onPatchFailed();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Remote implements IHotFixCallback {
            private final IBinder remote;

            Remote(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPatchResult(int patchId, int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(patchId);
                    data.writeInt(level);
                    // Flag 0 makes the call synchronous, so the sender waits for the receiver.
                    // readException then rethrows any exception the receiver reported.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Done in finally so both pooled parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPatchFailed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
