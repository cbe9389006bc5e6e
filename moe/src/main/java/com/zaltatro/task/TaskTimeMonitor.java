/*
 * Keeps the latest cost per task name, so a later run of the same name overwrites the earlier one,
 * and in debug mode warns about slow tasks with a toast on the main thread.
 */
package com.zaltatro.task;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.util.HashMap;
import java.util.Map;

class TaskTimeMonitor {

    private Map<String, Long> taskCosts = new HashMap<>();
    private long startTime;
    private Handler handler;

    public TaskTimeMonitor() {
    }

    /**
     * Synchronized, so reports from pool threads and the main thread write the map one at a time.
     * Example: a cost of 450 meets the threshold of 400, and the name and 450 are formatted into
     * the toast.
     */
    public synchronized void recordCost(String taskClassName, long costTime) {
        if (costTime >= TaskConfig.getSlowThreshold()) {
            showToast("AlphaTask %s run too long, cost time: %s", taskClassName, costTime);
        }
        taskCosts.put(taskClassName, costTime);
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }


    private void showToast(final String msg, final Object... args) {
        if (!TaskConfig.isDebugMode()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                String message = args == null ? msg : String.format(msg, args);
                Toast.makeText(AppFacade.getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created lazily on the main looper, so the toast shows on the main thread whichever thread
     * recorded the cost.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
