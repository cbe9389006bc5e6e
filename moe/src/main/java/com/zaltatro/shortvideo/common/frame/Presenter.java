package com.zaltatro.shortvideo.common.frame;

import android.os.Bundle;

/**
 * The presenter half of a view/presenter pair: it can take back saved state and tells whether it
 * has been torn down.
 */
public interface Presenter extends Presentable {

    void onRestoreState(Bundle args);

    boolean isDestroyed();

    /** Presenters answer readiness with the same view test as isDestroyed unless they say otherwise. */
    @Override
    default boolean isReady() {
        return isDestroyed();
    }
}
