/*
 * A layout shown while recording. It inflates a layout holding a middle image button and loads an
 * animation from resources. startRecord shows the layout and runs the animation on the button, and
 * stopRecord hides the layout and clears the animation. Every constructor calls initViews, so both
 * fields are set before either method can run.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.AppResources;

public class RecordingLayout extends RelativeLayout {

    private ImageView middleButton;
    /**
     * One Animation instance is loaded once and reused for every start.
     */
    private Animation recordAnim;

    public RecordingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RecordingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecordingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public RecordingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void startRecord() {
        FanxingLogger.debug("RecordingLayout", "start record");
        setVisibility(VISIBLE);
        // Calling startAnimation again with the same Animation restarts it from the beginning.
        middleButton.startAnimation(recordAnim);
    }

    public final void stopRecord() {
        FanxingLogger.debug("RecordingLayout", "stop record");
        // GONE removes the layout from layout passes, not just from view, so it takes no space
        // while idle.
        setVisibility(GONE);
        middleButton.clearAnimation();
    }

    void initViews(Context mContext) {
        View mRoot = LayoutInflater.from(mContext)
                .inflate(AppResources.LayoutRes2.fx_sv_recording_btn_layout, this);
        middleButton = (ImageView) mRoot.findViewById(AppResources.IdRes2.fx_sv_middle_btn);
        recordAnim = AnimationUtils.loadAnimation(mContext, AppResources.Anim.fx_recording_mid_anim);
    }
}
