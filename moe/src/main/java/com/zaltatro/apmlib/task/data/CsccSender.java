/*
 * Wraps a parameter map in a CsccEntity for the given config key and uploads it through
 * CsccClient, returning upload's result, or false if it throws.
 */
package com.zaltatro.apmlib.task.data;

import com.zaltatro.apmlib.ApmLog;
import com.zaltatro.apmlib.cscc.ipc.CsccClient;
import com.zaltatro.apmlib.statistics.cscc.entity.CsccEntity;

import java.util.HashMap;

public class CsccSender {
    public static boolean send(HashMap<String, Object> content, int configkey) {
        boolean csccResult = false;

        // Both Exceptions and Errors are caught and printed, so a failure reaches the caller only
        // as false. Only Exceptions also log a debug line, and only when ApmLog.enabled is set.
        try {
            csccResult = CsccClient.upload(new CsccEntity(configkey, null, content, false, 1), true);
        } catch (Exception e) {
            e.printStackTrace();
            if (ApmLog.enabled) {
                ApmLog.debug("EasytraceSender", "exception throwed");
            }
        } catch (Error ex) {
            ex.printStackTrace();
        }

        return csccResult;
    }


}
