package com.zaltatro.video.utils;

import android.net.Uri;

import com.facebook.drawee.drawable.n;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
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
        // Each call wraps the view in a new builder, so options set for one load never carry over
        // to the next.
        return DraweeRequestBuilder.of(draweeView);
    }

    /**
     * 图片加载工具类
     */
    public static class DraweeRequestBuilder {
        private ImageRequestBuilder requestBuilder;
        private SimpleDraweeView draweeView;
        private com.facebook.drawee.generic.a_2 hierarchy;
        private String url;
        private Uri uri;
        private com.facebook.imagepipeline.common.d resizeOptions;
        private com.facebook.imagepipeline.request.b_2 postprocessor;
        private boolean autoPlay;
        private int rotationAngle;

        protected DraweeRequestBuilder(SimpleDraweeView draweeView) {
            this.draweeView = draweeView;
            // The hierarchy is taken once here, so the scale type, rounding and placeholder
            // setters act on the view at once, not when show() runs.
            hierarchy = this.draweeView.getHierarchy();
        }

        public static DraweeRequestBuilder of(SimpleDraweeView draweeView) {
            return new DraweeRequestBuilder(draweeView);
        }

        public DraweeRequestBuilder setUrl(String url) {
            this.url = url;
            // A URL whose absolute form ends with this path is stored as an empty string instead
            // of the given value.
            if (ImageUrlUtils.toAbsoluteUrl(url).endsWith("fxusercmdavata/system.gif")) {
                this.url = "";
            }
            return this;
        }

        public DraweeRequestBuilder setUri(Uri uri) {
            // A non-null uri takes precedence over url in show().
            this.uri = uri;
            return this;
        }


        public DraweeRequestBuilder setScaleType(n.b_2 scaleType) {
            hierarchy.a(scaleType);
            return this;
        }

        public DraweeRequestBuilder setResize(int width, int height) {
            this.resizeOptions = new com.facebook.imagepipeline.common.d(width, height);
            return this;
        }

        public DraweeRequestBuilder setRoundingParams(RoundingParams params) {
            hierarchy.a(params);
            return this;
        }

        public DraweeRequestBuilder setPlaceholderRes(int resId) {
            hierarchy.a(resId);
            return this;
        }

        public DraweeRequestBuilder setPostprocessor(com.facebook.imagepipeline.request.b_2 paramPostprocessor) {
            this.postprocessor = paramPostprocessor;
            return this;
        }
        /**
         * 设置图片旋转角度
         * @param angle
         * @return
         */
        public DraweeRequestBuilder setRotation(int angle) {
            // Zero, the default, means show() adds no rotation option.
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
                // A null url is turned into an empty string before parsing. If parsing throws,
                // tempUri stays null and show() leaves the view unchanged.
                if (uri != null) {
                    tempUri = uri;
                } else {
                    tempUri = Uri.parse(StringUtils2.nullToEmpty(url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tempUri != null) {
                // The request builder is rebuilt on every show(), so repeated calls do not stack
                // options.
                requestBuilder = ImageRequestBuilder.a(tempUri);

                if (rotationAngle != 0) {
                    requestBuilder.a(RotationOptions.a(rotationAngle));
                }

                if (resizeOptions != null) {
                    requestBuilder.a(resizeOptions);
                }

                if (postprocessor != null) {
                    requestBuilder.a(postprocessor);
                }
                // The view's current controller is passed into the chain before the new one
                // replaces it on the view.
                com.facebook.drawee.controller.a_2 mIdcontroller = ((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
                        .a(draweeView.getController())).a(autoPlay))
                        .b(requestBuilder.p())).k();

                draweeView.setController(mIdcontroller);
            }
        }
    }
}
