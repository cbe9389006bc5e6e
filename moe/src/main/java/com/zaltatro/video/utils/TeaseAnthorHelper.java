/*
 * Holds a serializable record of user, room and date with three int trigger flags, plus a shared
 * pool.
 */
package com.zaltatro.video.utils;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TeaseAnthorHelper {

    public static class Param implements Serializable {
        public long userId;
        public long date;
        public long roomId;
        public int isDelayTrigger;
        public int isFirstChatTrigger;
        public int isGiftStoreTrigger;
        
    }

    /**
     * Three fixed threads, reachable within this package.
     */
    static ExecutorService threadPool = Executors.newFixedThreadPool(3);

}
