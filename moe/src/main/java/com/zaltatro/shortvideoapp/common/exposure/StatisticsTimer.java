/*
 * Measures how long each statistic key stays active and reports the accumulated milliseconds
 * through EventReporter. Timers live in one static map shared by all callers. start opens or
 * restarts a key, and accumulate adds the time since the last start or accumulate. stop and
 * reportAll add the final stretch, send the total as a decimal string and drop the key.
 */
package com.zaltatro.shortvideoapp.common.exposure;

import com.zaltatro.fanxing.core.statistics.EventReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatisticsTimer {

    private static Map<String, TimerEntry> timers = new HashMap<String, TimerEntry>();

    public static void start(String statisticKey) {
        TimerEntry tWrapper = timers.get(statisticKey);
        if (tWrapper == null) {
            tWrapper = new TimerEntry();
            tWrapper.startTime = System.currentTimeMillis();
            timers.put(statisticKey, tWrapper);
        } else {
            // Restarting keeps totalTime but discards the open stretch. Start at 0, accumulate at
            // 3000, start again at 5000 and stop at 6000 reports 4000.
            long now = System.currentTimeMillis();
            tWrapper.startTime = now;
        }
    }

    public static void accumulate(String statisticKey) {
        TimerEntry tWrapper = timers.get(statisticKey);
        if (tWrapper != null) {
            long now = System.currentTimeMillis();
            long display = now - tWrapper.startTime;
            // A non-positive span, e.g. after a clock change, adds nothing, but the start still
            // moves to now.
            if (display > 0) {
                tWrapper.totalTime += display;
            }
            tWrapper.startTime = now;
        }
    }

    public static void stop(String statisticKey) {
        TimerEntry tWrapper = timers.get(statisticKey);
        if (tWrapper != null) {
            accumulate(statisticKey);
            EventReporter.onEventWithParam(statisticKey, tWrapper.totalTime + "");
            remove(statisticKey);
        }
    }

    public static void reportAll() {
        Iterator<Map.Entry<String, TimerEntry>> iterator = timers.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, TimerEntry> entry = iterator.next();
            accumulate(entry.getKey());
            EventReporter.onEventWithParam(entry.getKey(), entry.getValue().totalTime + "");
            // Removing through the iterator empties the map while walking it without a concurrent
            // modification error.
            iterator.remove();
        }
    }

    public static void remove(String statisticKey) {
        timers.remove(statisticKey);
    }

    static class TimerEntry {
        public long startTime;
        public long totalTime;
    }
}
