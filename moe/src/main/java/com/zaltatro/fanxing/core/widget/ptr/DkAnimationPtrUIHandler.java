/*
 * Header view that shows a still loading frame while idle or pulling, and plays an animated image
 * loaded through a Drawee view while a refresh runs. The frame drives it through the PtrUIHandler
 * callbacks. Prepare and reset show the still frame, refresh begin starts the animation, and
 * refresh complete stops it and saves a timestamp. loadingAnimation is only known once the loader
 * reports the final image, so the stop paths must cope with it being null.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.util.Date;

/**
 * 下拉刷新头部动画ui
 */
public class DkAnimationPtrUIHandler extends FrameLayout implements PtrUIHandler {

    private SimpleDraweeView loadingView;

    /**
     * Set asynchronously by the controller listener. It stays null until the first final image
     * arrives, and it is null again if that image is not animated.
     */
    private Animatable loadingAnimation;

    private Context context;
    private boolean refreshing = true;
    /**
     * Stays -1 until a refresh completes with a key set; after that it holds epoch milliseconds.
     */
    private long lastUpdateTime = -1;
    /**
     * Null until a non-empty key is supplied; completion saves nothing while it is null or empty.
     */
    private String lastUpdateKey;

    public DkAnimationPtrUIHandler(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DkAnimationPtrUIHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DkAnimationPtrUIHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        startLoadingAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
        stopLoadingAnimation();
        // The preference file name is fixed, so any headers sharing a key overwrite the same
        // entry.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateTime = new Date().getTime();
            // commit writes synchronously on the calling thread; its boolean result is ignored.
            sharedPreferences.edit().putLong(lastUpdateKey, lastUpdateTime).commit();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showIdleFrame();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showIdleFrame();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout directly, so findViewById on this
        // finds the image view.
        inflater.inflate(ShortVideoRes.Layout.dk_animation_refresh_header_layout, this);
        loadingView = (SimpleDraweeView) findViewById(ShortVideoRes.Id.dk_img_header_animation);
    }

    private void showIdleFrame() {
        setViewVisible(loadingView, true);
        // Only a running animation is stopped; a null or finished one is left alone.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // Replacing the image swaps the animated drawable out for the still first frame.
        loadingView.setImageResource(ShortVideoRes.Drawable.dk_loading_clip_001);
    }

    private void startLoadingAnimation() {
        setViewVisible(loadingView, true);
        // The animated resource is requested at 40 dp square, converted to pixels for the current
        // screen density.
        DraweeImageLoader.loadResourceWithListener(loadingView, ShortVideoRes.Drawable.dk_loading_pulltorefresh, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo,
                @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Playback starts only if the decoded image is animated.
                if (animatable != null) {
                    animatable.start();
                }
                loadingAnimation = animatable;
            }
        }, DisplayUtils.dip2px(getContext(), 40.0F), DisplayUtils.dip2px(getContext(), 40.0F));

    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            // Unlike showIdleFrame, this calls stop without first checking isRunning.
            loadingAnimation.stop();
        }
        loadingView.setImageResource(ShortVideoRes.Drawable.dk_loading_clip_001);
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            // Only GONE and VISIBLE are toggled; an INVISIBLE view is left unchanged either way.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /***
     * Specify the last update time by this key string
     */
    public void setLastUpdateTimeKey(String key) {
        // Null or empty keys are ignored, so the previous key stays in effect.
        if (!TextUtils.isEmpty(key)) {
            lastUpdateKey = key;
        }
    }

    /***
     * Using an object to specify the last update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The class name becomes the key, so all instances of one class share a single timestamp;
        // a null object throws NullPointerException.
        setLastUpdateTimeKey(object.getClass().getName());
    }

}
