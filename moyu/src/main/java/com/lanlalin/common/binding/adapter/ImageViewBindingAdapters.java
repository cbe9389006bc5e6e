/*
 * Static binding helpers for ImageView. They cover Glide loading with placeholder and error
 * fallbacks and optional rounded or circular crops, a spinning animation and delayed view
 * animations. They also cover a click handler that opens an ImageWatcherHelper gallery and a
 * background read from a PNG on external storage. Each Glide path shows the placeholder
 * synchronously, returns early on an empty URL, and starts a request only on the main thread.
 */
package com.lanlalin.common.binding.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.lanlalin.common.utils.CommonHelper;
import com.lanlalin.common.utils.GlideApp;
import com.lanlalin.common.utils.GlideRequest;
import com.lanlalin.common.utils.SizeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定imageview相关
 */
public class ImageViewBindingAdapters {

    /**
     * imageWatcher缓存源
     */
    private static List<Uri> convert(List<String> urls) {
        // Parses each URL in order, so indexes match the input list; a null list throws
        // NullPointerException.
        List<Uri> list = new ArrayList<>();
        for (String str : urls) {
            list.add(Uri.parse(str));
        }
        return list;
    }

    public static void imageAnim(ImageView imageView, boolean status, String type) {
        // Only the "round" type is handled; any other value does nothing, and a null type throws
        // NullPointerException from the string switch.
        switch (type) {
            case "round":
                // This constructor takes its pivot in absolute pixels, so the view turns about the
                // point (8, 8) from its top-left corner, one turn every 500 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 8, 8);
                //表示旋转的次数, 需要一直旋转
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                //动画持续的时长
                rotateAnimation.setDuration(500);
                if (status) {
                    imageView.startAnimation(rotateAnimation);
                } else {
                    // A false status stops any animation running on the view, not only this
                    // rotation.
                    imageView.clearAnimation();
                }
                break;
        }
    }

    /**
     * cirCleStyle selects the request: 0 is a plain load followed by a size-pinning reload, 1 is a
     * centre crop with rounded corners, 2 is a circle crop and 3 is an optional centre crop with
     * rounded corners. Any other value loads nothing beyond the placeholder.
     */
    public static void loadCirCleImage(ImageView iv, String appUrl,int holderRes,
                                                int errorRes,
                                                int cirCleStyle,
                                                int cirCleRadius) {
        if (holderRes != 0) {
            iv.setImageResource(holderRes);
        }
        if (TextUtils.isEmpty(appUrl)) {
            return;
        }
        // The error image falls back to the placeholder when only the placeholder is given.
        if (errorRes == 0 && holderRes != 0) {
            errorRes = holderRes;
        }
        
        // Off the main thread nothing is requested, and only the placeholder set above remains.
        if (Util.isOnMainThread()) {
            final int finalFailedImageRes = errorRes;
            if (cirCleStyle == 0) {
                Glide.with(iv.getContext()).load(appUrl)
                        .apply(RequestOptions.placeholderOf(holderRes)
                                .error(errorRes)
                                .dontAnimate()
                                .dontTransform()
                        )
                        .listener(new RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // About 100 ms after the first load succeeds, the view's minimum
                                // height is fixed at its current height, capped at 8192 px. The
                                // same URL is then loaded again so the new image keeps that
                                // height. Returning false still lets Glide display the first
                                // result.
                                final ImageView view = iv;
                                //限制最小高度后重新加载一次
                                view.postDelayed(() -> {
                                    if (view.getHeight() > 8192) {
                                        view.setMinimumHeight(8192);
                                    } else {
                                        view.setMinimumHeight(view.getHeight());
                                    }
                                    // Any exception from the second load is swallowed, so the
                                    // delayed task cannot crash.
                                    try {
                                        Glide.with(view.getContext())
                                                .load(appUrl)
                                                .apply(RequestOptions.placeholderOf(holderRes)
                                                        .error(finalFailedImageRes)
                                                        .dontAnimate()
                                                        .dontTransform()
                                                ).into(view);
                                    } catch (Exception e) {
                                        //不管发生什么异常都抛掉
                                    }

                                }, 100);
                                return false;
                            }
                        }).into(iv);

            } else {
                // Styles 1 to 3 set no Glide placeholder and rely on holderRes, if any, already
                // being shown; cirCleRadius is in dp and is converted to pixels with SizeUtil.
                GlideRequest<Drawable> request = null;
                if (cirCleStyle == 1) {//圆角
                    request = GlideApp.with(iv.getContext())
                            .load(appUrl)
                            .error(errorRes)
                            .centerCrop();
                    RoundedCorners corners = new RoundedCorners((int) SizeUtil.dp2px(iv.getContext(), cirCleRadius));
                    request.transform(corners).into(iv);
                }else if (cirCleStyle == 2) {//圆形
                    GlideApp.with(iv.getContext())
                            .load(appUrl)
                            .error(errorRes)
                            .centerCrop()
                            .circleCrop()
                            .into(iv);
                } else if (cirCleStyle == 3) {
                    // Differs from style 1 only in optionalCenterCrop, which Glide skips for
                    // resource types it cannot transform instead of failing.
                    request = GlideApp.with(iv.getContext())
                            .load(appUrl)
                            .error(errorRes)
                            .optionalCenterCrop();
                    RoundedCorners corners = new RoundedCorners((int) SizeUtil.dp2px(iv.getContext(), cirCleRadius));
                    request.transform(corners).into(iv);
                }
            }
        }
    }

        /**
         *
         * @param iv ImageView
         * @param imageSrc 资源文件
         * @param placeholderSrc 占位图片
         * @param failedImageRes 错误图片
         * @param proportion 比例
         */
    public static void loadImage(ImageView iv, String imageSrc,
                                          int placeholderSrc,
                                          int failedImageRes,
                                          float proportion) {
        // placeholderSrc is shown at once, but the Glide request below uses the fixed
        // ic_pic_dafult placeholder instead.
        if (placeholderSrc != 0) {
            iv.setImageResource(placeholderSrc);
        }

        if (TextUtils.isEmpty(imageSrc)) {
            return;
        }
        if (failedImageRes == 0 && placeholderSrc != 0) {
            failedImageRes = placeholderSrc;
        }

        if (Util.isOnMainThread()) {
            final int finalFailedImageRes = failedImageRes;
            Glide.with(iv.getContext())
                    .load(imageSrc)
                    .apply(new RequestOptions()
                            .placeholder(com.lanlalin.common.R.mipmap.ic_pic_dafult))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // When failedImageRes is still 0, nothing is set here and the
                            // ic_pic_dafult placeholder stays visible.
                            if (finalFailedImageRes != 0) {
                                iv.setImageResource(finalFailedImageRes);
                            }
                            return true;
                            // return true 表示不显示error, 外面处理
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A nonzero proportion sets height = round(current width ×
                            // proportion); for width 720 and proportion 0.75 the height becomes
                            // 540. Returning false lets Glide set the drawable afterwards.
                            if (proportion != 0) {
                                int width = iv.getWidth();
                                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                                lp.height = Math.round(width * proportion);
                                iv.setLayoutParams(lp);
                            }
                            return false;
                        }
                    })
                    .into(iv);
            }

        }

        /**
         * onAnimate
         * @param view
         * @param id 动画的id
         * @param delay 执行延时
         * @param shouldAnimate 是否具备执行的条件
         */
        public static void onAnimate(View view, int id, int delay, boolean shouldAnimate) {
            if (!shouldAnimate || id == 0) {
                return;
            }
            try {
                // loadAnimation throws for an unknown id; the catch below only logs it and leaves
                // the view untouched.
                final Animation animation = AnimationUtils.loadAnimation(view.getContext(), id);
                if (delay == 0) {
                    view.startAnimation(animation);
                } else {
                    // With a delay, the view is hidden as INVISIBLE and keeps its layout space
                    // until the animation starts. The new Handler binds to the calling thread's
                    // looper, so this must run on a looper thread such as the main one.
                    view.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(() -> {
                            view.setVisibility(View.VISIBLE);
                            view.startAnimation(animation);
                        }, delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 点击查看大图
         * @param view
         * @param urls imageUrls
         * @param position 当前点击位置
         * @param imageWatcher
         */
        public static void setOffscreenPageLimit(ImageView view, boolean isWatcher, List<String> urls, int position,
            ImageWatcherHelper imageWatcher) {
            // When isWatcher is false, no click listener is installed and any existing one stays.
            if (!isWatcher) {
                return;
            }
            view.setOnClickListener(v -> {
                // Clicks refused by CommonHelper.isClickAllowed are ignored.
                if (!CommonHelper.isClickAllowed()) {
                    return;
                }
                if (imageWatcher == null) {
                    return;
                }
                // Only the clicked view is registered, under its own position, as the image the
                // watcher opens from; all URLs are passed so the gallery can page through them.
                SparseArray<ImageView> siv = new SparseArray<>();
                siv.put(position, view);
                imageWatcher.show(view, siv, convert(urls));
            });
        }

        public static void setViewBg(ImageView iv, String url, int placeHolder) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // All dots are stripped from the key before the file name is built; for example
            // "a.b.jpg" becomes "abjpg" and the file read is /sdcard/MoYu/image/abjpg.png.
            if (url.contains(".")) {
                url = url.replace(".", "");
            }
            File outputImage = new File("/sdcard/MoYu/image/" + url + ".png");
            // An existing file is decoded through MediaStore and set as the image, and a decode
            // IOException is only logged. Otherwise placeHolder, which must be a valid drawable
            // id, is set as the background rather than the image.
            if (outputImage.exists()) {
                try {
                    iv.setImageBitmap(MediaStore.Images.Media.getBitmap(iv.getContext().getContentResolver(),Uri.fromFile(outputImage)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                iv.setBackground(iv.getContext().getResources().getDrawable(placeHolder));
            }
        }

}
