package com.zaltatro.fanxing.core.modul.liveroom.entity;

/**
 * A stretch of the singer's voice that hit the standard pitch: made when the hit is seen (at
 * hitTime, ms, having lasted duration so far), it starts hitTime - duration and grows while the
 * hit goes on; hitContinueTime adds up how long it has gone on unbroken.
 */
public class HitPitchEntity extends StandardPitchEntity {
    private long hitContinueTime;

    public HitPitchEntity(long hitTime, long duration, int pitch) {
        super(hitTime - duration, duration, pitch);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getHitContinueTime() {
        return hitContinueTime;
    }

    public void setHitContinueTime(long hitContinueTime) {
        this.hitContinueTime = hitContinueTime;
    }
}
