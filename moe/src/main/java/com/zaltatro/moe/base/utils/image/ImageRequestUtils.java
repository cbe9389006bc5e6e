/*
 * Helpers around Fresco image requests. They build a request with render-time auto-rotation, a
 * chosen bitmap config and an optional resize cap, and they warm the disk or bitmap memory cache
 * for a request. They also find the file that backs a request in the main disk cache. The builders
 * return null for an empty URL or a null Uri, and both prefetch helpers accept that null and do
 * nothing.
 */
package com.zaltatro.moe.base.utils.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseBooleanSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;

import java.io.File;

public class ImageRequestUtils {

    /**
     * Read once, when the class is initialized, so MyApplication's instance must exist before this
     * class is first used. It is passed to ResizeOptions as the maximum bitmap size.
     */
    public static final int openglRenderLimit = MyApplication.getInstance().getOpenglRenderLimitValue();

    public static ImageRequest createImageRequest(String url, int width, int height, Bitmap.Config bitmapConfig) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse does not validate its input, so a malformed non-empty string still yields a
        // request.
        return createImageRequest(Uri.parse(url), width, height, bitmapConfig);
    }

    public static ImageRequest createImageRequest(Uri uri, int width, int height, Bitmap.Config bitmapConfig) {
        if (uri == null) {
            return null;
        }
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                .setImageDecodeOptions(new ImageDecodeOptionsBuilder().setBitmapConfig(bitmapConfig).build());
        // Resizes only when both sides are positive. For example, (200, 0) leaves the image at its
        // decoded size, while (200, 100) asks for about 200x100, capped by openglRenderLimit.
        if (height > 0 && width > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height, openglRenderLimit));
        }
        return builder.build();
    }

    /**
     * A null request is ignored. When the pipeline's isInBitmapMemoryCache check passes, only a
     * log line is written. Otherwise isInDiskCache(request) is queried, and
     * prefetchToDiskCache(request, null) runs only when its result is false.
     */
    public static void prefetchToDiskCache(final ImageRequest request){
        if(request == null) return;
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        if (imagePipeline.isInBitmapMemoryCache(request)) {
            KGLog.d("Image is in memory cache, url = " + request.getSourceUri());
            return;
        }
        // The disk lookup is asynchronous, so this method returns before the decision to prefetch
        // has been made.
        DataSource<Boolean> diskDataSource = imagePipeline.isInDiskCache(request);
        diskDataSource.subscribe(new BaseBooleanSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
            }

            @Override
            protected void onNewResultImpl(boolean isFoundInDisk) {
                if (isFoundInDisk) {
                    KGLog.d("Image is in disk cache, url =" + request.getSourceUri());
                } else {
                    KGLog.d("prefetchToDiskCache, url = " + request.getSourceUri());
                    // The data source returned by the prefetch is not kept, so its completion or
                    // failure is never observed here.
                    imagePipeline.prefetchToDiskCache(request, null);
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void prefetchToBitmapCache(final ImageRequest request){
        if(request == null) return;
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Only the memory cache is checked here, so an image already on disk is still prefetched
        // and decoded into the bitmap cache.
        if(imagePipeline.isInBitmapMemoryCache(request)){
            KGLog.d("Image is in memory cache, url = " + request.getSourceUri());
        }else{
            KGLog.d("prefetchToBitmapCache, url = " + request.getSourceUri());
            imagePipeline.prefetchToBitmapCache(request, null);
        }
    }

    /**
     * request must not be null. The result falls back to request.getSourceFile() unless
     * mainFileCache reports the key and getResource(cacheKey) is non-null. getResource(cacheKey) is
     * called twice, and its result must be a FileBinaryResource for the cast.
     */
    public static File getCacheFile(ImageRequest request){
        // ImagePipelineFactory here is Fresco's imported class, not the same-package class of that
        // name, because a single-type import shadows types from the same package.
        FileCache mainFileCache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, false);
        // For a network Uri, this fallback is a File built from the Uri path, not a downloaded
        // copy.
        File localFile =request.getSourceFile();
        if (mainFileCache.hasKey(cacheKey) && mainFileCache.getResource(cacheKey) != null) {
            localFile = ((FileBinaryResource) mainFileCache.getResource(cacheKey)).getFile();
        }
        return localFile;
    }
}
