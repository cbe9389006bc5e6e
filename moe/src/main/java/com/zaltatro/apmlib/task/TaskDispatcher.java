/*
 * Process-wide entry point that wraps a stat task in a runnable, builds its parameter map and
 * uploads it through CsccSender under the configured platform id. A task whose getSent is false
 * goes to TaskExecutor, and one reporting true runs on the caller's thread. Any Throwable during
 * building or sending is printed and swallowed inside the runnable.
 */
package com.zaltatro.apmlib.task;

import com.zaltatro.apmlib.common.ApmConfig;
import com.zaltatro.apmlib.common.DeviceInfo;
import com.zaltatro.apmlib.task.data.CsccSender;
import com.zaltatro.apmlib.task.data.TaskExecutor;

import java.util.HashMap;

public class TaskDispatcher {
    /**
     * volatile makes the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static TaskDispatcher instance;

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }

        return instance;
    }

    private TaskDispatcher() {

    }

    public void dispatch(BaseStatTask task) {
        if (task != null) {
            schedule(task);
        }
    }

    private void schedule(BaseStatTask task) {
        TaskRunnable runnable = new TaskRunnable(task);
        if (task.getSent()) {
            runnable.run();
        } else {
            TaskExecutor.getInstance().execute(runnable);
        }
    }

    private static class TaskRunnable implements Runnable {
        private BaseStatTask task;

        private TaskRunnable(BaseStatTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (!DeviceInfo.isEnabled(ApmConfig.getContext())) {
                    // Set before buildParams so that the flag is already in place when parameters
                    // are built.
                    task.setImmediate();
                }

                HashMap<String, Object> param = task.buildParams();

                if (param == null || param.size() <= 0) return;

                // The boolean returned by send is ignored.
                CsccSender.send(param, ApmConfig.getInstance().getPlatformId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
