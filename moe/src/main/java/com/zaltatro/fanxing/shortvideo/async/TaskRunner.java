/*
 * Runs a task on AsyncTask's shared thread pool and delivers its result on the main thread through
 * a single handler bound to the main looper. runAsync always delivers the result, while
 * runAsyncIfHost checks a LoadCondition before the work and again before delivery. In both, a null
 * result goes to onEmpty and any other value goes to onResult.
 */
package com.zaltatro.fanxing.shortvideo.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskRunner {

    /**
     * The handler is created with the main looper, so every posted runnable runs on the UI thread,
     * whichever thread posts it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static <T> void runAsync(final AsyncCallable<T> task, final ResultCallback<T> result) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // call() runs on a pool thread; if it throws, nothing is posted and neither
                // callback runs.
                final T t = task.call();
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (t == null) {
                            result.onEmpty();
                        } else {
                            result.onResult(t);
                        }
                    }

                });
            }
        });
    }


    public static <T> void runAsyncIfHost(final LoadCondition host, final AsyncCallable<T> task, final ResultCallback<T> result) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // skip the task entirely when the host is gone
                if (host == null || !host.canRun()) return;
                // host is checked again on the UI thread, so a host that dies while the task is
                // running does not receive the result.
                final T t = task.call();
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!host.canRun()) return;
                        if (t == null) {
                            result.onEmpty();
                        } else {
                            result.onResult(t);
                        }
                    }

                });
            }
        });
    }


}
