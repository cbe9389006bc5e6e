/*
 * Forwards one entity upload to the manager returned by CsccServiceLocator. Any exception,
 * including a failed lookup or a RemoteException, becomes false and is printed only when ApmLog is
 * enabled.
 */
package com.zaltatro.apmlib.cscc.ipc;

import com.zaltatro.apmlib.ApmLog;
import com.zaltatro.apmlib.statistics.cscc.CsccServiceLocator;
import com.zaltatro.apmlib.statistics.cscc.entity.CsccEntity;

public class CsccClient {
    private static ICsccManager getService() throws Exception {
        return CsccServiceLocator.getManager();
    }

    public static boolean upload(CsccEntity csccRawEntity, boolean direct) {
        try {
            return getService().uploadEntity(csccRawEntity, direct);
        } catch (Exception e) {
            if (ApmLog.enabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
