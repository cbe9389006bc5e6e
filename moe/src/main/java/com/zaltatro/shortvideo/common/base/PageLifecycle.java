package com.zaltatro.shortvideo.common.base;

import android.os.Bundle;

/**
 * A page hosted in a container activity: the host tells it when it shows and hides, hands it the
 * saved state, asks it first about the back key, and asks whether it is gone.
 */
public interface PageLifecycle {

    void onPageShow();

    void onPageHide();

    void onRestoreState(Bundle args);

    boolean handleBackPressed();

    boolean isDestroyed();
}
