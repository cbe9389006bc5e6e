/*
 * Field-backed implementation of CoverState. Each setter stores its value and the matching getter
 * returns it, with no checks, so start and end times can be set in any order. The session comes in
 * through setSession, which is outside the interface, before any view reads it.
 */
package com.zaltatro.shortvideoapp.module.cover.state;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;

public class CoverStateImpl implements CoverState {
    private long startTime;
    private long endTime;
    private boolean scrolling;
    private int duration;
    private RecordSession session;
    /**
     * Volatile, so a write from any thread is visible to readers on other threads, such as the
     * player's progress checks.
     */
    private volatile boolean generating;

    @Override
    public void setStartTime(long start) {
        startTime = start;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setEndTime(long end) {
        endTime = end;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void setScrolling(boolean scroll) {
        scrolling = scroll;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSession(RecordSession session) {
        this.session = session;
    }

    @Override
    public RecordSession getSession() {
        return session;
    }

    @Override
    public boolean isGenerating() {
        return generating;
    }

    @Override
    public void setGenerating(boolean generating) {
        this.generating = generating;
    }
}
