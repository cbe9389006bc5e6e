package com.zaltatro.shortvideo.common.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Callers pass URIs as given; UniversalImageLoader converts each one with
 * ImageUrlUtils.toAbsoluteUrl before loading.
 */
public interface ImageLoader {

    /**
     * Init with the given context.
     *
     * @param context
     */
    public void init(Context context);

    /**
     * Use the given URI for downloading image. (non-blocking)
     */
    public void displayImage(String uri, ImageView imageView, int defaultResId);

    /**
     * Use the given URI for downloading image for a given size(in pixel)
     *
     * @param uri
     * @param imageView
     * @param width
     * @param height
     * @param defaultResId
     * @param loadListener
     */
    public void displayImageSized(String uri, ImageView imageView, int width, int height, int defaultResId, ImageLoadListener loadListener);

    /**
     * Use the given URI for downloading image with callback.(non-blocking)
     */
    public void displayImageWithListener(String uri, ImageView imageView, int defaultResId, ImageLoadListener loadListener);

    /**
     * The list screens' name for displayImage.
     */
    default void loadImage(String uri, ImageView imageView, int defaultResId) {
        displayImage(uri, imageView, defaultResId);
    }

    /**
     * The list screens' name for displayImageWithListener.
     */
    default void loadImage(String uri, ImageView imageView, int defaultResId, ImageLoadListener loadListener) {
        displayImageWithListener(uri, imageView, defaultResId, loadListener);
    }

    /**
     * Display an image with the given placeholder resource.
     */
    public void displayPlaceholder(String uri, ImageView imageView, int placeholderResId);

    /**
     * Download specified url.
     */
    public void loadImage(String uri, ImageLoadListener listener);

    /**
     * Return bitmap from the given url.
     */
    public Bitmap loadBitmap(String uri);

    /**
     * Pause image loader
     */
    public void pause();

    /**
     * Resume image loader
     */
    public void resume();

    /**
     * In UniversalImageLoader, pause, resume and stop do nothing until the loader is configured,
     * and none of them configures it.
     */
    public void stop();

    /**
     * Returns memory cache
     *
     * @return memory cache of the image loader
     */
    public com.nostra13.universalimageloader.cache.memory.MemoryCache getMemoryCache();
}
