/*
 * Layout that shows a splash ad image over the bottom logo and passes taps on the ad to a
 * listener. Child views are found in onFinishInflate, so the view must be inflated from a layout
 * that contains the three ids it looks up. showAd hides the logo and shows the ad, with an
 * optional 500 ms fade-in. hideAd fades the ad out and then hides both the ad layout and this
 * view. A tap reaches the listener only after both setImageEntity and setOnAdCliclListener have
 * been called.
 */
package com.zaltatro.fanxing.splash.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 短视频闪屏页
 */
public class Fx3SplashView extends RelativeLayout implements View.OnClickListener {

    private boolean adShown = false;//广告页是否显示

    private ImageView adImageView;
    private View splashAdLayout, bottomLogoView;
    private SvSplashImageEntity splashEntity;
    private OnAdClickListener adClickListener;

    public Fx3SplashView(Context context) {
        this(context, null);
    }

    public Fx3SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Fx3SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeepScreenOn(true);// 闪屏页面时保持屏幕常亮
    }

    /**
     * Looks up the logo, ad container and ad image by id and registers this view as the click
     * handler for the logo and the image.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomLogoView = findViewById(AppResources.IdRes2.bottom_logo_iv);
        splashAdLayout = findViewById(AppResources.IdRes2.splash_ad_layout);
        adImageView = (ImageView) findViewById(AppResources.IdRes2.ad_image_iv);
        adImageView.setOnClickListener(this);
        bottomLogoView.setOnClickListener(this);
    }

    /**
     * If the view was built without inflation, adImageView stays null and the call does nothing.
     * In the non-animated branch alpha is forced to 1, so an ad left transparent by an earlier
     * fade-out becomes visible again.
     */
    public void showAd(Bitmap bitmap, boolean usedAnim) {
        resetState();
        // 显示广告
        if (adImageView != null) {
            bottomLogoView.setVisibility(View.GONE);
            splashAdLayout.setVisibility(View.VISIBLE);
            adImageView.setImageBitmap(bitmap);
            if (usedAnim) {
                fadeInAd();
            } else {
                splashAdLayout.setVisibility(View.VISIBLE);
                splashAdLayout.setAlpha(1f);
            }
        }
    }

    private void resetState() {
    }

    /**
     * Makes the container visible first, so the 0-to-1 alpha animation over 500 ms can be seen.
     */
    private void fadeInAd() {
        if (splashAdLayout != null) {
            splashAdLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(splashAdLayout, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Both the cancel and end callbacks hide the container and the whole view, so an interrupted
     * fade still leaves the splash hidden.
     */
    private void fadeOutAd() {
        if (splashAdLayout != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(splashAdLayout, "alpha", 1f, 0f);
            animator.setDuration(500);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    splashAdLayout.setVisibility(View.GONE);
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    splashAdLayout.setVisibility(View.GONE);
                    setVisibility(View.GONE);
                }
            });
        }
    }

    public void hideAd() {
        fadeOutAd();
    }

    /**
     * 广告点击回调
     */
    public interface OnAdClickListener {
        void onAdClick(View view, SvSplashImageEntity entity);
    }

    public void setImageEntity(SvSplashImageEntity mSplashImageEntity) {
        this.splashEntity = mSplashImageEntity;
    }

    public void setOnAdCliclListener(OnAdClickListener adCliclListener) {
        this.adClickListener = adCliclListener;
    }

    /**
     * The bottom logo is registered too, but only the ad image id is handled. A tap returns
     * silently if the entity or the listener is missing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes2.ad_image_iv) {
            if (splashEntity == null || adClickListener == null) {
                return;
            }
            adClickListener.onAdClick(v, splashEntity);
        }
    }
}
