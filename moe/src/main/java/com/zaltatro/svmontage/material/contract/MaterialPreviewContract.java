/*
 * Contract for the preview screen: its presenter adds nothing beyond the event presenter, and its
 * view only needs the shared selection model.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface MaterialPreviewContract {
    interface PreviewPresenter extends EventPresenter {
    }

    interface PreviewView extends FrameView<Presenter> {
        void setSelectedCollection(MaterialSelectionModel selectionModel);
    }
}
