/*
 * Combines an inflated seek bar, two time labels and an effect progress view into one editing
 * timeline. The seek bar's touch callbacks enlarge its thumb while dragging and are passed on to
 * the single ProgressChangeListener, if one is set. setMaxProgressValue and setProgress keep the
 * seek bar, the labels and the progress view in step. The maximum should be set first, since
 * SeekBar clamps progress to its current maximum.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述: 短视频编辑
 */

public class FrameEditorView extends RelativeLayout {

    protected SvEffectProgressView progressView;
    protected TextView currentTimeText;
    protected TextView maxTimeText;
    protected SeekBar seekBar;
    protected FrameEditorView.ProgressChangeListener listener;


    public FrameEditorView(Context context) {
        this(context, null);
    }

    public FrameEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public FrameEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    protected void initView(final Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below search them.
        View mRoot = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_edit_seek_bar_layout, this);
        progressView = (SvEffectProgressView) mRoot.findViewById(AppResources.IdRes2.fx_sv_edit_progress);
        currentTimeText = (TextView) mRoot.findViewById(AppResources.IdRes2.fx_sv_edit_progress_curr);
        maxTimeText = (TextView) mRoot.findViewById(AppResources.IdRes2.fx_sv_edit_progress_max);
        seekBar = (SeekBar) mRoot.findViewById(AppResources.IdRes2.fx_sv_edit_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Callbacks that arrive while no listener is set are dropped.
                if (listener != null) {
                    listener.onProgressChanged2(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The larger thumb lasts for one drag and is swapped back in onStopTrackingTouch.
                seekBar.setThumb(getResources().getDrawable(AppResources.Drawable2.fx_sv_seek_bar_bigger_thumb));

                if (listener != null) {
                    listener.onStartTrackingTouch2(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(AppResources.Drawable2.fx_sv_seek_bar_thumb));
                if (listener != null) {
                    listener.onStopTrackingTouch2(seekBar);
                }
            }
        });
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }


    public void setEffectList(List<EffectParam> mEffectList) {
        progressView.setParam(mEffectList);
    }

    public void setMaxProgressValue(long max) {
        // An unchanged maximum leaves every view alone; the seek bar maximum is an int, so larger
        // values are truncated by the cast.
        if (max != getMaxProgress()) {
            seekBar.setMax((int) max);
            if (this.progressView != null) {
                this.progressView.setMaxValue(max);
            }

            // The label shows the maximum rounded half-up to whole seconds: 12500 gives 12.5,
            // which rounds to 13, so 13000 is formatted.
            float tempMax = max / 1000f;
            // Building from the string form makes BigDecimal round the printed float value rather
            // than its exact binary value.
            BigDecimal bMax = new BigDecimal(tempMax + "");
            BigDecimal bTime = bMax.setScale(0, BigDecimal.ROUND_HALF_UP);
            tempMax = bTime.intValue() * 1000;
            maxTimeText.setText(DateUtils.formatDuration((long) tempMax, false));
        }
    }


    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnProgressChangedListener(FrameEditorView.ProgressChangeListener mListener) {
        this.listener = mListener;
    }

    public final int getMaxProgress() {
        return seekBar.getMax();
    }

    public void invalidateProgress() {
        progressView.invalidate();
    }

    public void setProgress(int mCurrent) {
        // When the value changes, SeekBar reports it to onProgressChanged with fromUser false, so
        // the listener hears it too; the label shows this value unrounded.
        seekBar.setProgress(mCurrent);
        currentTimeText.setText(DateUtils.formatDuration(mCurrent, false));
        invalidateProgress();
    }


    /**
     * Receives the seek bar's three callbacks unchanged, passed on by the inner listener.
     */
    public interface ProgressChangeListener {
        void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch2(SeekBar seekBar);

        void onStartTrackingTouch2(SeekBar seekBar);
    }

}
