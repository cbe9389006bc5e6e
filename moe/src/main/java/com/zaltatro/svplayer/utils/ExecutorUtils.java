package com.zaltatro.svplayer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads that download video data; one pool for all URLs.
 */
public class ExecutorUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svplayer-cache");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService getBackgroundExecutor(String key) {
        return executor;
    }
}
