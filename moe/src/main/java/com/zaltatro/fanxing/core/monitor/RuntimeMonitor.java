/*
 * Static reportEvent accepts an event id, outcome, elapsed time and optional error, and its body
 * ignores them all.
 */
package com.zaltatro.fanxing.core.monitor;

import java.util.Random;

public class RuntimeMonitor {
    private static String logTag = "RuntimeMonitor";
    private static Random random = new Random();

    public static void reportEvent(int monitorEventId, int successOrFail, long usedTime, Integer errorCode, String errorMessage) {
    }
}
