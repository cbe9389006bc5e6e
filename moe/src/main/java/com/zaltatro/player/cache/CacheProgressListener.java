package com.zaltatro.player.cache;

import java.io.File;

public interface CacheProgressListener {
    /**
     * percents reaches 100 when caching completes. It is called on the caching worker thread.
     */
    void onProgress(File cacheFile, String url, int percents);
}
