/*
 * Presents the material list view. Picking a catalog shows it and broadcasts event 1 to the other
 * presenters, and event 2 hides the catalog again. hasMore reports whether a catalog is shown,
 * which ContentPresenter reads as isSearching. confirm hands the selected segments to the
 * VideoSelectionSpec result listener and may finish the Activity.
 */
package com.zaltatro.svmontage.material.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.svmontage.material.contract.MaterialListContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;

public class VideoSelectionPresenter extends BasePresenter implements MaterialListContract.MaterialListPresenter {

    private MaterialListContract.MaterialListView mSelectionView;

    public VideoSelectionPresenter(MaterialListContract.MaterialListView selectionView, MaterialSelectionModel selectedCollection, PresenterManager presenterManager) {
        super(selectionView, selectedCollection, presenterManager);
        mSelectionView = selectionView;
        selectionView.setSelectedCollection(selectedCollection);
    }

    @Override
    public void onEvent(int event, Bundle args) {
        switch (event) {
            case 2:
                mSelectionView.hideCatalog();
                break;
        }
    }

    @Override
    public void onCatalogSelected(int id) {
        mSelectionView.showCatalog(id);
        // Passing this as the sender keeps the event from coming back here; ContentPresenter shows
        // its content on event 1.
        mPresenterManager.broadcast(this, 1, null);
    }

    @Override
    public void confirm() {
        // mView and mSelectionView hold the same view from the constructor. Its context must be an
        // Activity when isFinishForResult is set.
        VideoSelectionSpec.getInstance().resultListener.onResult(mSelectedCollection.getSelectedSegements(), mView.getContext());
        if (VideoSelectionSpec.getInstance().isFinishForResult) {
            ((Activity) mSelectionView.getContext()).finish();
        }
    }

    @Override
    public boolean hasMore() {
        return mSelectionView.isCatalogShown();
    }

}
