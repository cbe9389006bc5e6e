/*
 * Runs task packets for a TaskProject. In block mode it parks the packet's thread on a
 * SyncTaskRunner until resetForRun() releases it. runPacket() stores the runner in currentTask
 * and, after a successful packet, notifies the registered listeners and then awaits; resetForRun()
 * counts that runner down. The dispatching flag records a release that arrives before any runner
 * exists, and both methods touch currentTask and dispatching only while holding the object's lock.
 */
package com.zaltatro.d.task;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.task.SyncTaskRunner;
import com.zaltatro.task.Task;
import com.zaltatro.task.TaskExecutors;
import com.zaltatro.task.TaskPacket;
import com.zaltatro.task.TaskProject;

import java.util.ArrayList;
import java.util.List;

public class ChainTask extends TaskProject implements TaskListener {
    /**
     * Volatile because runPacket() reads it without the lock; it is true unless
     * setBlockMode(false) is called.
     */
    private volatile boolean blockMode;
    private SyncTaskRunner currentTask;
    private boolean dispatching;
    private List<TaskListener> monitors;

    public ChainTask(String name) {
        super(name);
        this.blockMode = true;
        this.monitors = new ArrayList<>();
        this.currentTask = null;
        this.dispatching = false;
    }

    /**
     * Appends without a duplicate check, so a listener added twice is notified twice.
     */
    public void setMonitor(TaskListener listener) {
        this.monitors.add(listener);
    }

    /**
     * When no runner is waiting, dispatching stays true, so the next block-mode runPacket() counts
     * its runner down at once instead of parking.
     */
    public synchronized void resetForRun() {
        LogUtils.debug("==TaskLog==", " next  ");
        this.dispatching = true;
        if (this.currentTask != null) {
            SyncTaskRunner local = this.currentTask;
            this.currentTask = null;
            local.countDown();
            this.dispatching = false;
        }
    }

    public void setBlockMode(boolean enableBlockMode) {
        this.blockMode = enableBlockMode;
    }

    public synchronized boolean hasCurrentTask() {
        return this.currentTask != null;
    }

    @Override
    public void onTaskDone(Task task) {
        if (this.monitors != null && !this.monitors.isEmpty()) {
            for (TaskListener listener : this.monitors) {
                listener.onTaskDone(task);
            }
        }
    }

    @Override
    protected void runPacket(TaskPacket packetTask) {
        super.runPacket(packetTask);
        // Beyond super.runPacket(), only packets of type 5 get the chain handling below.
        if (packetTask.getType() == 5) {
            Task[] allTask = packetTask.getTasks();
            if (this.blockMode) {
                SyncTaskRunner runner = null;
                // With no tasks no runner is created, and the runner still held in currentTask, if
                // any, is used below.
                if (allTask.length != 0) {
                    runner = TaskExecutors.runSyncTask(packetTask, this.interrupter);
                }
                boolean released;
                synchronized (this) {
                    if (runner != null) {
                        this.currentTask = runner;
                    }
                    runner = this.currentTask;
                    released = this.dispatching;
                    // Consumes a release recorded earlier by resetForRun(): the runner is counted
                    // down, the flag is cleared, and released stays true so the wait below is
                    // skipped.
                    if (runner != null && released) {
                        runner.countDown();
                        this.dispatching = false;
                    }
                }
                if (runner != null) {
                    // Listeners hear only of successful packets that were not already released; a
                    // failed packet returns without waiting.
                    if (!released && packetTask.isSuccess()) {
                        onTaskDone(packetTask);
                        // Blocks until resetForRun() releases the runner
                        runner.await();
                        return;
                    }
                    return;
                }
                return;
            }
            // Non-block mode runs the packet's tasks one after another and returns without waiting
            // for a release.
            TaskExecutors.runSerial(allTask, this.interrupter);
        }
    }
}
