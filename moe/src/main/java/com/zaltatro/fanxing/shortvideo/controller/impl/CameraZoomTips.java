/*
 * Shows a hint about moving the camera in and out during recording, limited to three displays
 * across app runs. The display count lives in PrefsUtils under a fixed key, and the tip layout is
 * inflated only while that count is below the cap. scheduleShowTips arms a two-second delayed
 * show. The show runnable acts only if setRecording(true) is in effect at that moment, then bumps
 * and saves the count and arms a two-second hide. All timing goes through one main-looper Handler,
 * and hideTips cancels both pending steps.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 推拉摄像头提示
 */
public class CameraZoomTips {
    /**
     * Stays null when the cap was already reached at construction, which turns every visibility
     * and animation call into a no-op.
     */
    private View tipsContainer;
    private boolean isRecording;
    private String showCountKey = "SHOW_CAMERA_ZOOM_TIPS_COUNT_KEY";
    /**
     * Loaded from preferences in the constructor and written back each time the tip is actually
     * shown.
     */
    private int showCount = 0;
    private int maxShowCount = 3;
    private Runnable showTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the runnable fires, not when it was scheduled, so leaving recording
            // within the two-second delay skips this display and leaves the count unchanged.
            if (isRecording) {
                // The count rises before the tip appears, so a display cut short still counts
                // toward the cap of 3.
                showCount++;
                PrefsUtils.putValue(AppFacade.getApplication(), showCountKey, showCount);
                setTipsVisible(true);
                handler.postDelayed(hideTipsRunnable, 2000);
            }
        }
    };
    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };
    /**
     * Bound to the main looper so both runnables can change views regardless of which thread
     * scheduled them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CameraZoomTips(View rootView) {
        Object value = PrefsUtils.getValue(AppFacade.getApplication(), showCountKey, 0);
        // A stored value that is not an Integer is ignored and the count stays 0.
        if (value != null && value instanceof Integer) {
            showCount = (Integer) value;
        }
        // Inflating only under the cap keeps the stub's layout out of the view tree for users who
        // have seen the tip three times.
        if (showCount < maxShowCount && tipsContainer == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(AppResources.IdRes2.vs_camera_zoom_tips_layout);
            tipsContainer = vs.inflate();
        }
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public void scheduleShowTips() {
        // Uses the in-memory count, so after the third display in this session further calls do
        // nothing. For example, starting at 2, one more display reaches 3 and blocks the next
        // call.
        if (showCount < maxShowCount) {
            // Pending show and hide steps are cleared first, so repeated calls restart the
            // two-second delay instead of stacking displays.
            handler.removeCallbacks(showTipsRunnable);
            handler.removeCallbacks(hideTipsRunnable);
            handler.postDelayed(showTipsRunnable, 2000);
        }
    }

    public void hideTips() {
        // Cancelling both runnables keeps a queued show from popping up after the caller has
        // hidden the tip.
        handler.removeCallbacks(showTipsRunnable);
        handler.removeCallbacks(hideTipsRunnable);
        setTipsVisible(false);
    }

    private void setTipsVisible(boolean isShow) {
        if (tipsContainer != null) {
            tipsContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                startTipsAnimation();
            } else {
                stopTipsAnimation();
            }
        }
    }

    private void startTipsAnimation() {
        if (tipsContainer != null) {
            View tipsView = tipsContainer.findViewById(AppResources.IdRes2.tv_record_camera_zoom_tips);
            // Moves the tip view vertically from 20% of its own height above its place to 20%
            // below, with no horizontal motion.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.2f,
                    Animation.RELATIVE_TO_SELF, 0.2f
            );
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setDuration(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            // Combined with REVERSE, this makes the one-second swing bounce back and forth until
            // clearAnimation is called.
            translateAnimation.setRepeatCount(Integer.MAX_VALUE);
            tipsView.startAnimation(translateAnimation);
        }
    }

    private void stopTipsAnimation() {
        if (tipsContainer != null) {
            View tipsView = tipsContainer.findViewById(AppResources.IdRes2.tv_record_camera_zoom_tips);
            tipsView.clearAnimation();
        }
    }
}
