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
 * One object acts as load condition, host lifecycle receiver and frame-editor progress listener,
 * so it must meet all three contracts.
 */
public interface EditEffectCallback extends LoadCondition, HostLifecycle, FrameEditorView.ProgressChangeListener {
    Activity getHostActivity();

    RecordSession getRecordSession();


    void replay();

    boolean isPlaying();

    EffectController getEffectController();

    void togglePlay(boolean go);

    void play();

    void pause();

    /***
     * 特效改变 (特效切换处理)
     *
     * @param position
     */
    void onEffectChanged(int position);

    /***
     * 切轨
     */
    void switchTrack();

    /***
     * 特效时间改变
     *
     * @param seekBar
     */

    void onEffectTimeChanged(SeekBar seekBar);


    /***
     * 是否取消原音原音
     *
     * @return true 表示取消原音， false表示原音
     */
    boolean isOriginalSoundMuted();

    boolean isEffectChanged();

    List<EffectParam> getEffectParams();

    void setPlayerView(EditPlayerView editPlayerView);

    /**
     * Declared separately from the HostLifecycle callbacks, so releasing is not tied to
     * onHostDestroy here.
     */
    void release();
}
