/*
 * Plays an animated image in an image view it holds directly. start and stop record the requested
 * state and apply it to the current animation, and the load listener applies that state when a new
 * image arrives. So the order of loadUrl and start does not matter.
 */
package com.zaltatro.fanxing.modul.listplaygif;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class GifItemPlayer implements GifPlayable {

    private SVFrescoImageView imageView;
    private boolean started = false;
    private int retryCount = 0;
    private int errorCount = 0;
    private String currentUrl;

    public GifItemPlayer(SVFrescoImageView imageView) {
        this.imageView = imageView;
    }

    public SVFrescoImageView getImageView() {
        return imageView;
    }

    @Override
    public void start() {
        started = true;
        animate(true);
    }

    @Override
    public void stop() {
        started = false;
        animate(false);
    }

    /**
     * Loads into the view given to the constructor and replaces whatever image it showed before.
     */
    public void loadUrl(String url) {
        loadInto(url, getImageView());
    }

    private void loadInto(final String url, SVFrescoImageView imageView) {
        // ResizeOptions asks Fresco to decode the image down to about 237x316, so large sources
        // are not decoded at full size.
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(237, 316))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (animatable != null) {
                            currentUrl = url;
                            if (started) {
                                animatable.start();
                            } else {
                                animatable.stop();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                })
                .build();
        imageView.setController(controller);
    }

    private void animate(boolean start) {
        // No view or no controller means nothing is loaded yet. The started flag is applied later
        // by the load listener instead.
        if (getImageView() == null || getImageView().getController() == null) {
            return;
        }
        final Animatable animation = getImageView().getController().getAnimatable();
        if (animation != null) {
            if (start) {
                // Skips start when the animation is already running; stop is always sent.
                if (!animation.isRunning()) animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
