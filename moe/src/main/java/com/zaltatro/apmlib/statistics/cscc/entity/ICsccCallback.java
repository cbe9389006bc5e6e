/*
 * Defines a one-method Binder callback, onFailed(String), in the standard AIDL shape. Stub is the
 * receiving side: a subclass implements onFailed, and onTransact unpacks each incoming call by its
 * transaction code and runs it. asInterface turns a raw IBinder into the interface, giving back
 * the local Stub when it lives in the same process and a Proxy otherwise. Proxy packs the message
 * into a Parcel and sends it with transact. Both sides must agree on DESCRIPTOR and the
 * transaction code, because the token is enforced on receipt.
 */
package com.zaltatro.apmlib.statistics.cscc.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICsccCallback extends IInterface {

        //通过Binder实现IInterface对象，即Proxy和Stub共用一个接口
        public abstract static class Stub extends Binder implements ICsccCallback {
                /**
                 * The proxy writes this string as the interface token, onTransact enforces it, and
                 * queryLocalInterface looks it up, so it must be identical on both processes or
                 * every call is rejected.
                 */
                private static final String DESCRIPTOR = "com.zaltatro.apmlib.statistics.cscc.entity.ICsccCallback";

                //onFailed在Binder中的标识，第一个方法标识一般设置为1，之后顺序递加
                static final int TRANSACTION_onFailed = (IBinder.FIRST_CALL_TRANSACTION + 0);


                //构造方法中通过attachInterface将当前对象放入Binder内部
                public Stub()
                {
                    this.attachInterface(this, DESCRIPTOR);
                }

                //定义asInterface()接口将Binder对象装换为当前接口类型
                public static ICsccCallback asInterface(IBinder obj)
                {
                    // A null binder gives a null callback, so callers must null-check the result
                    // before calling onFailed.
                    if ((obj == null)) {
                        return null;
                    }
                    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

                    //如果客户端和服务端位于同一进程，则返回客户端的Stub本地对象即iin；否则返回系统封装后的Proxy对象Proxy
                    if (((iin != null) && (iin instanceof ICsccCallback))) {
                        return ((ICsccCallback) iin);
                    }
                    // A new Proxy is built on each call; nothing is cached.
                    return new Stub.Proxy(obj);
                }
                //asBinder方法返回当前Binder对象
                @Override
                public IBinder asBinder() {
                    return this;
                }
                //onTransact方法运行在服务端的Binder线程池中，执行onFailed的真正逻辑
                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
                {
                    switch (code) {
                        //服务端通过code确定客户端请求的是哪个方法
                        case TRANSACTION_onFailed:
                        {
                            //如果方法存在参数，还要从data中获取（如下）
                            data.enforceInterface(DESCRIPTOR);
                            // Reads must follow the proxy's write order exactly: the interface
                            // token first, then the message string.
                            String _arg0 = data.readString();
                            //执行方法
                            onFailed(_arg0);
                            // Writing "no exception" into the reply is what lets the proxy's
                            // readException return normally.
                            reply.writeNoException();
                            return true;
                        }
                        // Answers the framework's standard request for the interface descriptor.
                        case INTERFACE_TRANSACTION:
                        {
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                    }
                    // Codes not handled here fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                /**
                 * 定义Proxy对象实现成员方法
                 */
                private static class Proxy implements ICsccCallback {
                    private IBinder remote;
                    Proxy(IBinder remote)
                    {
                        this.remote= remote;
                    }

                    @Override
                    public IBinder asBinder()
                    {
                        // Returns the remote binder rather than the proxy itself, so handing it on
                        // passes along the original remote object.
                        return remote;

                    }

                    @Override
                    public void onFailed(String msg) throws RemoteException
                    {
                        //客户端通过_data和_reply将请求参数和返回值写入parcel中(非基本类型需要调writeTypedList写入)
                        Parcel _data = Parcel.obtain();
                        Parcel _reply = Parcel.obtain();
                        try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(msg);
                             //remote为发起远程调用的Binder，transact()向远程服务端发送消息并阻塞等待返回值
                             remote.transact(Stub.TRANSACTION_onFailed, _data, _reply, 0);
                             // Rethrows on this side any exception the remote side recorded in the
                             // reply.
                             _reply.readException();
                        }
                        finally {
                            // Recycling in finally returns both pooled parcels even when transact
                            // or readException throws.
                            _reply.recycle();
                            _data.recycle();
                        }
                    }

                }
            }
            //定义接口中的成员方法
           void onFailed(String msg) throws RemoteException;

    }
