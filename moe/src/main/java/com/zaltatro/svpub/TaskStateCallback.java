/*
 * Exposes a task's progress as an int and its typed result.
 */
package com.zaltatro.svpub;

public interface TaskStateCallback<T> {
    int getProgress();

    T getResult();
}
