package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface MaterialListContract {

    /**
     * loadPage takes an offset, and showError on the view receives a page number.
     */
    interface MaterialListPresenter extends EventPresenter {
        void refresh();

        void loadPage(int offset);

        boolean isLoading();
    }

    interface MaterialListView extends FrameView<Presenter> {
        void setSelectionModel(MaterialSelectionModel model);

        boolean isLoading();

        void showLoading();

        /**
         * Receives the page number of the load that failed.
         */
        void showError(int page);
    }
}
