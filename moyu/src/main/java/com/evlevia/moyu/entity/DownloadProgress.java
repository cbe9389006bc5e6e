package com.evlevia.moyu.entity;

/**
 * How far a download is: bytes done of the total, and the percentage.
 */
public class DownloadProgress {
    private long currentSize;
    private long totalSize;
    private int progress;

    public DownloadProgress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.progress = totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getProgress() {
        return progress;
    }
}
