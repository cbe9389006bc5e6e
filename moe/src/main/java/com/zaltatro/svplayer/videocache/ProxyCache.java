/*
 * Fills a Cache from a Source on a background executor, while callers block until enough bytes are
 * cached and then read from the cache. A reader calls readWithCache, which starts at most one
 * download per instance and per URI key (the key is tracked in the static mUrlList). The reader
 * then polls in 60 ms waits on dataLock, and the download thread wakes it through
 * notifyNewCacheDataAvailable. The download appends to the cache under stopLock so shutdown never
 * closes the cache mid-append, and it completes the cache once the cache length equals the source
 * length. Download failures are counted in readSourceErrorsCount and turned into exceptions on the
 * reader thread by checkReadSourceErrorsCount.
 */
package com.zaltatro.svplayer.videocache;

import android.util.Log;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Proxy for {@link Source} with caching support ({@link Cache}).
 */
class ProxyCache {

    public static final String TAG = ProxyCache.class.getSimpleName();
    /**
     * URI keys with a download in flight, shared by every instance and guarded by the ProxyCache
     * class lock, so two instances never download the same key at once.
     */
    public static List<String> mUrlList = new ArrayList<>();

    private final Source mSource;
    private final Cache mCache;
    /**
     * Monitor the reader waits on and the download thread notifies after each appended chunk.
     */
    private final Object dataLock = new Object();
    protected volatile boolean stopped;
    /**
     * Held around each cache append and around close in shutdown.
     */
    protected final Object stopLock = new Object();
    /**
     * -1 until the first progress report; once set to 100, the completion checks stop firing
     * repeated 100% callbacks.
     */
    private volatile int percentsAvailable = -1;
    private float avgDownloadSpeed = -1f;
    /**
     * End of the current download window; -1 means no window.
     */
    protected long mEndOffset = -1;
    /**
     * Step of 5,000,000 bytes by which the window grows when a read reaches its end.
     */
    public long httpCommonPartialSize = (long) (5 * 1000000);
    private AtomicBoolean mReadingInProgress = new AtomicBoolean(false);

    /**
     * Errors tolerated before the reader gets a ProxyCacheException; the counter is then reset to
     * zero.
     */
    private static final int MAX_READ_SOURCE_ATTEMPTS = 5;
    /**
     * Sentinel: readSource sets the counter to this value on OutOfCountException, and reaching it
     * makes the reader throw OutOfCountException instead.
     */
    public static final int MAX_READ_SOURCE_OUT_OF_COUNT = 10000;
    private final AtomicInteger readSourceErrorsCount;

    public ProxyCache(Source source, Cache cache) {
        this.mSource = Preconditions.checkNotNull(source);
        this.mCache = Preconditions.checkNotNull(cache);
        this.readSourceErrorsCount = new AtomicInteger();
    }

    /**
     * 读取视频流
     * @param buffer byte数组
     * @param offset 读取偏移
     * @param length 读取长度
     * @param uriKey uriKey
     * @return 返回总读取的长度
     * @throws ProxyCacheException 读文件异常
     * @throws OutOfCountException 读取超出次数异常
     */
    public int readWithCache(byte[] buffer, long offset, int length, String uriKey) throws ProxyCacheException, OutOfCountException {
        // Rejects a buffer, offset or length that do not fit together before any cache state is
        // touched.
        ProxyCacheUtils.assertBuffer(buffer, offset, length);
        /**
         * 未读取完
         * 已打开
         * 未网络加载完成
         * mEndOFfset!=-1
         *      未本地缓存完成
         */
        if (!stopped && mCache.isOpened() && !mCache.isCompleted() &&
                (-1 != mEndOffset) && (mCache.length() != -1) && (mCache.length() > mEndOffset)
                && (length + offset >= mEndOffset)) {
            // Widens the window when the cache already holds more than mEndOffset bytes and this
            // read reaches past it; e.g. with mEndOffset 5,000,000, cache length 5,000,100, offset
            // 4,999,000 and length 8192, the window becomes 10,000,000.
            mEndOffset += httpCommonPartialSize;
            PlayerLog.i(TAG, "readWithCache +++++ " , " mCache.length=" + mCache.length(), offset, mEndOffset, uriKey);
        }
        // Loops until the cache covers offset+length or holds mEndOffset+1 bytes; each round
        // starts a download if none runs, waits up to 60 ms and rethrows counted errors. With
        // mEndOffset -1 the last test is false, so no download is started here.
        while (!stopped && !mCache.isCompleted() && (mCache.length() != -1) && mCache.length() < (length + offset) && (mCache.length() < mEndOffset + 1)) {
            readSourceAsync(uriKey, offset, mEndOffset);
            waitForSourceData();
            checkReadSourceErrorsCount();
        }
        int read = -1;
        if (!stopped && mCache.isOpened()) {
            read = mCache.read(buffer, offset, length);
            // Reports 100% once when the cache is found complete here, e.g. when no download ran
            // to report it.
            if (!stopped && mCache.isCompleted() && percentsAvailable != 100) {
                PlayerLog.i(TAG, "readWithCache", "视频早已缓冲在Sd ", offset, mEndOffset, uriKey);
                percentsAvailable = 100;

                onCachePercentsAvailableChanged(100, avgDownloadSpeed);
            }
        }
        return read;
    }

    /**
     * 提前读取
     * @param endOffset 读取长度
     * @param uriKey uriKey
     * @throws ProxyCacheException 读取异常
     * @throws OutOfCountException 读取次数异常
     */
    public void readWithCache(long endOffset, String uriKey) throws ProxyCacheException, OutOfCountException {
        // Prefetch: sets the window end and blocks until the cache reaches it, or until the cache
        // completes when endOffset is -1, without returning data.
        mEndOffset = endOffset;
        /**
         * 未读取完成
         * mEndOffset == -1 或者 本地缓存长度不到mEndOffset
         */
        if (!stopped && (mEndOffset == -1 || mCache.length() < mEndOffset)) {
            while (!stopped && !mCache.isCompleted() && (mCache.length() != -1) && ((mCache.length() < mEndOffset) || mEndOffset == -1)) {
                // Each round asks for data from the current cache length, so a restarted download
                // resumes where the cache ends.
                readSourceAsync(uriKey, mCache.length(), mEndOffset);
                waitForSourceData();
                checkReadSourceErrorsCount();
            }
            if (!stopped && !stopped && mCache.isCompleted() && percentsAvailable != 100) {
                PlayerLog.i(TAG, "videocache readWithCache  100%" + " url=" + uriKey);
                percentsAvailable = 100;
                onCachePercentsAvailableChanged(100, avgDownloadSpeed);
            }
        }
    }

    /**
     * 读取异常处理
     * @throws ProxyCacheException 代理错误
     * @throws OutOfCountException 加载超出指定次数
     */
    private void checkReadSourceErrorsCount() throws ProxyCacheException, OutOfCountException {
        // The sentinel test comes first because 10000 also passes the attempts test below, which
        // would reset it.
        int errorsCount = readSourceErrorsCount.get();
        if (errorsCount >= MAX_READ_SOURCE_OUT_OF_COUNT) {
            throw new OutOfCountException("OutOfCount");
        }
        if (errorsCount >= MAX_READ_SOURCE_ATTEMPTS) {
            readSourceErrorsCount.set(0);
            throw new ProxyCacheException("Error reading source " + errorsCount + " times");
        }
    }

    /**
     * 关闭
     */
    public void shutdown() {
        // Set before taking stopLock so a download thread rechecking isStopped under the lock
        // returns instead of appending to a closed cache.
        stopped = true;
        synchronized (stopLock) {
            Log.d(TAG, "videocache Shutdown proxy for " + mSource.toString());
            try {
                mCache.close();
            } catch (ProxyCacheException e) {
                onError(e);
            }
        }
    }

    /**
     * 开始线程读取文件
     * @param uriKey uri
     * @param offset 读取起始偏移（仅用于日志）
     * @param endOffset  读取结尾偏移
     */
    private synchronized void readSourceAsync(final String uriKey, long offset, final long endOffset) {
        // Returns without starting anything when stopped, already downloading, closed or complete;
        // the caller simply waits and loops again.
        if (stopped || mReadingInProgress.get() || !mCache.isOpened() || mCache.isCompleted()) {//only start async reading when there no reading in progress
            return;
        }
        // Class-wide lock because mUrlList is static; a key already downloading in another
        // instance is skipped and this reader keeps polling.
        synchronized (ProxyCache.class) {
            if (mCache.isCompleted() || mUrlList.contains(uriKey))
                return;
            mUrlList.add(uriKey);
        }
        mReadingInProgress.set(true);
        try {
            ExecutorUtils.getBackgroundExecutor(uriKey).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        readSource(endOffset);
                    } catch (Throwable e) {
                        PlayerLog.e(TAG, "readSourceAsync", " error:" + e.getMessage(), offset, endOffset, uriKey);
                    } finally {
                        // Clearing both marks lets the reader's next round start a new download,
                        // e.g. after a failed open.
                        mReadingInProgress.set(false);
                        synchronized (ProxyCache.class) {
                            mUrlList.remove(uriKey);
                        }
                    }
                }
            });
        }catch (Throwable e){
            // If the executor rejects the task, it counts as a read error and both in-flight marks
            // are undone so a later round can retry.
            readSourceErrorsCount.incrementAndGet();
            PlayerLog.e(TAG, "readSourceAsync", "ErrorCount:" + readSourceErrorsCount.get() + " e=" + e.toString(), 0, endOffset, uriKey);
            onError(e);
            synchronized (ProxyCache.class) {
                mUrlList.remove(uriKey);
            }
            mReadingInProgress.set(false);
        }
    }

    /**
     * 等待线程读取完毕
     * @throws ProxyCacheException 错误
     */
    private void waitForSourceData() throws ProxyCacheException {
        synchronized (dataLock) {
            try {
                // Bounded wait: the reader rechecks its loop even when no notification arrives.
                dataLock.wait(60);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        onCacheAvailable(cacheAvailable, sourceAvailable);
        synchronized (dataLock) {
            dataLock.notifyAll();
        }
    }

    /**
     * cacheAvailable 已缓存长度
     * sourceLength 数据源长度
     */
    protected void onCacheAvailable(long cacheAvailable, long sourceLength) {
        // The division is done in float before scaling; e.g. 2,500,000 of 10,000,000 gives 25. A
        // zero-length source counts as 100%, and a negative length skips the callback but the
        // computed value is still stored.
        boolean zeroLengthSource = sourceLength == 0;
        int percents = zeroLengthSource ? 100 : (int) ((float) cacheAvailable / sourceLength * 100);
        boolean percentsChanged = percents != percentsAvailable;
        boolean sourceLengthKnown = sourceLength >= 0;
        if (sourceLengthKnown && percentsChanged) {
            onCachePercentsAvailableChanged(percents, avgDownloadSpeed);
        }
        percentsAvailable = percents;
    }

    /**
     * Called when cache percents available changed
     * 缓存的百分比改变回调
     */
    protected void onCachePercentsAvailableChanged(int percentsAvailable, float newDownloadSpeed) {

    }

    /** Called when cache state changed
     * 缓存状态改变回调
     * */
    protected void onProxyState(int proxyState) {

    }

    /**
     * 读资源
     */
    private void readSource(long endOffset) {
        // Downloads from the current cache length up to endOffset in 8 KB chunks, appending each
        // chunk and waking readers.
        long sourceAvailable = -1;
        long offset = 0;
        long startTime = System.currentTimeMillis();
        long originalOffset = 0;
        try {
            if (!stopped && mCache.isOpened()) {
                offset = mCache.length();
                originalOffset = offset;
            }
            /** Source 尝试打开数据流*/
            boolean success = mSource.open(offset, endOffset, "Cac");
            // A failed open only bumps the error count; the finally block still closes the source
            // and notifies.
            if (!success) {
                readSourceErrorsCount.incrementAndGet();
                return;
            }
            sourceAvailable = mSource.length();
            byte[] buffer = new byte[1024 * 8];
            int readBytes;
            while ((readBytes = mSource.read(buffer)) != -1) {
                // The stop check and append share stopLock with shutdown's close.
                synchronized (stopLock) {
                    if (isStopped()) {
                        return;
                    }
                    mCache.append(buffer, readBytes);
                }
                offset += readBytes;
                long readTime = System.currentTimeMillis() - startTime;
                // Speed in KB/s; e.g. 512,000 bytes in 2000 ms gives 250.
                avgDownloadSpeed = ((offset - originalOffset) * 1000 / (float) readTime) / 1024;
                notifyNewCacheDataAvailable(offset, sourceAvailable);
            }
            // Reached only when the source reports end of stream.
            tryComplete();
        } catch (OutOfCountException e) {
            // Forces the counter to the sentinel so the reader's next check throws
            // OutOfCountException.
            readSourceErrorsCount.set(MAX_READ_SOURCE_OUT_OF_COUNT);
            PlayerLog.e(TAG, "readSource", "OutOfCountException ErrorCount:" + readSourceErrorsCount.get() + " e=" + e.getMessage(), 0, endOffset, mSource.getUrl());
        } catch (Throwable e) {
            readSourceErrorsCount.incrementAndGet();
            PlayerLog.e(TAG, "readSource", "Throwable ErrorCount:" + readSourceErrorsCount.get() + " e=" + e.getMessage(), 0, endOffset, mSource.getUrl());
            onError(e);
        } finally {
            // Runs on every exit, so a waiting reader always gets a final notification.
            onSourceRead();
            long readTime = System.currentTimeMillis() - startTime;
            avgDownloadSpeed = ((offset - originalOffset) * 1000 / (float) readTime) / 1024;
            closeSource();
            notifyNewCacheDataAvailable(offset, sourceAvailable);
        }
    }

    private void onSourceRead() {
        if (stopped || mCache.isCompleted()) {
            percentsAvailable = 100;
            onCachePercentsAvailableChanged(percentsAvailable, avgDownloadSpeed);
        }
    }

    private void tryComplete() throws ProxyCacheException {
        if (!isStopped()) {
            PlayerLog.i(TAG, "tryComplete", "mCache.length()=" + mCache.length() + " mSource.length()=" + mSource.length() +
                    ((mCache.length() != mSource.length()) ? " 完成片段" : " 完成"), 0, mEndOffset, mSource.getUrl());
        }
        synchronized (stopLock) {
            // Completes only when the cache holds the whole source; a cache that covers just a
            // partial window stays open.
            if (!isStopped() && mCache.length() == mSource.length()) {
                mCache.complete();
            }
        }
    }

    private boolean isStopped() {
        // An interrupted download thread counts as stopped.
        return Thread.currentThread().isInterrupted() || stopped;
    }

    private void closeSource() {
        try {
            mSource.close();
        } catch (ProxyCacheException e) {
            onError(new ProxyCacheException("Error closing source " + mSource, e));
        }
    }

    protected final void onError(final Throwable e) {
        // Interruptions are logged at debug level, everything else as an error with its stack
        // trace.
        boolean interruption = e instanceof InterruptedProxyCacheException;
        if (interruption) {
            Log.d(TAG, "ProxyCache is interrupted");
        } else {
            Log.e(TAG, "ProxyCache error", e);
        }
    }

    /**
     * Out of range when a completed cache has no byte at requestOffs; otherwise when the source
     * length is zero or negative or requestOffs is past its last byte, e.g. length 1000 rejects
     * 1000 and accepts 999.
     */
    public boolean checkOffsetOutOfRange(Cache cache, Source source, long requestOffs, String from) throws ProxyCacheException {
        boolean outOfRange = false;
        if (!stopped &&
                cache != null
                && cache.isCompleted() &&
                requestOffs > cache.length() - 1) {
            PlayerLog.e(TAG, from, "OOR", requestOffs, source.length(), source.getUrl());
            outOfRange = true;
        } else if (source != null && (source.length() <= 0 || requestOffs > source.length() - 1)) {
            outOfRange = true;
            PlayerLog.e(TAG, from, "OOR", requestOffs, source.length(), source.getUrl());
        }
        return outOfRange;
    }
}
