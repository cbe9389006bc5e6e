/*
 * Builds the volume dialog content: two seek bars, one for the original audio and one for the
 * mixed audio, both scaled to the presenter's maximum volume. Each change updates that bar's
 * percentage label and forwards the raw progress and the fromUser flag to the presenter. Before
 * display, show re-reads both volumes, so the bars follow changes made while the dialog was
 * hidden. The presenter from the base class is used without a null check, so it must be set before
 * createContentView runs.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.delegates;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.preupload.contract.SvPreviewEditContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BaseDialogPresenter;

/**
 * 音量调整代理类
 */

public class VolumeEditDelegate extends BaseDialogPresenter<SvPreviewEditContract.PreviewPresenter> implements SeekBar.OnSeekBarChangeListener {
    private SeekBar oriSeekBar, mixSeekBar;
    private TextView oriProgressText, mixProgressText;

    public VolumeEditDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View container = View.inflate(getContext(), R.layout.sv_volume_edit_layout, null);

        oriSeekBar = (SeekBar) container.findViewById(R.id.ori_seek_bar);
        mixSeekBar = (SeekBar) container.findViewById(R.id.mix_seek_bar);
        oriProgressText = (TextView) container.findViewById(R.id.ori_process_tv);
        mixProgressText = (TextView) container.findViewById(R.id.mix_process_tv);

        // Both bars share the presenter's maximum, and getVolume results are expected to stay within
        // it.
        oriSeekBar.setMax(presenter.getMaxVolume());
        mixSeekBar.setMax(presenter.getMaxVolume());
        // 1: mixed track, 0: original track
        mixSeekBar.setProgress(presenter.getVolume(1));
        oriSeekBar.setProgress(presenter.getVolume(0));

        // Called by hand with fromUser false so the labels show the starting percentages. The
        // listeners are attached only afterwards, so the setProgress calls above did not trigger
        // them.
        onProgressChanged(mixSeekBar, mixSeekBar.getProgress(), false);
        onProgressChanged(oriSeekBar, oriSeekBar.getProgress(), false);

        oriSeekBar.setOnSeekBarChangeListener(this);
        mixSeekBar.setOnSeekBarChangeListener(this);
        return container;
    }

    @Override
    public void show() {
        if (null != mixSeekBar && null != presenter) {
            // The listeners are attached by now, so these calls reach onProgressChanged with
            // fromUser false, but only for a value that differs from the bar's current one.
            mixSeekBar.setProgress(presenter.getVolume(1));
            oriSeekBar.setProgress(presenter.getVolume(0));
        }
        super.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounded against the bar's maximum: for example, progress 37 of 150 gives 24.67, shown as
        // 25%. A maximum of 0 yields NaN, which Math.round turns into 0.
        int percent = Math.round(progress * 100f / seekBar.getMax());
        if (seekBar == oriSeekBar) {
            oriProgressText.setText(percent + "%");
            presenter.setVolume(0, progress, fromUser);
        } else if (seekBar == mixSeekBar) {
            mixProgressText.setText(percent + "%");
            presenter.setVolume(1, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public int getId() {
        return 1;
    }
}
