/*
 * Project-level events: onStart once per project start, then each task's start, progress and
 * finish.
 */
package com.zaltatro.task;

/**
 * 任务监听
 */
public interface TaskListener {
    void onStart();

    void onTaskProgress(Task task, int progress);

    void onTaskFinished(Task task, boolean result);

    void onTaskStart(Task task);
}
