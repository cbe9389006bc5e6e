/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

import com.sensetime.sensear.utils.Logger;

/** The SDK's error report of a material; its server is not reached here, so the report is logged. */
public class LogReporter {

    public static void saveCostTime(String materialId, int code) {
        Logger.print("LogReporter", "material " + materialId + " error " + code);
    }
}
