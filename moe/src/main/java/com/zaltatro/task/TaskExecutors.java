/*
 * Static runners for the four packet types that TaskProject dispatches: on the main thread,
 * serially on the caller, as a waited async batch, or as async work nobody waits for. Each
 * consults the shared Interrupter only before a task begins and never stops one already started.
 */
package com.zaltatro.task;

import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;

import java.util.concurrent.Future;

public class TaskExecutors {

    /**
     * 在主线程执行任务：当前已在主线程则直接执行，否则投递到主线程。
     */
    public static void runParallel(Task[] tasks, final Interrupter interrupter) {
        // On the main thread every task runs synchronously in order; otherwise each is posted, and
        // the interrupt check happens at posting time, so a posted task still starts if the
        // interrupt comes later. A null array throws.
        if (tasks.length != 0) {
            for (int i = 0, taskLength = tasks.length; i < taskLength; i++) {
                final Task task = tasks[i];
                if (interrupter.isInterrupted()) {
                    return;
                }
                if (ThreadUtils.isMainThread()) {
                    task.start();
                } else {
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            task.start();
                        }
                    });
                }
            }
        }
    }

    /**
     * 在当前线程依次执行任务，中断后停止。
     */
    public static void runSerial(Task[] tasks, Interrupter interrupter) {
        // A failed task does not stop the loop; only an interrupt does.
        if (tasks.length != 0) {
            for (int i = 0, taskLength = tasks.length; i < taskLength; i++) {
                final Task task = tasks[i];
                if (interrupter.isInterrupted()) {
                    return;
                }
                task.start();
            }
        }
    }

    /**
     * 批量异步任务。
     */
    public static TaskLatch startBatch(Task[] tasks, Interrupter interrupter) {
        // Returns null for a null array. The latch is sized to the array so that it can reach
        // zero: a task skipped by an interrupt counts down at once, a submitted one after it
        // finishes. Example: three tasks with an interrupt after the first give one worker
        // countdown and two immediate ones.
        TaskLatch taskLatch = null;
        if (tasks == null) {

        } else {
            taskLatch = new TaskLatch(tasks.length);
            for (int i = 0, taskLength = tasks.length; i < taskLength; i++) {
                final Task task = tasks[i];
                if (interrupter.isInterrupted()) {
                    taskLatch.latch.countDown();
                } else {
                    taskLatch.submitAsync(task);
                }
            }
        }
        return taskLatch;
    }

    /**
     * 异步方法
     */
    public static void runAsync(Task[] tasks, final Interrupter interrupter) {
        if (tasks.length != 0) {
            for (final Task task : tasks) {
                Future<?> future = ThreadExecutor.ASYNC.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the worker at run time, unlike runParallel; nothing waits for
                        // these tasks, so they may still be running after the caller's loop ends.
                        if (!interrupter.isInterrupted()) {
                            long start = System.currentTimeMillis();
                            task.start();
                            LogUtils.debug("STEP COUNT  TAG: MANGER_async_task_" + task.mName + ", COUNT:" + (System.currentTimeMillis() - start));
                        }
                    }
                });
                task.setFuture(future);
            }
        }
    }

    /**
     * sync任务
     */
    public static SyncTaskRunner runSyncTask(Task task, Interrupter interrupter) {
        // Returns null for a null task or when interrupted; otherwise the task has already run on
        // this thread, and the returned latch is still at one.
        SyncTaskRunner taskLatch = null;

        if (task == null) {

        } else {
            taskLatch = new SyncTaskRunner(1);

            if (interrupter.isInterrupted()) {
                taskLatch.latch.countDown();
                taskLatch = null;
            } else {
                taskLatch.runSync(task);
            }
        }

        return taskLatch;
    }
}
