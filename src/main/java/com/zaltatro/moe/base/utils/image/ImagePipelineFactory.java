package com.zaltatro.moe.base.utils.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.b_2;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.g.g;
import com.zaltatro.moe.MyApplication;

import okhttp3.OkHttpClient;

public class ImagePipelineFactory {

    private static h pipeline;


    /**
     * Created on the first call and reused afterwards; the Context passed on later calls is
     * ignored.
     */
    public static h getPipeline(Context mContext){
        if(pipeline == null){
            pipeline = createPipeline(mContext);
        }
        return pipeline;
    }

    private static h createPipeline(Context mContext){

        MemoryCacheParamsProvider cacheParamsProvider = new MemoryCacheParamsProvider((ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE));

         // Sizes are computed in long: 1024L*1024*1024 is 1 GiB, followed by 600 MiB and 300 MiB.
         // Both configurations use the same sizes and cache directory and differ only in the name
         // string.
         b_2 small_diskCacheConfig  =   b_2.a(MyApplication.getContext())
                .a(mContext.getCacheDir())
                .a("imag_small_cache")
                .a(1024L*1024*1024)
                .b(600L*1024*1024)
                .c(300L*1024*1024)
                .a();


         b_2 diskCacheConfig  =   b_2.a(MyApplication.getContext())
                .a(mContext.getCacheDir())
                .a("imag_cache")
                .a(1024L*1024*1024)
                .b(600L*1024*1024)
                .c(300L*1024*1024)
                .a();

        com.facebook.imagepipeline.decoder.d progressiveConfig = new com.facebook.imagepipeline.decoder.d() {
            @Override
            public int a(int i) {
                return i+2;
            }

            @Override
            public com.facebook.imagepipeline.g.h b(int i) {
                // The second argument to g.a is true only from 5 upward.
                if (i < 5) {
                    return g.a(i, false, false);
                } else {
                    return g.a(i, true, false);
                }
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // RGB_565 takes 2 bytes per pixel with no alpha, half of ARGB_8888, so a 1000x1000 bitmap
        // is about 2 MB instead of 4 MB.
        h.a_2 builder = h.a(mContext)
                .a(new OkHttpNetworkFetcher(okHttpClient))
                .a(cacheParamsProvider)
                .a(diskCacheConfig)
                .a(progressiveConfig)
                .b(small_diskCacheConfig)
                .a(Bitmap.Config.RGB_565);



        com.facebook.common.memory.d.a()
                .a(new com.facebook.common.memory.b_2() {
                });


        return builder.a(true).a();
    }

}
