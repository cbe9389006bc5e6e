/*
 * Declares the presenter and view pair for clip editing; ClipPresenterImpl implements the
 * presenter and sends range, update, add and select requests as events.
 */
package com.zaltatro.shortvideoapp.module.videoedit.contract;

import android.util.SparseArray;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public interface ClipContract {
    interface ClipPresenter extends Presenter {
	    /**
	     * ClipPresenterImpl takes this from the registered EffectParamPresenter, or returns 0 when
	     * none is registered.
	     */
	    int getCurrentIndex();
	    void setPlayRange(int index, long startPos, long endPos);
	    void updateClips(SparseArray<VideoEditPlayParam> playParams, int editIndex, int clipMode);
	    void addClip(VideoEditPlayParam addParam);
	    void selectClip(VideoEditPlayParam selectTarget);
    }

    interface ClipView2 extends FrameView<Presenter> {
	    void bindDataProvider(VideoEditController dataProvider);
	    void showPlayParam(VideoEditPlayParam param);
	    /**
	     * ClipPresenterImpl calls this on event 28 with the index stored under
	     * notifyDataChange_Index.
	     */
	    void refreshItem(int selecIndex);
    }
}
