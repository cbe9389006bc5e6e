/*
 * Submits tasks to the ASYNC pool and counts the latch down after each start returns normally, so
 * await blocks until every counted task is done.
 */
package com.zaltatro.task;

import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * 批量任务，用闭锁等待。
 */
class TaskLatch {
    CountDownLatch latch;

    TaskLatch(int num) {
        latch = new CountDownLatch(num);
    }

    void submitAsync(final Task task) {
        Future<?> future = ThreadExecutor.ASYNC.submit(new Runnable() {
            @Override
            public void run() {
                task.start();
                latch.countDown();
            }
        });
        task.setFuture(future);
    }

    void await() {
        // An interrupt of the waiting thread is logged and swallowed, so await can return before
        // the count reaches zero.
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.debug(e.toString());
        }
    }
}
