/*
 * Runs a chain of video processing tasks for a recorded session on whatever thread executes it,
 * and passes task events to a listener view. The constructor prepares the task creator. run either
 * builds a fresh ChainTask of four named tasks and starts it, or, after attachView has marked the
 * runner reattached, restarts the existing chain after a short pause. The listener callbacks log
 * each step, mark the chain failed when certain merge or clipping tasks fail, and report starts,
 * finishes, errors and chosen results to the view. recycle clears the chain and drops it, so a
 * later run builds a new one.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.callback.UploadTaskListener;
import com.zaltatro.task.Task;
import com.zaltatro.task.TaskCallback;
import com.zaltatro.task.TaskListener;
import com.zaltatro.task.TaskLog;
import com.zaltatro.d.task.ChainTask;

/**
 * 上传project
 */
public class UploadTaskRunner implements Runnable {
    private ChainTask taskBus;
    private SVUploadTaskCreator taskCreator;
    private UploadTaskListener view;
    /**
     * Set by attachView, and together with an existing chain it decides whether run reuses that
     * chain.
     */
    private boolean reattached;

    private RecordSession session;
    private boolean isPreload;

    public UploadTaskRunner(UploadTaskListener mView, RecordSession session, boolean isPre) {
        this.view = mView;
        this.session = session;
        this.isPreload = isPre;
        taskCreator = new SVUploadTaskCreator(session, view);
    }

    /**
     * Swapping the view also turns preload off, so a later run starts with block mode off on
     * either branch. The creator gets the same view, so the tasks it makes report to it.
     */
    public void attachView(UploadTaskListener mView) {
        this.view = mView;
        reattached = true;
        isPreload = false;
        taskCreator.setUploadView(view);
    }


    @Override
    public void run() {
        // Reuse needs both a reattach and a chain from an earlier run; otherwise a new chain
        // replaces any old one.
        if (reattached && taskBus != null) {
            try {
                // An interrupt during the half-second wait is only logged, and the restart still
                // happens.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startTaskBus(false);
        } else {
            buildTaskBus();
            startTaskBus(isPreload);
        }
    }

    private void buildTaskBus() {
        // With no creator, no chain is built and taskBus keeps its previous value, which
        // startTaskBus reports if it is null.
        if (taskCreator == null) {
            TaskLog.log("uploadTaskCreator not build exception");
            return;
        }
        taskBus = new ChainTask("SVUploadTaskBus");
        taskBus.withTaskCreator(taskCreator)
                .addTask("MakeVideoCoverTask", 4)
                .addTask("ClippingBeatVideoTask", 4)
                .addTask("MergeEffectTask", 4)
                .addTask("MakeCoverTask", 3, 1)
                .build();

        taskBus.setCallback(new TaskCallback() {
        });
        taskBus.addListener(new TaskListener() {
            @Override
            public void onStart() {
                TaskLog.log("onTaskBusStart  ");
            }

            @Override
            public void onTaskStart(Task task) {
                if (task != null) {
                    TaskLog.log("onTaskStart  " + task.getName());
                    // 合成失败后中断发布任务
                    if (taskBus.isFailed() && "PublishTask".equals(task.getName())) {
                        task.getInterrupter().interrupt();
                    }
                    if (view != null) {
                        view.onTaskStart(task);
                    }
                }
            }

            @Override
            public void onTaskFinished(Task task, boolean isSucceed) {
                if (task == null) {
                    TaskLog.log("onTaskFinish = task is Null");
                    return;
                } else {
                    TaskLog.log("onTaskFinish = " + task.getName() + "  isSucceed = " + isSucceed);
                }

                // Tasks with ids 4 and 2 trigger a result report to the view, with fixed codes and
                // values and an empty bundle, only when they succeed.
                if (task.getTaskId() == 4 && isSucceed && view != null) {
                    Bundle bundle = new Bundle();
                    view.onUploadResult(32792, 1, bundle);
                }

                if (task.getTaskId() == 2 && isSucceed && view != null) {
                    Bundle bundle = new Bundle();
                    view.onUploadResult(32770, 100, bundle);
                }
                if (!isSucceed) {
                    // Only these four names mark the whole chain failed. Any other failed task is
                    // still reported to the view as an error but leaves the chain unmarked.
                    switch (task.getName()) {
                        case "MergeEffectTask":
                        case "ClippingBeatVideoTask":
                        case "MergeCanvasVideoTask":
                        case "MergeBeatVideoTask":
                            taskBus.setFailed(true);
                            break;
                    }
                    if (view != null) {
                        view.onUploadError(task);
                    }
                }
                if (view != null) {
                    view.onTaskFinish(task);
                }
            }

            @Override
            public void onTaskProgress(Task task, int percent) {

            }
        });
        // The monitor only logs, and a null task is logged rather than dereferenced.
        taskBus.setMonitor(new com.zaltatro.d.task.TaskListener() {
            @Override
            public void onTaskDone(Task task) {
                if (task == null) {
                    TaskLog.log("onTaskBlock = task is Null");
                } else {
                    TaskLog.log("onTaskBlock  " + task.getName());
                }
            }
        });
    }

    public void stop() {
        if (taskBus != null) {
            taskBus.stop();
        }
    }

    private void startTaskBus(boolean isPreload) {
        if (taskBus == null) {
            FanxingLogger.error("==TaskLog==", "uploadProject not build exception");
            return;
        }
        // Block mode follows the flag: it is on for a first run in preload mode and off for any
        // run after a reattach.
        taskBus.setBlockMode(isPreload);
        taskBus.start();
    }

    public RecordSession getSession() {
        return session;
    }

    public ChainTask getTaskBus() {
        return taskBus;
    }

    public void recycle() {
        TaskLog.log(" recycle  ");
        if (taskBus != null) {
            // After clearing, the chain is dropped, so a later run cannot reuse it and builds a
            // new one.
            taskBus.clear();
            taskBus = null;
        }
    }
}
