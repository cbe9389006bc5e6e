package com.zaltatro.svplayer.videocache;

/**
 * How much of a URL is cached (percent) and how fast it downloads (KB/s).
 */
public interface DownLoadProgressListener {
    void onProgress(String url, int percentsAvailable, float speed);
}
