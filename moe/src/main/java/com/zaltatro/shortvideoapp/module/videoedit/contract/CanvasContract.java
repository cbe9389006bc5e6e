/*
 * Declares the presenter and view pair for the canvas panel: the view is handed a
 * VideoEditController and shows play params, and the presenter turns layout, background, seek and
 * split-screen requests into events. CanvasPresenterImpl implements the presenter.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public interface CanvasContract {
    interface CanvasPresenter extends Presenter {
	    void applyLayout();
	    void cancelLayout();
	    void setCanvasBackground(VideoCanvasEntity canvas);
	    void seekTo(int index);
	    void showSplitScreen(boolean show);
	    void applySplitScreen(int index, int splitScreenType, boolean applyAll);
    }

    interface CanvasView extends FrameView<Presenter> {
	    void showPanel();
	    void bindDataProvider(VideoEditController dataProvider);
	    void showPlayParam(VideoEditPlayParam param);
    }
}
