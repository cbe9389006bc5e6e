package com.zaltatro.fanxing.shortvideo.controller;

import android.app.Activity;
import android.widget.SeekBar;

import com.zaltatro.fanxing.shortvideo.async.LoadCondition;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.EffectParam;

import java.util.List;

/**
 * The effect editor's controller as its view and screen call it; one object acts as load
 * condition, host lifecycle receiver and frame-editor progress listener.
 */
public interface EditEffectCallback extends LoadCondition, HostLifecycle, FrameEditorView.ProgressChangeListener {
    Activity getActivity();

    RecordSession getRecordSession();

    boolean isPlaying();

    EffectController getEffectController();

    void startPlay(boolean playEffects);

    void pausePlay();

    /***
     * 特效改变 (特效切换处理)
     *
     * @param position
     */
    void onEffectItemPressed(int position);

    void onEffectItemReleased();

    /***
     * 特效时间改变
     *
     * @param seekBar
     */

    void setSeekBar(SeekBar seekBar);

    boolean isEffectPressed();

    boolean hasEffect();

    void removeEffect();

    List<EffectParam> getEffectList();

    void onSurfaceViewCreated(EditPlayerView editPlayerView);

    void save();

    void handleBack();

    void onBackPressed();
}
