/*
 * Decodes frames from one video file into small bitmaps kept in the app's shared memory cache.
 * getFrameAt turns a time into a frame-index key and returns the cached bitmap if there is one.
 * Otherwise it schedules a single decode for that key and returns null, so the frame arrives on a
 * later call after the FrameLoadedListener fires. Decodes run on the IO executor, and once five
 * are running, new tasks wait in a FIFO queue that each finished task drains by one.
 * setFrameDuration belongs before any request, because every key divides by it.
 */
package com.zaltatro.shortvideoapp.module.videoedit.playback;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoFrameCache {
    private Matrix scaleMatrix;
    private int sourceWidth;
    private int sourceHeight;
    private FrameLoadedListener frameListener;
    /**
     * Milliseconds per frame slot, used to bucket times into keys. Times in the same slot share
     * one cached bitmap.
     */
    private long frameDuration;
    private LinkedBlockingQueue<VideoFrameTask> pendingTasks = new LinkedBlockingQueue<>();
    /**
     * Decodes in progress, keyed by cache key. Its size is the running count checked against the
     * limit, and its keys stop duplicate requests.
     */
    private ConcurrentHashMap<String, VideoFrameTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * When true, getFrameAt returns null at once, and queued tasks that have not started skip
     * decoding.
     */
    volatile boolean cancelled = false;
    private String sourcePath;
    private final MediaMetadataRetriever retriever;
    private final long durationMs;

    public interface FrameLoadedListener {
        void onFrameLoaded();
    }

    public abstract class VideoFrameTask implements Runnable {
        public String key;

        public VideoFrameTask(String key) {
            this.key = key;
        }
    }

    /**
     * Opens the retriever on the path at once and parses the extracted metadata value as a long
     * into durationMs. A failure in either step throws out of the constructor.
     */
    public VideoFrameCache(String mSrc) {
        this.sourcePath = mSrc;
        this.retriever = new MediaMetadataRetriever();
        this.retriever.setDataSource(this.sourcePath);
        String duration = this.retriever.extractMetadata(9);
        this.durationMs = Long.parseLong(duration);
        this.cancelled = false;
    }

    public void setFrameDuration(long fDuration) {
        this.frameDuration = fDuration;
    }

    public Bitmap getFrameAt(final int ms) {
        if (this.cancelled) {
            return null;
        }
        final String key = buildCacheKey(ms);
        Bitmap bitmap = getCachedFrame(key);
        if (bitmap != null) {
            return bitmap;
        }
        synchronized (this) {
            // A frame that is already running or queued yields null without a second task being
            // made.
            if (hasPendingFrame(key)) {
                return null;
            }
            VideoFrameTask task = new VideoFrameTask(key) {
                @Override
                public void run() {
                    // cancelled is checked again here because a queued task may start long after
                    // it was created.
                    if (!cancelled) {
                        Bitmap frame = decodeFrameAt(ms);
                        if (frame != null) {
                            Bitmap transformedFrame = transformFrame(frame);
                            cacheFrame(key, transformedFrame);
                        }
                    }
                }
            };
            // With size 5 or more the task waits in the queue. At size 4 it starts, making five
            // running.
            if (runningTasks.size() > 4) {
                pendingTasks.add(task);
            } else {
                submitTask(task);
            }
            return null;
        }
    }

    private boolean hasPendingFrame(String key) {
        if (runningTasks.containsKey(key)) {
            return true;
        }
        for (VideoFrameTask task : pendingTasks) {
            if (task.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the key as running before handing the task to the IO executor. When the task ends,
     * the key is dropped and the listener is notified on the IO thread, even if decoding failed or
     * was skipped. Then, under the instance lock, one queued task is polled and submitted.
     */
    private void submitTask(final VideoFrameTask task) {
        this.runningTasks.put(task.key, task);
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                runningTasks.remove(task.key);
                if (frameListener != null) {
                    frameListener.onFrameLoaded();
                }
                synchronized (VideoFrameCache.this) {
                    VideoFrameTask task = pendingTasks.poll();
                    if (task != null) {
                        submitTask(task);
                    }
                }
            }
        });
    }

    private Bitmap decodeFrameAt(long ms) {
        Log.d("ClippingVideo", "getFrameAt -ms=" + ms);
        return extractFrame(ms);
    }

    /**
     * The retriever takes microseconds, hence the multiply by 1000, and argument or runtime
     * failures give null. A long side over 512 is scaled down to 512, keeping the aspect ratio.
     * For example, 1920 by 1080 gives a scale of 0.2667 and becomes 512 by 288.
     */
    public Bitmap extractFrame(long atTimeMs) {
        Bitmap bitmap = null;
        try {
            bitmap = this.retriever.getFrameAtTime(atTimeMs * 1000);
        } catch (IllegalArgumentException e) {
            // no frame available; leave bitmap null
        } catch (RuntimeException e2) {
            // no frame available; leave bitmap null
        } catch (Throwable th) {
            throw th;
        }
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int longSide = Math.max(w, h);
            if (longSide > 512) {
                float scale = 512.0f / ((float) longSide);
                int scaleWidth = Math.round(((float) w) * scale);
                int scaleHeight = Math.round(((float) h) * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            }
        }
        return bitmap;
    }

    /**
     * Rounds the time up to a slot. With frameDuration 100, 250 ms gives ceil(2.5) = 3, and every
     * time from 201 to 300 ms maps to the path followed by 3.
     */
    private String buildCacheKey(int ms) {
        int frameIndex = (int) Math.ceil(((double) ms) * 1.0d / ((double) this.frameDuration));
        LogUtils.infoFormat("getFrameCacheKey  frameIndex= " + frameIndex);
        return this.sourcePath + frameIndex;
    }

    /**
     * Built once under the lock. Both sides at least 1000 gives a divisor of 14, at least 700
     * gives 10, at least 500 gives 8, and anything else 6. For example, 512 by 288 falls to 6 and
     * becomes about 85 by 48.
     */
    private synchronized Matrix getScaleMatrix() {
        if (this.scaleMatrix == null) {
            this.scaleMatrix = new Matrix();
            float scale = 6.0f;
            if (this.sourceWidth >= 1000 && this.sourceHeight >= 1000) {
                scale = 14.0f;
            } else if (this.sourceWidth >= 700 && this.sourceHeight >= 700) {
                scale = 10.0f;
            } else if (this.sourceWidth >= 500 && this.sourceHeight >= 500) {
                scale = 8.0f;
            }
            this.scaleMatrix.setScale(1.0f / scale, 1.0f / scale);
        }
        return this.scaleMatrix;
    }

    /**
     * A missing memory cache or a recycled bitmap counts as a miss, so that frame is decoded again
     * on request.
     */
    public Bitmap getCachedFrame(String key) {
        com.nostra13.universalimageloader.cache.memory.MemoryCache mMemoryCache = AppFacade.getCacheManager().getMemoryCache();
        if (mMemoryCache != null) {
            Bitmap bitmap = mMemoryCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Records the input size before getScaleMatrix runs. The first frame transformed therefore
     * fixes the divisor for this cache's whole life.
     */
    public Bitmap transformFrame(Bitmap bitmap) {
        if (bitmap != null) {
            this.sourceWidth = bitmap.getWidth();
            this.sourceHeight = bitmap.getHeight();
            return Bitmap.createBitmap(bitmap, 0, 0, this.sourceWidth, this.sourceHeight, getScaleMatrix(), false);
        }
        return null;
    }

    public void cacheFrame(String key, Bitmap bitmap) {
        if (bitmap != null) {
            com.nostra13.universalimageloader.cache.memory.MemoryCache mMemoryCache = AppFacade.getCacheManager().getMemoryCache();
            if (mMemoryCache != null) {
                mMemoryCache.put(key, bitmap);
            }
        }
    }

    public void setFrameLoadedListener(FrameLoadedListener loadedListener) {
        this.frameListener = loadedListener;
    }

    /**
     * Removes only the first queued task with the matching key. A task that is already running
     * still caches its frame and notifies the listener.
     */
    public void cancelFrame(int ms) {
        String key = buildCacheKey(ms);
        Iterator<VideoFrameTask> it = this.pendingTasks.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().key.equals(key)) {
                    it.remove();
                    break;
                }
            } else {
                break;
            }
        }
    }
}
