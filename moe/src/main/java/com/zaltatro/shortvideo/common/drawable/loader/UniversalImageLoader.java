/*
 * Implements the app's ImageLoader on top of the process-wide Universal Image Loader singleton.
 * init only stores a context. Each loading method then calls ensureConfigured, which gives the
 * library its configuration on first use, so init has to come before the first load or the library
 * is left unconfigured. Every load builds its own DisplayImageOptions, passes the URI through
 * ImageUrlUtils.toAbsoluteUrl and, when given an ImageLoadListener, wraps it in
 * LoadingListenerAdapter. pause, resume and stop act only once the library is initialized, and
 * they never configure it.
 */
package com.zaltatro.shortvideo.common.drawable.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UniversalImageLoader implements ImageLoader {

    /**
     * Null until init; while it is null, ensureConfigured leaves the library untouched.
     */
    private Context context;

    @Override
    public void init(Context context) {
        // Only init checks the context; the loading methods depend on it being set here.
        if (context == null)
            throw new RuntimeException("can't initPlayController imageLoader with context is Null");

        this.context = context;
    }

    /**
     * Safe to call repeatedly: a configuration is built and applied only while the loader is not inited
     * and a context is set.
     */
    private void ensureConfigured() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The singleton is shared, so if anything else initialized it first, this configuration is
        // skipped and that one stays in effect. The settings give three worker threads at priority
        // 3, tasks taken first in first out, a memory cache of 15 percent of the app's available
        // memory, MD5-hashed disk cache file names, and a disk cache of 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        if (!loader.isInited() && context != null) {
            // Create global configuration and initialize ImageLoader with this
            // configuration
            ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(3)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.FIFO).memoryCacheSizePercentage(15)
                    .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                    .build();
            loader.init(conf);
        }
    }

    /**
     * displayImage routes here. Unlike displayImageWithListener, it sets no EXACTLY scale type and
     * no RGB_565 config, and it passes a SimpleBitmapDisplayer to the options.
     */
    public void displayWithListener(String uri, ImageView imageView,
                                    int defaultResId, ImageLoadListener loadListener) {
        ensureConfigured();

        // One resource id serves as the loading, empty-URI and failure image, with memory and disk
        // caching both on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Left null when no callback is given, so the library reports to no listener.
        ImageLoadingListener listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ImageUrlUtils.toAbsoluteUrl(uri), imageView, options, listener);
    }

    @Override
    public void displayPlaceholder(String uri, ImageView imageView, int placeholderResId) {
        // Goes through displayImageWithListener, so placeholders get the EXACTLY and RGB_565
        // options that displayImage does not.
        displayImageWithListener(uri, imageView, placeholderResId, null);
    }

    /**
     * Display specified url as a bitmap.
     */
    @Override
    public void displayImage(String uri, ImageView imageView, int defaultResId) {
        displayWithListener(uri, imageView, defaultResId, null);
    }

    @Override
    public void displayImageWithListener(String uri, ImageView imageView,
                                         int defaultResId, ImageLoadListener loadListener) {
        ensureConfigured();

        // EXACTLY scales the decoded image down to the target size. RGB_565 stores 2 bytes per
        // pixel instead of ARGB_8888's 4, so a 1080 x 1920 image takes 2,073,600 x 2 = 4,147,200
        // bytes instead of 8,294,400. considerExifParams lets the EXIF orientation rotate or flip
        // the image.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).showImageOnLoading(defaultResId).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        DisplayImageOptions options = builder.build();
        ImageLoadingListener listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ImageUrlUtils.toAbsoluteUrl(uri), imageView, options, listener);
    }

    @Override
    public Bitmap loadBitmap(String uri) {
        ensureConfigured();

        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Slow-network handling is switched on for the synchronous load and off after it.
        // Calling loadBitmapSync directly skips both calls.
        loader.handleSlowNetwork(true);
        Bitmap bitmap = loadBitmapSync(uri);
        loader.handleSlowNetwork(false);
        return bitmap;

    }

    /**
     * Blocks the calling thread until the library's loadImageSync returns; unlike loadBitmap, it
     * leaves slow-network handling as it is.
     */
    public Bitmap loadBitmapSync(String uri) {
        ensureConfigured();

        // Memory caching is off, so synchronous loads fill only the disk cache; no placeholder is
        // set because there is no view.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = builder.build();
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(ImageUrlUtils.toAbsoluteUrl(uri), options);
    }

    @Override
    public void loadImage(String uri, ImageLoadListener loadListener) {
        ensureConfigured();
        ImageLoadingListener listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);

        // Same options as loadBitmapSync: disk cache only, EXACTLY scaling and RGB_565.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = builder.build();

        // Asynchronous and view-less: the bitmap reaches the caller only through the listener's
        // onLoadingComplete, and with a null listener the image is still fetched and disk-cached.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(ImageUrlUtils.toAbsoluteUrl(uri), options, listener);
    }

    @Override
    public void pause() {
        // Checking readiness instead of calling ensureConfigured means that pausing before any
        // load neither configures the library nor touches it.
        if (isLoaderReady())
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
    }

    @Override
    public void resume() {
        if (isLoaderReady())
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
    }

    /**
     * Reflects the shared singleton, so it can be true even when this instance never configured
     * it.
     */
    public boolean isLoaderReady() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited();
    }

    @Override
    public void stop() {
        if (isLoaderReady())
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
    }

    @Override
    public com.nostra13.universalimageloader.cache.memory.MemoryCache getMemoryCache() {
        ensureConfigured();
        // Still null when init was never called, because ensureConfigured then cannot configure
        // the library.
        return isLoaderReady() ? com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache() : null;
    }

    /**
     * Bridges library callbacks to an ImageLoadListener and turns the FailReason type into a short
     * message; other library callbacks keep SimpleImageLoadingListener's empty bodies.
     */
    private static class LoadingListenerAdapter extends SimpleImageLoadingListener {

        private ImageLoadListener listener;

        public LoadingListenerAdapter(ImageLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (listener != null)
                listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            String message = null;

            // A failure type not named in a case leaves the message null, and the listener still
            // receives the call.
            switch (failReason.getType()) {
                case IO_ERROR:
                    message = "Input/Output error";
                    break;
                case DECODING_ERROR:
                    message = "Image can't be decoded";
                    break;
                case NETWORK_DENIED:
                    message = "Downloads are denied";
                    break;
                case OUT_OF_MEMORY:
                    message = "Out Of Memory error";
                    break;
                case UNKNOWN:
                    message = "Unknown error";
                    break;
            }

            if (listener != null)
                listener.onLoadingFailed(imageUri, view, message);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (listener != null)
                listener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void displayImageSized(String uri, ImageView imageView, int width, int height, int defaultResId,
                                  ImageLoadListener loadListener) {
        ensureConfigured();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).showImageOnLoading(defaultResId).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        DisplayImageOptions options = builder.build();
        ImageLoadingListener listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);

        // The library sizes its decode from this wrapper: with width 200 and height 0, the target
        // is 200 pixels wide and takes its height from the view.
        TargetSizeViewAware aware = new TargetSizeViewAware(imageView, width, height);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ImageUrlUtils.toAbsoluteUrl(uri), aware, options, listener);
    }
}
