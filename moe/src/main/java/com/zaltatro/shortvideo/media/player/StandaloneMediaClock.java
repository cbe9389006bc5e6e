package com.zaltatro.shortvideo.media.player;

import android.os.SystemClock;

/** The edit player's clock: a media time (µs) that runs with the wall clock from where it was started. */
public class StandaloneMediaClock {
    private long baseMediaTimeUs;
    private long baseRealTimeUs;

    private static long nowUs() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    public synchronized void startAt(long mediaTimeUs) {
        baseMediaTimeUs = mediaTimeUs;
        baseRealTimeUs = nowUs();
    }

    /** Moves the clock to the time only when that is ahead of it (the sound leads it, never back). */
    public synchronized void startAtIncrase(long mediaTimeUs) {
        if (mediaTimeUs > getMediaTimeUs()) {
            startAt(mediaTimeUs);
        }
    }

    public synchronized long getMediaTimeUs() {
        return baseMediaTimeUs + (nowUs() - baseRealTimeUs);
    }

    /** How far ahead of the clock a media time is (µs; negative when it is late). */
    public long getOffsetFrom(long mediaTimeUs) {
        return mediaTimeUs - getMediaTimeUs();
    }
}
