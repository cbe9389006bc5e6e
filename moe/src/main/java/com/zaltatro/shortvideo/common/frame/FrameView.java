package com.zaltatro.shortvideo.common.frame;

import android.content.Context;

/**
 * Adds attachment state and Context access to the BaseView contract.
 */
public interface FrameView<T> extends BaseView<T> {

    boolean isAttached();

    Context getContext();
}
