/*
 * Defines the roles between the sound effect screen's views and the single presenter that drives
 * them. Panels register through attachView and are switched by id. The effect view shows playback
 * progress, loading, adding and playing state, and it hands over the player view. The reverb view
 * declares no methods. The presenter also receives the press, release and remove events of effect
 * items, and it exposes the entity lists and the session's audio effect params.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.b;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundEffectEntity;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundReverbEntity;

import java.util.List;

/**
 *Contract for sound effect, run in MVP pattern.
 */
public interface SoundEffectContract {

    interface SoundEffectView extends PanelView, FrameView<SoundEffectPresenter> {

    }

    interface EffectView {

        void setProgress(long p);

        void refreshProgress();

        void setLoading(boolean isLoading);

        void setMaxProgress(long totalDurationMs);

        void setAdding(boolean adding);

        void setPlaying(boolean playing);

        EditPlayerView getPlayView();
    }

    interface ReverbView {

    }

    interface SoundEffectPresenter extends Presenter, EffectItemListener, PanelPresenter {

        void attachView(SoundEffectView view);

        void attachEffectView(EffectView view);

        void attachReverbView(ReverbView view);

        boolean isAdding();

        boolean hasEffect();

        void applyReverb(int type, boolean needPlay);

        void play();

        void pause();

        List<SvSoundEffectEntity> getEffectEntities();

        List<SvSoundReverbEntity> getReverbEntities();

        List<EffectParam> getAeParams();
    }
}
