package com.zaltatro.fanxing.core.widget.ptr;

import android.view.View;

/** Decides whether a pull may refresh and does the refresh of a PtrFrameLayout. */
public interface PtrHandler {

    /** Whether pulling down now starts a refresh (usually: the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The refresh starts; call frame.refreshComplete() when it is done. */
    void onRefreshBegin(PtrFrameLayout frame);

    /** The user started pulling the content down. */
    default void onPullBegin() {
    }

    /** The refresh was completed and the header goes back. */
    default void onRefreshFinished() {
    }
}
