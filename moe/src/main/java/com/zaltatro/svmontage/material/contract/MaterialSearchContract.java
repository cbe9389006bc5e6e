/*
 * Contract for material search: the presenter confirms the choice, handles leaving search and
 * reports whether searching is on, while the view takes the shared selection model and can hide or
 * show its content.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface MaterialSearchContract {

    interface MaterialSearchPresenter extends EventPresenter {

        void confirm();

        void onSearchExit();

        boolean isSearching();
        
    }

    interface MaterialSearchView extends FrameView<Presenter> {

        void setSelectedCollection(MaterialSelectionModel model);

        void setContentVisible(boolean contentVisible);
    }
}
