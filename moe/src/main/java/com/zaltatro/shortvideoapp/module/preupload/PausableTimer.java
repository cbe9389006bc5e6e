package com.zaltatro.shortvideoapp.module.preupload;

import android.os.SystemClock;

/**
 * 可暂停的计时器.只有两个计时点,start 和 pause.
 */
public class PausableTimer {

    private long accumulatedTime;
    /**
     * 0 means never started; readElapsed then returns the accumulated value without adding time.
     */
    private long startTime = 0;

    public PausableTimer() {
        this.accumulatedTime = 0;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void pause() {
        // The running segment is folded in and startTime returns to 0, so paused time is not
        // counted. Start at 1000, pause at 4000 adds 3000; a read at 6000 adds nothing more.
        if (startTime != 0) {
            accumulatedTime += (SystemClock.elapsedRealtime() - startTime);
            startTime = 0;
        }
    }

    /**
     * 重置累积的计时器
     */
    public void reset() {
        // startTime is kept, so a running segment keeps counting after reset.
        accumulatedTime = 0;
    }

    /**
     * 增加时间
     * @param timeDiff 时间偏移量,以毫秒计
     */
    public void addTime(long timeDiff) {
        accumulatedTime += timeDiff;
    }

    /**
     * 获取累积的计时器时间
     *
     * @param needReset          是否在获取后重置累积的计时器
     * @return 以毫秒计的累积时间
     */
    public long readElapsed(boolean needReset) {
        long atime;
        if (startTime != 0) {
            // The running segment is folded in and restarted at now, so repeated reads never count
            // the same time twice.
            accumulatedTime += (SystemClock.elapsedRealtime() - startTime);
            startTime = SystemClock.elapsedRealtime();
            atime = accumulatedTime;
        } else {
            atime = accumulatedTime;
        }
        if (needReset) {
            accumulatedTime = 0;
        }
        return atime;
    }
}
