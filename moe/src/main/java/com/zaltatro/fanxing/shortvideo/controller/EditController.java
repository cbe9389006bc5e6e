package com.zaltatro.fanxing.shortvideo.controller;

/**
 * An edit screen's part that follows the screen's whole lifecycle, restarts and the back key
 * included.
 */
public interface EditController extends HostLifecycle {
    void onRestart();

    void onBackPressed();
}
