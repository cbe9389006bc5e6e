/*
 * Declares the presenter and view pair for the play list: the presenter takes an ArrayList of play
 * params and loads the list, and the view is handed a VideoEditController and shows one play
 * param.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.ArrayList;

public interface PlayListContract {
    interface PlayListPresenter extends Presenter {
        void setPlayList(ArrayList<VideoEditPlayParam> playList);
        void loadList();
    }

    interface PlayListView extends FrameView<Presenter> {
	    void showPlayParam(VideoEditPlayParam param);
	    void bindDataProvider(VideoEditController dataProvider);
    }
}
