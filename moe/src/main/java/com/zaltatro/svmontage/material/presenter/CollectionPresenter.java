/*
 * Connects a preview view to the shared MaterialSelectionModel by handing it the model at
 * construction; all other behaviour comes from BasePresenter.
 */
package com.zaltatro.svmontage.material.presenter;

import com.zaltatro.svmontage.material.contract.MaterialPreviewContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;

public class CollectionPresenter extends BasePresenter implements MaterialPreviewContract.PreviewPresenter {


    public CollectionPresenter(MaterialPreviewContract.PreviewView view, MaterialSelectionModel selectedCollection, PresenterManager presenterManager) {
        super(view, selectedCollection, presenterManager);
        view.setSelectedCollection(selectedCollection);
    }
}
