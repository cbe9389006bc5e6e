/*
 * Pairs an audio playback presenter, which controls playback and reports position and playing
 * state, with a view that receives the audio entity, position updates and a state with progress.
 * Seeking takes an int position, while positions are read back and shown as long values.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface AudioSelectContract {

    interface AudioSelectPresenter extends EventPresenter {
        void play();

        void pause();

        void seekTo(int position);

        void release();

        long getPosition();

        boolean isPlaying();
    }

    /**
     * showProgress takes an int state and progress, while showPosition takes a long.
     */
    interface AudioSelectView extends FrameView<Presenter> {
        void showAudio(AudioEntity audioEntity);

        void showPosition(long position);

        void showProgress(int state, int progress);
    }
}
