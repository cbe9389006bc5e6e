/*
 * Copies an HTTP source into a CacheFile, resuming at the cached length, writing the footer after
 * each read of up to 8 KB and reporting whole-number progress. stop, the append and the completion
 * check all hold stopLock, so a stop cannot close the cache file in the middle of a write. When
 * the copy ends without a stop, a cache whose length matches the source is passed to the trimmer
 * by syncCache, and 100 is reported.
 */
package com.zaltatro.player.cache;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class ProxyTask implements Runnable {

    private HttpSource source;
    private CacheFile cacheFile;
    private CacheProgressListener listener;
    private AtomicInteger errorCount;
    private volatile Thread workerThread;
    private Object stopLock, progressLock;
    private volatile boolean stopped;
    private volatile int percent;

    /**
     * 让线程不抛异常而终止
     */
    public void stop() {
        synchronized (stopLock) {
            stopped = true;
            if (workerThread != null) {
                workerThread.interrupt();
            }
            cacheFile.close();
        }
    }

    private void publishProgress(long cachedOffset, long sourceLength) {
        updatePercent(cachedOffset, sourceLength);
        CacheLog.log(String.format("Url [%s]\nProxyCache percents[%d]", source.getUrl(), percent));
        // Wakes any thread waiting on progressLock after each update.
        synchronized (progressLock) {
            progressLock.notifyAll();
        }
    }

    private void updatePercent(long cachedOffset, long sourceLength) {
        boolean zeroCache = sourceLength == 0;
        // Example: 4096 of 16384 bytes gives 25, and an empty source counts as 100 without
        // notifying the listener.
        int percent = (int) (zeroCache ? 100 : (cachedOffset / (float) sourceLength) * 100);
        // The listener hears only changes, so several chunks within one percent send nothing.
        boolean percentsChanged = !zeroCache && (percent != this.percent);
        if (percentsChanged) {
            notifyProgress(percent);
        }
        this.percent = percent;
    }

    /**
     * 缓存完整时清理缓存文件和源
     */
    private void syncCache() throws IOException {
        synchronized (stopLock) {
            boolean finished = !isStopped() && cacheFile.getLength() == source.getLength();
            if (finished) {
                cacheFile.delete();
                source.reset();
            }
        }
    }

    private boolean isStopped() {
        return stopped;
    }

    @Override
    public void run() {
        long offset = 0;
        long sourceLength = -1;
        try {
            offset = cacheFile.getLength();
            source.open(offset);
            sourceLength = source.getLength();
            // Only a cache with nothing stored is sized to the source and given a zero footer; a
            // resumed cache keeps its contents.
            if (offset <= 0) {
                cacheFile.resize(sourceLength);
            }

            byte[] buffer = new byte[1024 * 8];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                synchronized (stopLock) {
                    // This is checked under the lock, so a stop that lands between the read and
                    // the write skips the append, and returning still runs the finally block.
                    if (isStopped()) {
                        return;
                    }
                    cacheFile.append(buffer, readBytes);
                }
                offset += readBytes;
                cacheFile.writeFooter(offset);
                publishProgress(offset, sourceLength);
                if (stopped) {
                    break;
                }
            }
            if (!stopped) {
                syncCache();
                percent = 100;
                notifyProgress(percent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including the exception the cache reset path throws, is counted rather
            // than rethrown.
            errorCount.incrementAndGet();
        } finally {
            // Runs on every exit, so the connection is closed and a last progress is published
            // even after a stop or an error.
            source.close();
            publishProgress(offset, sourceLength);
        }
    }

    private void notifyProgress(int percents) {
        if (listener != null) {
            listener.onProgress(cacheFile.getFile(), source.getUrl(), percents);
        }
    }
}
