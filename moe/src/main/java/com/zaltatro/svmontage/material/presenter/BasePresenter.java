/*
 * Common base for the material selection presenters. It keeps the view, the shared
 * MaterialSelectionModel and the PresenterManager, and makes itself the view's presenter at
 * construction. Event handling and state restore are no-ops that subclasses override.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;

public abstract class BasePresenter implements EventPresenter {

    protected FrameView<Presenter> mView;
    protected MaterialSelectionModel mSelectedCollection;
    protected PresenterManager mPresenterManager;

    public BasePresenter(FrameView<Presenter> view, MaterialSelectionModel selectedCollection, PresenterManager presenterManager) {
        mView = view;
        mView.setPresenter(this);
        mSelectedCollection = selectedCollection;
        mPresenterManager = presenterManager;
    }

    @Override
    public void onEvent(int event, Bundle args) {

    }

    @Override
    public void onRestoreState(Bundle args) {

    }

    @Override
    public boolean isDestroyed() {
        return mView == null || mView.isHostGone();
    }
}
