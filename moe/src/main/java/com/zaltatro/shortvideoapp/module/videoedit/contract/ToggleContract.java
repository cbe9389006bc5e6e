/*
 * Declares a small presenter and view pair for a play toggle: the view is handed a
 * VideoEditController and shows on or off and active states, and the presenter only refreshes.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public interface ToggleContract {
    interface TogglePresenter extends Presenter {
	    void refresh();
    }

    interface ToggleView extends FrameView<Presenter> {
	    void bindDataProvider(VideoEditController dataProvider);
	    void setToggle(boolean playing);
        void setActive(boolean active);
    }
}
