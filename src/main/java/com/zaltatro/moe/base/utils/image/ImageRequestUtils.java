package com.zaltatro.moe.base.utils.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.h;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.d.g;
import com.facebook.imagepipeline.d.j;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;

import java.io.File;

public class ImageRequestUtils {

    /**
     * Read once when the class first loads, so MyApplication.getInstance() must already be
     * available by then.
     */
    public static final int openglRenderLimit = MyApplication.getInstance().getOpenglRenderLimitValue();

    /**
     * Returns null for a null or empty url; callers must handle a null request.
     */
    public static ImageRequest createImageRequest(String url, int width, int height, Bitmap.Config bitmapConfig) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return createImageRequest(Uri.parse(url), width, height, bitmapConfig);
    }

    public static ImageRequest createImageRequest(Uri uri, int width, int height, Bitmap.Config bitmapConfig) {
        if (uri == null) {
            return null;
        }
        // A null bitmapConfig means ARGB_8888, which uses 4 bytes per pixel.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        ImageRequestBuilder builder = ImageRequestBuilder
                .a(uri)
                .a(RotationOptions.c())
                .a(new com.facebook.imagepipeline.common.c().a(bitmapConfig).h());
        // Width, height and openglRenderLimit are passed only when both sizes are positive; 0 or a
        // negative value in either skips this step.
        if (height > 0 && width > 0) {
            builder.a(new com.facebook.imagepipeline.common.d(width, height, openglRenderLimit));
        }
        return builder.p();
    }

    /**
     * A null request is ignored. When the pipeline's b check passes, only a log line is written.
     * Otherwise c(request) is queried, and d(request, null) runs only when its result is false.
     */
    public static void prefetchToDiskCache(final ImageRequest request){
        if(request == null) return;
        final g imagePipeline = com.facebook.drawee.a.a.b_2.c();
        if (imagePipeline.b(request)) {
            KGLog.d("Image is in memory cache, url = " + request.b());
            return;
        }
        com.facebook.datasource.c<Boolean> diskDataSource = imagePipeline.c(request);
        diskDataSource.a(new com.facebook.datasource.a_2() {
            @Override
            protected void e(com.facebook.datasource.c<Boolean> dataSource) {
            }

            @Override
            protected void a(boolean isFoundInDisk) {
                if (isFoundInDisk) {
                    KGLog.d("Image is in disk cache, url =" + request.b());
                } else {
                    KGLog.d("prefetchToDiskCache, url = " + request.b());
                    imagePipeline.d(request, null);
                }
            }
        }, com.facebook.common.b.a_2.a());
    }

    public static void prefetchToBitmapCache(final ImageRequest request){
        if(request == null) return;
        final g imagePipeline = com.facebook.drawee.a.a.b_2.c();
        if(imagePipeline.b(request)){
            KGLog.d("Image is in memory cache, url = " + request.b());
        }else{
            KGLog.d("prefetchToBitmapCache, url = " + request.b());
            imagePipeline.c(request, null);
        }
    }

    /**
     * request must not be null. The result falls back to request.p() unless mainFileCache reports
     * the key and a(cacheKey) is non-null. a(cacheKey) is called twice, and its result must be a
     * com.facebook.a.b_2 for the cast.
     */
    public static File getCacheFile(ImageRequest request){
        h mainFileCache = j.a().g();
        com.facebook.cache.common.b_2 cacheKey = com.facebook.imagepipeline.c.j.a()
                .c(request, false);
        File localFile =request.p();
        if (mainFileCache.d(cacheKey) && mainFileCache.a(cacheKey) != null) {
            localFile = ((com.facebook.a.b_2) mainFileCache.a(cacheKey)).c();
        }
        return localFile;
    }
}
