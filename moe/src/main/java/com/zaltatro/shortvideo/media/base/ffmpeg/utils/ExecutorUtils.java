package com.zaltatro.shortvideo.media.base.ffmpeg.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One single-thread executor per name, so that the media processes of one kind run one after another.
 */
public class ExecutorUtils {

    private static final Map<String, ExecutorService> executors = new HashMap<>();

    public static synchronized ExecutorService getBackgroundExecutor(final String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "media-" + name);
                t.setDaemon(true);
                return t;
            });
            executors.put(name, executor);
        }
        return executor;
    }
}
