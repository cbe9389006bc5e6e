/*
 * Binder interface for handing cscc entities to a manager, either one at a time with a direct flag
 * or as a list. Stub is the receiving side: it registers under a fixed descriptor string and
 * checks that descriptor on each numbered call. It then unpacks the arguments from the Parcel and
 * writes the boolean result as an int. A sender must write the descriptor and arguments in exactly
 * the layout onTransact reads.
 */
package com.zaltatro.apmlib.cscc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.apmlib.statistics.cscc.entity.CsccEntity;

import java.util.List;

public interface ICsccManager extends IInterface {
    boolean uploadEntity(CsccEntity entity, boolean direct) throws RemoteException;

    boolean uploadEntities(List<CsccEntity> entities) throws RemoteException;

    abstract class Stub extends Binder implements ICsccManager {
        public Stub() {
            // Registers this object as the local interface for the descriptor, so a same-process
            // query for that descriptor returns this object without a transaction.
            attachInterface(this, "com.zaltatro.apmlib.statis.cscc.ICsccManagerService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers descriptor queries so a caller can check which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.zaltatro.apmlib.statis.cscc.ICsccManagerService");
                    return true;
                }
                // Code 1, uploadEntity, reads the descriptor, then an int that is 0 for a null
                // entity and otherwise followed by a CsccEntity, then the direct flag as an int
                // where any nonzero value means true.
                case 1: {
                    data.enforceInterface("com.zaltatro.apmlib.statis.cscc.ICsccManagerService");
                    CsccEntity _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = CsccEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1 = (0 != data.readInt());
                    boolean _result = this.uploadEntity(_arg0, _arg1);
                    // The no-exception status is written before the result so the caller reads the
                    // status first; the result is 1 for true and 0 for false.
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.apmlib.statis.cscc.ICsccManagerService");
                    // Code 2, uploadEntities: createTypedArrayList returns null when the sender
                    // wrote a null list.
                    List<CsccEntity> _arg0 = data.createTypedArrayList(CsccEntity.CREATOR);
                    boolean _result = this.uploadEntities(_arg0);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                default: {
                    // Every other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }
}
