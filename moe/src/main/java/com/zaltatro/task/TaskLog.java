/*
 * Writes task cost and state changes, as numeric codes, to the Android debug log under one shared
 * tag.
 */
package com.zaltatro.task;

import android.util.Log;

public class TaskLog {
    public static void logCost(String task, long cost) {
        Log.d("==TaskLog==", task + " cost time:" + cost);
    }

    public static void logState(String task, int state) {
        Log.d("==TaskLog==", task + " switch state:" + state);
    }

    public static void log(String task) {
        Log.d("==TaskLog==", task);
    }
}
