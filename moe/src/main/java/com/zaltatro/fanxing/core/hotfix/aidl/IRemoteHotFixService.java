/*
 * Binder interface through which clients register and unregister an IHotFixCallback with a remote
 * hot-fix service. Stub is the service-side base: it attaches the descriptor string, and
 * onTransact unpacks transaction 1 as registerCallback and 2 as unregisterCallback, checking the
 * interface token first and replying with no exception. Codes it does not handle fall through to
 * Binder.
 */
package com.zaltatro.fanxing.core.hotfix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteHotFixService extends IInterface {
    void registerCallback(IHotFixCallback callback) throws RemoteException;

    void unregisterCallback(IHotFixCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteHotFixService {
        public Stub(){
            // attachInterface lets queryLocalInterface return this object to same-process callers
            // asking with this descriptor.
            attachInterface(this,"com.zaltatro.fanxing.core.hotfix.aidl.IRemoteHotFixService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result=true;
            String descriptor="com.zaltatro.fanxing.core.hotfix.aidl.IRemoteHotFixService";
            switch (code){
                case INTERFACE_TRANSACTION:{
                    // Answers with the descriptor so a client can confirm which interface this
                    // binder implements.
                    reply.writeString(descriptor);
                    break;
                }
                case 1:{
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match, so the callback binder is read only from a correctly formed parcel.
                    data.enforceInterface(descriptor);
                    IHotFixCallback callback=IHotFixCallback.CallbackProxy.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    reply.writeNoException();
                    break;
                }
                case 2:{
                    data.enforceInterface(descriptor);
                    IHotFixCallback callback=IHotFixCallback.CallbackProxy.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    break;
                }
                default:{
                    result=super.onTransact(code,data,reply,flags);
                }
            }
            return result;
        }
    }
}
