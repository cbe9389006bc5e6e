/*
 * Event carrying one memory-trim level, fixed once constructed.
 */
package com.zaltatro.shortvideo.common.message;

public class TrimMemoryEvent {

    public final int level;

    public TrimMemoryEvent(int level) {
        this.level = level;
    }
}
