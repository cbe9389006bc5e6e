/*
 * Sits between the trim view and whatever presenter is registered as TrimPresenterCallback.
 * trimRange looks that callback up in the shared PresenterManager on every call and hands it the
 * range, so the view never holds a reference to the presenter that receives it.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import com.zaltatro.svmontage.material.contract.MaterialTrimContract;

public class ClipRangeProxyPresenter implements MaterialTrimContract.TrimPresenter {

    private final MaterialTrimContract.TrimView mView;
    private final PresenterManager mPresenterManager;

    public ClipRangeProxyPresenter(MaterialTrimContract.TrimView clipRange, PresenterManager presenterManager) {
        mView = clipRange;
        mPresenterManager = presenterManager;
        mView.setPresenter(this);
    }

    @Override
    public void onRestoreState(Bundle args) {

    }

    @Override
    public boolean isDestroyed() {
        return mView == null || mView.isHostGone();
    }

    @Override
    public void trimRange(long startTime, long endTime, boolean resetViewport) {
        MaterialTrimContract.TrimPresenterCallback callback = mPresenterManager.get(MaterialTrimContract.TrimPresenterCallback.class);
        callback.onTrimChanged(startTime, endTime, resetViewport);
    }

    @Override
    public void onEvent(int event, Bundle args) {

    }
}
