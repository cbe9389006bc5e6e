package com.zaltatro.shortvideo.common.frame;

import android.content.Context;

/**
 * Adds a check for a gone host and Context access to the BaseView contract.
 */
public interface FrameView<T> extends BaseView<T> {

    boolean isHostGone();

    Context getContext();
}
