package com.zaltatro.shortvideo.common.drawable.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

/**
 * Every loading call runs ensureConfigured first, so configuration happens lazily on first use,
 * and only after init has supplied a context.
 */
public class UniversalImageLoader implements ImageLoader {

    private Context context;

    @Override
    public void init(Context context) {
        // Fails fast here because with a null context ensureConfigured could never build a
        // configuration.
        if (context == null)
            throw new RuntimeException("can't initPlayController imageLoader with context is Null");

        this.context = context;
    }

    /**
     * Safe to call repeatedly: a configuration is built and applied only while loader.b() is false
     * and a context is set.
     */
    private void ensureConfigured() {
        d_2 loader = d_2.a();
        if (!loader.b() && context != null) {
            // Create global configuration and initialize ImageLoader with this
            // configuration
            e_2 conf = new e_2.a_2(context).a(3).b(3)
                    .b(new c())
                    .a(QueueProcessingType.FIFO).d(15)
                    .f(50 * 1024 * 1024) // 50 MiB
                    .c();
            d_2.a().a(conf);
        }
    }

    /**
     * displayImage routes here. Unlike displayImageWithListener, it sets no EXACTLY scale type and
     * no RGB_565 config, and it passes a core.b.b_2 instance to the options.
     */
    public void displayWithListener(String uri, ImageView imageView,
                                    int defaultResId, ImageLoadListener loadListener) {
        ensureConfigured();

        c_2 options = new c_2.a_2()
                .c(defaultResId).a(defaultResId).b(defaultResId).b(true).d(true)
                .a(new com.nostra13.universalimageloader.core.b.b_2()).a();
        com.nostra13.universalimageloader.core.d.a_2 listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);
        d_2.a().a(ImageUrlUtils.toAbsoluteUrl(uri), imageView, options, listener);
    }

    @Override
    public void displayPlaceholder(String uri, ImageView imageView, int placeholderResId) {
        // The placeholder path uses displayImageWithListener's RGB_565 and EXACTLY options, not
        // the options displayImage uses.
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

        // RGB_565 uses 2 bytes per pixel and drops alpha. For example, 1080x1920 takes 4,147,200
        // bytes instead of 8,294,400 as ARGB_8888, but transparent areas lose their transparency.
        c_2.a_2 builder = new c_2.a_2()
                .b(defaultResId).a(defaultResId).c(defaultResId).b(true).d(true)
                .a(ImageScaleType.EXACTLY)
                .a(Bitmap.Config.RGB_565).e(true);
        c_2 options = builder.a();
        com.nostra13.universalimageloader.core.d.a_2 listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);
        d_2.a().a(ImageUrlUtils.toAbsoluteUrl(uri), imageView, options, listener);
    }

    @Override
    public Bitmap loadBitmap(String uri) {
        ensureConfigured();

        d_2 loader = d_2.a();
        // loader.a(true) is called before the synchronous load and loader.a(false) after it.
        // Calling loadBitmapSync directly skips both calls.
        loader.a(true);
        Bitmap bitmap = loadBitmapSync(uri);
        loader.a(false);
        return bitmap;

    }

    /**
     * Returns the bitmap on the caller's thread. No resource ids are set because no view is
     * involved.
     */
    public Bitmap loadBitmapSync(String uri) {
        ensureConfigured();

        c_2.a_2 builder = new c_2.a_2().b(false).d(true)
                .a(ImageScaleType.EXACTLY).a(Bitmap.Config.RGB_565);
        c_2 options = builder.a();
        return d_2.a().a(ImageUrlUtils.toAbsoluteUrl(uri), options);
    }

    @Override
    public void loadImage(String uri, ImageLoadListener loadListener) {
        ensureConfigured();
        com.nostra13.universalimageloader.core.d.a_2 listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);

        c_2.a_2 builder = new c_2.a_2().b(false).d(true)
                .a(ImageScaleType.EXACTLY)
                .a(Bitmap.Config.RGB_565);
        c_2 options = builder.a();

        // The loaded bitmap reaches the caller only through loadListener; if it is null, the
        // result is not handed back here.
        d_2.a().a(ImageUrlUtils.toAbsoluteUrl(uri), options, listener);
    }

    @Override
    public void pause() {
        if (isLoaderReady())
            d_2.a().g();
    }

    @Override
    public void resume() {
        if (isLoaderReady())
            d_2.a().h();
    }

    public boolean isLoaderReady() {
        return d_2.a().b();
    }

    @Override
    public void stop() {
        if (isLoaderReady())
            d_2.a().d();
    }

    @Override
    public com.nostra13.universalimageloader.a.b.c getMemoryCache() {
        ensureConfigured();
        // Returns null whenever isLoaderReady() is false, for example when init was never called
        // and nothing else configured the loader.
        return isLoaderReady() ? d_2.a().c() : null;
    }

    /**
     * Adapts the library callbacks to ImageLoadListener and turns FailReason into a readable
     * message.
     */
    private static class LoadingListenerAdapter extends com.nostra13.universalimageloader.core.d.c {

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
            // message stays null for any FailReason type not listed below, and listeners receive
            // that null.
            String message = null;

            switch (failReason.a()) {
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

        c_2.a_2 builder = new c_2.a_2()
                .b(defaultResId).a(defaultResId).c(defaultResId).b(true).d(true)
                .a(ImageScaleType.EXACTLY)
                .a(Bitmap.Config.RGB_565).e(true);
        c_2 options = builder.a();
        com.nostra13.universalimageloader.core.d.a_2 listener = null;
        if (loadListener != null)
            listener = new LoadingListenerAdapter(loadListener);

        // A width or height of 0 or less keeps the value the superclass reports for that
        // dimension.
        TargetSizeViewAware aware = new TargetSizeViewAware(imageView, width, height);
        d_2.a().a(ImageUrlUtils.toAbsoluteUrl(uri), aware, options, listener);
    }
}
