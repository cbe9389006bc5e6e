/*
 * Header view that shows a silent still image while idle or pulling, and plays a frame-by-frame
 * wave animation during a refresh. Prepare and reset show the still image, refresh begin swaps in
 * the animation and starts it at once, and refresh complete stops it and saves a timestamp. Unlike
 * the Drawee-based header, the drawable is available synchronously right after setImageResource.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;
import com.zaltatro.shortvideo.ShortVideoRes;

import java.util.Date;

/**
 * 动态水波纹头下刷新
 */
public class WaveAnimationPrtUIHandler extends FrameLayout implements PtrUIHandler {

    private ImageView headerImage;

    private AnimationDrawable waveDrawable;

    private Context context;
    private boolean refreshing = true;
    /**
     * Stays -1 until a refresh completes with a key set; after that it holds epoch milliseconds.
     */
    private long lastUpdateTime = -1;
    private String lastUpdateKey;

    public WaveAnimationPrtUIHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WaveAnimationPrtUIHandler(Context context, AttributeSet attrs, int defStyleAttr) {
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
        startWaveAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
        stopWaveAnimation();
        // The preference file name is fixed, so any headers sharing a key write to the same entry.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateTime = new Date().getTime();
            // commit writes synchronously; its result is ignored.
            sharedPreferences.edit().putLong(lastUpdateKey, lastUpdateTime).commit();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showSilentFrame();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showSilentFrame();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // When a root is given, inflate returns that root, so header is this view itself.
        View header = inflater.inflate(ShortVideoRes.Layout.fx_wave_animation_refresh_header_layout, this);
        headerImage = (ImageView) header.findViewById(ShortVideoRes.Id.fx_img_header_animation);
    }

    private void showSilentFrame() {
        setViewVisible(headerImage, true);
        // The null check covers a reset that happens before any refresh has started.
        if (waveDrawable != null && waveDrawable.isRunning()) {
            waveDrawable.stop();
        }
        headerImage.setImageResource(ShortVideoRes.Drawable.fx_list_down_header_silence);
    }

    private void startWaveAnimation() {
        setViewVisible(headerImage, true);
        headerImage.setImageResource(ShortVideoRes.Drawable.fx_anim_list_header_wave);
        // The cast requires the resource to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        waveDrawable = (AnimationDrawable) headerImage.getDrawable();
        waveDrawable.start();
    }

    private void stopWaveAnimation() {
        if (waveDrawable != null && waveDrawable.isRunning()) {
            waveDrawable.stop();
        }
        // Setting the still image detaches the wave drawable, while waveDrawable keeps its
        // reference.
        headerImage.setImageResource(ShortVideoRes.Drawable.fx_list_down_header_silence);
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            // Only GONE and VISIBLE are toggled; INVISIBLE is left as it is.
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
        // Null or empty keys are ignored and the old key is kept.
        if (!TextUtils.isEmpty(key)) {
            lastUpdateKey = key;
        }
    }

    /***
     * Using an object to specify the last update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Instances of the same class share one key; a null object throws NullPointerException.
        setLastUpdateTimeKey(object.getClass().getName());
    }

}
