/*
 * Loads video thumbnails with a loader thread that has its own Looper, plus a fixed pool of three
 * workers, and shows results on the main thread. On the loader thread, each message takes the
 * newest queued task, hands it to the pool, and then takes a permit from taskSemaphore. Loaded
 * results travel as ImageHolder messages to the main-looper handler, which sets a bitmap only if
 * the view still belongs to that video. getInstance lazily rebuilds the thread, pool and caches,
 * so it works again after release.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.zaltatro.fanxing.shortvideo.localvideo.entity.SVLocalVideoInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 视频缩略图加载器
 */
public class ThumbnailLoader {

    private static String TAG = ThumbnailLoader.class.getSimpleName();
    private int poolSize = 3;
    private LinkedList<Runnable> taskQueue = new LinkedList<>();

    private ExecutorService executor;
    /**
     * Starts with as many permits as pool threads. The loader thread takes one after each
     * dispatched task and waits in acquire once all three are taken.
     */
    private Semaphore taskSemaphore = new Semaphore(poolSize);
    private Thread thread;
    /**
     * Starts with no permits. The loader thread releases one once handler has been assigned, so an
     * acquire on it returns only after the handler exists.
     */
    private Semaphore handlerReady = new Semaphore(0);
    private com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache;
    private com.nostra13.universalimageloader.cache.disc.DiskCache diskCache;
    private Handler handler;

    /**
     * Bound to the main Looper so showImage, and with it the ImageView update, runs on the UI
     * thread.
     */
    private LoaderHandler mainHandler = new LoaderHandler(this, Looper.getMainLooper());

    private volatile boolean released = false;

    private ThumbnailLoader() {

    }

    private void showImage(ImageHolder holder) {
        if (holder != null) {
            SVLocalVideoInfoEntity entity = holder.entity;
            // The view's tag must hold the video path it is showing now. If a reused view has
            // moved on to another video, the late bitmap is dropped instead of being shown in the
            // wrong item.
            if (!holder.imageView.getTag().toString().equals(entity.videoPath)) {
                return;
            } else {
                holder.imageView.setImageBitmap(holder.bitmap);
            }
        }
    }

    /**
     * Each part is created only when missing, and the pool is also recreated when shut down, so
     * repeated calls from getInstance do no extra work.
     */
    private void initLoader() {
        if (thread == null) {
            startThread();
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        if (memoryCache == null) {
            memoryCache = AppFacade.getCacheManager().getMemoryCache();
        }
        // Reuses the library's disk cache when the library is set up. Otherwise it opens one capped
        // at 50 * 1024 * 1024 = 52,428,800 bytes. On IOException it stays null and is retried on
        // the next initLoader.
        if (diskCache == null) {
            if (ImageLoader.getInstance().isInited()) {
                diskCache = ImageLoader.getInstance().getDiskCache();
            } else {
                File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppFacade.getApplication());
                try {
                    diskCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDir,
                            new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 50 * 1024 * 1024);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startThread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Every message is handled the same way, and its content is ignored. One
                        // message dispatches at most one task.
                        super.handleMessage(msg);
                        Runnable task = takeTask();
                        if (task != null) {
                            executor.execute(task);
                            try {
                                taskSemaphore.acquire();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                handlerReady.release();
                Looper.loop();
            }
        });
        thread.start();
    }

    private Runnable takeTask() {
        Runnable task = null;
        try {
            // removeLast makes the queue last-in-first-out, so the most recently added task runs
            // first. An empty queue throws, which is caught, and null is returned, so the handler
            // dispatches nothing.
            task = taskQueue.removeLast();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
        return task;
    }

    public static ThumbnailLoader getInstance() {
        InstanceHolder.INSTANCE.initLoader();
        return InstanceHolder.INSTANCE;
    }

    /**
     * The permits are released before the looper quits, so a loader thread blocked in acquire can
     * return. Handler and thread are set to null so the next getInstance starts a fresh thread.
     */
    public void release() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (diskCache != null) {
            // The cache is closed only when this loader opened it. A cache borrowed from the
            // ImageLoader instance is just dropped, leaving it open for the library.
            if (!ImageLoader.getInstance().isInited() || diskCache != ImageLoader.getInstance().getDiskCache()) {
                diskCache.close();
            }
            diskCache = null;
        }
        if (executor != null) {
            executor.shutdown();
        }
        if (taskQueue != null) {
            taskQueue.clear();
        }
        if (taskSemaphore != null) {
            taskSemaphore.release();
        }
        if (handlerReady != null) {
            handlerReady.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.getLooper().quit();
        }

        handler = null;
        thread = null;
    }

    private static class LoaderHandler extends Handler {

        /**
         * A weak reference, so queued main-thread messages do not keep the loader reachable.
         */
        private WeakReference<ThumbnailLoader> loaderRef;

        public LoaderHandler(ThumbnailLoader loader, Looper looper) {
            super(looper);
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ThumbnailLoader delegate = loaderRef.get();
            if (delegate != null) {
                // msg.obj must be an ImageHolder. Any other type fails this cast.
                ImageHolder holder = (ImageHolder) msg.obj;
                delegate.showImage(holder);
            }
        }
    }

    private class ImageHolder {

        ImageView imageView;
        Bitmap bitmap;
        SVLocalVideoInfoEntity entity;
    }

    private static class InstanceHolder {
        private static ThumbnailLoader INSTANCE = new ThumbnailLoader();
    }
}
