/*
 * Static Fresco helpers that put images into a SimpleDraweeView. A drawable resource id becomes a
 * Uri with scheme res and the id as its path, and a url is parsed with Uri.parse. Each method then
 * builds a DraweeController and sets it on the view, and several pass the view's current
 * controller as the old one so Fresco can reuse it. Placeholder and rounding changes go into the
 * view's GenericDraweeHierarchy and stay there for later loads into the same view. prefetchBitmap
 * instead fetches a decoded image with no view and reports to a subscriber.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.StringUtils2;

public class DraweeImageLoader {
    public static void loadResource(@NonNull SimpleDraweeView draweeView, @NonNull int drawableResId) {

        // A null view is ignored here; setImageURI lets the view build its own controller for the
        // res Uri.
        if (draweeView != null) {
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(drawableResId)).build();
            draweeView.setImageURI(uri);
        }
    }

    public static void loadResourceWithRatio(@NonNull SimpleDraweeView draweeView, @NonNull int drawableResId, float ratio) {

        if (draweeView != null) {
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(drawableResId)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();

            // Only a positive ratio changes the view's aspect ratio; 0 or below keeps the current
            // one. Animated resources play on their own.
            if (ratio > 0) {
                draweeView.setAspectRatio(ratio);
            }
            draweeView.setController(controller);
        }
    }

    /**
     * 加载资源图片，对图片大小有要求
     */
    public static void loadResourceWithListener(@NonNull SimpleDraweeView draweeView, @NonNull int drawableResId, ControllerListener listener, int width, int height) {

        // The view must be non-null, since its controller is read below.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(drawableResId)).build();
        //调整大小
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(false).build();
        // The request decodes only the first frame and asks for a width by height resize, e.g. 200
        // by 200 for a large drawable.
        ImageRequest request = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(uri))
                .setResizeOptions(new ResizeOptions(width, height))
                .setImageDecodeOptions(imageDecodeOptions).build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Filling the bitmap cache with the same request lets the controller below hit that cache
        // once the prefetch is done.
        imagePipeline.prefetchToBitmapCache(request, null);

        // setImageRequest comes after setUri and replaces the request setUri made, so the resized
        // request is the one that loads; the listener hears of that load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Loads a picture (an animated one plays) from a url, decoded at width by height, telling the listener.
     */
    public static void load(SimpleDraweeView draweeView, String url, ControllerListener listener, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils2.nullToEmpty(url)))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(true).setOldController(draweeView.getController())
                .setControllerListener(listener).build());
    }

    public static void loadUrl(SimpleDraweeView draweeView, @NonNull String url, int defaultImageResourceId, boolean setRoundingGeneric) {
        Uri uri = Uri.parse(StringUtils2.nullToEmpty(url));
        if (uri != null) {
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(draweeView.getController()).build();
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // A placeholder id of 0 or less leaves the hierarchy's current placeholder, and false
            // leaves its rounding, so earlier settings on a reused view remain.
            if (defaultImageResourceId > 0) {
                hierarchy.setPlaceholderImage(defaultImageResourceId);
            }
            //圆形切图
            if (setRoundingGeneric) {
                hierarchy.setRoundingParams(RoundingParams.asCircle());
            }
            draweeView.setController(controller);
        }
    }

    public static void loadUrlWithBorder(SimpleDraweeView draweeView, @NonNull String url, int defaultImageResourceId, boolean setRoundingGeneric, int borderColor, int borderWidth) {
        // Unlike loadUrl, url goes straight to Uri.parse, which throws on null.
        Uri uri = Uri.parse(url);
        loadUriWithBorder(draweeView, uri, defaultImageResourceId, setRoundingGeneric, borderColor, borderWidth);
    }

    public static void loadResourceWithBorder(SimpleDraweeView draweeView, @NonNull int resId, int defaultImageResourceId, boolean setRoundingGeneric, int borderColor, int borderWidth) {
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        loadUriWithBorder(draweeView, uri, defaultImageResourceId, setRoundingGeneric, borderColor, borderWidth);
    }

    public static void loadUriWithBorder(SimpleDraweeView draweeView, @NonNull Uri uri, int defaultImageResourceId, boolean setRoundingGeneric, int borderColor, int borderWidth) {
        RoundingParams rp = new RoundingParams();
        // With a width of 0 or less no border is drawn; the params are always a circle.
        if (borderWidth > 0) {
            rp.setBorder(borderColor, borderWidth);
        }
        rp.setRoundAsCircle(true);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(draweeView.getController()).build();
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        if (defaultImageResourceId > 0) {
            hierarchy.setPlaceholderImage(defaultImageResourceId);
        }
        //圆形切图
        if (setRoundingGeneric) {
            // These params, border included, take effect only when setRoundingGeneric is true;
            // false keeps whatever rounding the hierarchy already had, so the border is then not
            // applied.
            hierarchy.setRoundingParams(rp);
        }
        draweeView.setController(controller);
    }

    /**
     * 预加载bitmap
     */
    public static void prefetchBitmap(Uri uri, int width, int height, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        // Animated sources decode as a single static image.
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).setDecodePreviewFrame(true).build();
        ResizeOptions resizeOptions;
        // If either size is 0 the image decodes at full size, e.g. 0 by 300 means no resize.
        if (width == 0 || height == 0) {
            resizeOptions = null;
        } else {
            resizeOptions = new ResizeOptions(width, height);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(imageDecodeOptions)
                .setResizeOptions(resizeOptions)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, AppFacade.getApplication());
        // CallerThreadExecutor runs the subscriber inline on the thread that delivers the result,
        // which need not be the main thread.
        dataSource.subscribe(bitmapDataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }
}
