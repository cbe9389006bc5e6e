/*
 * Contract for a background-audio player: load an AudioEntity with optional auto replay, with
 * play, pause, seek, state queries, progress reporting and release.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public interface SVMediaPlayerHelper extends RouteService {
    interface ProgressListener {
        void onProgress(long currentPosition);
    }

    void setBackgroundAudio(AudioEntity audioEntity, boolean autoReplay);

    void setProgressListener(ProgressListener listener);

    void seekTo(int msec);

    void play();

    void pause();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    boolean isPrepared();
}
