/*
 * Declares the controls of an editing video player: a single path or a list of SourceInfo as data
 * source, start, pause, stop and seek, position, size and state queries, volume and audio effect
 * settings, background audio, the choice of mediacodec decoding, DJ material setup, and setters
 * for playback event listeners. Video effects are reached through getEditEffectWrapper rather than
 * declared here.
 */
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface IEditPlayerView {

    /**
     * 调整画面的大小
     * @param width
     * @param height
     */
    void setSurfaceSize(int width, int height);

    /**
     * Only the single-path form declares IOException; the list form declares no checked exception.
     */
    void setDataSource(String path) throws IOException;

    void setDataSource(List<SourceInfo> path);

    void start();

    void pause();

    void stop();

    void setVolume(int volume);

    void setAudioMute(boolean isMute);

    void setAudioEffectType(int effectType);

    void setAudioEffectList(ArrayList<EffectParam> effectList);

    /**
     * Takes the position as an int named in milliseconds; getCurrentPosition,
     * getCurrentVideoPosition and getDuration return int as well.
     */
    void seekTo(int msec);

    int getCurrentPosition();

    int getCurrentVideoPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * The EditEffectWrapper caches each effect setting and forwards it only after its init binds a
     * manager, so settings made on it before init are replayed when init runs.
     */
    EditEffectWrapper getEditEffectWrapper();

    int getCurrentState();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener l);

    void setOnRenderStartListener(OnRenderStartListener l);

    void setOnSeekStartListener(OnSeekListener l);

    void setFitMode(int mode);

    void updateVideoLayout(int width, int height, int rotate, int duration);

    void setBackgroundAudioVolume(String path, int vol);

    void addBackgroundAudioPath(String path, long lBeginTime, long lDuration, boolean bFillDuration);

    /**
     * 设置是否使用mediacodec解码视频
     * @param set
     */
    void setUseMediacodecForVideo(boolean set);

    /**
     * 设置是否使用mediacodec解码音频
     * @param set
     */
    void setUseMediacodecForAudio(boolean set);

    /**
     * Both material messages are final parameters, which only stops an implementation from
     * reassigning them inside the method.
     */
    int initDJMaterials(SVDJMusicInfoEntity bgMusicInfo, final SVDJMaterailMessage firstMsg ,final SVDJMaterailMessage secondMsg);

    void enableDJEffect(boolean loop);

    /**
     * 获取并保存startTime
     */
    long getAndSetAudioDJStartTime(String path, int musicDuration);

    int getVideoRotation();
}
