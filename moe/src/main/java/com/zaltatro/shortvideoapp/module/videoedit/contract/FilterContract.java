/*
 * Declares the presenter and view pair for the filter panel; FilterPresenterImpl implements the
 * presenter and sends filter choices, apply and cancel as events.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public interface FilterContract {
    interface FilterPresenter extends Presenter {
	    void apply();
	    void cancel();
	    /**
	     * finished travels under FILTER_SELECT_COMPLETE, a key the simpler filter contract does
	     * not send.
	     */
	    void selectFilter(String filterPath, float strength, boolean finished);
    }

    interface FilterView extends FrameView<Presenter> {
        void showPanel();
        void hidePanel();
	    void showPlayParam(VideoEditPlayParam param);
	    void bindDataProvider(VideoEditController dataProvider);
    }
}
