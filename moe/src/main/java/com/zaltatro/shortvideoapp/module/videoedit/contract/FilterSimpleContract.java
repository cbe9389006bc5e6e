/*
 * Declares a reduced filter contract: unlike FilterContract, the view has no hidePanel and
 * selectFilter has no completion flag. FilterSimplePresenterImpl implements the presenter.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public interface FilterSimpleContract {
    interface FilterSimplePresenter extends Presenter {
        void applyFilter();
        void cancelFilter();
        /**
         * Sent as event 10, the same event FilterContract uses.
         */
        void selectFilter(String filterPath, float strength);
    }

    interface FilterSimpleView extends FrameView<Presenter> {
        void showPanel();
	    void showPlayParam(VideoEditPlayParam param);
	    void bindDataProvider(VideoEditController dataProvider);
    }
}
