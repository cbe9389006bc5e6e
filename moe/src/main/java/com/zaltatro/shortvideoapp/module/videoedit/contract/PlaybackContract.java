/*
 * Declares the playback presenter and view pair. The presenter drives the player (play, pause,
 * loop, volume, seek, prepare, release) and applies track, adjust and fun effects to clips. The
 * view shows the function panel, timeline, play time, beats and clip selection. Like the other
 * views, PlaybackView extends FrameView<Presenter> so BasePresenter can set the presenter on it.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public interface PlaybackContract {
    interface PlaybackPresenter extends Presenter {
	    void requestPlay();
	    void pauseRequest();
	    void setLoop(boolean value);
	    void setVolume(int value);
	    int getSpeedIndex(int maxIndex);
	    void setPlayParam(VideoEditPlayParam param);
	    boolean isPlayingNow();
	    boolean isReady();
	    void refresh();
	    void releasePlayer();
	    void resetPlayer();
	    void prepare();
	    void finish();
	    void applyTrack(int index, boolean undo);
	    void applyAdjust(int index, int start, boolean undo);
	    void onSeek(int pos);
	    boolean isSeeking();
	    int getPosition();
	    void applyFunEffect(VideoFunEntity entity);
	    boolean hasAudio();
	    void updateFrame();
    }

    /**
     * One interface holds the function panel, the timeline, the clip selection and the play
     * state shown.
     */
    interface PlaybackView extends FrameView<Presenter> {
	    void showFuncPanel();
        void refreshFuncStates();
        void refreshTimeline();
	    void notifyTimelineChanged();
	    void reportActiveTime();
	    /**
	     * Takes a long position, while PlaybackPresenter.onSeek uses int.
	     */
	    void showPlayTime(long position);
	    boolean removeSelectedClip();
	    void showBeat(BeatEntity beatEntity, int requestCode);
	    void bindDataProvider(VideoEditController dataProvider);
	    void selectClipAt(int index);
	    void showPlaying(boolean playing);
	    int getApplyAllType();
	    /**
	     * Shares its name with EventReceiver.onConnectionChanged, but
	     * PresenterManager.dispatchConnection calls that method on presenters, not on views.
	     */
	    void onConnectionChanged(boolean isConnected);
        void showRevoke();
        void hideFuncPanel();
    }
}
