/*
 * Keeps named timers that add up wall-clock time over several start and stop runs; stopActive
 * pauses every running one and resumeAll restarts every stopped one.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import java.util.HashMap;
import java.util.Map;

/**
 *  定时器管理器 (不支持多线程)
 */
public class TaskTimerRegistry {
    private Map<String, TimedItem> timers = new HashMap<>();

    class TimedItem {
        private long startTime;
        /**
         * Never reset by start, so it totals all runs until clearAll drops the item.
         */
        private long elapsedTime;
        private int state; // 0=未开始 1=进行中 2=已停止

        public void start() {
            state = 1;
            startTime = System.currentTimeMillis();
        }

        public int getState() {
            return state;
        }

        public void stop() {
            state = 2;
            long endTime = System.currentTimeMillis();
            // Only a positive span counts, so a clock set backwards between start and stop adds
            // nothing.
            if (endTime - startTime > 0) {
                elapsedTime += (endTime - startTime);
            }
        }
    }

    public void stopActive() {
        for (Map.Entry<String, TimedItem> entry : timers.entrySet()) {
            TimedItem timedItem = entry.getValue();
            if (timedItem != null && timedItem.getState() == 1){
                timedItem.stop();
            }
        }
    }

    public void resumeAll() {
        for (Map.Entry<String, TimedItem> entry : timers.entrySet()) {
            TimedItem timedItem = entry.getValue();
            // Items stopped one by one are restarted here too, since only state 2 is checked.
            if (timedItem != null && timedItem.getState() == 2){
                timedItem.start();
            }
        }
    }


    public void clearAll() {
        timers.clear();
    }
}
