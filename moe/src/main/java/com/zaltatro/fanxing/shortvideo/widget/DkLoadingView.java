/*
 * Loading indicator that inflates a layout holding an animated image and a tips label. The image
 * is a drawable resource loaded through Fresco with animation kept and a 40 dp resize, and it is
 * also prefetched into the bitmap cache. The controller listener stores the image's Animatable
 * once it arrives and starts it if the view is visible. show starts that animation and a repeating
 * one-second counter that cycles dots after the label "加载中". hide stops both and discards the
 * counter so the next show builds a new one.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

public class DkLoadingView extends FrameLayout {

    private static final String TAG = DkLoadingView.class.getSimpleName();

    private Context context;
    private SimpleDraweeView loadingImage;
    /**
     * Null until Fresco delivers the final image; before that, show and hide drive only the text.
     */
    private Animatable animatable;
    private TextView tipsText;

    /**
     * Four frames with zero to three dots, indexed by the animated value modulo 4.
     */
    private String[] loadingDots = {"     ", " .    ", " . .  ", " . . ."};

    private ValueAnimator animator;

    public DkLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DkLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DkLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DkLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ShortVideoRes.Layout.dk_wait_loading_layout, this);
        loadingImage = (SimpleDraweeView) findViewById(ShortVideoRes.Layout2.dk_img_loading);
        tipsText = (TextView) findViewById(ShortVideoRes.Layout2.dk_comm_tv_loading_tips);

        // A "res" URI whose path is the drawable's resource id written as a decimal string.
        Uri loadingImageUri = new Uri.Builder().scheme("res").path(String.valueOf(ShortVideoRes.Drawable2.dk_loading_common)).build();
        // false keeps all frames of an animated image instead of decoding only the first one.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setForceStaticImage(false).build();
        ImageRequest request = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(loadingImageUri))
                .setResizeOptions(new ResizeOptions(DisplayUtils.dp2px(getContext(), 40.0f), DisplayUtils.dp2px(getContext(), 40.0f)))
                .setImageDecodeOptions(options).build();

        // Passing null as the caller context; this only warms the bitmap cache ahead of the
        // controller below.
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null);

        // setOldController lets Fresco reuse the view's existing controller instead of building
        // everything again.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(loadingImageUri).setImageRequest(request).setOldController(loadingImage.getController()).setControllerListener(controllerListener).build();
        loadingImage.setController(controller);
    }

    public void show() {
        LogUtils.debug(TAG, "show");
        if (animatable != null) {
            animatable.start();
        }

        if (animator == null) {
            // ofInt(0, 4) reaches 4 only at the end of each cycle, and 4 % 4 is 0, so the no-dot
            // frame also closes each cycle.
            animator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(updateListener);
        }

        // A second show call restarts the same animator from its first frame.
        animator.start();
    }

    public void hide() {
        LogUtils.debug(TAG, "hide");
        if (animatable != null) {
            animatable.stop();
        }

        if (animator != null) {
            // The listener is removed before cancel so no further text update runs; the null lets
            // the next show build a fresh animator with the listener attached.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }


    private BaseControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            DkLoadingView.this.animatable = animatable;
            // If the view is not yet shown, the stored animatable is started by a later show call
            // instead.
            if (isShown() && animatable != null) {
                animatable.start();
            }
        }
    };


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            // The value runs 0 to 4, so the modulo keeps the index within the four frames.
            tipsText.setText("加载中" + loadingDots[value % loadingDots.length]);
        }
    };
}
