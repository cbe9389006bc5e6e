package com.zaltatro.shortvideo.media.utils.asyn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a worker thread and hands each result to the main thread. */
public class AsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void loadAsync(ITask<T> task, IResult<T> result) {
        loadAsync(null, task, result);
    }

    /** As loadAsync, but the result is dropped when the host is no longer alive; a task that throws fails. */
    public static <T> void loadAsync(final ITaskHost host, final ITask<T> task, final IResult<T> result) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                boolean failed = false;
                try {
                    value = task.run();
                } catch (RuntimeException e) {
                    failed = true;
                }
                final T finalValue = value;
                final boolean finalFailed = failed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || (host != null && !host.isAlive())) {
                            return;
                        }
                        if (finalFailed) {
                            result.onFail();
                        } else {
                            result.onSuccess(finalValue);
                        }
                    }
                });
            }
        });
    }
}
