/*
 * Sound-effect timeline editor that places an SvAudioTrackView together with a seek bar and
 * current and total time labels. Seek bar events are passed on to the inherited listener, and each
 * progress change redraws the track view. The effect list and maximum progress set through the
 * inherited API are forwarded to that view, so its coloured spans scale to the same range as the
 * seek bar.
 */
package com.zaltatro.shortvideoapp.module.effect.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class SvSoundEffectTrackView extends FrameEditorView {
    private SvAudioTrackView audioTrackView;

    public SvSoundEffectTrackView(Context context) {
        super(context);
    }

    public SvSoundEffectTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvSoundEffectTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SvSoundEffectTrackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // Inflates into this view itself; an id missing from the layout leaves the matching field
        // null.
        View mRoot = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.sv_sound_effect_track_layout, this);
        currentTimeText = (TextView) mRoot.findViewById(AppResources.IdRes2.time_start);
        maxTimeText = (TextView) mRoot.findViewById(AppResources.IdRes2.time_end);
        audioTrackView = (SvAudioTrackView) mRoot.findViewById(AppResources.IdRes2.sv_ae_track);
        seekBar = (SeekBar) mRoot.findViewById(AppResources.IdRes2.sv_effect_sb);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged2(seekBar, progress, fromUser);
                }
                // Redraws the track after every change, whether it came from the user or was set
                // in code.
                invalidateProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch2(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch2(seekBar);
                }
            }
        });
        // Default range of 15000 until a caller sets another; it goes through the override below,
        // so the track view receives the same value.
        setMaxProgressValue(15000);
    }

    public void setTrackEnable(boolean enable) {
        // Does nothing if the seek bar has not been bound.
        if (seekBar != null) {
            seekBar.setEnabled(enable);
        }
    }

    @Override
    public void setEffectList(List<EffectParam> mEffectList) {
        // Only stores the list; the track shows it on its next redraw, such as the next progress
        // change.
        audioTrackView.setParam(mEffectList);
    }

    @Override
    public void invalidateProgress() {
        audioTrackView.invalidate();
    }

    @Override
    public void setMaxProgressValue(long maxProgress) {
        super.setMaxProgressValue(maxProgress);
        // The track view divides effect times by this value, so zero stops it from drawing.
        audioTrackView.setMaxValue(maxProgress);
    }
}
