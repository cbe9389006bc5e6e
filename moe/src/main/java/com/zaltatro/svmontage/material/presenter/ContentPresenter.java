/*
 * Presents the search content view and reacts to events broadcast through the PresenterManager:
 * event 1 shows the content and event 2 hides it. VideoSelectionPresenter sends event 1 when a
 * catalog is picked. onSearchExit sends event 2 with no sender, so it reaches every registered
 * presenter, this one included.
 */
package com.zaltatro.svmontage.material.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.svmontage.material.contract.MaterialListContract;
import com.zaltatro.svmontage.material.contract.MaterialSearchContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;

public class ContentPresenter extends BasePresenter implements MaterialSearchContract.MaterialSearchPresenter {

    MaterialSearchContract.MaterialSearchView mContentView;

    public ContentPresenter(MaterialSearchContract.MaterialSearchView view, MaterialSelectionModel selectedCollection, PresenterManager presenterManager) {
        super(view, selectedCollection, presenterManager);
        mContentView = view;
        view.setSelectedCollection(selectedCollection);
    }

    @Override
    public void confirm() {
        // Passes the selected segments to the spec's result listener. The finish step below casts
        // the view's context, so that context must be an Activity when isFinishForResult is set.
        VideoSelectionSpec.getInstance().resultListener.onResult(mSelectedCollection.getSelectedSegements(), mContentView.getContext());
        if (VideoSelectionSpec.getInstance().isFinishForResult) {
            ((Activity) mContentView.getContext()).finish();
        }
    }

    @Override
    public boolean isSearching() {
        // Reports the list presenter's hasMore, which in VideoSelectionPresenter is whether its
        // catalog is shown. A presenter must be registered under MaterialListPresenter.class, or
        // this throws a NullPointerException.
        MaterialListContract.MaterialListPresenter mainPresenter = mPresenterManager.get(MaterialListContract.MaterialListPresenter.class);
        return mainPresenter.hasMore();
    }

    @Override
    public void onSearchExit() {
        mPresenterManager.broadcast(null, 2, null);
    }

    @Override
    public void onEvent(int event, Bundle args) {
        switch (event) {
            case 1:
                mContentView.setContentVisible(true);
                break;
            case 2:
                mContentView.setContentVisible(false);
                break;
        }
    }
}
