package com.zaltatro.shortvideo.common.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared executors: MAIN runs on the main thread, ASYNC on a pool for short work, IO on
 * a pool for file and network work.
 */
public final class ThreadExecutor {

    public static final ThreadExecutor MAIN = new ThreadExecutor(null);
    public static final ThreadExecutor ASYNC = new ThreadExecutor(pool(4, "async"));
    public static final ThreadExecutor IO = new ThreadExecutor(pool(2, "io"));

    /**
     * Null for MAIN, which posts to the main looper.
     */
    private final ScheduledExecutorService pool;

    private ThreadExecutor(ScheduledExecutorService pool) {
        this.pool = pool;
    }

    private static ScheduledExecutorService pool(int threads, final String name) {
        return Executors.newScheduledThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, "ThreadExecutor-" + name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        schedule(task, 0);
    }

    public Future<?> submit(Runnable task) {
        return schedule(task, 0);
    }

    public Future<?> schedule(Runnable task, long delayMs) {
        if (pool != null) {
            return pool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
        FutureTask<Object> future = new FutureTask<>(task, null);
        new Handler(Looper.getMainLooper()).postDelayed(future, delayMs);
        return future;
    }
}
