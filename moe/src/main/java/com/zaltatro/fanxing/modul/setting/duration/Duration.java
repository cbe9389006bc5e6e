/*
 * Holds a span of time as public minute and second counts.
 */
package com.zaltatro.fanxing.modul.setting.duration;

public class Duration {
    public long minutes;
    public long seconds;

    public Duration(long minutes, long seconds) {
        this.minutes = minutes;
        this.seconds = seconds;
    }
}
