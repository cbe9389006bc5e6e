/*
 * Gives PtrUIHandler a base whose five callbacks all do nothing, so a subclass overrides only the
 * pull-to-refresh steps it reacts to and inherits empty bodies for the rest.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;

/** A PtrUIHandler that ignores every step; subclasses pick the ones they need. */
public class SimplePtrUIHandler implements PtrUIHandler {

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
