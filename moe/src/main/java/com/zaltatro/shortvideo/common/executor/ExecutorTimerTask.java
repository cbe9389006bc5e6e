package com.zaltatro.shortvideo.common.executor;

import java.util.TimerTask;

/**
 * A timed task that remembers whether it was cancelled, so a queue can skip it.
 */
public abstract class ExecutorTimerTask extends TimerTask {

    private volatile boolean cancelled;

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
