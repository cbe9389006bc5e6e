/*
 * Declares the presenter and view pair for splitting a clip. The presenter sets a split range,
 * splits at a play position, applies a list of VideoSplitView.TimePart parts to a play param, and
 * confirms or cancels. The view shows the panel, a selection duration and the current play param.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.widget.VideoSplitView;

import java.util.List;

public interface SplitContract {
    interface SplitPresenter extends Presenter {
	    void confirmSplit();
	    void setSplitRange(int splitIndex, long splitTime, long duration);
	    void splitAt(long playposition);
	    void applySplits(List<VideoSplitView.TimePart> splits, VideoEditPlayParam param);
	    void cancelSplit();
	    boolean canSplit();
    }

    interface SplitView extends FrameView<Presenter> {
	    void bindDataProvider(VideoEditController dataProvider);
        void showPanel();
        void setDuration(long selectionDuration);
	    void showPlayParam(VideoEditPlayParam param);
    }
}
