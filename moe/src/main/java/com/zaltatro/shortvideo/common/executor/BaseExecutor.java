package com.zaltatro.shortvideo.common.executor;

import java.util.Date;
import java.util.Timer;

/**
 * Timing of an executor: a timer fires the wrapped task, which hands the work to the executor.
 */
abstract class BaseExecutor {

    protected final Timer timer = new Timer(getClass().getSimpleName(), true);

    /** A timer task that runs the command on this executor. */
    abstract ExecutorTimerTask wrapTask(Runnable command);

    ExecutorTimerTask scheduleDelayed(Runnable command, long delayMillis) {
        ExecutorTimerTask task = wrapTask(command);
        timer.schedule(task, delayMillis);
        return task;
    }

    ExecutorTimerTask scheduleAt(Runnable command, Date date) {
        ExecutorTimerTask task = wrapTask(command);
        timer.schedule(task, date);
        return task;
    }
}
