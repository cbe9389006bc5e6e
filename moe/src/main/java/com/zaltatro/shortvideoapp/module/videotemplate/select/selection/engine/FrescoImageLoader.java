/*
 * Implements ImageLoader on top of Fresco. Both load overloads cast the target ImageView to
 * SimpleDraweeView and delegate to display; the square overload passes its single resize value as
 * both width and height. display sets the placeholder on the view's hierarchy, reusing it as the
 * failure image, and adds corner rounding when asked. It then builds an auto-rotating, progressive
 * request with an optional resize and installs a new controller that takes over the view's old
 * one. When the final image is set, a PhotoDraweeView target is given the image's width and
 * height.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.photodraweeview.PhotoDraweeView;

public class FrescoImageLoader implements ImageLoader {

    public void display(Uri uri, final SimpleDraweeView imageView, Drawable placeholder, int resizeX, int resizeY, int radius) {
        // A null view makes the whole call a no-op.
        if (imageView != null) {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholder);
            hierarchy.setFailureImage(placeholder);
            // With a radius of 0 or less, the hierarchy's existing rounding settings are left
            // unchanged.
            if (radius > 0) {
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius((float) radius));
            }

            ResizeOptions resizeOptions = null;
            // A resize is requested only when both sizes are non-zero. For example, 200x0 leaves
            // resizeOptions null, so no resize hint is sent.
            if (resizeX != 0 && resizeY != 0) {
                resizeOptions = new ResizeOptions(resizeX, resizeY);
            }

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate()).setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true).setResizeOptions(resizeOptions).build();


            DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo != null && imageView != null) {
                            // A PhotoDraweeView is told the loaded image's real size once decoding
                            // finishes.
                            if (imageView instanceof PhotoDraweeView) {
                                ((PhotoDraweeView) imageView).update(imageInfo.getWidth(), imageInfo.getHeight());
                            }
                        }
                    }
                })
                .build();
            imageView.setController(controller);


        }
    }

    @Override
    public void load(Context context, int resize, Drawable placeholder, ImageView imageView, Uri path, int radius) {
        // Callers must pass a SimpleDraweeView or a subclass, or the cast throws
        // ClassCastException.
        display(path, (SimpleDraweeView) imageView, placeholder, resize, resize, radius);
    }

    @Override
    public void load(Context context, int resizeX, int resizeY, Drawable placeholder, ImageView imageView, Uri path, int radius) {
        display(path, (SimpleDraweeView) imageView, placeholder, resizeX, resizeY, radius);
    }

}
