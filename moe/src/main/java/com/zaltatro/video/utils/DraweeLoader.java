/*
 * Wraps a Fresco SimpleDraweeView in a fluent builder: with() or of() binds a builder to the view,
 * setters either change the view's hierarchy at once (scale type, rounding, placeholder) or store
 * request options, and show() turns the stored URI or URL, resize, rotation, postprocessor and
 * autoplay flag into an image request and a controller set on the view. No image request is built
 * until show() runs.
 */
package com.zaltatro.video.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;

/**
 * DraweeLoader
 *
 * 1）将DraweeView初始化放在with方法
 * 2）支持图片处理流程(postprocessor)
 * 3）支持图片自动播放
 */
public class DraweeLoader {

    /**
     * 初始化DraweeView
     */
    public static DraweeRequestBuilder with(SimpleDraweeView draweeView) {
        return DraweeRequestBuilder.of(draweeView);
    }

    /**
     * 图片加载工具类
     */
    public static class DraweeRequestBuilder {
        private ImageRequestBuilder requestBuilder;
        private SimpleDraweeView draweeView;
        private GenericDraweeHierarchy hierarchy;
        private String url;
        private Uri uri;
        private ResizeOptions resizeOptions;
        private Postprocessor postprocessor;
        private boolean autoPlay;
        private int rotationAngle;

        protected DraweeRequestBuilder(SimpleDraweeView draweeView) {
            this.draweeView = draweeView;
            // The hierarchy is the view's own, so the scale, rounding and placeholder setters
            // change the view immediately, even if show() is never called.
            hierarchy = this.draweeView.getHierarchy();
        }

        public static DraweeRequestBuilder of(SimpleDraweeView draweeView) {
            return new DraweeRequestBuilder(draweeView);
        }

        public DraweeRequestBuilder setUrl(String url) {
            this.url = url;
            // A URL whose absolute form ends with this fixed path is blanked, so show() parses an
            // empty string instead of that address.
            if (ImageUrlUtils.toAbsoluteUrl(url).endsWith("fxusercmdavata/system.gif")) {
                this.url = "";
            }
            return this;
        }

        public DraweeRequestBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }


        public DraweeRequestBuilder setScaleType(ScalingUtils.ScaleType scaleType) {
            hierarchy.setActualImageScaleType(scaleType);
            return this;
        }

        public DraweeRequestBuilder setResize(int width, int height) {
            this.resizeOptions = new ResizeOptions(width, height);
            return this;
        }

        public DraweeRequestBuilder setRoundingParams(RoundingParams params) {
            hierarchy.setRoundingParams(params);
            return this;
        }

        public DraweeRequestBuilder setPlaceholderRes(int resId) {
            hierarchy.setPlaceholderImage(resId);
            return this;
        }

        public DraweeRequestBuilder setPostprocessor(Postprocessor paramPostprocessor) {
            this.postprocessor = paramPostprocessor;
            return this;
        }
        /**
         * 设置图片旋转角度
         * @param angle
         * @return
         */
        public DraweeRequestBuilder setRotation(int angle) {
            this.rotationAngle = angle;
            return this;
        }

        public DraweeRequestBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public void show() {
            Uri tempUri = null;

            try {
                // A Uri set through setUri takes precedence over any URL; otherwise the URL goes
                // through StringUtils2.nullToEmpty before Uri.parse.
                if (uri != null) {
                    tempUri = uri;
                } else {
                    tempUri = Uri.parse(StringUtils2.nullToEmpty(url));
                }
            } catch (Exception e) {
                // If building the Uri throws, tempUri stays null and show() returns without
                // touching the view's controller.
                e.printStackTrace();
            }

            if (tempUri != null) {
                requestBuilder = ImageRequestBuilder.newBuilderWithSource(tempUri);

                // The default angle 0 leaves the request's rotation options as they are; any other
                // angle is forced on the decoded image.
                if (rotationAngle != 0) {
                    requestBuilder.setRotationOptions(RotationOptions.forceRotation(rotationAngle));
                }

                if (resizeOptions != null) {
                    requestBuilder.setResizeOptions(resizeOptions);
                }

                if (postprocessor != null) {
                    requestBuilder.setPostprocessor(postprocessor);
                }
                // Passing the view's current controller lets Fresco reuse it across repeated
                // show() calls; the autoplay flag only affects animated images.
                AbstractDraweeController mIdcontroller = Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeView.getController())
                        .setAutoPlayAnimations(autoPlay)
                        .setImageRequest(requestBuilder.build())
                        .build();

                draweeView.setController(mIdcontroller);
            }
        }
    }
}
