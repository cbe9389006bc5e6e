/*
 * Receives trim range changes as the TrimPresenterCallback and shows them on its trim view.
 * ClipRangeProxyPresenter finds it through the PresenterManager and calls onTrimChanged, so the
 * start, end and resetViewport values pass through unchanged.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import com.zaltatro.svmontage.material.contract.MaterialTrimContract;

public class ClipRangePresenter implements MaterialTrimContract.TrimPresenterCallback {

    private final PresenterManager mPresenterManager;
    private final MaterialTrimContract.TrimPresenterView mView;

    public ClipRangePresenter(MaterialTrimContract.TrimPresenterView trimPresenterView, PresenterManager presenterManager) {
        mView = trimPresenterView;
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
    public void onTrimChanged(long startTime, long endTime, boolean resetViewport) {
        mView.showTrimRange(startTime, endTime, resetViewport);
    }

    @Override
    public void onEvent(int event, Bundle args) {

    }
}
