/*
 * Frees image memory caches when the system reports memory pressure, and deletes on-disk cache
 * folders on background threads. trimMemory runs on the caller's thread and swallows any
 * exception. The two clearing methods each start a new thread and return at once; only
 * clearAllCache reports back, through ClearCacheListener, on that worker thread.
 */
package com.zaltatro.moe.utils;

import android.app.Application;
import android.content.Context;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.zaltatro.svplayer.videocache.StorageUtils;

import java.io.File;

public class CacheCleaner {
    public static void trimMemory(int level) {
        try {
            if(KGLog.isDebug()) {
                KGLog.d("Memory", "TrimMemory  level:" + level);
            }

            // TRIM_MEMORY_MODERATE and the higher TRIM_MEMORY_COMPLETE clear the caches; lower
            // levels, such as the running or UI-hidden levels, only log.
            if (level >= Application.TRIM_MEMORY_MODERATE) {
                // Each cache is checked for null first, so a pipeline or loader that was never set
                // up is skipped instead of throwing.
                if (null != com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance() && null != com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache()) {
                    com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache().clear();
                }
                if (ImageLoaderManager.getInstance() != null && ImageLoaderManager.getInstance().getImageLoader() != null) {
                    ImageLoaderManager.getInstance().getImageLoader().clearMemoryCache();
                }
                ImageLoader.clearMemoryCache();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除微博图片的本地缓存
     */
    public static void clearWeiboImageCache() {
        // Runs off the calling thread with no callback or exception handling, so callers cannot
        // learn when or whether the deletion finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.deleteRecursively(new File(FolderManager.getManager().getWeiBoImageDir()));
            }
        }).start();
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(final Context context, final ClearCacheListener clearCacheBackListener) {
        // The listener is invoked on this worker thread, not the main thread, so any UI work in
        // onSuccess or onFailure must be posted by the listener itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The steps run in order inside one try, so the first exception skips all later
                // deletions and reports onFailure instead of onSuccess.
                try {
                    ImageLoaderManager.getInstance().clearCache();

                    //清理图片大缓存
                    String cacheDirPath = context.getCacheDir() + File.separator + "imag_cache"+File.separator;
                    ScreenUtils.deleteRecursively(new File(cacheDirPath));
                    //清理图片小缓存
                    String smallCacheDirPath = context.getCacheDir() + File.separator + "imag_small_cache"+File.separator;
                    ScreenUtils.deleteRecursively(new File(smallCacheDirPath));
                    //清理网络缓存
                    ScreenUtils.deleteRecursively(new File(context.getFilesDir(), "volley_2"));

                    //相机
                    ScreenUtils.deleteRecursively(new File(FolderManager.getManager().getCameraDir()));

                    ScreenUtils.deleteRecursively(StorageUtils.getIndividualCacheDirectory(context));
                    ScreenUtils.deleteRecursively(new File(FolderManager.getManager().getBigImageDir()));
                    ScreenUtils.deleteRecursively(new File(FolderManager.getManager().getImageUcropDir()));
                    ScreenUtils.deleteRecursively(new File(FolderManager.getManager().getDownloadDir()));

                    if(clearCacheBackListener != null){
                        clearCacheBackListener.onSuccess();
                    }
                } catch (Exception e) {
                    if(clearCacheBackListener != null){
                        clearCacheBackListener.onFailure();
                    }
                }
            }
        }).start();
    }

    public interface ClearCacheListener{
        void onSuccess();
        void onFailure();
    }
}
