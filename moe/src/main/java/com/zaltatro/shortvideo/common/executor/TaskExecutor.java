package com.zaltatro.shortvideo.common.executor;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Runs tasks now, after a delay or at a time, and futures of them.
 */
public interface TaskExecutor extends Executor {
    ExecutorTimerTask schedule(Runnable command, long delayMillis);

    ExecutorTimerTask schedule(Runnable command, Date date);

    <T> Future<T> submit(Callable<T> task);

    Future<?> submit(Runnable task);

    <T> Future<T> submit(Runnable task, T result);
}
