/*
 * Callbacks for a view being shown, hidden, loaded and released.
 */
package com.zaltatro.shortvideo.common.frame;

public interface ViewLifecycle {

    void onShow();

    void onHide();

    void onLoad();

    void onRelease();
}
