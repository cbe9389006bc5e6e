/*
 * Contract for trimming a material to a time range: the trim presenter receives a range, a
 * callback and a presenter view are told of changes in the same millisecond units, and the plain
 * trim view adds no methods.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.material.presenter.EventPresenter;

public interface MaterialTrimContract {
    /**
     * Start and end are in milliseconds, as the parameter names state.
     */
    interface TrimPresenter extends EventPresenter {
        void trimRange(long startInMs, long endInMs, boolean fromItemSelect);
    }

    interface TrimPresenterCallback extends EventPresenter {
        void onTrimChanged(long trimStartMs, long trimEndMs, boolean fromSeek);
    }

    interface TrimPresenterView extends FrameView<Presenter> {
        void showTrimRange(long trimStartMs, long trimEndMs, boolean fromSeek);
    }

    interface TrimView extends FrameView<Presenter> {
    }
}
