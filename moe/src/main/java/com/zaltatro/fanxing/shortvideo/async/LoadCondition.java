package com.zaltatro.fanxing.shortvideo.async;

/** Whether the host that asked for a result is still there to take it. */
public interface LoadCondition {
    boolean canRun();
}
