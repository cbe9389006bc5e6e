package com.zaltatro.fanxing.core.widget.ptr;

import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;

/** Told each step of a pull-to-refresh, to draw its header or react to the pull. */
public interface PtrUIHandler {

    /** The content is back at the top and the next pull may start. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull started from the reset state. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The content moved; status is one of PtrFrameLayout's PTR_STATUS_* values. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
