/*
 * Builds a Task from a name; TaskProject skips a null result.
 */
package com.zaltatro.task;

/**
 * 任务创建者
 */
public interface TaskCreator {

    Task createTask(String taskName);
}
