package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface MaterialListContract {

    /**
     * The tab list's presenter: a catalog is opened from a tab, confirm hands the selection on.
     */
    interface MaterialListPresenter extends EventPresenter {
        void onCatalogSelected(int catalogId);

        void confirm();

        boolean hasMore();
    }

    interface MaterialListView extends FrameView<Presenter> {
        void setSelectedCollection(MaterialSelectionModel model);

        void showCatalog(int catalogId);

        void hideCatalog();

        boolean isCatalogShown();
    }
}
