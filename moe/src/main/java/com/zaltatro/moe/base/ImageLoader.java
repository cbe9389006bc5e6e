/*
 * Loads remote images into ImageView widgets through Glide. Each call picks one of several shared
 * RequestOptions, and all of them use the same cover placeholder for the loading and error states.
 * The plain, circle, fixed 6dp rounded, per-radius rounded and size-capped variants differ only in
 * the options they apply. preloadImage fetches an image into Glide's cache without a target, and
 * clearMemoryCache drops Glide's in-memory cache. The static fields are built when the class
 * loads, and building them reads the application context to convert dp to pixels.
 */
package com.zaltatro.moe.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    /**
     * Maps a corner radius in dp to its built options. Each distinct radius passed to
     * loadRoundedImage builds its transformation once, and later calls with that radius reuse it.
     */
    private static HashMap<Integer, RequestOptions> roundedOptionsCache = new HashMap<>();

    private static RequestOptions defaultOptions = new RequestOptions()
            .placeholder(R.drawable.cover_picdefault_pic)
            .error(R.drawable.cover_picdefault_pic);

    private static RequestOptions circleOptions = new RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.cover_picdefault_pic)
            .error(R.drawable.cover_picdefault_pic);
    /**
     * The 6dp corner radius is converted to pixels once, at class load; the second argument of 0
     * is the margin.
     */
    private static RoundedCornersTransformation roundedTransform = new RoundedCornersTransformation(DensityUtils.dp2px(MyApplication.getContext(), 6.0F), 0);
    /**
     * CenterCrop runs before the rounding, so the corners are cut on the cropped image rather than
     * on the original bounds.
     */
    private static RequestOptions centerCropRoundedOptions = new RequestOptions()
            .transforms(new CenterCrop(), roundedTransform)
            .placeholder(R.drawable.cover_picdefault_pic)
            .error(R.drawable.cover_picdefault_pic);

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        // Binding Glide to the activity ties the request to that activity's lifecycle, so the
        // request is paused or cleared along with it.
        Glide.with(activity)
                .load(url)
                .apply(defaultOptions)
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        Glide.with(context)
                .load(url)
                .apply(defaultOptions)
                .into(imageView);
    }

    public static void loadCenterCropImage(Context context, String url, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        Glide.with(context)
                .load(url)
                .apply(centerCropRoundedOptions)
                .into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, int round, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        // Example: the first call with round 8 misses the cache, builds an 8dp
        // CenterCrop-plus-rounded-corners set and stores it under key 8; the next call with 8
        // reuses that set.
        RequestOptions cacheRequestOptions = roundedOptionsCache.get(round);

        if (cacheRequestOptions == null) {
            RoundedCornersTransformation mRoundedCornersTransformation = new RoundedCornersTransformation(DensityUtils.dp2px(MyApplication.getContext(), round), 0);
            cacheRequestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), mRoundedCornersTransformation)
                    .placeholder(R.drawable.cover_picdefault_pic)
                    .error(R.drawable.cover_picdefault_pic);
            roundedOptionsCache.put(round, cacheRequestOptions);
        }
        Glide.with(context)
                .load(url)
                .apply(cacheRequestOptions)
                .into(imageView);
    }


    public static void loadImage(String url, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        // Uses the application context, so the load is not tied to any screen's lifecycle.
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(defaultOptions)
                .into(imageView);
    }

    /**
     * The override is applied after the defaults, so the placeholder and error image are kept, and
     * Glide decodes at w by h pixels instead of at the view's size.
     */
    public static void loadImageSized(String url, int w, int h, ImageView imageView) {
        if (KGLog.isDebug()) KGLog.d("GlideApp", "loadImageUrl url:" + url);
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(defaultOptions)
                .apply(RequestOptions.overrideOf(w, h))
                .into(imageView);
    }

    public static void preloadImage(final String imgUrl){
        // From the main thread the request is started on a new thread; from any other thread it is
        // started directly.
        if (isMainThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadImageFile(imgUrl);
                }
            }).start();
        } else {
            downloadImageFile(imgUrl);
        }
    }

    private static void downloadImageFile(final String imgUrl) {
        try {
            // asFile fetches into Glide's cache and the returned future is not waited on, so the
            // method returns before the download ends. Failures while starting the request are
            // printed only in debug builds.
            Glide.with(MyApplication.getContext())
                    .asFile()
                    .load(imgUrl).submit();

        } catch (Exception e) {
            if (KGLog.isDebug())
                e.printStackTrace();
        }

    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    public static void clearMemoryCache() {
        Glide.get(MyApplication.getContext()).clearMemory();
    }
}
