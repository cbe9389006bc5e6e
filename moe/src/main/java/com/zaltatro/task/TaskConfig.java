/*
 * Supplies the 400 ms slow-task threshold and the debug flag that gates slow-task toasts.
 */
package com.zaltatro.task;

public class TaskConfig {
    private static int slowThreshold = 400;
    private static boolean debugMode = false;

    static int getSlowThreshold() {
        return slowThreshold;
    }

    static boolean isDebugMode() {
        return debugMode;
    }
}
