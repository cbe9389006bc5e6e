/*
 * Callback that ChainTask invokes on each registered listener after a packet succeeds.
 */
package com.zaltatro.d.task;

import com.zaltatro.task.Task;

public interface TaskListener {
    void onTaskDone(Task task);
}
