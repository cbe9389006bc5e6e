package com.zaltatro.moe.videoupload.eidtvideo.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs background work under a tag, so that all the work of one tag can be cancelled at once.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, List<Future<?>>> TASKS = new HashMap<>();

    private TaskExecutor() {
    }

    public static synchronized void execute(String tag, Runnable task) {
        List<Future<?>> futures = TASKS.get(tag);
        if (futures == null) {
            futures = new ArrayList<>();
            TASKS.put(tag, futures);
        }
        futures.add(EXECUTOR.submit(task));
    }

    /**
     * Cancels every task of the tag that has not ended; mayInterrupt also interrupts those already running.
     */
    public static synchronized void cancelAll(String tag, boolean mayInterrupt) {
        List<Future<?>> futures = TASKS.remove(tag);
        if (futures != null) {
            for (Future<?> future : futures) {
                future.cancel(mayInterrupt);
            }
        }
    }
}
