/*
 * Builds the Fresco pipeline configuration once per process. It uses an OkHttp-backed network
 * fetcher, memory cache limits derived from the activity manager, two disk caches under the app
 * cache directory, a progressive JPEG policy, and RGB_565 bitmaps with downsampling. getPipeline
 * keeps the first result in a static field, so the Context passed on later calls is ignored.
 */
package com.zaltatro.moe.base.utils.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.zaltatro.moe.MyApplication;

import okhttp3.OkHttpClient;

public class ImagePipelineFactory {

    private static ImagePipelineConfig pipeline;


    /**
     * Creates the config on the first call and returns that same instance from then on; nothing
     * resets it.
     */
    public static ImagePipelineConfig getPipeline(Context mContext){
        if(pipeline == null){
            pipeline = createPipeline(mContext);
        }
        return pipeline;
    }

    private static ImagePipelineConfig createPipeline(Context mContext){

        MemoryCacheParamsProvider cacheParamsProvider = new MemoryCacheParamsProvider((ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE));

         // Both disk caches use the same base directory and limits but different directory names,
         // which keeps them apart. The limits are 1024 MiB normally, 600 MiB on low disk space
         // (600L*1024*1024 = 629,145,600 bytes) and 300 MiB on very low disk space.
         DiskCacheConfig small_diskCacheConfig  =   DiskCacheConfig.newBuilder(MyApplication.getContext())
                .setBaseDirectoryPath(mContext.getCacheDir())
                .setBaseDirectoryName("imag_small_cache")
                .setMaxCacheSize(1024L*1024*1024)
                .setMaxCacheSizeOnLowDiskSpace(600L*1024*1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(300L*1024*1024)
                .build();


         DiskCacheConfig diskCacheConfig  =   DiskCacheConfig.newBuilder(MyApplication.getContext())
                .setBaseDirectoryPath(mContext.getCacheDir())
                .setBaseDirectoryName("imag_cache")
                .setMaxCacheSize(1024L*1024*1024)
                .setMaxCacheSizeOnLowDiskSpace(600L*1024*1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(300L*1024*1024)
                .build();

        // Decodes every second scan: after scan 1 comes 3, then 5, so scans 2 and 4 are skipped.
        // In ImmutableQualityInfo.of the flags mean good-enough and full quality, and full quality
        // is never reported here.
        ProgressiveJpegConfig progressiveConfig = new ProgressiveJpegConfig() {
            @Override
            public int getNextScanNumberToDecode(int scanNumber) {
                return scanNumber+2;
            }

            @Override
            public QualityInfo getQualityInfo(int scanNumber) {
                // The second argument to ImmutableQualityInfo.of is true only from 5 upward.
                if (scanNumber < 5) {
                    return ImmutableQualityInfo.of(scanNumber, false, false);
                } else {
                    return ImmutableQualityInfo.of(scanNumber, true, false);
                }
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888 and keeps no alpha
        // channel.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(mContext)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient))
                .setBitmapMemoryCacheParamsSupplier(cacheParamsProvider)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setProgressiveJpegConfig(progressiveConfig)
                .setSmallImageDiskCacheConfig(small_diskCacheConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565);



        NoOpMemoryTrimmableRegistry.getInstance()
                .registerMemoryTrimmable(new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {
                    }
                });


        // Fresco's native libraries are not part of this build (the JVM host loads none), so its buffers stay in Java memory
        builder.experiment().setNativeCodeDisabled(true);
        // Downsampling lets the decoder shrink a large image toward a request's ResizeOptions
        // while decoding it.
        return builder.setDownsampleEnabled(true).build();
    }

}
