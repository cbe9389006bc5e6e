package com.zaltatro.fanxing.core.modul.liveroom.entity;

/** One note of a song's standard pitch line: when it starts (ms), how long it lasts and its pitch. */
public class StandardPitchEntity {
    private final long startTime;
    protected long duration;
    private final int pitch;

    public StandardPitchEntity(long startTime, long duration, int pitch) {
        this.startTime = startTime;
        this.duration = duration;
        this.pitch = pitch;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getPitch() {
        return pitch;
    }
}
