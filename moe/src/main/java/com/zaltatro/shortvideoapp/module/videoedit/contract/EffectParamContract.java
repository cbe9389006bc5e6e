/*
 * Declares the largest presenter and view pair of the editor. The view is handed a
 * VideoEditController and takes effect settings: numeric parameters, time ranges, picture,
 * split-screen and translate nodes, opacity, speed, canvas and looping. The presenter reports
 * playback and change state. Like the other view contracts, the view extends FrameView<Presenter>
 * so it can be passed to the BasePresenter constructor, which sets the presenter on it.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.List;

public interface EffectParamContract {

    interface EffectParamPresenter extends com.zaltatro.shortvideo.common.frame.Presenter {
        void applyStyle(String path, int index);
	    boolean isAvailable();
	    boolean isPrepared();
	    boolean hasPendingChanges();
	    boolean isBusy();
	    void setPlaying(boolean value);
	    void setDuration(int value);
	    /**
	     * ClipPresenterImpl.getCurrentIndex returns this value by looking up this interface's
	     * class in PresenterManager, so the presenter must be registered under
	     * EffectParamPresenter.class for the value to be used.
	     */
	    int getCurrentIndex();
	    void setTrackIndex(int index);
	    void setPosition(long pos);
	    void seekTo(long pos);
    }

    interface EffectParamView extends FrameView<Presenter> {
        void bindDataProvider(VideoEditController dataProvider);
        void reset();
	    void apply();
	    int getCount();
	    void setIntParam(String name, int value);
	    void setFloatParam(String name, float value);
	    void setIndex(int videoIndex);
	    void setStartIndex(int videoStartIndex);
	    boolean isSelected();
	    void setEnabled(boolean enabled);
	    boolean isDirty();
	    boolean canUndo();
	    void stopLoopPlayback();
	    void confirm();
	    void save();
	    void setTimeRange(int videoIndex, long videoTimeOffset, long videoTimelineOffset, boolean toVideoDuration);
	    void clear();
	    void setOpacity(int opacity);
	    void setSpeed(int speed);
	    void setAlpha(int alpha);
	    boolean hasEffect();
	    void setPictures(List<PictureDynamicParamNode> pictures);
	    void setSplitScreens(List<SplitScreenParamNode> splitScreens);
	    void setSwitch(int x, int y, boolean enable);
	    void setSegment(int x, int y, long time);
	    void setTranslates(List<TranslateParamNode> translates);
	    void setVisible(boolean visible);
	    void release();
	    void setLooping(boolean looping);
        void applyEffect(int id, int velocity, int color, boolean useBuiltin, boolean keepOriginSound);
	    void setCanvas(VideoCanvasEntity paintParam, int paintParamIndex);
    }
}
