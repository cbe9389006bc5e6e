/*
 * Runs a task on the calling thread beside a latch that runSync never counts down, so await blocks
 * until countDown is called num times; an interrupt during await is logged and swallowed.
 */
package com.zaltatro.task;

import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 在当前线程执行任务，并提供闭锁等待。
 */
public class SyncTaskRunner {
    CountDownLatch latch;

    SyncTaskRunner(int num) {
        latch = new CountDownLatch(num);
    }

    public void runSync(Task task) {
        task.start();
    }

    public void await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.debug(e.toString());
        }
    }

    public void countDown() {
        latch.countDown();
    }
}
